package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Free cars near a point and online in the whole service.
 */
@XmlRootElement
public class FreeDriversBean {
	private int nearbyCarsCount;
	private int onlineCarsCount;

	public int getNearbyCarsCount() {
		return nearbyCarsCount;
	}

	public int getOnlineCarsCount() {
		return onlineCarsCount;
	}
}
