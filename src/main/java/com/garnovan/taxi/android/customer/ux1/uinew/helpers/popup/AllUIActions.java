/*
 * Holds numeric ids for row actions in common popups and the ready-made action lists built from
 * them. Each entry pairs an id with a label string and an icon drawable. Address ids sit in
 * 1701–1703, template ids in 1721–1722, payment instrument ids in 1741–1744 and driver commands in
 * 1751–1754, so no two constants share a value. Row order in a popup follows array order.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup;

import com.garnovan.taxi.android.customer.ux1.R;

public class AllUIActions { 

	public static final int ACTION_ADDRESS_UPDATE = 1701; 
	public static final int ACTION_ADDRESS_DELETE = 1702; 
	public static final int ACTION_ADDRESS_CREATE = 1703; 

	public static final int ACTION_TEMPLATE_UPDATE = 1721; 
	public static final int ACTION_TEMPLATE_DELETE = 1722; 

	public static final int ACTION_PAYMENT_INSTRUMENT_SELECT = 1741; 
	public static final int ACTION_PAYMENT_INSTRUMENT_TOPUP = 1742; 
	public static final int ACTION_PAYMENT_INSTRUMENT_TRANSACTIONS = 1743; 
	public static final int ACTION_PAYMENT_INSTRUMENT_REMOVE = 1744;

	/**
	 * Same labels and icons as the template list; only the ids differ.
	 */
	public static final CommonPopupActionUIInfo[] DEF_ACTIONS_ADDRESS_LIST = {
			new CommonPopupActionUIInfo(ACTION_ADDRESS_UPDATE, R.string.common_action__update, R.drawable.zz_tmp_update_address),
			new CommonPopupActionUIInfo(ACTION_ADDRESS_DELETE, R.string.common_action__delete, R.drawable.zz_tmp_delete_address),
	};

	public static final CommonPopupActionUIInfo[] DEF_ACTIONS_TEMPLATE_LIST = {
			new CommonPopupActionUIInfo(ACTION_TEMPLATE_UPDATE, R.string.common_action__update, R.drawable.zz_tmp_update_address),
			new CommonPopupActionUIInfo(ACTION_TEMPLATE_DELETE, R.string.common_action__delete, R.drawable.zz_tmp_delete_address),
	};

	public static final CommonPopupActionUIInfo[] DEF_ACTIONS_PAYMENT_INSTRUMENT_LIST = {
			new CommonPopupActionUIInfo(ACTION_PAYMENT_INSTRUMENT_SELECT, R.string.payment_instrument_action_select, R.drawable.icon_epay_ok),
			new CommonPopupActionUIInfo(ACTION_PAYMENT_INSTRUMENT_TOPUP, R.string.payment_instrument_action_topup, R.drawable.icon_epay_topup),
			new CommonPopupActionUIInfo(ACTION_PAYMENT_INSTRUMENT_REMOVE, R.string.payment_instrument_action_remove, R.drawable.icon_trip_driver_remove),
	};


	public static final int DRIVER_COMMAND__ADD_TO_FAV_LIST = 1751;
	public static final int DRIVER_COMMAND__ADD_TO_UNFAV_LIST = 1752; 
	public static final int DRIVER_COMMAND__REMOVE_FROM_FAV_LIST = 1753;
	public static final int DRIVER_COMMAND__REMOVE_FROM_UNFAV_LIST = 1754;

	/**
	 * Reuses the address-delete id, so the id alone does not tell which list an action came from.
	 */
	public static final CommonPopupActionUIInfo[] ACTIONS_POI_LIST__USER_FAVOURITE_ITEM = {
			new CommonPopupActionUIInfo(ACTION_ADDRESS_DELETE, R.string.common_action__delete, R.drawable.zz_tmp_delete_address),
	};

	/**
	 * This array and the two below hold the same single add-to-favourites entry as separate
	 * objects, one array for each kind of POI row.
	 */
	public static final CommonPopupActionUIInfo[] ACTIONS_POI_LIST__LOCAL_HISTORY_ITEM = {
			new CommonPopupActionUIInfo(ACTION_ADDRESS_CREATE, R.string.common_action__add_to_favourites, R.drawable.zz_tmp_create_address),
	};

	public static final CommonPopupActionUIInfo[] ACTIONS_POI_LIST__SEARCH_RESULT_ITEM = {
			new CommonPopupActionUIInfo(ACTION_ADDRESS_CREATE, R.string.common_action__add_to_favourites, R.drawable.zz_tmp_create_address),
	};

	public static final CommonPopupActionUIInfo[] ACTIONS_POI_LIST__SERVER_SUGGESTIONS_ITEM = {
			new CommonPopupActionUIInfo(ACTION_ADDRESS_CREATE, R.string.common_action__add_to_favourites, R.drawable.zz_tmp_create_address),
	};

	/**
	 * Each driver list offers two commands based on the current status. A blacklisted driver can
	 * be favourited or taken off the blacklist, a favourite can be removed or blacklisted, and any
	 * other driver can be added to either list.
	 */
	public static final CommonPopupActionUIInfo[] ACTIONS_FOR_UNFAV_DRIVER = { 
			new CommonPopupActionUIInfo(DRIVER_COMMAND__ADD_TO_FAV_LIST, R.string.popup_fav_add_to_favorites, R.drawable.icon_trip_driver_favlisted),
			new CommonPopupActionUIInfo(DRIVER_COMMAND__REMOVE_FROM_UNFAV_LIST, R.string.popup_fav_remove_from_blacklist, R.drawable.icon_trip_driver_remove), };

	public static final CommonPopupActionUIInfo[] ACTIONS_FOR_FAV_DRIVER = { 
		new CommonPopupActionUIInfo(DRIVER_COMMAND__REMOVE_FROM_FAV_LIST, R.string.popup_fav_remove_from_favorites, R.drawable.icon_trip_driver_remove),
		new CommonPopupActionUIInfo(DRIVER_COMMAND__ADD_TO_UNFAV_LIST, R.string.popup_fav_add_to_blacklist, R.drawable.icon_trip_driver_blacklisted), };

	public static final CommonPopupActionUIInfo[] ACTIONS_FOR_NON_FAV_UNFAV_DRIVER = { 
		new CommonPopupActionUIInfo(DRIVER_COMMAND__ADD_TO_FAV_LIST, R.string.popup_fav_add_to_favorites, R.drawable.icon_trip_driver_favlisted),
		new CommonPopupActionUIInfo(DRIVER_COMMAND__ADD_TO_UNFAV_LIST, R.string.popup_fav_add_to_blacklist, R.drawable.icon_trip_driver_blacklisted), };

	/**
	 * Any status other than the two checked values gets the list offering both additions; for
	 * example, 502 returns ACTIONS_FOR_FAV_DRIVER, while 0 returns
	 * ACTIONS_FOR_NON_FAV_UNFAV_DRIVER.
	 */
	public static CommonPopupActionUIInfo[] getActionsForFavStatus(final int favStatus) {
		// 503: blacklisted driver, 502: favourite driver
		return favStatus == 503 ? AllUIActions.ACTIONS_FOR_UNFAV_DRIVER
				: (favStatus == 502 ? AllUIActions.ACTIONS_FOR_FAV_DRIVER : AllUIActions.ACTIONS_FOR_NON_FAV_UNFAV_DRIVER);
	}

}
