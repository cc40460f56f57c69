/*
 * Immutable description of one popup menu entry: an action id used to recognise the selected
 * entry, plus resource ids for its label and for its normal and selected icons.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.helpers.popup;

public class CommonPopupActionUIInfo {
    /**
     * Predefined action ids; the adapter compares entries only by actionId, so each id must be
     * unique within one action array.
     */
    public static final int ACTION_FILTER_SHOW_ALL = 1031;
    public static final int ACTION_FILTER_PAYMENTS_ONLY = 1032;
    public static final int ACTION_FILTER_TOPUPS_ONLY = 1033;

    public final int actionId;
    public final int textId;
    public final int iconNormalId;
    public final int iconSelectedId;

    public
    CommonPopupActionUIInfo(int aactionId, int atextId, int aiconNormalId) {
        // Reuses the normal icon as the selected icon, so selecting this entry shows no icon
        // change.
        this(aactionId, atextId, aiconNormalId, aiconNormalId);
    }

    public
    CommonPopupActionUIInfo(int aactionId, int atextId, int aiconNormalId, int aiconSelectedId) {
        actionId = aactionId;
        textId = atextId;
        iconNormalId = aiconNormalId;
        iconSelectedId = aiconSelectedId;
    }

}
