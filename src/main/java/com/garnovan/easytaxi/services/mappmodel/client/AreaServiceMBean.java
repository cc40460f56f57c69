/*
 * A JAXB bean describing one area service: its id, name, description, a call-center number, a list
 * of AreaServiceParametersMBean, two corner locations and a tariff description.
 */
package com.garnovan.easytaxi.services.mappmodel.client;

import com.garnovan.easytaxi.datamodel.AreaService;
import com.garnovan.easytaxi.services.mappmodel.LocationBean;
import com.garnovan.easytaxi.tools.EntityClassMapping;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@EntityClassMapping(clazz = AreaService.class)
@XmlRootElement
public class AreaServiceMBean {

	private Integer serviceID;
	private String serviceName;
	private String serviceDescription;
	/**
	 * Starts with a fixed default number, which is kept unless setCallCenterNumber replaces it.
	 */
	private String callCenterNumber = "+15550100100";
	/**
	 * Starts as an empty ArrayList so that a fresh bean returns a list rather than null. The
	 * getter hands out this live list and the setter stores the caller's list as is, so edits made
	 * through either reach the bean.
	 */
	private List<AreaServiceParametersMBean> serviceParameters = new ArrayList<AreaServiceParametersMBean>();
	
	/**
	 * The bottom-left and top-right LocationBean corners, both null until set.
	 */
	private LocationBean mbrBottomLeft;
	private LocationBean mbrTopRight;
	
	private TariffDescriptionBean tariffDescription;
	
	public Integer getServiceID() {
		return serviceID;
	}
	
	public void setServiceID(Integer serviceID) {
		this.serviceID = serviceID;
	}
	
	public String getServiceName() {
		return serviceName;
	}
	
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	
	public String getServiceDescription() {
		return serviceDescription;
	}
	
	public void setServiceDescription(String serviceDescription) {
		this.serviceDescription = serviceDescription;
	}
	
	public List<AreaServiceParametersMBean> getServiceParameters() {
		return serviceParameters;
	}
	
	public void setServiceParameters(List<AreaServiceParametersMBean> serviceParameters) {
		this.serviceParameters = serviceParameters;
	}
	
	public String getCallCenterNumber() {
		return callCenterNumber;
	}
	
	public void setCallCenterNumber(String callCenterNumber) {
		this.callCenterNumber = callCenterNumber;
	}

	public LocationBean getMbrBottomLeft() {
		return mbrBottomLeft;
	}

	public void setMbrBottomLeft(LocationBean mbrBottomLeft) {
		this.mbrBottomLeft = mbrBottomLeft;
	}

	public LocationBean getMbrTopRight() {
		return mbrTopRight;
	}

	public void setMbrTopRight(LocationBean mbrTopRight) {
		this.mbrTopRight = mbrTopRight;
	}

	/**
	 * Prints only the name, description and parameters, leaving out the id, call-center number,
	 * corners and tariff description.
	 */
	@Override
	public String toString() {
		return "AreaServiceMBean [serviceName=" + serviceName
				+ ", serviceDescription=" + serviceDescription
				+ ", serviceParameters=" + serviceParameters + "]";
	}
	
	public TariffDescriptionBean getTariffDescription() {
		return tariffDescription;
	}

	public void setTariffDescription(TariffDescriptionBean tariffDescription) {
		this.tariffDescription = tariffDescription;
	}

	
}
