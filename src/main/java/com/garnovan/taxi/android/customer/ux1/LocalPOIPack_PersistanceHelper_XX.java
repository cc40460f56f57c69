/*
 * Stores and reads back, as StaticPreferences integers, the server POI type and id linked to a
 * numbered shortcut. Each key joins a fixed prefix, the server environment name, the current
 * customer username and the shortcut id, which keeps values apart per environment, user and
 * shortcut. Clearing writes zeros instead of removing keys, and reading treats a non-positive type
 * or id as no data.
 */
package com.garnovan.taxi.android.customer.ux1;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.taxi.android.lib.preferences.StaticPreferences;
import com.garnovan.taxi.customer.core_impl.model.LocAddressBeanExternalData;
import com.garnovan.taxi.customer.core_impl.model.LocalPOIPack;

public class LocalPOIPack_PersistanceHelper_XX implements LocalPOIPack.TempPersistanceHelper_XX {

	// -- UX4_SHORTCUT_PREFIX --
	public static final String UX4_SHORTCUT_PREFIX_POI_TYPE = "UX4_SHORTCUT_PREFIX_POI_TYPE_";
	public static final String UX4_SHORTCUT_PREFIX_POI_ID = "UX4_SHORTCUT_PREFIX_POI_ID_";

	@Override
	public LocAddressBeanExternalData getXDataForShortcutId(int shortcutId) {
		// The prefix already ends with an underscore and another is added before the id, so keys
		// look like UX4_SHORTCUT_PREFIX_POI_TYPE_ env _ user _ _ 3. The setter builds the key the
		// same way, so a change to one method must be matched in the other or stored values can no
		// longer be found.
		String prefix = DevConstants.env_server_name + "_" + TaxiCustomerApplication00.getSingletonsHolder().preferences.getCustomerUsername() + "_";
		int poiType = StaticPreferences.getInteger(UX4_SHORTCUT_PREFIX_POI_TYPE + prefix + "_" + shortcutId);
		int poiId = StaticPreferences.getInteger(UX4_SHORTCUT_PREFIX_POI_ID + prefix + "_" + shortcutId);
		LocAddressBeanExternalData res = null;
		// Both values must be positive; an entry cleared to zeros, or holding a negative value,
		// yields null.
		if (poiType > 0 && poiId > 0) {
			res = LocAddressBeanExternalData.createShortcutExternalData(poiType, poiId);
		}
		return res;
	}

	@Override
	public void setXDataForShortcutId(int shortcutId, LocAddressBeanExternalData locdata) {
		String prefix = DevConstants.env_server_name + "_" + TaxiCustomerApplication00.getSingletonsHolder().preferences.getCustomerUsername() + "_";
		if (locdata != null) {
			StaticPreferences.putInteger(UX4_SHORTCUT_PREFIX_POI_TYPE + prefix + "_" + shortcutId, locdata.serverPOIType);
			StaticPreferences.putInteger(UX4_SHORTCUT_PREFIX_POI_ID + prefix + "_" + shortcutId, locdata.serverPoiId);
		} else {
			StaticPreferences.putInteger(UX4_SHORTCUT_PREFIX_POI_TYPE + prefix + "_" + shortcutId, 0);
			StaticPreferences.putInteger(UX4_SHORTCUT_PREFIX_POI_ID + prefix + "_" + shortcutId, 0);
		}
	}

}
