package com.garnovan.easytaxi.services.mappmodel.client;

import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * When and how the customer marked a driver: statusType is FAVOURITE or BLACKLIST.
 */
@XmlRootElement
public class FavouriteDriverBean {
	private Date eventTime;
	private String statusType;

	public Date getEventTime() {
		return eventTime;
	}

	public String getStatusType() {
		return statusType;
	}
}
