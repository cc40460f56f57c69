/*
 * Describes a global service as a JAXB bean mapped to the GlobalOrderProcess entity: its ID, name,
 * description, service area and a list of service parameters. Identity rests on serviceID alone.
 * equals and hashCode both use only that field, so two beans with the same ID count as equal in
 * sets and maps whatever their other fields hold.
 */
package com.garnovan.easytaxi.services.mappmodel.client;

import com.garnovan.easytaxi.datamodel.GlobalOrderProcess;
import com.garnovan.easytaxi.tools.EntityClassMapping;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.annotation.XmlRootElement;

@EntityClassMapping(clazz = GlobalOrderProcess.class)
@XmlRootElement
public class GlobalServiceMBean {
	// Aligned with: GlobalOrderProcess
	private Integer serviceID;
	private String serviceName;
	private String serviceDescription;
	private Integer serviceAreaID;
	private String serviceAreaName;

	/**
	 * Starts as an empty list, but setServiceParameters stores its argument as given, so the
	 * getter can return null after setServiceParameters(null).
	 */
	private List<GlobalServiceParametersMBean> serviceParameters = new ArrayList<>();

	public Integer getServiceID() {
		return this.serviceID;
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
		return this.serviceDescription;
	}

	public void setServiceDescription(String serviceDescription) {
		this.serviceDescription = serviceDescription;
	}

	public List<GlobalServiceParametersMBean> getServiceParameters() {
		return serviceParameters;
	}

	public void setServiceParameters(List<GlobalServiceParametersMBean> serviceParameters) {
		this.serviceParameters = serviceParameters;
	}

	public Integer getServiceAreaID() {
		return serviceAreaID;
	}

	public void setServiceAreaID(Integer serviceAreaID) {
		this.serviceAreaID = serviceAreaID;
	}

	public String getServiceAreaName() {
		return serviceAreaName;
	}

	public void setServiceAreaName(String serviceAreaName) {
		this.serviceAreaName = serviceAreaName;
	}

	@Override
	public String toString() {
		return "GlobalServiceMBean [serviceID=" + serviceID + ", serviceName=" + serviceName + ", serviceDescription=" + serviceDescription
				+ ", serviceAreaID=" + serviceAreaID + ", serviceAreaName=" + serviceAreaName
				+ ", serviceParameters=" + serviceParameters + "]";
	}

	/**
	 * Hashes on serviceID alone, yielding 0 when it is null, so it agrees with equals.
	 */
	@Override
	public int hashCode() {
		return Objects.hashCode(serviceID);
	}

	@Override
	public boolean equals(Object obj) {
		// A null argument leaves ret false and skips the other checks.
		boolean ret = (obj != null);
		if (ret) {
			if (obj == this) {
				ret = true;
			} else {
				// instanceof also accepts subclasses. Two beans whose serviceIDs are both null are
				// equal, because Objects.equals(null, null) is true.
				if (obj instanceof GlobalServiceMBean) {
					ret = Objects.equals(((GlobalServiceMBean) obj).getServiceID(), this.serviceID);
				} else {
					// we have a type that is not matching, so, return false
					ret = false;
				}
			}
		}
		return ret;
	}
}
