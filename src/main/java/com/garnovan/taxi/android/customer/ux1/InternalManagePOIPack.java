/*
 * Bundles the inputs for a point-of-interest selection or management screen together with slots
 * for its results. A caller picks one mode constant and may add a starting address, a ux4 display
 * mode and a visual-title flag. All five constructors end in the four-argument one, which fills in
 * 0 for the display mode, false for the flag and null for the address when they are not given. The
 * output, shortcut and suggestion fields are left mutable, and they hold null, 0 or false until
 * something assigns them.
 */
package com.garnovan.taxi.android.customer.ux1;

import com.garnovan.core.lib.LocAddressBean;
import com.garnovan.taxi.customer.core_impl.model.LocalPOI;
import com.garnovan.taxi.customer.core_impl.model.LocalServerSuggestionsRequest;
import com.garnovan.taxi.customer.core_impl.model.LocalTemplate;

import java.util.List;

public class InternalManagePOIPack {

	/**
	 * All mode constants share one int space, so a new mode needs a value that is not already used
	 * here.
	 */
	public static final int MODE_MANAGE_SHORTCUT_POINT = 17207;
	public static final int MODE_SELECT_TEMPLATE_START_POINT = 17211;
	public static final int MODE_SELECT_TEMPLATE_END_POINT = 17212;
	public static final int MODE_SELECT_ORDER_START_POINT = 17221;
	public static final int MODE_SELECT_ORDER_END_POINT = 17222;
	public static final int MODE_UPDATE_ORDER_START_POINT = 17223;
	public static final int MODE_UPDATE_ORDER_END_POINT = 17224;

	public static final int MODE_MANAGE_FAVOURITE = 17203;

	/**
	 * Fixed at construction; it holds one of the MODE_ constants above.
	 */
	public final int selectMode;
	public final boolean ux3_useVisualTitleForCreatePoint;

	public final LocAddressBean initialLab;

	// -- output --
	public LocalTemplate responseSelectedTemplate;
	public LocAddressBean responseSelectedLab;

	// -- ux4 ---
	public final int ux4_initDisplayMode;
	public int ux4_local_shortcutId;
	public boolean hack_is_ux4_affiliate_code_select_end_point_mode;

	// -- server suggestions --
	public List<LocalPOI> serverSuggestions;
	public LocalServerSuggestionsRequest reqdata;

	/**
	 * Shortest form: no initial address, display mode 0 and flag false.
	 */
	public InternalManagePOIPack(int selectMode) {
		this(null, selectMode, 0, false);
	}

	public InternalManagePOIPack(int selectMode, boolean ux3_useVisualTitleForCreatePoint) {
		this(null, selectMode, 0, ux3_useVisualTitleForCreatePoint);
	}

	public InternalManagePOIPack(LocAddressBean initialLab, int selectMode) {
		this(initialLab, selectMode, 0, false);
	}

	public InternalManagePOIPack(LocAddressBean initialLab, int selectMode, int ux4_initDisplayMode) {
		this(initialLab, selectMode, ux4_initDisplayMode, false);
	}

	public InternalManagePOIPack(LocAddressBean initialLab, int selectMode, boolean ux3_useVisualTitleForCreatePoint) {
		this(initialLab, selectMode, 0, ux3_useVisualTitleForCreatePoint);
	}

	/**
	 * Only this constructor assigns fields, and the other four delegate here, so any new final
	 * field must be set here or the class will not compile.
	 */
	public InternalManagePOIPack(LocAddressBean initialLab, int selectMode, int ux4_initDisplayMode, boolean ux3_useVisualTitleForCreatePoint) {
		this.selectMode = selectMode;
		this.initialLab = initialLab;
		this.ux4_initDisplayMode = ux4_initDisplayMode;
		this.ux3_useVisualTitleForCreatePoint = ux3_useVisualTitleForCreatePoint;
	}

}
