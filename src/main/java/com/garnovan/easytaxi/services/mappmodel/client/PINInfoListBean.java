/*
 * Wraps a list of PINInfoBean entries as one JAXB root element and lets callers append to it.
 */
package com.garnovan.easytaxi.services.mappmodel.client;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class PINInfoListBean {
	private List<PINInfoBean> 	pinList = new ArrayList<>();

	public PINInfoListBean () {
		super();
	}
	
	public PINInfoListBean (List<PINInfoBean> pinList) {
		super();
		this.pinList = pinList;
	}

	public List<PINInfoBean> getPinList() {
		return pinList;
	}

	public void setPinList(List<PINInfoBean> pinList) {
		this.pinList = pinList;
	}
	
	/**
	 * Appends to whatever list the bean currently holds, which is the one given to the constructor
	 * or setter. After setPinList(null), this throws NullPointerException.
	 */
	public void addPinInfo(PINInfoBean pinInfo){
		pinList.add(pinInfo);
	}

	@Override
	public String toString() {
		return "PINInfoListBean [pinList=" + pinList + "]";
	}
	
}
