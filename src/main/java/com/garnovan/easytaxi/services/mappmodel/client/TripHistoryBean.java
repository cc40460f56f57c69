/*
 * Holds one client trip-history record as a mutable, JAXB-bound bean with no logic of its own.
 * Callers fill it either with the long constructor or with the no-argument constructor plus
 * setters, and JAXB reads and writes it through the public getter/setter pairs. The nested
 * LocationBean, DriverInfoBean and TransactionBean values are stored by reference, so later
 * changes to those objects show through this bean.
 */
package com.garnovan.easytaxi.services.mappmodel.client;

import com.garnovan.easytaxi.services.mappmodel.LocationBean;
import com.garnovan.easytaxi.services.mappmodel.client.v2.TransactionBean;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB can marshal this bean as a top-level element, named tripHistoryBean by its default
 * decapitalised class name. By default only properties that have both a public getter and a public
 * setter are bound.
 */
@XmlRootElement
public class TripHistoryBean {
	/**
	 * Stored as text exactly as supplied; nothing in this class parses or validates the date.
	 */
	private String dateTime;
	private String startZone;
	private String destZone;

	private String startAddress;
	private String destAddress;

	private LocationBean locationStart;
	private LocationBean locationEnd;

	private String driverName;
	private String driverAlias;
	private String orderID;
	/**
	 * tripDistance and tripDistanceInMeters have separate setters, and setting one never updates
	 * the other, so any producer that fills both must keep them consistent itself.
	 */
	private String tripDistance;
	private Integer tripDistanceInMeters;
	/**
	 * As with distance, the text duration and tripDuraionInSec are independent; the seconds value
	 * is not derived from this string.
	 */
	private String tripDuration;
	private Integer tripDuraionInSec;
	private String price;
	private String paymentType;
	private String carNumber;
	/**
	 * These fields use wrapper types, as do most numeric fields below, so a value can be null when
	 * it is absent. JAXB omits a null property from the output instead of writing an empty
	 * element.
	 */
	private Double rating;
	private Double realOrderRating;
	private String taxiCompanyName;
	
	/**
	 * tripCost, internalPaymentAmount, secondMethodAmount and totalPaid are stored as given. No
	 * check here makes them sum to each other or stay non-negative.
	 */
	private Long tripCost;
	private Long internalPaymentAmount;
	private Long secondMethodAmount;
	 
	private String secondaryPaymentType;
	private String orderStatus;
	/**
	 * JAXB derives the element name stamp_create_at_gmt from this getter/setter pair, so renaming
	 * the accessors changes the serialised name that clients see.
	 */
	private Long stamp_create_at_gmt;
	private Long totalPaid;
	
	
	/**
	 * Set only through setDriverInfoBean; the full constructor does not take it.
	 */
	private DriverInfoBean driverInfoBean;
	
	private TransactionBean cardPaymentTransactionDetail;
	
	/**
	 * JAXB needs this no-argument constructor to create instances when unmarshalling, and every
	 * field starts as null.
	 */
	public TripHistoryBean() {

	}

	/**
	 * Fills the text, driver, payment and status fields in one call. locationStart, locationEnd,
	 * tripDistanceInMeters, tripDuraionInSec, realOrderRating, driverInfoBean and
	 * cardPaymentTransactionDetail are not parameters and stay null until their setters run.
	 * Argument order matters because many neighbouring parameters share a type: swapping startZone
	 * and destZone, or tripCost and internalPaymentAmount, still compiles.
	 */
	public TripHistoryBean(String dateTime, String startZone, String destZone, String startAddress, String destAddress, String driverName, String driverAlias, String orderID, String tripDistance,
			String tripDuration, String price, String paymentType, String carNumber, Double rating, String taxiCompanyName, Long tripCost,
			Long internalPaymentAmount, Long secondMethodAmount, String secondaryPaymentType, String orderStatus, Long stamp_create_at_gmt,
			Long totalPaid) {
		super();
		this.dateTime = dateTime;
		this.startZone = startZone;
		this.destZone = destZone;
		this.startAddress = startAddress;
		this.destAddress = destAddress;
		this.driverName = driverName;
		this.driverAlias = driverAlias;
		this.orderID = orderID;
		this.tripDistance = tripDistance;
		this.tripDuration = tripDuration;
		this.price = price;
		this.paymentType = paymentType;
		this.carNumber = carNumber;
		this.rating = rating;
		this.taxiCompanyName = taxiCompanyName;
		this.tripCost = tripCost;
		this.internalPaymentAmount = internalPaymentAmount;
		this.secondMethodAmount = secondMethodAmount;
		this.secondaryPaymentType = secondaryPaymentType;
		this.orderStatus = orderStatus;
		
		this.stamp_create_at_gmt = stamp_create_at_gmt;
		this.totalPaid = totalPaid;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getStartZone() {
		return startZone;
	}

	public void setStartZone(String startZone) {
		this.startZone = startZone;
	}

	public String getDestZone() {
		return destZone;
	}

	public void setDestZone(String destZone) {
		this.destZone = destZone;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public String getDestAddress() {
		return destAddress;
	}

	public void setDestAddress(String destAddress) {
		this.destAddress = destAddress;
	}

	public LocationBean getLocationStart() {
		return locationStart;
	}

	public void setLocationStart(LocationBean locationStart) {
		this.locationStart = locationStart;
	}

	public LocationBean getLocationEnd() {
		return locationEnd;
	}

	public void setLocationEnd(LocationBean locationEnd) {
		this.locationEnd = locationEnd;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getDriverAlias() {
		return driverAlias;
	}
	
	public void setDriverAlias(String driverAlias) {
		this.driverAlias = driverAlias;
	}
	
	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getTripDistance() {
		return tripDistance;
	}

	public void setTripDistance(String tripDistance) {
		this.tripDistance = tripDistance;
	}

	public Integer getTripDistanceInMeters() {
		return tripDistanceInMeters;
	}
	
	public void setTripDistanceInMeters(Integer tripDistanceInMeters) {
		this.tripDistanceInMeters = tripDistanceInMeters;
	}
	
	public String getTripDuration() {
		return tripDuration;
	}

	public void setTripDuration(String tripDuration) {
		this.tripDuration = tripDuration;
	}

	public Integer getTripDuraionInSec() {
		return tripDuraionInSec;
	}
	
	public void setTripDuraionInSec(Integer tripDuraionInSec) {
		this.tripDuraionInSec = tripDuraionInSec;
	}
	
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public Double getRating() {
		return rating;
	}
	
	public void setRating(Double rating) {
		this.rating = rating;
	}
	
	public Double getRealOrderRating() {
		return realOrderRating;
	}
	
	public void setRealOrderRating(Double realOrderRating) {
		this.realOrderRating = realOrderRating;
	}
	
	public String getTaxiCompanyName() {
		return taxiCompanyName;
	}

	public void setTaxiCompanyName(String taxiCompanyName) {
		this.taxiCompanyName = taxiCompanyName;
	}

	public Long getTripCost() {
		return tripCost;
	}

	public void setTripCost(Long tripCost) {
		this.tripCost = tripCost;
	}

	public Long getInternalPaymentAmount() {
		return internalPaymentAmount;
	}

	public void setInternalPaymentAmount(Long internalPaymentAmount) {
		this.internalPaymentAmount = internalPaymentAmount;
	}

	public Long getSecondMethodAmount() {
		return secondMethodAmount;
	}

	public void setSecondMethodAmount(Long secondMethodAmount) {
		this.secondMethodAmount = secondMethodAmount;
	}

	public String getSecondaryPaymentType() {
		return secondaryPaymentType;
	}

	public void setSecondaryPaymentType(String secondaryPaymentType) {
		this.secondaryPaymentType = secondaryPaymentType;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public DriverInfoBean getDriverInfoBean() {
		return driverInfoBean;
	}
	
	public void setDriverInfoBean(DriverInfoBean driverInfoBean) {
		this.driverInfoBean = driverInfoBean;
	}

	public TransactionBean getCardPaymentTransactionDetail() {
		return cardPaymentTransactionDetail;
	}
	
	public void setCardPaymentTransactionDetail(TransactionBean cardPaymentTransactionDetail) {
		this.cardPaymentTransactionDetail = cardPaymentTransactionDetail;
	}

	/**
	 * Accessor names follow the field name so that the JAXB property keeps the underscore form.
	 */
	public Long getStamp_create_at_gmt() {
		return stamp_create_at_gmt;
	}

	public void setStamp_create_at_gmt(Long stamp_create_at_gmt) {
		this.stamp_create_at_gmt = stamp_create_at_gmt;
	}

	public Long getTotalPaid() {
		return totalPaid;
	}

	public void setTotalPaid(Long totalPaid) {
		this.totalPaid = totalPaid;
	}

	/**
	 * String concatenation prints a null field as null. Nested beans are printed through their own
	 * toString.
	 */
	@Override
	public String toString() {
		return "TripHistoryBean [dateTime=" + dateTime + ", startZone=" + startZone + ", destZone=" + destZone + ", startAddress=" + startAddress + ", destAddress=" + destAddress + ", locationStart=" + locationStart + ", locationEnd=" + locationEnd + ", driverName=" + driverName + ", driverAlias=" + driverAlias + ", orderID=" + orderID
				+ ", tripDistance=" + tripDistance + ", tripDuration=" + tripDuration + ", price=" + price + ", paymentType=" + paymentType + ", carNumber=" + carNumber + ", rating=" + rating + ", taxiCompanyName=" + taxiCompanyName + ", tripCost=" + tripCost + ", internalPaymentAmount=" + internalPaymentAmount + ", secondMethodAmount="
				+ secondMethodAmount + ", secondaryPaymentType=" + secondaryPaymentType + ", driverInfoBean=" + driverInfoBean + ", orderStatus=" + orderStatus + "]";
	}

	
	

}
