/*
 * Lets the logged-in user register a promo code, but only after the required account verifications
 * are done. createView finds the views and builds the verification holder from the logged user,
 * then syncPanels shows either the verification-required panel or the code entry panel. A submit
 * can come from the register button, the keyboard Done action, or, once, from first gaining screen
 * ownership in a startup-code mode. Each submit goes through doSubmit, which sends a request via
 * tasksHelper; the callback shows a result dialog and closes the screen on success. lastPromoCode
 * carries the submitted code from doSubmit to the completion handler for logging.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.promo_code;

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
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogActionListener;
import com.garnovan.taxi.android.customer.ux1.model.LocalPromoCodeRegistrationRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalPromoCodeRegistrationResponse;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.utils.AppPreferences;
import com.garnovan.taxi.android.customer.ux1.utils.ProtectedScreensHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class RegisterAnyPromoCodeScreen extends AbstractUXScreen {

    // panels
    private View            panelAllVerifyButtonsNavigation;
    /**
     * The two lines of the verify button; syncPanels fills both with the done and required
     * verification counts.
     */
    private TextView        textViewButtonVerify_1;
    private TextView        textViewButtonVerify_2;
    protected View          panelButtonVerify;

    private View            panelVerificationsRequired;
    private View            panelEnterPromoCode;

    // elements
    private TextView        textViewMessage1;
    protected EditText      editTextPromoCode;
    protected Button        buttonRegisterPromoCode;

    /**
     * Set by each doSubmit and read only when the response is logged, so if submits overlap, the
     * log shows the most recent code.
     */
    private String lastPromoCode;

    /**
     * Built in createView before syncPanels runs, since syncPanels, onGotScreenOwnership and
     * checkAutoOpenAfterVerificationCycle all read it.
     */
    private VerifyInfoHolder verifyInfoHolder;

    /**
     * Both flags are fixed at construction by comparing the same global mode against two different
     * constants, so at most one of them is true.
     */
    private final boolean isStartupVoucherCode;
    private final boolean isStartupReferralCode;

    public RegisterAnyPromoCodeScreen(SingletonsHolder theSingletonsHolder, Object data) {
        super(theSingletonsHolder, R.layout.screen_register_any_promo_code);
        screenDebugPrefix = "screen_enter_any_promo_code";

        logScreenExit = true;

        isStartupVoucherCode = UIConfigData.global__feature_unlock_mode == 4324;
        isStartupReferralCode = UIConfigData.global__feature_unlock_mode == 4323;
    }

    @Override
    protected void createView() {
        super.createView();

        setScreenTitle(R.string.screen_register_any_promo_code__title_allcaps);

        // Must come before syncPanels, which reads the done and required verification counts from
        // this holder.
        verifyInfoHolder = VerifyInfoHolder.createRegisterAnyPromoCodeHolder(model.getLoggedUserInfo());

        panelAllVerifyButtonsNavigation = findById(R.id.panelAllVerifyButtonsNavigation);

        textViewButtonVerify_1 = (TextView) findById(R.id.textViewButtonVerify_1);
        textViewButtonVerify_2 = (TextView) findById(R.id.textViewButtonVerify_2);

        panelButtonVerify = findById(R.id.panelButtonVerify);
        panelButtonVerify.setOnClickListener(onClickListener);

        panelEnterPromoCode = findById(R.id.panelEnterPromoCode);
        panelVerificationsRequired = findById(R.id.panelVerificationsRequired);

        textViewMessage1 = (TextView) findById(R.id.textViewMessage1);
        textViewMessage1.setText(R.string.screen_register_any_promo_code__message_enter_code_1);

        editTextPromoCode = (EditText) findById(R.id.editTextPromoCode);
        // setFilters replaces any filters from the layout with AllCaps, so typed letters are
        // upper-cased before they are submitted.
        editTextPromoCode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        editTextPromoCode.setOnEditorActionListener(onEditorActionListener);

        buttonRegisterPromoCode = (Button) findById(R.id.buttonRegisterPromoCode);
        buttonRegisterPromoCode.setOnClickListener(onClickListener);

        // The panels are chosen once here; nothing else in this class calls syncPanels again.
        syncPanels();

        String suffixVerificationStatus = ProtectedScreensHelper.getVerificationStatus(singletonsHolder, verifyInfoHolder);
        String cycleSuffix = ProtectedScreensHelper.getCycleSuffix();
        logScreenEvent("init " + suffixVerificationStatus + cycleSuffix);
    }

    /**
     * Becomes true on the first ownership before any check runs, so the auto submit is tried at
     * most once. If the field is empty the first time, a later ownership with a filled field still
     * does not submit.
     */
    private boolean gotonGotScreenOwnership;

    @Override
    public void onGotScreenOwnership() {
        super.onGotScreenOwnership();

        // Focus is requested on every ownership, including those after the first.
        editTextPromoCode.requestFocus();

        // auto submit a startup code only once, and only when fully verified
        if (gotonGotScreenOwnership == true) {
            return;
        }
        gotonGotScreenOwnership = true;

        if (isStartupVoucherCode == false && isStartupReferralCode == false) {
            return;
        }

        // In startup modes the field holds whatever syncPanels prefilled, so an empty stored code
        // means nothing is submitted.
        String code = editTextPromoCode.getText().toString().trim();
        if (code.length() == 0) {
            return;
        }

        // Rechecked here because in referral mode syncPanels may have shown the verification
        // panel, and the field then stays empty or unverified.
        if (verifyInfoHolder.allCriteriasVerified() == false) {
            return;
        }

        doSubmit();
    }

    @Override
    public void onLostScreenOwnership() {
        super.onLostScreenOwnership();

        // Hides the keyboard opened for the code field when another screen takes over.
        U.hideKeyboard();
    }

    //
    // click logic
    //

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            implonClick(v);
        }
    };

    /**
     * Dispatches by view identity, so only the verify panel and the register button are handled;
     * clicks from any other view are ignored.
     */
    private void implonClick(View v) {
        if (v == panelButtonVerify) {
            onClickedOnVerify();
        }
        else if (v == buttonRegisterPromoCode) {
            doSubmit();
        }
    }

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            return implonEditorAction(v, actionId, event);
        }
    };

    /**
     * Only IME_ACTION_DONE returns true and consumes the event; other actions return false so the
     * default editor handling still runs.
     */
    private boolean implonEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isDone = false;

        if (actionId == EditorInfo.IME_ACTION_DONE) {
            isDone = true;
        }

        if (isDone) {
            if (v == editTextPromoCode) {
                doSubmit();
            }
        }

        return isDone;
    }

    protected void doSubmit() {
        U.hideKeyboard();

        // The empty check below works on the trimmed text, so a field of only spaces counts as
        // empty.
        String ocode = editTextPromoCode.getText().toString().trim();
        String code = ocode.trim();

        // An empty code shows a toast and returns without sending a request or changing
        // lastPromoCode.
        if (code.length() == 0) {
            logScreenEvent("submit_error - empty [" + code +"] original [" + ocode + "]");
            showToastMessage(R.string.screen_promo_register_code__promo_code_is_empty_toast);
            return;
        }

        // Clears any earlier toast, such as the empty-code warning, before the request goes out.
        hideToastMessages();

        LocalPromoCodeRegistrationRequest req;
        // Only voucher mode gets the startup voucher request; referral mode and the plain mode
        // both send a regular promo code request.
        if (isStartupVoucherCode) {
            req = LocalPromoCodeRegistrationRequest.requestForStartupVoucherCode(code);
        }
        else {
            req = LocalPromoCodeRegistrationRequest.requestForAnyPromoCode(code);
        }
        lastPromoCode = code;

        IFinishTaskCallbackX<LocalPromoCodeRegistrationResponse> callback =
            new DefaultFinishTaskCallbackX<LocalPromoCodeRegistrationResponse>(singletonsHolder) {

            @Override
            public void onComplete(Object taskId, LocalPromoCodeRegistrationResponse value) {

                register_promo_code_implonComplete(value);
            }
        };

        // The request runs asynchronously, and its result arrives through onComplete on the
        // callback above.
        singletonsHolder.tasksHelper.register_promo_code(req, callback);
    }

    private void register_promo_code_implonComplete(LocalPromoCodeRegistrationResponse value) {

        // Logs the code from the latest submit together with the status text returned by the
        // server.
        logScreenEvent("register_any_promo_code - code: " + lastPromoCode + ", status: " + value.getRegistrationStatusAsString());

        IDialogActionListener dialogListener = null;
        // On success the field is cleared and the dialog gets a listener that closes the screen on
        // any dialog action. On failure the listener stays null, so the screen remains open with
        // the typed code ready to edit.
        if (value.isSuccessfullRegistration()) {
            editTextPromoCode.setText("");

            dialogListener = new IDialogActionListener() {

                @Override
                public void onDialogAction(ActionType action, Object... data) {
                    doOnBack("auto close screen");
                }

            };
        }

        U.showDialogForPromoCodeRegistrationResponse(
                value,
                singletonsHolder.dialogManager,
                dialogListener
        );
    }

    /**
     * Logs the tap, then hands off to the shared verification flow.
     */
    private void onClickedOnVerify() {
        logScreenEvent("action - verify");

        openCommonVerifyScreen();
    }

    //
    // logic
    //

    private void openCommonVerifyScreen() {
        ProtectedScreensHelper.startWithVerification(singletonsHolder, verifyInfoHolder);
    }

    /**
     * Example: with 1 of 3 verifications done outside voucher mode, the verify panel shows 1 and 3
     * and the entry panel is hidden. Voucher mode always takes the entry branch, whatever the
     * counts.
     */
    private void syncPanels()
    {
        // Read before the branch because referral mode uses the saved code in both branches: it is
        // displayed in one and prefilled in the other.
        String savedCode = AppPreferences.getSavedReferralCode(email());

        int doneSteps = verifyInfoHolder.getNumberOfDoneVerifications();
        int maxSteps = verifyInfoHolder.getTotalNumberOfRequiredVerifications();

        if (isStartupVoucherCode == false && doneSteps < maxSteps) {
            panelAllVerifyButtonsNavigation.setVisibility(View.VISIBLE);
            textViewButtonVerify_1.setText(U.xformatHtml(R.string.screen_register_any_promo_code__button_need_verify_line_1_allcaps, new Object[]{"" + doneSteps, "" + maxSteps}));
            textViewButtonVerify_2.setText(U.xformatHtml(R.string.screen_register_any_promo_code__button_need_verify_line_2_allcaps, new Object[]{"" + doneSteps, "" + maxSteps}));

            panelEnterPromoCode.setVisibility(View.GONE);

            panelVerificationsRequired.setVisibility(View.VISIBLE);

            // These views are looked up here because only this branch uses them.
            TextView textViewReferralCode = (TextView) findById(R.id.textViewReferralCode);

            View panelVerificationRequiredNormal = findById(R.id.panelVerificationRequiredNormal);
            View panelVerificationRequiredStartupReferralCode = findById(R.id.panelVerificationRequiredStartupReferralCode);

            // Referral mode shows the saved code alongside its own verification panel, while other
            // modes show the normal panel.
            if (isStartupReferralCode) {
                textViewReferralCode.setText(savedCode);

                panelVerificationRequiredNormal.setVisibility(View.GONE);
                panelVerificationRequiredStartupReferralCode.setVisibility(View.VISIBLE);
            }
            else {
                panelVerificationRequiredNormal.setVisibility(View.VISIBLE);
                panelVerificationRequiredStartupReferralCode.setVisibility(View.GONE);
            }
        }
        else {
            if (isStartupVoucherCode) {
                textViewMessage1.setText(R.string.screen_register_any_promo_code__got_voucher_code_on_startup_message_1);

                // The stored startup voucher code is looked up by the logged user's email, so each
                // account sees its own code.
                String email = model.getLoggedUserInfo().getEmail();
                editTextPromoCode.setText(AppPreferences.getStartupVoucherCodeForAccount(email));
            }
            else if (isStartupReferralCode) {
                textViewMessage1.setText(R.string.screen_register_any_promo_code__got_referral_code_on_startup_submit_code_1);
                editTextPromoCode.setText(savedCode);
            }
            else {
                textViewMessage1.setText(R.string.screen_register_any_promo_code__message_enter_code_1);
            }

            // The three panel visibilities here are the reverse of the verification branch, so
            // exactly one of the two main panels is visible.
            panelAllVerifyButtonsNavigation.setVisibility(View.GONE);
            panelEnterPromoCode.setVisibility(View.VISIBLE);
            panelVerificationsRequired.setVisibility(View.GONE);

            String code = editTextPromoCode.getText().toString().trim();
            if (code.length() == 0) {
            }
        }
    }

    /**
     * Reads the email from the model on each call rather than keeping a copy.
     */
    private String email()
    {
        return model.getLoggedUserInfo().getEmail();
    }

    // reopens the verify screen when the verification cycle ended unfinished
    void checkAutoOpenAfterVerificationCycle() {
        // Returns at once when every criterion is verified; otherwise the screen logs the event
        // and reopens the verify flow through the same path as the verify button.
        if (verifyInfoHolder.allCriteriasVerified() == true) {
            return;
        }

        logScreenEvent("detected cycle end - auto open verify");
        openCommonVerifyScreen();
    }

}
