package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * An invitation to a friend, sent by e-mail by the server.
 */
@XmlRootElement
public class InvitationBean {
	private String email;

	public InvitationBean() {
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public String toString() {
		return "InvitationBean [email=" + email + "]";
	}
}
