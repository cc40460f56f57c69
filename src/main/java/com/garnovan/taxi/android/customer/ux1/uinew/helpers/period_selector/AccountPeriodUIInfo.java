/*
 * Describes each entry a period popup can show: a LocalReportPeriod type constant, a string
 * resource for its label and two drawables, one for the chosen look and one for the normal look.
 * The static arrays are ready-made lists passed to AccountPeriodSelector.syncPeriods, and their
 * order is the row order in the popup.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.helpers.period_selector;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.customer.core_impl.model.LocalReportPeriod;

public class AccountPeriodUIInfo {

    // period types: 80190 last ten, 80193 current month, 80194 previous month, 80195 custom from/to interval

    public static final AccountPeriodUIInfo[] PERIODS_FOR_TRIPS_STATISTICS = {
            new AccountPeriodUIInfo(LocalReportPeriod.PERIOD_CURRENT_MONTH, R.string.period_current_month, R.drawable.icon_period_curr_month_a, R.drawable.icon_period_curr_month_b),
            new AccountPeriodUIInfo(LocalReportPeriod.PERIOD_PREV_MONTH, R.string.period_prev_month, R.drawable.icon_period_prev_month_a, R.drawable.icon_period_prev_month_b),
            new AccountPeriodUIInfo(LocalReportPeriod.PERIOD_FROM_TO, R.string.period_from_to, R.drawable.icon_period_custom_a, R.drawable.icon_period_custom_b) };

    /**
     * Holds the same four types in the same order as DEF_PERIODS, but as separate objects.
     */
    public static final AccountPeriodUIInfo[] PERIODS_FOR_HISTORY = {
            new AccountPeriodUIInfo(LocalReportPeriod.PERIOD_LAST_10, R.string.period_last_ten, R.drawable.icon_period_last10_a, R.drawable.icon_period_last10_b),
            new AccountPeriodUIInfo(LocalReportPeriod.PERIOD_CURRENT_MONTH, R.string.period_current_month, R.drawable.icon_period_curr_month_a, R.drawable.icon_period_curr_month_b),
            new AccountPeriodUIInfo(LocalReportPeriod.PERIOD_PREV_MONTH, R.string.period_prev_month, R.drawable.icon_period_prev_month_a, R.drawable.icon_period_prev_month_b),
            new AccountPeriodUIInfo(LocalReportPeriod.PERIOD_FROM_TO, R.string.period_from_to, R.drawable.icon_period_custom_a, R.drawable.icon_period_custom_b) };

    /**
     * Same content as PERIODS_FOR_TRIPS_STATISTICS: the two month types and the custom interval,
     * with no last-ten entry.
     */
    public static final AccountPeriodUIInfo[] PERIODS_FOR_STATISTICS = {
            new AccountPeriodUIInfo(LocalReportPeriod.PERIOD_CURRENT_MONTH, R.string.period_current_month, R.drawable.icon_period_curr_month_a, R.drawable.icon_period_curr_month_b),
            new AccountPeriodUIInfo(LocalReportPeriod.PERIOD_PREV_MONTH, R.string.period_prev_month, R.drawable.icon_period_prev_month_a, R.drawable.icon_period_prev_month_b),
            new AccountPeriodUIInfo(LocalReportPeriod.PERIOD_FROM_TO, R.string.period_from_to, R.drawable.icon_period_custom_a, R.drawable.icon_period_custom_b) };
    public static final AccountPeriodUIInfo[] DEF_PERIODS = {
            new AccountPeriodUIInfo(LocalReportPeriod.PERIOD_LAST_10, R.string.period_last_ten, R.drawable.icon_period_last10_a, R.drawable.icon_period_last10_b),
            new AccountPeriodUIInfo(LocalReportPeriod.PERIOD_CURRENT_MONTH, R.string.period_current_month, R.drawable.icon_period_curr_month_a, R.drawable.icon_period_curr_month_b),
            new AccountPeriodUIInfo(LocalReportPeriod.PERIOD_PREV_MONTH, R.string.period_prev_month, R.drawable.icon_period_prev_month_a, R.drawable.icon_period_prev_month_b),
            new AccountPeriodUIInfo(LocalReportPeriod.PERIOD_FROM_TO, R.string.period_from_to, R.drawable.icon_period_custom_a, R.drawable.icon_period_custom_b),
    };

    /**
     * The adapter compares this value, not object identity, to decide which row is highlighted, so
     * an entry from one array counts as selected against an entry of the same type from another
     * array.
     */
    public final int type;
    public final int textId;
    /**
     * Drawable for the row matching the current selection; every other row uses iconNormalId.
     */
    public final int iconSelectedId;
    public final int iconNormalId;

    public AccountPeriodUIInfo(int atype, int atextId, int aiconSelectedId, int aiconNormalId) {
        type = atype;
        textId = atextId;
        iconSelectedId = aiconSelectedId;
        iconNormalId = aiconNormalId;
    }

}
