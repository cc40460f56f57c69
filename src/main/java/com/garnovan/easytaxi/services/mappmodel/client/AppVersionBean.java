/*
 * A JAXB bean naming an app package together with its minimum supported and minimum recommended
 * build numbers.
 */
package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * No constructor is declared, so JAXB uses the implicit no-arg one.
 */
@XmlRootElement
public class AppVersionBean {

	private String appPackage;
	/**
	 * Both build numbers start at 0 rather than null, so an unset bean reports 0; a setter call
	 * can still store null.
	 */
	private Integer minSupportedAppBuild = 0;
	private Integer minRecommendedAppBuild = 0;
	
	public String getAppPackage() {
		return appPackage;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public Integer getMinSupportedAppBuild() {
		return minSupportedAppBuild;
	}

	public void setMinSupportedAppBuild(Integer minSupportedAppBuild) {
		this.minSupportedAppBuild = minSupportedAppBuild;
	}

	public Integer getMinRecommendedAppBuild() {
		return minRecommendedAppBuild;
	}

	public void setMinRecommendedAppBuild(Integer minRecommendedAppBuild) {
		this.minRecommendedAppBuild = minRecommendedAppBuild;
	}

	@Override
	public String toString() {
		return "AppVersionBean [appPackage=" + appPackage
				+ ", minSupportedAppBuild=" + minSupportedAppBuild
				+ ", minRecommendedAppBuild=" + minRecommendedAppBuild + "]";
	}
}
