/*
 * Mutable draft of a taxi order that the UI fills step by step: pickup and optional destination
 * addresses, a selected service or a venue, a note and three preference flags.
 * getServerRequestBean turns the draft into an OrderRequestBean. It includes the end point only
 * when useSecondPoint is set, and takes the service id from the venue when one is attached,
 * otherwise from selectedService.
 */
package com.garnovan.taxi.android.customer.ux1.model;

import com.garnovan.core.lib.LocAddressBean;
import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.easytaxi.services.mappmodel.LocationBean;
import com.garnovan.easytaxi.services.mappmodel.ServiceTariffParametersBean;
import com.garnovan.easytaxi.services.mappmodel.client.OrderRequestBean;
import com.garnovan.easytaxi.tools.OrderPreferences;

public class LocalOrderRequestInfo  {
	
	/**
	 * Point A, the order start; getServerRequestBean and getResolvedAddressForPointA dereference
	 * it, so it must be set before either is called.
	 */
	private LocAddressBean lab1;
	/**
	 * Point B; sent as the order end only when useSecondPoint is true.
	 */
	private LocAddressBean lab2;
	private boolean useSecondPoint;
	private boolean wasDisplayedOnHomeScreenOnce;
	private Object localUX4ServiceSelectorItem;
	private String orderMessage;	
	private boolean pref_seat_capacity;			
	private boolean pref_cargo_space;			
	private boolean pref_epayment;
	
	private LocalVenueInfo venueInfo;
	/**
	 * Meaningful only while venueInfo is set; setLocalVenueInfo assigns both together.
	 */
	private boolean isVenueEndPoint;
	
	private LocalAreaServiceInfo selectedService;
	
	
	public String getResolvedAddressForPointA() {
		return this.lab1.getProcessedResolvedAddress();
	}
	
	public String getResolvedAddressForPointB() {
		return this.lab2.getProcessedResolvedAddress();	
	}

//*** UTILITY METHODS ***
	public void setSelectedService(LocalAreaServiceInfo service) {
		this.selectedService = service;
	}
	
	public LocalAreaServiceInfo getSelectedService() {
		return this.selectedService;
	}
	
	public LocAddressBean getFirstLab() {
		return this.lab1;
	}

	public void setFirstLab(LocAddressBean lab) {
		this.lab1 = lab;	
	}

	public void setSecondLab(LocAddressBean lab) {
		this.lab2 = lab;
	}

	public LocAddressBean getSecondLab() {
		return this.lab2;	
	}
	
	public void setDisplayedOnHomeScreenOnce(boolean flag) {
		wasDisplayedOnHomeScreenOnce = flag;
	}
	
	public boolean wasDisplayedOnHomeScreenOnce() {
		return wasDisplayedOnHomeScreenOnce;
	}

	public void useSecondPoint(boolean flag) {
		useSecondPoint = flag;
	}
	
	public boolean useSecondPoint() {
		return useSecondPoint;
	}
	
	public void setServiceSelectorItem(Object obj)
	{
		localUX4ServiceSelectorItem = obj;
	}
	
	public Object getServiceSelectorItem()
	{
		return localUX4ServiceSelectorItem;
	}
	
	public void setOrderMessage(String msg)
	{
		orderMessage = msg;
	}
	
	/**
	 * Stores "" in place of null, so the note sent by getServerRequestBean is never null.
	 */
	public String getOrderMessage()
	{
		if (orderMessage == null)
			orderMessage = "";
		return orderMessage;
	}
			
	public void set_pref_seat_capacity(boolean value) {
		pref_seat_capacity = value;
	}

	public boolean get_pref_seat_capacity() {
		return pref_seat_capacity;
	}

	public void set_pref_cargo_space(boolean value) {
		pref_cargo_space = value;
	}
	
	public boolean get_pref_cargo_space() {
		return pref_cargo_space;
	}
	
	public void set_pref_epayment(boolean value) {
		pref_epayment = value;
	}
	
	public boolean get_pref_epayment() {
		return pref_epayment;
	}
	
	
	public void setLocalVenueInfo(LocalVenueInfo info, boolean isVenueEndPoint) {
		this.venueInfo = info;
		this.isVenueEndPoint = isVenueEndPoint;
	}
	
	public LocalVenueInfo getLocalVenueInfo() {
		return venueInfo;
	}
	
	public boolean isVenueEndPoint() {
		return isVenueEndPoint;
	}
	//*** UTILITY METHODS end ***
	
	
	// venue UX4 utility functions
	public void switchPointsForVenueOrder() {
		// Requires a second point; without one this throws RuntimeException before either point is
		// touched.
		if (!useSecondPoint) { throw new RuntimeException("(!useSecondPoint)"); }
		final LocAddressBean lab = lab1;
		lab1 = lab2;
		lab2 = lab;
		// With a venue attached the direction flag flips along with the swap, so calling this
		// twice restores both the points and the flag.
		if (venueInfo != null) {
			this.isVenueEndPoint = !this.isVenueEndPoint;
		}
	}
	
	
	// builds "label,true" pairs separated by '|'
	private String buildOrderPreferencesStringForServer() {
		
		// Each selected preference appends "|label,true" in the fixed order seat capacity, cargo
		// space, e-payment, and the leading "|" is dropped at the end. With seat capacity and
		// e-payment selected the result is "<seat label>,true|<e-payment label>,true"; with none
		// selected it is "".
		String result = "";		
		// car seating capacity
		if (get_pref_seat_capacity()) 
			result += "|" + OrderPreferences.CAR_SEATING_CAPACITY.getLabel(); 
		if (get_pref_seat_capacity())
			result += ",true";
		
		// car cargo space
		if (get_pref_cargo_space()) 
			result += "|" + OrderPreferences.CAR_CARGO_SPACE.getLabel(); 
		if (get_pref_cargo_space())
			result += ",true";
		
		//<epayment support>
		if (get_pref_epayment()) 
			result += "|" + OrderPreferences.EL_PAYMENT_SUPPORT.getLabel(); 
		if (get_pref_epayment())
			result += ",true";
		//</epayment support>
						 
		// remove | char
		if (result.length() > 0)
				result = result.substring(1);
		
		return result;
	}
	
	public OrderRequestBean getServerRequestBean() { 
		final LocAddressBean lab1 = getFirstLab();
		final LocAddressBean lab2 = getSecondLab();
		
		OrderRequestBean order = new OrderRequestBean();
		
		// LocationBean takes longitude before latitude here.
		order.setStart( new LocationBean( lab1.getLongitude(), lab1.getLatitude() ) );
		order.setStartAddressResolved(lab1.getProcessedResolvedAddress());
		
		if (useSecondPoint) {
			order.setEnd(new LocationBean(lab2.getLongitude(), lab2.getLatitude()));
			order.setEndAddressResolved(lab2.getProcessedResolvedAddress());
		}
		 
		// Service parameters are always sent as null; tariff data travels through
		// setServiceTariffParameters instead.
		order.setServiceParameters(null);
		 
		order.setNote(getOrderMessage());
		
		// order preferences
		order.setOrderPreferences(buildOrderPreferencesStringForServer());
		
		// With a venue, the service id comes from the venue and selectedService is not consulted;
		// corporate accounts get that id but no venue code or direction.
		if (this.venueInfo != null) {
			order.setAreaServiceID(venueInfo.getServiceId() );
			if (!DevConstants.isCorporateAccount) {
			    order.setVenueCode(this.venueInfo.getVenueCode());
			    order.setIsVenueEndPoint(this.isVenueEndPoint);
			}
		} else {
			// Without a venue, selectedService must be set or this throws NullPointerException.
			order.setAreaServiceID(selectedService.getServiceId() );
			order.setVenueCode(null);
	 		order.setIsVenueEndPoint(false);
			
			// Tariff parameters are attached only when the service has a tariff name; otherwise
			// the order goes out without them and only a warning is logged.
			if (selectedService.tarrifName != null) {
                ServiceTariffParametersBean tparams = new ServiceTariffParametersBean();
                tparams.setServiceTariffName(selectedService.tarrifName);

                tparams.setPriceMultiplicationFactor(selectedService.tarrifFixedPriceMultiplicationFactor);

                order.setServiceTariffParameters( tparams);
                
			} else {
				L.warn("  * [LocalOrderRequestInfo] no tarrif for order");
			}
		}
		return order;
	}
}
