package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * How many customers have a driver as favourite and how many have blacklisted him.
 */
@XmlRootElement
public class FavouriteDriverStatus {
	private int favouriteCount;
	private int blacklistCount;

	public int getFavouriteCount() {
		return favouriteCount;
	}

	public int getBlacklistCount() {
		return blacklistCount;
	}
}
