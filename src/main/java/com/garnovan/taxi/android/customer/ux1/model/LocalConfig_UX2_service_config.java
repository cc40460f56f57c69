/*
 * Copies a server service entry's id, ordering weight, display name, logo and car icon names, and
 * attaches the images base URL. extract maps a server array one to one and gives each entry the
 * same base URL.
 */
package com.garnovan.taxi.android.customer.ux1.model;

public class LocalConfig_UX2_service_config {
	
	public final int serviceID;
	public final int visualOrderWeight;
	public final String serviceVisualName;
	public final String serviceLogoImageNameOnServer;
	/**
	 * Kept apart from the image names rather than joined to them, unlike the selector icon in the
	 * UX4 config.
	 */
	public final String serviceImagesBaseUrl;
	public final String serviceCarIconNameOnServer;
			
	
	public LocalConfig_UX2_service_config(ServerConfig._UX2_service_config o3, String imagesBaseURL) {
		this.serviceID = o3.ID;
		this.visualOrderWeight = o3.weight;
		this.serviceVisualName = o3.name;
		this.serviceLogoImageNameOnServer = o3.logo;
		this.serviceCarIconNameOnServer = o3.car_icon;
		this.serviceImagesBaseUrl = imagesBaseURL;
	}	
	
	public static LocalConfig_UX2_service_config[] extract(ServerConfig._UX2_service_config[] res3, String imagesBaseURL) {
		LocalConfig_UX2_service_config[] res = new LocalConfig_UX2_service_config[res3.length];
		for(int i = 0; i < res3.length; i++)
		{
			res[i] = new LocalConfig_UX2_service_config(res3[i], imagesBaseURL); 
		}
		return res;
	}	
	
}
