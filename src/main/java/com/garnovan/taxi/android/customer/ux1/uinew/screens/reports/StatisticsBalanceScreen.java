/*
 * Shows trip statistics for one report period, plus either the user's balance or the corporate
 * monthly and daily spending limits. The constructor stores the initial LocalHistoryBalance,
 * createView binds the views and builds the period selector, and showView selects the first
 * statistics period and draws everything through updateData and updateStats. When the user picks a
 * period, periodSelected either rejects it or asks tasksHelper for a new report. The report's
 * callback then replaces screenData and redraws the same way. screenData is the one piece of state
 * all drawing methods read.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.reports;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.easytaxi.services.mappmodel.client.AccountLimitBean;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.android.customer.ux1.V;
import com.garnovan.taxi.android.customer.ux1.api.DefaultFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.period_selector.AccountPeriodSelector;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.period_selector.AccountPeriodUIInfo;
import com.garnovan.taxi.android.customer.ux1.uinew.helpers.period_selector.IPeriodSelectionListener;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalHistoryBalance;
import com.garnovan.taxi.customer.core_impl.model.LocalReportPeriod;
import com.garnovan.taxi.customer.core_impl.model.LocalUnifiedHistoryStats;
import com.garnovan.taxi.customer.lib.DialogType;

/**
 * Acts as its own period listener, so the selector built in createView reports choices back to
 * periodSelected.
 */
public class StatisticsBalanceScreen extends AbstractUXScreen implements IPeriodSelectionListener {

    private TextView textViewPanelHeader1;
    private AccountPeriodSelector periodSelector;
    private TextView textViewTotalCount;
    private TextView textViewTotalDistance;
    private TextView textViewTotalCost;
    private TextView textViewTotalEPaymentCost;
    private TextView textViewAverageCost;

    private TextView textViewBalanceCircle;
    private TextView textViewBalanceCircle2;
    private View panelBalanceInfo;
    private TextView textViewPanelHeader2Balance;

    private View panelCorpLimitsInfo;
    private TextView textViewPanelHeader2Corp;
    private TextView textViewMonthlyUsageInfo;
    private TextView textViewDaylyUsageInfo;
    private ProgressBar progressBarMonthlyUsageInfo;
    private ProgressBar progressBarDaylyUsageInfo;

    private ImageButton buttonActionBarCommand;

    /**
     * Current report being displayed; replaced wholesale on every completed load, never partially
     * updated.
     */
    private LocalHistoryBalance screenData;

    /**
     * Period choices offered by the selector; also used to map a report's period type to its
     * selected icon.
     */
    private AccountPeriodUIInfo[] periods;

    public StatisticsBalanceScreen(SingletonsHolder theSingletonsHolder, Object args) {
        super(theSingletonsHolder, R.layout.screen_stats_balance);

        // The navigation argument must be a LocalHistoryBalance, otherwise this cast throws; it
        // may still be null here, which getBalance tolerates but updateData does not.
        screenData = (LocalHistoryBalance) args;

        periods = AccountPeriodUIInfo.PERIODS_FOR_STATISTICS;

        screenDebugPrefix = "screen_balance";
        logScreenExit = true;
    }

    @Override
    protected void createView() {
        super.createView();

        textViewPanelHeader1 = (TextView) findById(R.id.textViewPanelHeader1);

        buttonActionBarCommand = (ImageButton) findById(R.id.buttonXXNewActionBarCommand);
        // Built only after buttonActionBarCommand is found, because the selector is wired to that
        // button and the title bar.
        periodSelector = new AccountPeriodSelector(singletonsHolder, buttonActionBarCommand, panelTitleBar, this);
        
        textViewTotalCount = (TextView) findById(R.id.textViewTotalCount);
        textViewTotalDistance = (TextView) findById(R.id.textViewTotalDistance);
        textViewTotalCost = (TextView) findById(R.id.textViewTotalCost);
        textViewTotalEPaymentCost = (TextView) findById(R.id.textViewTotalEPaymentCost);
        textViewAverageCost = (TextView) findById(R.id.textViewAverageCost);

        textViewBalanceCircle = (TextView) findById(R.id.textViewBalanceCircle);
        textViewBalanceCircle2 = (TextView) findById(R.id.textViewBalanceCircle2);
        panelBalanceInfo = findById(R.id.panelBalanceInfo);
        // Both info panels contain a view with the same id, so each header is looked up inside its
        // own panel to get the right one.
        textViewPanelHeader2Balance = (TextView) V.findById(panelBalanceInfo, R.id.textViewPanelHeader2);

        panelCorpLimitsInfo = findById(R.id.panelCorpLimitsInfo);
        textViewPanelHeader2Corp = (TextView) V.findById(panelCorpLimitsInfo, R.id.textViewPanelHeader2);
        textViewMonthlyUsageInfo = (TextView) findById(R.id.textViewMonthlyUsageInfo);
        textViewDaylyUsageInfo = (TextView) findById(R.id.textViewDaylyUsageInfo);
        progressBarMonthlyUsageInfo = (ProgressBar) findById(R.id.progressBarMonthlyUsageInfo);
        progressBarDaylyUsageInfo = (ProgressBar) findById(R.id.progressBarDaylyUsageInfo);

        // With e-payments hidden, the e-payment total, the balance panel and their separators are
        // removed from layout entirely; updateStats hides the balance panel again on each redraw.
        if (UIConfigData.config_hide_epayments_from_statistics_screen) {
            final View panelTotalEPaymentCost = findById(R.id.panelTotalEPaymentCost);
            final View panelSeparatorTotalEPaymentCost = findById(R.id.panelSeparatorTotalEPaymentCost);
            final View panelSeparatorBalanceInfo = findById(R.id.panelSeparatorBalanceInfo);

            panelTotalEPaymentCost.setVisibility(View.GONE);
            panelSeparatorTotalEPaymentCost.setVisibility(View.GONE);
            panelBalanceInfo.setVisibility(View.GONE);
            panelSeparatorBalanceInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void showView() {
        super.showView();

        // Preselects the first entry, so the statistics period list must not be empty.
        periodSelector.syncPeriods(periods, periods[0]);

        updateData();

        // Corporate accounts log no balance, since their report carries limits rather than a
        // balance figure.
        if (DevConstants.isCorporateAccount) {
            logScreenEvent("init [corp]");
        } else {
            logScreenEvent("init [" + getBalance() + "]");
        }
    }

    /**
     * Returns the balance as text for log events, or "N/A" when there is no report or no balance
     * info, as with a corporate-limits report.
     */
    private String getBalance() {
        String res = "N/A";

        if (screenData != null && screenData.balanceInfo != null) {
            res = "" + screenData.balanceInfo.getBalance();
        }

        return res;
    }

    /**
     * Falls back to the custom-period icon when the report's period type matches none of the
     * offered periods; the loop has no break, so the last matching entry decides the icon.
     */
    private void syncSelectorImage(LocalReportPeriod period) {
        int iconId = R.drawable.icon_period_custom_a;
        for (int i = 0; i < periods.length; ++i) {
            if (periods[i].type == period.type) {
                iconId = periods[i].iconSelectedId;
            }
        }
        buttonActionBarCommand.setImageResource(iconId);
    }

    /**
     * Requires screenData and its historyInfo to be non-null; the title string changes with the
     * e-payment setting so it matches what the screen shows.
     */
    private void updateData() {
        if (UIConfigData.config_hide_epayments_from_statistics_screen) {
            setScreenTitle(R.string.screen_stats_balance_no_epayments__title_allcaps);
        } else {
            setScreenTitle(R.string.screen_stats_balance__title_allcaps);
        }

        buttonActionBarCommand.setVisibility(View.VISIBLE);

        textViewPanelHeader1.setVisibility(View.VISIBLE);
        textViewPanelHeader1.setText(screenData.historyInfo.getReportName());

        textViewPanelHeader2Balance.setVisibility(View.VISIBLE);
        textViewPanelHeader2Balance.setText(model.getLoggedUserInfo().getEmail());

        // Keeps the action-bar icon in step with the period the loaded report actually covers, not
        // only with what the user tapped.
        syncSelectorImage(screenData.historyInfo.period);

        updateStats();
    }

    private void updateStats() {
        // All totals and the average are recomputed from the report items on every redraw; nothing
        // is cached between loads.
        final LocalUnifiedHistoryStats stats = new LocalUnifiedHistoryStats(screenData.historyInfo.reportItems);

        String distanceInfo1 = U.formatDistanceInMeters(stats.completedTripsTotalDistanceInMeters);

        textViewTotalCount.setText("" + stats.completedTripsCount);
        textViewTotalDistance.setText(distanceInfo1);
        textViewTotalCost.setText(U.formatCurrencyText(stats.completedTripsTotalCost));
        textViewTotalEPaymentCost.setText(U.formatCurrencyText(stats.completedTripsTotalPaidEpayment));
        textViewAverageCost.setText(U.formatCurrencyText(stats.completedTripsAverageCost));

        if (UIConfigData.config_hide_epayments_from_statistics_screen) {
            panelBalanceInfo.setVisibility(View.GONE);
            panelCorpLimitsInfo.setVisibility(View.GONE);
        } else {

            // A present balanceInfo selects the personal balance view; otherwise the report is
            // treated as corporate, and corpLimits, its data and both limit beans must then be
            // present.
            if (screenData.balanceInfo != null) {
                panelBalanceInfo.setVisibility(View.VISIBLE);
                panelCorpLimitsInfo.setVisibility(View.GONE);

                final String balancest = U.formatPrice(screenData.balanceInfo.getBalance());
                textViewBalanceCircle.setText(balancest);
                textViewBalanceCircle2.setText("" + U.getCurrencyName());
            } else {
                panelBalanceInfo.setVisibility(View.GONE);
                panelCorpLimitsInfo.setVisibility(View.VISIBLE);

                textViewPanelHeader2Corp.setVisibility(View.VISIBLE);
                textViewPanelHeader2Corp.setText(screenData.corpLimits.data.getLimits().getAccountEmail());

                // TODO: make memo field?
                String rawtextUsed = ctx.getResources().getString(R.string.screen_stats_balance__corp_limits_used_label);
                String rawtextLeft = ctx.getResources().getString(R.string.screen_stats_balance__corp_limits_left_label);

                AccountLimitBean ab = screenData.corpLimits.data.getLimits().getMonthlyDebitTurnoverLimit();
                String valLimit = U.formatCurrencyText(ab.getSoftLimit());
                String valUsed = U.formatCurrencyText(ab.getUsedLimit());
                // Remaining amount; for example, a soft limit of 1000 with 250 used leaves 750.
                String valLeft = U.formatCurrencyText(ab.getSoftLimit() - ab.getUsedLimit());
                String linest;
                // A positive remainder shows the "left" text (750 of 1000); zero or overspent,
                // such as 1200 used of 1000, shows the "used" text instead.
                if (ab.getSoftLimit() - ab.getUsedLimit() > 0) {
                    linest = String.format(rawtextLeft, valLeft, valLimit);
                } else {
                    linest = String.format(rawtextUsed, valUsed, valLimit);
                }

                // The bar shows what remains, not what was spent: max is the soft limit and
                // position is soft limit minus used.
                int progressMax = (int) ab.getSoftLimit().longValue();
                int progressPos = (int) (ab.getSoftLimit() - ab.getUsedLimit());

                // Clamping keeps the bar valid. A soft limit of 0 gives max 1, overspending gives
                // position 0, and a negative used value such as -50 against 1000 gives 1050, which
                // is capped at 1000.
                if (progressMax < 1) {
                    progressMax = 1;
                }
                if (progressPos < 0) {
                    progressPos = 0;
                }
                if (progressPos > progressMax) {
                    progressPos = progressMax;
                }

                textViewMonthlyUsageInfo.setText(linest);
                progressBarMonthlyUsageInfo.setMax(progressMax);
                progressBarMonthlyUsageInfo.setProgress(progressPos);

                // The daily limit goes through the same text and clamping steps as the monthly
                // one, reusing the same locals.
                ab = screenData.corpLimits.data.getLimits().getDailyDebitTurnoverLimit();
                valLimit = U.formatCurrencyText(ab.getSoftLimit());
                valUsed = U.formatCurrencyText(ab.getUsedLimit());
                valLeft = U.formatCurrencyText(ab.getSoftLimit() - ab.getUsedLimit());
                if (ab.getSoftLimit() - ab.getUsedLimit() > 0) {
                    linest = String.format(rawtextLeft, valLeft, valLimit);
                } else {
                    linest = String.format(rawtextUsed, valUsed, valLimit);
                }

                progressMax = (int) ab.getSoftLimit().longValue();
                progressPos = (int) (ab.getSoftLimit() - ab.getUsedLimit());
                if (progressMax < 1) {
                    progressMax = 1;
                }
                if (progressPos < 0) {
                    progressPos = 0;
                }
                if (progressPos > progressMax) {
                    progressPos = progressMax;
                }

                textViewDaylyUsageInfo.setText(linest);
                progressBarDaylyUsageInfo.setMax(progressMax);
                progressBarDaylyUsageInfo.setProgress(progressPos);
            }
        }
    }

    @Override
    public void periodSelected(LocalReportPeriod period) {
        // Periods longer than 94 days, about three months, are refused with an error dialog, and
        // the current report stays on screen.
        if (period.calcNumberOfDaysForFromToPeriod() > 94) {
            final int stringId1 = R.string.period_picker__period_too_long_title;
            final int stringId2 = R.string.period_picker__period_too_long_message_3_month;
            singletonsHolder.dialogManager.showDialog(null, DialogType.COMMON_ERROR_DIALOG_OK_V2, stringId1, stringId2);
        } else {
            // Runs when the load task finishes and hands the loaded value to the handler below.
            final IFinishTaskCallbackX<Object> callback = new DefaultFinishTaskCallbackX<Object>(singletonsHolder) {
                @Override
                public void onComplete(Object taskId, Object value) {
                    load_history_balance_report_implonTaskComplete(value);
                }
            };
            // Loading is asynchronous; the screen keeps showing the old report until the callback
            // fires.
            singletonsHolder.tasksHelper.load_history_balance_report(period, callback);
        }
    }

    /**
     * The value must be a LocalHistoryBalance, like the constructor argument. It replaces the
     * current report before the redraw, and the log line then reports the new balance.
     */
    private void load_history_balance_report_implonTaskComplete(Object value) {
        screenData = (LocalHistoryBalance) value;
        updateData();
        logScreenEvent("update [" + getBalance() + "]");
    }
}
