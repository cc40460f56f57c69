/*
 * Pairs a shortcut id and image resource with an optional LocalPOI whose server name it exposes.
 */
package com.garnovan.taxi.customer.core_impl.model;

public class LocalShortcut {
	public final int id;
	public final int imageResourceId;	// id of image
	public LocalPOI lpoi = null;

	public LocalShortcut(int aid, int aimageResourceId) {
		id = aid;
		imageResourceId = aimageResourceId;
	}
	
	/**
	 * The copy leaves lpoi null rather than sharing the other shortcut's POI.
	 */
	public LocalShortcut(LocalShortcut other) {
		this.id = other.id;
		this.imageResourceId = other.imageResourceId;	
	}
	
	public String getServerPOIName() {
		return lpoi==null ? "" : lpoi.getServerPOIName();
	}
}
