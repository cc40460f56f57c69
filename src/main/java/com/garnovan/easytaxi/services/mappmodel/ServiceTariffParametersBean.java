/*
 * Carries a named service tariff (fixed price, extra fee and multiplication factor), and calcPrice
 * applies one to a price. calcPrice takes either the tariff's fixed price or the caller's base
 * price, never both. It scales that price by the factor, rounds to a whole number and adds the
 * extra fee.
 */
package com.garnovan.easytaxi.services.mappmodel;

import com.garnovan.easytaxi.datamodel.ServiceOrderTariff;
import com.garnovan.easytaxi.tools.EntityClassMapping;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Bean for transmiting service tariff parameters
 */
@EntityClassMapping(clazz = ServiceOrderTariff.class)
@XmlRootElement
public class ServiceTariffParametersBean {
	
	/**
	 * Shared default with factor 1 and zero fixed price and fee. Because its fixed price is set,
	 * calcPrice with this default throws when a base price is passed and returns 0 when the base
	 * price is null.
	 */
	public static final ServiceTariffParametersBean DEFAULT_SERVICE_TARIF_PARAMETERS = new ServiceTariffParametersBean("default",0,0,1f);
	
	private String serviceTariffName;
	private Integer fixedPrice;
	private Integer extraFee;
	private Float priceMultiplicationFactor;
	
	public ServiceTariffParametersBean() {
		super();
	}
	
	public ServiceTariffParametersBean(String serviceTariffName,
			Integer fixedPrice, Integer extraFee, Float priceMultiplicationFactor) {
		super();
		this.serviceTariffName = serviceTariffName;
		this.fixedPrice = fixedPrice;
		this.extraFee = extraFee;
		this.priceMultiplicationFactor = priceMultiplicationFactor;
	}
	
	
	public String getServiceTariffName() {
		return serviceTariffName;
	}
	
	public void setServiceTariffName(String serviceTariffName) {
		this.serviceTariffName = serviceTariffName;
	}
	
	public Integer getFixedPrice() {
		return fixedPrice;
	}
	
	public void setFixedPrice(Integer fixedPrice) {
		this.fixedPrice = fixedPrice;
	}
	
	public Integer getExtraFee() {
		return extraFee;
	}
	
	public void setExtraFee(Integer extraFee) {
		this.extraFee = extraFee;
	}

	public Float getPriceMultiplicationFactor() {
		return priceMultiplicationFactor;
	}
	
	public void setPriceMultiplicationFactor(Float priceMultiplicationFactor) {
		this.priceMultiplicationFactor = priceMultiplicationFactor;
	}

	@Override
	public String toString() {
		return "ServiceTariffParametersBean [serviceTariffName="
				+ serviceTariffName + ", fixedPrice=" + fixedPrice
				+ ", extraFee=" + extraFee + ", priceMultiplicationFactor="
				+ priceMultiplicationFactor + "]";
	}
	
	/**
	 * Throws a checked Exception when neither a tariff nor a base price is given. When a tariff is
	 * given, it also throws unless exactly one of the tariff's fixed price and the base price is
	 * set.
	 */
	public static Integer calcPrice(ServiceTariffParametersBean serviceTariffParameters, Integer basePrice) throws Exception {
		
		// without a tariff the base price is returned unchanged
		Integer calculatedPrice = basePrice;
		
		if (serviceTariffParameters == null) {
			if (basePrice == null)
				throw new Exception("Both tarif and base price are not supplied");
		} else {
			
			if (serviceTariffParameters.fixedPrice != null && basePrice != null) {
				throw new Exception("Both fixed price and base price are suplied");
			}
			
			if (serviceTariffParameters.fixedPrice == null && basePrice == null) {
				throw new Exception("Both fixed price and base price are null");
			}
			
			// A missing fee counts as 0 and a missing factor as 1, so a tariff holding only a
			// fixed price returns that price unchanged.
			int extraFee = serviceTariffParameters.extraFee == null ? 0 : serviceTariffParameters.extraFee;
			float priceMultiplicationFactor = serviceTariffParameters.priceMultiplicationFactor == null ? 1f : serviceTariffParameters.priceMultiplicationFactor;
			
			if (serviceTariffParameters.fixedPrice == null) {
				// Math.round on a float returns an int rounded half up. For example, base 99,
				// factor 1.5 and fee 20 give round(148.5) = 149, plus 20 = 169.
				calculatedPrice = Math.round(priceMultiplicationFactor * basePrice) + extraFee;
			} else {
				calculatedPrice = Math.round(priceMultiplicationFactor * serviceTariffParameters.fixedPrice) + extraFee;
			}
		}
		
		return calculatedPrice;
	}
}
