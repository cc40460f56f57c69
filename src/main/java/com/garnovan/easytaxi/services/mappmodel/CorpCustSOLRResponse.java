/*
 * Builds a JAXB-serialisable address result from one search bean. fromSOLR copies the name, object
 * number, quarter, city, post code, distance and service area id. It splits the coordinate string
 * into latitude and longitude and composes a display label. BLOCK sub-types get name plus quarter;
 * all others get the non-blank parts of name, object number and sub-number, joined by joinParts.
 */
package com.garnovan.easytaxi.services.mappmodel;

import com.garnovan.easytaxi.solr.beans.EasyTaxiSolrBean;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class CorpCustSOLRResponse {

	private String quarter;
	private String city;
	private String postCode;
	private String name;
	private String objNumber;
	private Double latitude;
	private Double longitude;
	private Double distance;
	private String display;
	private String serviceAreaID;
	
	public static final CorpCustSOLRResponse fromSOLR(EasyTaxiSolrBean solr) {
		
		CorpCustSOLRResponse ret = new CorpCustSOLRResponse();
		System.err.println("SeerviceAreaID " + solr.getServiceAreaID());
		ret.setQuarter(solr.getQuarter());
		ret.setCity(solr.getCity());
		ret.setPostCode(solr.getPostCode());
		ret.setName(solr.getName());
		ret.setObjNumber(solr.getObjNumber());
		ret.setServiceAreaID(solr.getServiceAreaID());
		
		// Coordinates are read as "lat,lon", so "45.81,15.97" gives latitude 45.81 and longitude
		// 15.97. A null string leaves both null. A non-numeric part or a missing comma throws out
		// of this method.
		String coords = solr.getCoordinates();
		if (coords != null) {
			String crds[] = coords.split(",");
			ret.setLatitude(Double.parseDouble(crds[0]));
			ret.setLongitude(Double.parseDouble(crds[1]));
		}
		
		ret.setDistance(solr.getDistance());
		
		// BLOCK is compared without regard to case, so "block" also selects this form. For
		// example, name "Elm" and quarter "North" give "Elm, North".
		if (solr.getObjSubType() != null && solr.getObjSubType().equalsIgnoreCase("BLOCK")) {
			ret.setDisplay(ret.getName() + ", " + ret.getQuarter());
		} else {
			String display = joinParts(ret.getName(), ret.getObjNumber(), solr.getObjSubNumber());
			// Missing parts are left out. Name "Main", number "5" and no
			// sub-number give "Main 5".
			ret.setDisplay(display);
		}
		
		return ret;
	}

	/**
	 * Trims each part and skips null or blank ones, putting a single space only between kept
	 * parts. If every part is empty the result is an empty string, not null.
	 */
	private static String joinParts(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			String text = part == null ? "" : part.trim();
			if (!text.isEmpty()) {
				if (sb.length() > 0) {
					sb.append(' ');
				}
				sb.append(text);
			}
		}
		return sb.toString();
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

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public Double getDistance() {
		return distance;
	}
	
	public void setQuarter(String quarter) {
		this.quarter = quarter;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setObjNumber(String objNumber) {
		this.objNumber = objNumber;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getServiceAreaID() {
		return serviceAreaID;
	}

	public void setServiceAreaID(String serviceAreaID) {
		this.serviceAreaID = serviceAreaID;
	}
}
