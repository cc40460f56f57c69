/*
 * Describes a tariff for clients: its name, its type, which price steps the tariff server
 * supports, and allowed ranges with recommended values for an extra fee and a price multiplication
 * factor. The two enums supply string values, and the bean stores only their names, so JAXB sees
 * plain strings and lists of strings. DEFAULT_TARIFF_DESCRIPTION is a shared calculated-price
 * tariff with no extra fee and factors of 1.
 */
package com.garnovan.easytaxi.services.mappmodel.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class TariffDescriptionBean {

	/**
	 * Price stages before, during and at the end of a trip. Each constant's name string matches
	 * the constant itself, and addTariffServerSupport stores that string.
	 */
	public static enum TariffServerSupport {
		PRETRIP_PRICE_ESTIMATION ("PRETRIP_PRICE_ESTIMATION")
		, PRETRIP_PRICE_CALCULATION ("PRETRIP_PRICE_CALCULATION")
		, DURING_TRIP_ESTIMATION ("DURING_TRIP_ESTIMATION")
		, DURING_TRIP_CALCULATION ("DURING_TRIP_CALCULATION")
		, END_TRIP_CALCULATION ("END_TRIP_CALCULATION")
		;
		private String name;
		
		private TariffServerSupport(String name) {
			this.name = name;
		}
		
		public String getName() {
			return name;
		}
	}
	
	/**
	 * Fixed or calculated price; the constructor keeps only getName() in the tariffType field.
	 */
	public enum TariffType {
		FIXED_PRICE ("FIXED_PRICE")
		, CALCUALTED_PRICE ("CALCUALTED_PRICE")
		;
		private String name;
		
		private TariffType(String name) {
			this.name = name;
		}
		
		public String getName() {
			return name;
		}
	}
	
	/**
	 * Reads as type CALCUALTED_PRICE, a null support list, the name "default", all three extra
	 * fees at 0 and all three factors at 1.0. It is one static instance with public setters, so a
	 * change made through it is seen by every reader of the constant.
	 */
	public static final TariffDescriptionBean DEFAULT_TARIFF_DESCRIPTION = new TariffDescriptionBean (TariffType.CALCUALTED_PRICE, null, "default", 0, 0, 0, (float)1, (float)1, (float)1);
	
	private String tariffName;
	/**
	 * Held as the enum's name string. No method in this class reads or changes it after
	 * construction except toString.
	 */
	private String tariffType;
	private List<String> tariffServerSupport;
	private int minExtraFee;
	private int maxExtraFee;
	private int recomendedExtraFee;
	private float minPriceMultiplicationFactor;
	private float maxPriceMultiplicationFactor;
	private float recomendedPriceMultiplicationFactor;
	
	public TariffDescriptionBean() {
		super();
	}
	
	/**
	 * tariffType must not be null, because getName() is called on it. The support list is kept by
	 * reference, not copied.
	 */
	public TariffDescriptionBean(TariffType tariffType, List<String> tariffServerSupport, String tariffName,
			int minExtraFee, int maxExtraFee, int recomendedExtraFee, float minPriceMultiplicationFactor,
			float maxPriceMultiplicationFactor, float recomendedPriceMultiplicationFactor) {
		super();
		this.tariffName = tariffName;
		this.tariffType = tariffType.getName();
		this.tariffServerSupport = tariffServerSupport;
		this.minExtraFee = minExtraFee;
		this.maxExtraFee = maxExtraFee;
		this.recomendedExtraFee = recomendedExtraFee;
		this.minPriceMultiplicationFactor = minPriceMultiplicationFactor;
		this.maxPriceMultiplicationFactor = maxPriceMultiplicationFactor;
		this.recomendedPriceMultiplicationFactor = recomendedPriceMultiplicationFactor;
	}


	public String getTariffName() {
		return tariffName;
	}
	
	public void setTariffName(String tariffName) {
		this.tariffName = tariffName;
	}
	
	public int getMinExtraFee() {
		return minExtraFee;
	}
	
	public void setMinExtraFee(int minExtraFee) {
		this.minExtraFee = minExtraFee;
	}
	
	public int getMaxExtraFee() {
		return maxExtraFee;
	}
	
	public void setMaxExtraFee(int maxExtraFee) {
		this.maxExtraFee = maxExtraFee;
	}
	
	public int getRecomendedExtraFee() {
		return recomendedExtraFee;
	}
	
	public void setRecomendedExtraFee(int recomendedExtraFee) {
		this.recomendedExtraFee = recomendedExtraFee;
	}
	
	public float getMinPriceMultiplicationFactor() {
		return minPriceMultiplicationFactor;
	}
	
	public void setMinPriceMultiplicationFactor(float minPriceMultiplicationFactor) {
		this.minPriceMultiplicationFactor = minPriceMultiplicationFactor;
	}
	
	public float getMaxPriceMultiplicationFactor() {
		return maxPriceMultiplicationFactor;
	}
	
	public void setMaxPriceMultiplicationFactor(float maxPriceMultiplicationFactor) {
		this.maxPriceMultiplicationFactor = maxPriceMultiplicationFactor;
	}
	
	public float getRecomendedPriceMultiplicationFactor() {
		return recomendedPriceMultiplicationFactor;
	}
	
	public void setRecomendedPriceMultiplicationFactor(float recomendedPriceMultiplicationFactor) {
		this.recomendedPriceMultiplicationFactor = recomendedPriceMultiplicationFactor;
	}

	public List<String> getTariffServerSupport() {
		return tariffServerSupport;
	}

	public void setTariffServerSupport(List<String> tariffServerSupport) {
		this.tariffServerSupport = tariffServerSupport;
	}
	
	/**
	 * Creates the list on first use, so it also works on a bean whose list is still null, as after
	 * the no-argument constructor or in DEFAULT_TARIFF_DESCRIPTION. A null argument throws
	 * NullPointerException.
	 */
	public void addTariffServerSupport (TariffServerSupport ptariffServerSupport) {
		if (tariffServerSupport == null) {
			tariffServerSupport = new ArrayList<>();
		}
		tariffServerSupport.add(ptariffServerSupport.getName());
	}

	@Override
	public String toString() {
		return "TariffDescriptionBean [tariffType=" + tariffType + ", tariffServerSupport=" + tariffServerSupport
				+ ", tariffName=" + tariffName + ", minExtraFee=" + minExtraFee + ", maxExtraFee=" + maxExtraFee
				+ ", recomendedExtraFee=" + recomendedExtraFee + ", minPriceMultiplicationFactor="
				+ minPriceMultiplicationFactor + ", maxPriceMultiplicationFactor=" + maxPriceMultiplicationFactor
				+ ", recomendedPriceMultiplicationFactor=" + recomendedPriceMultiplicationFactor + "]";
	}
}
