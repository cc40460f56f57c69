/*
 * Immutable result of ExternalLinkParser: a type code, the link's code and an optional test-server
 * segment.
 */
package com.garnovan.taxi.android.customer.ux1.model;

public class ExternalLink {  

	final public int linkType;
	final public String linkCode;
	final public String linkTestServer;
	
	
	public static final int TYPE_AFFILIATE_LINK = 100;
	public static final int TYPE_VOUCHER_LINK = 101;
	public static final int TYPE_DRIVER_TRACKING_LINK = 102;
	public static final int TYPE_EPAYBG_LINK = 103;

	
	public ExternalLink(int linkType, String linkCode, String linkTestServer) {
		
		this.linkType = linkType;
		this.linkCode = linkCode;
		this.linkTestServer = linkTestServer;
	}

	@Override
	public String toString() {
		// hashCode is not overridden, so the printed hash is Object's identity-based value.
		return "ExternalLink [linkType: " + linkType + ", linkCode: " + linkCode + ", linkTestServer: " + linkTestServer + ", hash: " + hashCode() + "]";
	}

}
