/*
 * Carries an order request mapped to the OrderRequest entity: start and end locations, an area
 * service ID with boolean service parameters, resolved addresses, a note, venue data, tariff
 * parameters and a preferences string. The preferences live only as text made of "key,value"
 * entries joined by "|". addOrderPreference edits one key by parsing that text with
 * deserializeOrderPreferences, changing the map and writing it back with
 * serializeOrderPreferences. The static serializeOrderparameters writes service parameters in the
 * same textual format.
 */
package com.garnovan.easytaxi.services.mappmodel.client;

import com.garnovan.easytaxi.datamodel.OrderRequest;
import com.garnovan.easytaxi.services.mappmodel.LocationBean;
import com.garnovan.easytaxi.services.mappmodel.ServiceTariffParametersBean;
import com.garnovan.easytaxi.tools.EntityClassMapping;
import com.garnovan.easytaxi.tools.EntityFieldMapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

@EntityClassMapping(clazz = OrderRequest.class)
@XmlRootElement
public class OrderRequestBean {
	/**
	 * Links this property to the entity field of the same name through EntityFieldMapping; the
	 * other fields carry no such annotation.
	 */
	@EntityFieldMapping(field = "start")
	private LocationBean start;
	@EntityFieldMapping(field = "end")
	private LocationBean end;
	private Integer areaServiceID;
	private ArrayList<AreaServiceParametersMBean> serviceParameters;

	private String startAddressResolved;
	private String endAddressResolved;

	private String note;
	private String venueCode;
	private Boolean isVenueEndPoint;
	private String orderPreferences;
	private ServiceTariffParametersBean serviceTariffParameters;

	public LocationBean getStart() {
		return start;
	}

	public void setStart(LocationBean start) {
		this.start = start;
	}

	public LocationBean getEnd() {
		return end;
	}

	public void setEnd(LocationBean end) {
		this.end = end;
	}

	public ArrayList<AreaServiceParametersMBean> getServiceParameters() {
		return serviceParameters;
	}

	public void setServiceParameters(ArrayList<AreaServiceParametersMBean> serviceParameters) {
		this.serviceParameters = serviceParameters;
	}

	/**
	 * Stamps the current areaServiceID onto the new parameter, so set the ID first.
	 * serviceParameters starts null and is created on the first add.
	 */
	public void addParameter(String name, Boolean value) {
		if (serviceParameters == null) {
			serviceParameters = new ArrayList<AreaServiceParametersMBean>();
		}
		AreaServiceParametersMBean asBean = new AreaServiceParametersMBean();
		asBean.setName(name);
		asBean.setValue(value);
		asBean.setServiceID(areaServiceID);
		serviceParameters.add(asBean);
	}

	public Integer getAreaServiceID() {
		return areaServiceID;
	}

	public void setAreaServiceID(Integer areaServiceID) {
		this.areaServiceID = areaServiceID;
	}

	public String getStartAddressResolved() {
		return startAddressResolved;
	}

	public void setStartAddressResolved(String startAddressResolved) {
		this.startAddressResolved = startAddressResolved;
	}

	public String getEndAddressResolved() {
		return endAddressResolved;
	}

	public void setEndAddressResolved(String endAddressResolved) {
		this.endAddressResolved = endAddressResolved;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getVenueCode() {
		return venueCode;
	}

	public void setVenueCode(String venueCode) {
		this.venueCode = venueCode;
	}

	public Boolean getIsVenueEndPoint() {
		return isVenueEndPoint;
	}

	public void setIsVenueEndPoint(Boolean isVenueEndPoint) {
		this.isVenueEndPoint = isVenueEndPoint;
	}

	public String getOrderPreferences() {
		return orderPreferences;
	}

	public void setOrderPreferences(String orderPreferences) {
		this.orderPreferences = orderPreferences;
	}

	public ServiceTariffParametersBean getServiceTariffParameters() {
		return serviceTariffParameters;
	}

	public void setServiceTariffParameters(ServiceTariffParametersBean serviceTariffParameters) {
		this.serviceTariffParameters = serviceTariffParameters;
	}

	/**
	 * Returns false and leaves the preferences untouched when the key is null or empty; otherwise
	 * it returns true. Example: with orderPreferences "pet,false", calling
	 * addOrderPreference("wifi", true) parses {pet=false}, adds wifi=true and writes back both
	 * entries. Their order follows HashMap iteration and is not fixed.
	 */
	public boolean addOrderPreference(String key, boolean value) {
		boolean ret = true;
		if (key == null || key.isEmpty()) {
			ret = false;
		} else {
			Map<String, Boolean> params = deserializeOrderPreferences();
			// deserializeOrderPreferences returns null when there is nothing usable, so a fresh
			// map is made before adding the key.
			if (params == null || params.isEmpty()) {
				params = new HashMap<>();
			}

			params.put(key, value);

			this.serializeOrderPreferences(params);
		}

		return ret;
	}

	/**
	 * A null or empty map returns at once and keeps the previous orderPreferences, so this method
	 * cannot clear the string. Example: {wifi=true} becomes "wifi,true". Keys must not contain ","
	 * or "|", or the text will not parse back into the same map.
	 */
	public void serializeOrderPreferences(Map<String, Boolean> map) {
		if (map != null && !map.isEmpty()) {
			StringBuilder result = new StringBuilder();
			boolean isFirstRecord = true;
			for (Map.Entry<String, Boolean> entry : map.entrySet()) {
				// The flag puts "|" between entries but not before the first, so two entries give
				// "a,true|b,false".
				if (isFirstRecord) {
					result.append(entry.getKey()).append(",").append(entry.getValue());
					isFirstRecord = false;
				} else {
					result.append("|").append(entry.getKey()).append(",").append(entry.getValue());
				}
			}
			this.orderPreferences = result.toString();
		}
	}

	/**
	 * Returns null for a null or empty string, when no entry parses, or when any exception is
	 * thrown. Otherwise it returns a new map of the entries that did parse.
	 */
	public Map<String, Boolean> deserializeOrderPreferences() {
		Map<String, Boolean> params = null;

		if (orderPreferences != null && !orderPreferences.isEmpty()) {
			try {
				params = new HashMap<String, Boolean>();
				// The "|" is wrapped in a character class because split takes a regular
				// expression, where a bare "|" means alternation.
				String[] lines = orderPreferences.split("[|]");
				for (String line : lines) {
					String[] pair = line.split(",");
					// each entry is "key,value"
					if (pair.length == 2 && !("null".equalsIgnoreCase(pair[1]))) {
						// new Boolean(String) is true only for "true" in any letter case. Any
						// other text, such as "yes" or "1", becomes false rather than failing.
						params.put(pair[0], new Boolean(pair[1]));
					}
				}
				// An all-skipped input such as "x|y,null" leaves the map empty, and it is turned
				// back into null here.
				if (params.size() <= 0)
					params = null;
			} catch (Exception ex) {
				// invalid content
				params = null;
			}
		}
		return params;
	}

	@Override
	public String toString() {
		return "OrderRequestBean [start=" + start + ", end=" + end + ", serviceAreaID=" + areaServiceID + ", serviceParameters=" + serviceParameters
				+ "]";
	}

	/**
	 * Joins the parameters as "name,value" entries separated by "|", the same layout
	 * deserializeOrderPreferences reads. An empty list gives "", and a null list throws
	 * NullPointerException at size(). A null name or value is written as the text "null".
	 */
	public static String serializeOrderparameters(ArrayList<AreaServiceParametersMBean> parameters) {
		StringBuilder sb = new StringBuilder();
		AreaServiceParametersMBean param;
		for (int i = 0; i < parameters.size(); i++) {
			param = parameters.get(i);
			if (i != 0) {
				sb.append("|");
			}
			sb.append(param.getName()).append(",");
			sb.append(param.getValue());
		}
		return sb.toString();
	}

}
