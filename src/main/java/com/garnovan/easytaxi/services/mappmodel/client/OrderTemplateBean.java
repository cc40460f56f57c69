package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A saved route: a name and the ids of its start and end addresses. orderTemplateID is null for
 * one not yet on the server.
 */
@XmlRootElement
public class OrderTemplateBean {
	private Integer orderTemplateID;
	private String name;
	private Integer startPoiID;
	private Integer endPoiID;

	public OrderTemplateBean() {
	}

	public Integer getOrderTemplateID() {
		return orderTemplateID;
	}

	public void setOrderTemplateID(Integer orderTemplateID) {
		this.orderTemplateID = orderTemplateID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getStartPoiID() {
		return startPoiID;
	}

	public void setStartPoiID(Integer startPoiID) {
		this.startPoiID = startPoiID;
	}

	public Integer getEndPoiID() {
		return endPoiID;
	}

	public void setEndPoiID(Integer endPoiID) {
		this.endPoiID = endPoiID;
	}

	@Override
	public String toString() {
		return "OrderTemplateBean [orderTemplateID=" + orderTemplateID + ", name=" + name + ", startPoiID=" + startPoiID
				+ ", endPoiID=" + endPoiID + "]";
	}
}
