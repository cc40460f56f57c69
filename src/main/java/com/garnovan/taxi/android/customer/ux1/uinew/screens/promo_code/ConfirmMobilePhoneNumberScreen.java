/*
 * Second step of phone verification: shows the number the SMS went to, accepts the confirmation
 * code and sends it to the server. Submission comes from the button or the keyboard's Done action.
 * The input is checked locally for a trimmed length of six before a confirmation request is built
 * from the earlier verification response. The async result is handled by one of three outcomes:
 * already verified, failed, or success. Both the already-verified and success outcomes hand the
 * response to ProtectedScreensHelper.onPhoneNumberValidated.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.promo_code;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.AA;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.dialogs.DialogContentV3Utils;
import com.garnovan.taxi.android.customer.ux1.model.LocalMobileNumberVerificationRequest;
import com.garnovan.taxi.android.customer.ux1.model.LocalMobileNumberVerificationResponse;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.utils.ProtectedScreensHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class ConfirmMobilePhoneNumberScreen extends AbstractUXScreen {


    private EditText editTextConfirmationCode;
    private Button buttonSubmit;
    private TextView textViewSmsSentTo;

    /**
     * Response from the earlier request-code step; supplies the displayed phone and seeds the
     * confirmation request.
     */
    private LocalMobileNumberVerificationResponse screenData;

    private boolean isCalledFromAboutScreen;

    /**
     * Set to 2 in the constructor and passed to doOnBack when the cancel action is used.
     */
    private int numberOfScreensToCloseOnCancel;


    /**
     * adata must be a LocalMobileNumberVerificationResponse, or the cast throws
     * ClassCastException.
     */
    public ConfirmMobilePhoneNumberScreen(SingletonsHolder theSingletonsHolder, Object adata) {
        super(theSingletonsHolder, R.layout.screen_confirm_mobile_phone_number);
        screenData = (LocalMobileNumberVerificationResponse) adata;

        screenDebugPrefix = "screen_register_phone__phase2_confirm";
        logScreenExit = true;

        isCalledFromAboutScreen = ProtectedScreensHelper.isCalledFromAboutScreen();
        if (isCalledFromAboutScreen) {
        }
        numberOfScreensToCloseOnCancel = 2;

    }

    @Override
    protected void createView() {
        super.createView();

        setScreenTitle(R.string.screen_confirm_mobile_phone_number__title_allcaps);
        installActionButton(R.string.common_button_label__cancel_allcaps);

        textViewSmsSentTo = (TextView) findById(R.id.textViewSmsSentTo);
        editTextConfirmationCode = (EditText) findById(R.id.editTextConfirmationCode);
        editTextConfirmationCode.setOnEditorActionListener(onEditorActionListener);

        buttonSubmit = (Button) findById(R.id.buttonSubmit);
        buttonSubmit.setOnClickListener(onClickListener);

        String phone = U.formatPhone(screenData.countryCode, screenData.phoneNumber);
        String st = U.formatString(R.string.screen_confirm_mobile_phone_number__message_0, phone);
        textViewSmsSentTo.setText(st);

        logScreenEvent("init_phone [" + phone + "]");


        aa_reportScreenInit();


    }

    @Override
    public void onGotScreenOwnership() {
        super.onGotScreenOwnership();
    }

    @Override
    public void onLostScreenOwnership() {
        super.onLostScreenOwnership();
        U.hideKeyboard();
    }

    // click handlers
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            implonClick(v);
        }

    };

    private void implonClick(View v) {
        if (v == buttonSubmit) {
            doSubmit();
            return;
        }

    }

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            return implonEditorAction(v, actionId, event);
        }

    };

    /**
     * Any IME Done action is consumed by returning true, but only Done from the code field
     * submits. Other actions return false and fall through to default handling.
     */
    private boolean implonEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean res = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (v == editTextConfirmationCode) {
                doSubmit();
            }
            res = true;
        }
        return res;
    }

    private void doSubmit() {
        U.hideKeyboard();

        String ocode = editTextConfirmationCode.getText().toString();
        // Example: " 123456 " trims to six characters and is accepted; "12345" is rejected as not
        // valid; whitespace alone is rejected as empty.
        String code = ocode.trim();

        if (code.length() == 0) {
            logScreenEvent("submit_error - empty [" + code + "] original [" + ocode + "]");
            showToastMessage(R.string.screen_confirm_mobile_phone_number__confirmation_code_is_empty_toast);
            return;
        } else if (code.length() != 6) {
            logScreenEvent("submit_error - code not valid [" + code + "] original [" + ocode + "]");
            showToastMessage(R.string.screen_confirm_mobile_phone_number__confirmation_code_not_valid_toast);
            return;
        }

        hideToastMessages();
        logScreenEvent("submit [" + code + "]");


        // The typed code is paired with the earlier response, so the confirmation relates to the
        // same request the SMS came from.
        LocalMobileNumberVerificationRequest req = LocalMobileNumberVerificationRequest.createConfirmationRequest(screenData, code);
        IFinishTaskCallbackX<LocalMobileNumberVerificationResponse> callback = new IFinishTaskCallbackX<LocalMobileNumberVerificationResponse>() {

            @Override
            public void onTaskComplete(Object taskId, boolean isError, Throwable x, LocalMobileNumberVerificationResponse value) {
                verify_mobile_phone_number_implonTaskComplete(isError, x, value);
            }
        };

        singletonsHolder.tasksHelper.verify_mobile_phone_number(req, callback);


    }

    /**
     * With isError, x carries the failure shown in the standard error dialog. Otherwise value is
     * read for the three outcomes in order: already verified is checked before the success flag.
     */
    private void verify_mobile_phone_number_implonTaskComplete(boolean isError, Throwable x, LocalMobileNumberVerificationResponse value) {

        if (isError) {
            logScreenEvent("error1 - x: " + x);
            singletonsHolder.dialogManager.showStandardErrorDialog(x);
        } else {

            String phone = U.formatPhone(value.countryCode, value.phoneNumber);

            // Treated like a success and passed to onPhoneNumberValidated, but reported under a
            // separate event label.
            if (value.isAlreadyVerifiedForThisUser()) {

                AA.reportEvent(null, "promo", "phone_number_validated_case_20");

                L.warn("   ** strange case - already verified [" + value.errorCode + "], phone [" + phone + "], codeLength: [" + value.verificationCodeLength + "]");


                logScreenEvent("already verified [" + value.errorCode + "], phone [" + phone + "], codeLength: [" + value.verificationCodeLength + "]");
                ProtectedScreensHelper.onPhoneNumberValidated(singletonsHolder, value);

            } else if (!value.isSuccessfullRegistration()) {
                logScreenEvent("error2 - errorCode [" + value.errorCode + "], phone [" + phone + "], codeLength: [" + value.verificationCodeLength + "]");
                // Unsuccessful responses carrying an error code get a dialog chosen from the
                // response itself.
                DialogContentV3Utils.showDialogForMobileNumberVerificationResponse(value, singletonsHolder.dialogManager, null);
            } else {
                logScreenEvent("success - phone [" + phone + "], mobile number validated");

                AA.reportEvent(null, "promo", "phone_number_validated");

                ProtectedScreensHelper.onPhoneNumberValidated(singletonsHolder, value);

            }
        }
    }

    @Override
    protected void doOnAction() {
        doOnBack(numberOfScreensToCloseOnCancel, "doOnAction - cancel");
    }

    /**
     * Includes the current contents of the code field in the exit log when logScreenExit is set.
     */
    @Override
    protected void logScreenExit(String debugInfoSource) {
        if (logScreenExit) {
            logScreenEvent(debugInfoSource + " - editTextConfirmationCode [" + editTextConfirmationCode.getText().toString() + "]");
        }
    }
}
