/*
 * Wraps a server area-service bean for display and reads its tariff once, at construction. extract
 * filters a bean array or list through isTarrifSupported, can keep only the first entry, and wraps
 * each accepted bean in input order. Each instance takes an order weight from a static counter
 * shared by all instances. compareTo sorts by that weight, so objects built earlier come first.
 */
package com.garnovan.taxi.android.customer.ux1.model;

import android.graphics.Bitmap;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.easytaxi.services.mappmodel.LocationBean;
import com.garnovan.easytaxi.services.mappmodel.client.AreaServiceMBean;
import com.garnovan.easytaxi.services.mappmodel.client.TariffDescriptionBean;

import java.util.ArrayList;
import java.util.List;

public class LocalAreaServiceInfo implements Comparable<LocalAreaServiceInfo> { 
			
	private final AreaServiceMBean areaService;

	/**
	 * When set, getServiceVisualName returns this instead of the bean's service name.
	 */
	public String serviceVisualName;
			
	public final String tarrifName;
	
	/**
	 * Set to -1 when the bean has no tariff, which keeps isPremiumService false.
	 */
	public final float tarrifFixedPriceMultiplicationFactor;
	
	public Bitmap serviceLogoBitmap = null;
	public Bitmap serviceCarIconBitmap = null;

	
	

	int visualOrderWeight = -1;
	
	/**
	 * Shared by all instances and never reset, so weights keep falling across extract calls: the
	 * first object gets -10, the next -11.
	 */
	private static int staticWeightCounter = -10;
	
	public LocalAreaServiceInfo(AreaServiceMBean area_service) {
		areaService = area_service;
		
		visualOrderWeight = staticWeightCounter--;
		
		TariffDescriptionBean tarrif = area_service.getTariffDescription();
		if ( tarrif != null ) {
			// A tariff without a name gives the text <null>, while a missing tariff gives a real
			// null, so the two cases stay distinguishable.
			tarrifName = tarrif.getTariffName() != null ? tarrif.getTariffName() : "<null>";
			tarrifFixedPriceMultiplicationFactor = tarrif.getRecomendedPriceMultiplicationFactor();
		} else {
			tarrifName = null;
			tarrifFixedPriceMultiplicationFactor = -1;
		}
	}

	public String getServiceVisualName() {
		return serviceVisualName != null ? serviceVisualName : areaService.getServiceName();
	}
	
	public String getServiceName() {
		return areaService.getServiceName();
	}
	
	public String getServiceDescription() {
		return areaService.getServiceDescription();
	}
	
	public String getServiceTariffDebug() {
		// String concatenation turns a missing tariff into the text null instead of throwing.
		return "" + areaService.getTariffDescription();
	}
	
	public int getServiceId() {
		return areaService.getServiceID();
	}	
	
	public LocationBean getMbrBottomLeft() {
		return areaService.getMbrBottomLeft();
	}
	
	public LocationBean getMbrTopRight() {
		return areaService.getMbrTopRight();
	}	
	
	@Override
	public int compareTo(LocalAreaServiceInfo another) {
		// The higher weight sorts first: for a at -10 and b at -11, a.compareTo(b) is -11 - (-10)
		// = -1, so a precedes b.
		return another.visualOrderWeight - this.visualOrderWeight;
	}
	
	/**
	 * A factor above 1, such as 1.5, counts as premium; exactly 1 does not.
	 */
	public boolean isPremiumService() {
		// simple logic now ...
		return tarrifFixedPriceMultiplicationFactor > 1f;
	}
	
	public static LocalAreaServiceInfo[] extract(AreaServiceMBean[] sdata) {
		
		ArrayList<LocalAreaServiceInfo> data = new ArrayList<LocalAreaServiceInfo>();
		
		int len = sdata.length;
		// ** dev switch: keep only the first service **
		if ( DevConstants.useOnlyFirstService && len >= 1 ) {
			// Only the first element is considered, and it must still pass the tariff check, so
			// the result may be empty.
			len = 1;
		}
		
		for ( int i = 0 ; i < len ; i++ ) {
			AreaServiceMBean sobj = sdata[i];
			if ( isTarrifSupported(sobj) ) {
				LocalAreaServiceInfo obj = new LocalAreaServiceInfo(sobj);
				data.add(obj);
			}
		}
		
		// Accepted services keep their input order; an empty input yields an empty array.
		LocalAreaServiceInfo[] res = data.toArray(new LocalAreaServiceInfo[data.size()]);
		return res;
	}	
	
	public static LocalAreaServiceInfo[] extract(List<AreaServiceMBean> sdata) {
		
		ArrayList<LocalAreaServiceInfo> data = new ArrayList<LocalAreaServiceInfo>();
		
		int len = sdata.size();
		// ** dev switch: keep only the first service **
		if ( DevConstants.useOnlyFirstService && len >= 1 ) {
			// Same steps as the array overload, reading the list by index.
			len = 1;
		}
		
		for ( int i = 0 ; i < len ; i++ ) {
			AreaServiceMBean sobj = sdata.get(i);
			if ( isTarrifSupported(sobj) ) {
				LocalAreaServiceInfo obj = new LocalAreaServiceInfo(sobj);
				data.add(obj);
			}
		}
		
		LocalAreaServiceInfo[] res = data.toArray(new LocalAreaServiceInfo[data.size()]);
		return res;
	}
	
	
	private static boolean isTarrifSupported(AreaServiceMBean sobj) {
		TariffDescriptionBean tarrif = sobj.getTariffDescription();
		// A service with no tariff passes every check.
		if ( tarrif != null ) {
			// Any non-zero extra fee, whether minimum, maximum or recommended, rejects the service
			// and logs the reason.
			if ( tarrif.getMinExtraFee() != 0 ) {
				L.warn("  ** [isTarrifSupported] (tarrif.getMinExtraFee() != 0) [" + tarrif.getMinExtraFee() + "], service: " + sobj);
				return false;
			} else if ( tarrif.getMaxExtraFee() != 0 ) {
				L.warn("  ** [isTarrifSupported] (tarrif.getMaxExtraFee() != 0) [" + tarrif.getMaxExtraFee() + "], service: " + sobj);
				return false;
			} else if ( tarrif.getRecomendedExtraFee() != 0 ) {
				L.warn("  ** [isTarrifSupported] (tarrif.getRecomendedExtraFee() != 0) [" + tarrif.getRecomendedExtraFee() + "], service: " + sobj);
				return false;	
			} else if ( Math.abs(tarrif.getMinPriceMultiplicationFactor() - tarrif.getMaxPriceMultiplicationFactor()) > 0.0001d ||
					    Math.abs(tarrif.getMinPriceMultiplicationFactor() - tarrif.getRecomendedPriceMultiplicationFactor()) > 0.0001d || 
					    Math.abs(tarrif.getMaxPriceMultiplicationFactor() - tarrif.getRecomendedPriceMultiplicationFactor()) > 0.0001d ) {
				// The three factors must agree pairwise within 0.0001: 1.2/1.2/1.2 passes, while
				// 1.0/1.5/1.2 fails.
				L.warn("  ** [isTarrifSupported] (bad multiplication factors) [" + tarrif.getMinPriceMultiplicationFactor() + 
						" / " + tarrif.getMaxPriceMultiplicationFactor() + " / " + tarrif.getRecomendedPriceMultiplicationFactor() + "], service: " + sobj);
				return false;
			}	
		} 
		return true;
	}
	
}
