/*
 * Keeps per-service driver statistics keyed by service id, plus one current service whose stats
 * the utility getters return. onNearbyInfoLoading marks a service as loading and makes it current,
 * onNearbyInfoLoaded replaces the whole entry, and onNearbyInfoLoadError marks the entry as
 * failed. Missing entries are created lazily in the WAITING state, so lookups never return null.
 */
package com.garnovan.taxi.android.customer.ux1.model;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class LocalNearbyStatsInfo {

    public static final int STATUS_UPDATE_DRIVERS_INFO_WAITING = 201;
    public static final int STATUS_UPDATE_DRIVERS_INFO_LOADING = 202;
    public static final int STATUS_UPDATE_DRIVERS_INFO_LOADED = 203;
    public static final int STATUS_UPDATE_DRIVERS_INFO_ERROR = 204;	
    
	/**
	 * Until the first onNearbyInfoLoading this stays Integer.MAX_VALUE, so the current-service
	 * getters create and return a WAITING entry under that key.
	 */
	private int currentServiceId = Integer.MAX_VALUE;
    
    private Map<Integer, LocalServiceDriversStatsInfo> map = 
    		new HashMap<Integer, LocalServiceDriversStatsInfo>();
	
    //#begin - utility
    public int getCurrentDriverStatsStatus() {
    	LocalServiceDriversStatsInfo stats = getCurrentDriverStats();
    	return stats.getStatus();
    }

    public Bitmap getCurrentServiceCarIcon() {    
    	LocalServiceDriversStatsInfo stats = getCurrentDriverStats();
    	return stats.getCarIcon();
    }
    
    public LocalServiceDriversStatsInfo getCurrentDriverStats() {
    	return getDriverStats(currentServiceId);
    }

    private LocalServiceDriversStatsInfo getDriverStats(int serviceId) {
    	Model.checkIsInUIThread();
    	LocalServiceDriversStatsInfo data = map.get(serviceId);
    	if (data == null) {
    		data = new LocalServiceDriversStatsInfo(STATUS_UPDATE_DRIVERS_INFO_WAITING, serviceId);
    		map.put(serviceId, data);
    	}
    	
    	return data;
    }
    //#end - utility

    //#begin - Update Handlers
    public void onNearbyInfoLoading(int serviceId) {
    	Model.checkIsInUIThread();
    	LocalServiceDriversStatsInfo driversStat = 
    			getDriverStats(serviceId);
    			
    	driversStat.setStatus(STATUS_UPDATE_DRIVERS_INFO_LOADING);
    	
    	currentServiceId = serviceId;
    }
    
    /**
     * Replaces any entry for data.serviceId and leaves currentServiceId unchanged, so loaded data
     * for a non-current service is stored but is not reported by the current getters until that
     * service is made current.
     */
    public void onNearbyInfoLoaded(LocalServiceDriversStatsInfo data) {
    	Model.checkIsInUIThread();
    	map.put(data.serviceId, data);
    }
    
    public void onNearbyInfoLoadError(int serviceId) {
    	Model.checkIsInUIThread();
    	LocalServiceDriversStatsInfo driversStat = 
				getDriverStats(serviceId);
    	driversStat.setStatus(STATUS_UPDATE_DRIVERS_INFO_ERROR);
    }
    //#end - Update Handlers
}
