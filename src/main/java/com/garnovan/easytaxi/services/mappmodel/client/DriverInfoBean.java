/*
 * A read-only driver reply with getters only, set through reflection when the reply is parsed. The
 * two boxed values, rating and isELPaymentSupported, are null when missing, while votesCount falls
 * back to 0.
 */
package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A driver as the customer sees him. favouriteStatus is FAVOURITE, BLACKLIST or empty;
 * favouriteDriverBean comes only in the favourite lists.
 */
@XmlRootElement
public class DriverInfoBean {
	private String driverPersonalID;
	private String name;
	private String driverAlias;
	private String taxiCompanyName;
	private String imageURL;
	private Double rating;
	/**
	 * A primitive, so a reply without the count and a driver with no votes both read as 0.
	 */
	private int votesCount;
	private Boolean isELPaymentSupported;
	private String favouriteStatus;
	private FavouriteDriverBean favouriteDriverBean;
	private FavouriteDriverStatus favouriteBlacklistCounts;

	public String getDriverPersonalID() {
		return driverPersonalID;
	}

	public String getName() {
		return name;
	}

	public String getDriverAlias() {
		return driverAlias;
	}

	public String getTaxiCompanyName() {
		return taxiCompanyName;
	}

	public String getImageURL() {
		return imageURL;
	}

	public Double getRating() {
		return rating;
	}

	public int getVotesCount() {
		return votesCount;
	}

	public Boolean getIsELPaymentSupported() {
		return isELPaymentSupported;
	}

	public String getFavouriteStatus() {
		return favouriteStatus;
	}

	public FavouriteDriverBean getFavouriteDriverBean() {
		return favouriteDriverBean;
	}

	public FavouriteDriverStatus getFavouriteBlacklistCounts() {
		return favouriteBlacklistCounts;
	}

	@Override
	public String toString() {
		// Leaves out imageURL, favouriteDriverBean and favouriteBlacklistCounts. A missing rating
		// or payment flag prints as null.
		return "DriverInfoBean [driverPersonalID=" + driverPersonalID + ", name=" + name + ", driverAlias=" + driverAlias
				+ ", taxiCompanyName=" + taxiCompanyName + ", rating=" + rating + ", votesCount=" + votesCount
				+ ", isELPaymentSupported=" + isELPaymentSupported + ", favouriteStatus=" + favouriteStatus + "]";
	}
}
