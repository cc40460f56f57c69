/*
 * Shows a voucher-code entry form, or, while the user still has verification steps to finish, a
 * panel with a verify button. createView looks up the views, attaches the shared click and editor
 * listeners, and ends with syncPanels, which decides which panel is visible. Tapping the register
 * button or pressing Done trims the input and builds either a startup or a regular voucher
 * request, chosen by a flag fixed in the constructor. The request is sent through tasksHelper, and
 * its completion clears the field on success and shows a result dialog. The tabs screen calls
 * checkAutoOpenAfterVerificationCycle after a verification cycle, which reopens verification if it
 * is still incomplete.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.promo_code.old;

import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.android.customer.ux1.api.DefaultFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.model.LocalPromoCodeRegistrationRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalPromoCodeRegistrationResponse;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.promo_code.VerifyInfoHolder;
import com.garnovan.taxi.android.customer.ux1.utils.AppPreferences;
import com.garnovan.taxi.android.customer.ux1.utils.ProtectedScreensHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class RegisterVoucherCodeScreen extends AbstractUXScreen {

    /**
     * Forwards keyboard actions to implonEditorAction, whose return value tells the platform
     * whether the action was consumed.
     */
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            return implonEditorAction(v, actionId, event);
        }
    };

    /**
     * A single listener serves both the verify panel and the register button; implonClick tells
     * them apart by comparing view identity.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            implonClick(v);
        }
    };

    protected View panelButtonVerify;

    private VerifyInfoHolder verifyInfoHolder;

    private View panelAllVerifyButtonsNavigation;
    private View panelEnterPromoCode;
    private View panelVerificationsRequired;


    private TextView textViewButtonVerify_1;

    private TextView textViewButtonVerify_2;


    private TextView textViewMessage1;

    protected EditText editTextPromoCode;

    protected Button buttonRegisterPromoCode;


    public RegisterVoucherCodeScreen(SingletonsHolder theSingletonsHolder, Object data) {
        super(theSingletonsHolder, R.layout.screen_register_voucher_code);
        screenDebugPrefix = "screen_promo_tabs__voucher_code";
        logScreenExit = true;
        // Set once from the global unlock mode, so later changes to that mode do not affect this
        // instance; it selects both the request type in doSubmit and the panel layout in
        // syncPanels.
        this.isStartupVoucherCode = (UIConfigData.global__feature_unlock_mode == 4324);
    }

    @Override
    protected void createView() {
        super.createView();

        // The holder is built from the logged-in user and supplies the done and required
        // verification counts read by syncPanels and checkAutoOpenAfterVerificationCycle.
        verifyInfoHolder = VerifyInfoHolder.createRegisterVoucherCodeHolder(model.getLoggedUserInfo());

        panelAllVerifyButtonsNavigation = findById(R.id.panelAllVerifyButtonsNavigation);
        textViewButtonVerify_1 = (TextView) findById(R.id.textViewButtonVerify_1);
        textViewButtonVerify_2 = (TextView) findById(R.id.textViewButtonVerify_2);
        panelButtonVerify = findById(R.id.panelButtonVerify);
        panelButtonVerify.setOnClickListener(onClickListener);
        panelEnterPromoCode = findById(R.id.panelEnterPromoCode);
        panelVerificationsRequired = findById(R.id.panelVerificationsRequired);

        this.textViewMessage1 = (TextView) findById(R.id.textViewMessage1);
        hideScreenTitle();

        TextView textViewMessage1 = (TextView) findById(R.id.textViewMessage1);
        textViewMessage1.setText(R.string.screen_tabs_promocodes_voucher__message_1);

        editTextPromoCode = (EditText) findById(R.id.editTextPromoCode);
        // Characters entered into the field are converted to upper case, so the code that is sent
        // is upper case.
        editTextPromoCode.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        editTextPromoCode.setOnEditorActionListener(onEditorActionListener);

        buttonRegisterPromoCode = (Button) findById(R.id.buttonRegisterPromoCode);
        buttonRegisterPromoCode.setOnClickListener(onClickListener);

        // Must run after every lookup above and after verifyInfoHolder is created, because
        // syncPanels reads all of them.
        syncPanels();
    }

    @Override
    public void onLostScreenOwnership() {
        super.onLostScreenOwnership();
        // Hides the soft keyboard so it does not stay open over whichever screen takes over.
        U.hideKeyboard();
    }

    private void implonClick(View v) {
        if (v == panelButtonVerify) {
            onClickedOnVerify();
        } else if (v == buttonRegisterPromoCode) {
            doSubmit();
        }
    }

    /**
     * Only IME_ACTION_DONE is consumed (true), and it submits only when it comes from the promo
     * field; every other action returns false so default handling proceeds.
     */
    private boolean implonEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean rc = false;

        if (actionId == EditorInfo.IME_ACTION_DONE) {
            rc = true;
            if (v == editTextPromoCode) {
                doSubmit();
            }
        }

        return rc;
    }

    //-----------------------------------------------------------------------
    // submit
    //-----------------------------------------------------------------------
    private final boolean isStartupVoucherCode;

    /**
     * Input that trims to nothing, such as "   ", shows a toast and sends no request. Otherwise
     * old toasts are cleared and the request goes out asynchronously, with its result delivered to
     * register_promo_code_implonComplete.
     */
    protected void doSubmit() {
        U.hideKeyboard();
        String ocode = editTextPromoCode.getText().toString().trim();
        String code = ocode.trim();

        if (code.length() == 0) {
            logScreenEvent("submit_error - empty [" + code + "] original [" + ocode + "]");
            showToastMessage(R.string.screen_promo_register_code__promo_code_is_empty_toast);
        } else {
            hideToastMessages();
            LocalPromoCodeRegistrationRequest req;
            if (isStartupVoucherCode) {
                req = LocalPromoCodeRegistrationRequest.requestForStartupVoucherCode(code);
            } else {
                req = LocalPromoCodeRegistrationRequest.requestForVoucherCode(code);
            }

            IFinishTaskCallbackX<LocalPromoCodeRegistrationResponse> callback = new DefaultFinishTaskCallbackX<LocalPromoCodeRegistrationResponse>(singletonsHolder) {
                @Override
                public void onComplete(Object taskId, LocalPromoCodeRegistrationResponse value) {
                        register_promo_code_implonComplete(value);
                }
            };
            singletonsHolder.tasksHelper.register_promo_code(req, callback);

        }
    }

    /**
     * The field is cleared only on success, so a rejected code stays visible for editing; the
     * response dialog is shown in both cases.
     */
    private void register_promo_code_implonComplete(LocalPromoCodeRegistrationResponse value) {
        logScreenEvent("register_promo_code - status: " + value.getRegistrationStatusAsString());
        if (value.isSuccessfullRegistration()) {
            editTextPromoCode.setText("");
        }
        U.showDialogForVoucherResponse(value, singletonsHolder.dialogManager, null, true);
    }

    //-----------------------------------------------------------------------
    // verify
    //-----------------------------------------------------------------------
    private void onClickedOnVerify() {
        logScreenEvent("action - verify");

        // Setting the static flag to false makes TabsEnterPromoCodeScreen open on the voucher tab
        // when it is next built, unless its own init overrides the flag.
        UIConfigData.global__feature_unlock_mode_debugst = "voucher_code";
        TabsEnterPromoCodeScreen.lastVerifyRequestStartedFromReferralTab = false;

        openCommonVerifyScreen();
    }

    private void openCommonVerifyScreen() {
        ProtectedScreensHelper.startWithVerification(singletonsHolder, verifyInfoHolder);
    }

    //-----------------------------------------------------------------------
    // sync panels
    //-----------------------------------------------------------------------
    private void syncPanels() {
        // The verify panel appears only for a regular voucher with done < required. For example, 1
        // of 3 shows the verify panel with "1" and "3" in both button lines, while 3 of 3, or
        // startup mode, shows the entry panel.
        int doneSteps = verifyInfoHolder.getNumberOfDoneVerifications();
        int maxSteps = verifyInfoHolder.getTotalNumberOfRequiredVerifications();
        if (!isStartupVoucherCode && (doneSteps < maxSteps)) {
            panelAllVerifyButtonsNavigation.setVisibility(View.VISIBLE);

            textViewButtonVerify_1.setText(U.xformatHtml(R.string.screen_promo_register_voucher_code__button_need_verify_line_1_allcaps, new Object[] { "" + doneSteps, "" + maxSteps }));
            textViewButtonVerify_2.setText(U.xformatHtml(R.string.screen_promo_register_voucher_code__button_need_verify_line_2_allcaps, new Object[] { "" + doneSteps, "" + maxSteps }));

            panelEnterPromoCode.setVisibility(View.GONE);
            panelVerificationsRequired.setVisibility(View.VISIBLE);
        } else {
            if (isStartupVoucherCode) {
                textViewMessage1.setText(R.string.screen_tabs_promocodes_voucher_code__got_voucher_code_on_startup_message_1);

                // In startup mode the field is pre-filled with the code stored for the logged-in
                // account's email.
                String email = model.getLoggedUserInfo().getEmail();
                editTextPromoCode.setText(AppPreferences.getStartupVoucherCodeForAccount(email));
            } else {
                textViewMessage1.setText(R.string.screen_tabs_promocodes_voucher__message_1);
            }

            panelAllVerifyButtonsNavigation.setVisibility(View.GONE);

            panelEnterPromoCode.setVisibility(View.VISIBLE);
            panelVerificationsRequired.setVisibility(View.GONE);

            if (editTextPromoCode.getText().toString().trim().length() == 0) {
            }
        }
    }

    //-----------------------------------------------------------------------
    // auto open after cycle
    //-----------------------------------------------------------------------
    void checkAutoOpenAfterVerificationCycle() {
        // Reopens verification only while some criteria remain unverified; otherwise the entry
        // form stays as it is.
        if (!verifyInfoHolder.allCriteriasVerified()) {
            logScreenEvent("detected cycle end - auto open verify");
            openCommonVerifyScreen();
        }
    }

}
