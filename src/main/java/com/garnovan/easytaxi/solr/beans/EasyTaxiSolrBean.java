package com.garnovan.easytaxi.solr.beans;

/**
 * One address document of the server's search index, as CorpCustSOLRResponse.fromSOLR reads it.
 * coordinates is "lat,lon"; distance is filled in by a distance query.
 */
public class EasyTaxiSolrBean {
	private String serviceAreaID;
	private String quarter;
	private String city;
	private String postCode;
	private String name;
	private String objNumber;
	private String objSubType;
	private String objSubNumber;
	private String coordinates;
	private Double distance;

	public String getServiceAreaID() {
		return serviceAreaID;
	}

	public String getQuarter() {
		return quarter;
	}

	public String getCity() {
		return city;
	}

	public String getPostCode() {
		return postCode;
	}

	public String getName() {
		return name;
	}

	public String getObjNumber() {
		return objNumber;
	}

	public String getObjSubType() {
		return objSubType;
	}

	public String getObjSubNumber() {
		return objSubNumber;
	}

	public String getCoordinates() {
		return coordinates;
	}

	public Double getDistance() {
		return distance;
	}
}
