/*
 * Runs the add-a-payment-instrument flow as two server loads around an external vendor screen.
 * start_registration_process loads the instrument list and, on success, opens either the Seltemex
 * registration view or, after fetching a registration URL, the epaybg page in a browser. The
 * caller must call onReloadAfterReturn when the user comes back, which reloads the list.
 * isExternalVendorScreenDisplayed decides whether a load result is the enter or the exit snapshot,
 * and the two instrument counts decide the code sent to the listener. Each step writes tagged
 * monitor log lines, including a diff of the sorted instrument lists.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.account;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.android.customer.ux1.UIConstants;
import com.garnovan.taxi.android.customer.ux1.ViewActions;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.dialogs.DialogContentV3Utils;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.model.LocalPaymentInstrumentVendorInfo;
import com.garnovan.taxi.android.customer.ux1.utils.ProtectedScreensHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentInfo;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentRegistrationInfo;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentRegistrationRequestParams;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentsOperation;
import com.garnovan.taxi.customer.core_impl.model.LocalPaymentInstrumentsSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RegisterPaymentInstrumentHelper {

    /**
     * Receives the outcome of the reload after return: 0 when the instrument count is unchanged, 1
     * when it changed (with the loaded summary, or null when ProtectedScreensHelper returns true),
     * and -1 once the user acts on the error dialog of a failed reload.
     */
    interface OnReloadResultListener {

        void onReloadResult(int resultCode, LocalPaymentInstrumentsSummary operationData);
    }

    private SingletonsHolder singletonsHolder;
    private Object parent;

    /**
     * Vendor of the run in progress; set at start and cleared on a start error or when the return
     * reload begins, so it is non-null only between those points.
     */
    private LocalPaymentInstrumentVendorInfo selectedVendor;
    /**
     * Copy of the vendor that is never cleared, so monitor lines written after selectedVendor is
     * nulled, such as the exit diff, still name the vendor type.
     */
    private LocalPaymentInstrumentVendorInfo selectedVendorSavedForDebug;

    /**
     * Both counts are -1 until their load succeeds; the enter count comes from the first load, the
     * exit count from the reload after return.
     */
    private int numberOfInstrumentsOnEnter;
    private int numberOfInstrumentsOnExit;

    /**
     * Sorted copies of the loaded instruments, compared by logAccountCardsDiff; the enter list
     * must be set before logAccountCardsEnter runs.
     */
    private List<LocalPaymentInstrumentInfo> instrumentsOnEnter;
    private List<LocalPaymentInstrumentInfo> instrumentsOnExit;

    /**
     * Summary from the exit reload, passed to the listener when the count changed and
     * ProtectedScreensHelper returns false.
     */
    private LocalPaymentInstrumentsSummary operationData;

    /**
     * False means the next load result is the enter snapshot, true means it is the exit snapshot;
     * it turns true just before the vendor screen opens and only start_registration_process resets
     * it.
     */
    private boolean isExternalVendorScreenDisplayed;

    private int operationCounter;

    /**
     * Set only when a vendor screen is shown; onReloadAfterReturn consumes the flag once, so a
     * second call without a new run does nothing.
     */
    private boolean wasEpaybgBrowserOpened;
    private boolean wasSelteMexScreenOpened;

    /**
     * Listener of the most recent reload; null for the initial load, so an error there shows a
     * dialog with no callback.
     */
    private OnReloadResultListener lastOnReloadResultListener;

    RegisterPaymentInstrumentHelper(SingletonsHolder singletonsHolder, Object parent) {
        this.singletonsHolder = singletonsHolder;
        this.parent = parent;
    }

    /**
     * Resets the per-run vendor, flags, counts and summary before loading; the warnings mark a
     * call made while an earlier run still held state, which is then overwritten.
     */
    void start_registration_process(LocalPaymentInstrumentVendorInfo vendor) {
        if (selectedVendor != null)
            L.warn("   ** (selectedVendor != null) in start_registration_process");
        selectedVendor = vendor;
        selectedVendorSavedForDebug = selectedVendor;
        if (wasEpaybgBrowserOpened) {
            L.warn("   ** (wasEpaybgBrowserOpened) in start_registration_process");
            wasEpaybgBrowserOpened = false;
        }
        if (wasSelteMexScreenOpened) {
            L.warn("   ** (wasSelteMexScreenOpened) in start_registration_process");
            wasSelteMexScreenOpened = false;
        }

        operationCounter++;
        numberOfInstrumentsOnEnter = -1;
        numberOfInstrumentsOnExit = -1;
        operationData = null;
        isExternalVendorScreenDisplayed = false;

        // first load counts the instruments before the vendor screen is opened
        reload_payment_instruments(null);
    }

    private void on_start_registration_process_error() {
        selectedVendor = null;
    }

    private void complete_registration_process(OnReloadResultListener onReloadResultListener) {
        selectedVendor = null;
        reload_payment_instruments(onReloadResultListener);
    }

    /**
     * Setting the flag first makes the next successful load count as the exit snapshot. Only the
     * Seltemex type gets its own view; every other vendor type goes through the epaybg URL
     * request.
     */
    private void open_vendor_registration_screen() {
        isExternalVendorScreenDisplayed = true;
        if (selectedVendor.type == LocalPaymentInstrumentVendorInfo.VENDOR_CARD_REGISTRATION_VIA_SELTEMEX)
            openSeltemexPanel();
        else
            openEpayPanel();
    }

    private void openSeltemexPanel() {
        // Clearing the link code means later monitor lines show only a code recorded after the
        // vendor screen opened.
        DevConstants.last_external_link_code = null;
        wasSelteMexScreenOpened = true;

        logAccountMonitorMessage("acc_card_add__1_enter", "[old: " + numberOfInstrumentsOnEnter + "]");

        logAccountCardsEnter();

        singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_REGISTER_CARD_VIA_SAFECHAGE, null, UIConstants.REMOVE_ONE_BELOW_AFTER_ANIMATION_COMPLETES);
    }

    private void openEpayPanel() {
        // Any app language other than "bg" falls back to "en"; for example "de" gives "en".
        String epaybg_lang = "bg".equals(DevConstants.env_app_lang) ? "bg" : "en";

        // utype is 2 for direct card registration and 1 for every other non-Seltemex vendor type.
        int epaybg_utype = selectedVendor.type == LocalPaymentInstrumentVendorInfo.VENDOR_DIRECT_CARD_REGISTRATION ? 2 : 1;

        int paymentInstanceID = selectedVendor.paymentInstanceID;
        LocalPaymentInstrumentRegistrationRequestParams params = new LocalPaymentInstrumentRegistrationRequestParams(//

                epaybg_lang,//
                epaybg_utype, paymentInstanceID);

        IFinishTaskCallbackX<LocalPaymentInstrumentRegistrationInfo> get_payment_instrument_registration_url_taskCallback = new IFinishTaskCallbackX<LocalPaymentInstrumentRegistrationInfo>() {

            @Override
            public void onTaskComplete(Object taskId, boolean isError, Throwable x, LocalPaymentInstrumentRegistrationInfo value) {
                get_payment_instrument_registration_url_implonTaskComplete(isError, x, value);
            }

        };
        // The URL is fetched asynchronously; the browser opens only from the callback below.
        singletonsHolder.tasksHelper.get_payment_instrument_registration_url(params, get_payment_instrument_registration_url_taskCallback);
    }

    /**
     * Only counts are compared: 2 instruments on enter and 2 on exit gives code 0 even if one was
     * swapped, though the diff log still records the swap. Needs lastOnReloadResultListener set by
     * the reload that onReloadAfterReturn starts.
     */
    private void on_vendor_registration_screen_closed() {
        if (numberOfInstrumentsOnEnter == numberOfInstrumentsOnExit) {
            logAccountMonitorMessage("acc_card_add__3_no_change", "[new: " + numberOfInstrumentsOnExit + ", old: " + numberOfInstrumentsOnEnter + "]");

            logAccountCardsDiff();

            // nothing changed
            lastOnReloadResultListener.onReloadResult(0, null);
        } else {
            logAccountMonitorMessage("acc_card_add__2_done", "[new: " + numberOfInstrumentsOnExit + ", old: " + numberOfInstrumentsOnEnter + "]");

            logAccountCardsDiff();

            // When this returns true, code 1 is sent with a null summary instead of operationData.
            boolean res = ProtectedScreensHelper.onPaymentInstrumentCountPossibleChange(singletonsHolder);
            if (res)
                lastOnReloadResultListener.onReloadResult(1, null);
            else
                lastOnReloadResultListener.onReloadResult(1, operationData);
        }
    }

    /**
     * Does nothing unless a vendor screen was opened in this run. Clearing the flag before
     * reloading keeps a repeated call from starting a second reload.
     */
    void onReloadAfterReturn(OnReloadResultListener onReloadResultListener) {
        if (wasEpaybgBrowserOpened) {
            wasEpaybgBrowserOpened = false;
            complete_registration_process(onReloadResultListener);
        } else if (wasSelteMexScreenOpened) {
            wasSelteMexScreenOpened = false;
            complete_registration_process(onReloadResultListener);
        }
    }

    /**
     * On error isExternalVendorScreenDisplayed stays true and no browser flag is set, so
     * onReloadAfterReturn will not reload for this run.
     */
    private void get_payment_instrument_registration_url_implonTaskComplete(boolean isError, Throwable x, LocalPaymentInstrumentRegistrationInfo value) {
        if (isError) {
            singletonsHolder.dialogManager.showStandardErrorDialog(x);

            logAccountMonitorMessage("acc_card_add_init_error_2", "error_2 - x: " + x);

            on_start_registration_process_error();
        } else {
            DevConstants.last_external_link_code = null;
            // Set before the browser opens so onReloadAfterReturn can recognise this run.
            wasEpaybgBrowserOpened = true;

            logAccountMonitorMessage("acc_card_add__1_enter", "[old: " + numberOfInstrumentsOnEnter + "]");

            logAccountCardsEnter();

            String url = value.getUrl();
            L.warn("[zepaybg] openUrlInBrowser - key: " + value.getKey() + ", url: " + url);
            U.openUrlInBrowser(url, Constants.request_code_register_payment_instrument);
        }
    }

    /**
     * The listener is stored before the load starts, so the callback and any error dialog report
     * to the listener of this call.
     */
    private void reload_payment_instruments(OnReloadResultListener onReloadResultListener) {
        lastOnReloadResultListener = onReloadResultListener;

        IFinishTaskCallbackX<LocalPaymentInstrumentsSummary> callback = new IFinishTaskCallbackX<LocalPaymentInstrumentsSummary>() {
            @Override
            public void onTaskComplete(Object taskId, boolean isError, Throwable x, LocalPaymentInstrumentsSummary value) {
                load_payment_instruments_implonTaskComplete(isError, x, value);
            }
        };
        singletonsHolder.tasksHelper.load_payment_instruments(new LocalPaymentInstrumentsOperation(), callback);
    }

    /**
     * One handler serves both loads. On the enter side a failure also clears selectedVendor and
     * ends the run; on the exit side it only logs.
     */
    private void load_payment_instruments_implonTaskComplete(boolean isError, Throwable x, LocalPaymentInstrumentsSummary value) {
        if (isError) {
            if (!isExternalVendorScreenDisplayed) {
                logAccountMonitorMessage("acc_card_add_init_error_1", "error_1 - x: " + x);

                on_start_registration_process_error();
            } else {
                logAccountMonitorMessage("acc_card_add__9_error", "[old: " + numberOfInstrumentsOnEnter + "] - error_3 - x: " + x);
            }

            // The dialog gets a listener only when a reload listener exists, and that listener
            // reports -1 whatever action the user takes.
            IDialogActionListener errorDialogListener = null;
            if (lastOnReloadResultListener != null) {
                errorDialogListener = new IDialogActionListener() {
                    @Override
                    public void onDialogAction(ActionType action, Object... data) {
                        lastOnReloadResultListener.onReloadResult(-1, null);
                    }
                };
            }
            DialogContentV3Utils.showSimpleDialogForException(x, singletonsHolder.dialogManager, errorDialogListener);
        } else {
            if (!isExternalVendorScreenDisplayed) {
                numberOfInstrumentsOnEnter = value.getNumberOfPaymentInstruments();
                // Copying before sorting leaves the summary's own list in its order, which matters
                // because the exit summary is passed on to the listener.
                instrumentsOnEnter = new ArrayList<LocalPaymentInstrumentInfo>(value.instruments);
                Collections.sort(instrumentsOnEnter);
                open_vendor_registration_screen();
            } else {
                numberOfInstrumentsOnExit = value.getNumberOfPaymentInstruments();
                instrumentsOnExit = new ArrayList<LocalPaymentInstrumentInfo>(value.instruments);
                Collections.sort(instrumentsOnExit);
                operationData = value;
                on_vendor_registration_screen_closed();
            }
        }
    }

    /**
     * One monitor line: prefix, device id and customer username, vendor type from the debug copy,
     * the link code only when set, the unlock-mode debug string, then the message.
     */
    private void logAccountMonitorMessage(String prefix, String st) {
        L.warn("[" + prefix + "] " //
                + "[" + U.getAndroidDeviceId() + " / " + TaxiCustomerApplication00.getSingletonsHolder().preferences.getCustomerUsername() + "]" + " [" + LocalPaymentInstrumentVendorInfo.typeToString(selectedVendorSavedForDebug) + "]" //
                + (DevConstants.last_external_link_code != null ? " [linkCode: " + DevConstants.last_external_link_code + "]" : "")//
                + " [from: " + UIConfigData.global__feature_unlock_mode_debugst + "]" //
                + " " + st);
    }

    private static void logAccountMonitorInstrument(String prefix, String st) {
        L.warn("[" + prefix + "] " + st);
    }

    /**
     * Logs each entry of the sorted enter list with its index; both callers run after the enter
     * snapshot has been loaded.
     */
    private void logAccountCardsEnter() {
        for (int i = 0; i < instrumentsOnEnter.size(); i++)
            logAccountMonitorInstrument("acc_card_z_add__enter", "[" + i + "] " + instrumentsOnEnter.get(i));
    }

    private void logAccountCardsDiff() {
        logAccountCardsDiff("acc_card_z_add__exit", instrumentsOnEnter, instrumentsOnExit);
    }

    /**
     * Set-style difference using contains, so equals decides identity: with enter [A, B] and exit
     * [B, C], A is logged as _removed, C as _added and B not at all. Duplicates are not counted,
     * and the nested contains makes the cost quadratic in list size.
     */
    public static void logAccountCardsDiff(String prefix, List<LocalPaymentInstrumentInfo> instrumentsOnEnter, List<LocalPaymentInstrumentInfo> instrumentsOnExit) {
        for (int i = 0; i < instrumentsOnEnter.size(); i++) {
            LocalPaymentInstrumentInfo o = instrumentsOnEnter.get(i);
            if (!instrumentsOnExit.contains(o))
                logAccountMonitorInstrument(prefix + "_removed", "" + o);
        }

        for (int i = 0; i < instrumentsOnExit.size(); i++) {
            LocalPaymentInstrumentInfo o = instrumentsOnExit.get(i);
            if (!instrumentsOnEnter.contains(o))
                logAccountMonitorInstrument(prefix + "_added", "" + o);
        }
    }
}
