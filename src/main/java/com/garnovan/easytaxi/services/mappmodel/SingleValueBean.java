/*
 * Wraps one string for the wire. The empty constructor serves the serializer, and the one-argument
 * constructor serves code that sends a value.
 */
package com.garnovan.easytaxi.services.mappmodel;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * One text value on the wire: {"value": ".."}.
 */
@XmlRootElement
public class SingleValueBean {
	private String value;

	public SingleValueBean() {
	}

	public SingleValueBean(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return "SingleValueBean [value=" + value + "]";
	}
}
