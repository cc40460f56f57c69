/*
 * Lets the user enter an optional promo code before the app starts. createView wires an uppercase
 * code field with a Done key, a register button, an underlined terms link, the continue action
 * button and a ServerSelectorHelper. Submitting trims the code: an empty code shows a toast, and
 * any other code opens the validation splash screen with the code as data. Continue skips the code
 * and opens the splash init screen. isTopLevel comes from the data passed in and decides what back
 * does. The keyboard is hidden before each navigation and whenever the screen loses ownership.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screensx;

import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.UIConstants;
import com.garnovan.taxi.android.customer.ux1.ViewActions;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.ViewHelperCommon;
import com.garnovan.taxi.android.customer.ux1.uinew.actions.ViewAction;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.startup.ServerSelectorHelper;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.startup.SplashScreen_Phase0_ValidateStartupPromoCode;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.startup.SplashScreen_Phase1_InitOnStartup;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class StartupNewWelcome_2_Enter_PromoCode_Screen extends AbstractUXScreen {

    private boolean debugshowViewDisplayed;
    private EditText editTextPromoCode;
    private View buttonRegisterPromoCode;
    private View buttonContinue;
    private TextView buttonContinueText;
    private TextView textViewWelcomeText1;
    private TextView textViewWelcomeText2;
    private TextView textViewTermAndConditions0;
    private TextView textViewTermAndConditions1;
    private boolean isTopLevel;

    public StartupNewWelcome_2_Enter_PromoCode_Screen(SingletonsHolder theSingletonsHolder, Object adata){
        super(theSingletonsHolder, R.layout.screen_new_welcome_2_enter_promo_code);

        // adata must be a Boolean; a null would throw on unboxing, and any other type throws
        // ClassCastException.
        isTopLevel = (Boolean) adata;
        screenDebugPrefix = "boot_2_welcome_enter_code";
        logScreenExit = true;
    }

    @Override
    protected void createView() {
        super.createView();
        aa_reportScreenInit("welcome_enter_code");

        ViewHelperCommon.adjustLayoutForLogos(view);

        editTextPromoCode = (EditText)findById(R.id.editTextPromoCode);
        // AllCaps changes typed letters to upper case, so the code that is submitted is always
        // upper case.
        editTextPromoCode.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        editTextPromoCode.setOnEditorActionListener(onEditorActionListener);

        installActionButton(R.string.screen_new_welcome2__button_next_allcaps_x);

        textViewTermAndConditions0 = (TextView)findById(R.id.textViewTermAndConditions0);
        textViewTermAndConditions1 = (TextView)findById(R.id.textViewTermAndConditions1);
        textViewTermAndConditions0.setText(U.xgetString(R.string.screen_new_welcome2__label1_terms_and_conditions));
        // The label is wrapped in <u> so that xformatHtml shows it underlined, and the click
        // listener below makes it act as a link.
        String textLink = "<u>"+U.xgetString(R.string.screen_new_welcome2__label2_terms_and_conditions)+"</u>";
        textViewTermAndConditions1.setText(U.xformatHtml(textLink));
        textViewTermAndConditions1.setOnClickListener(onClickListener);

        buttonRegisterPromoCode = findById(R.id.buttonRegisterPromoCode);
        buttonRegisterPromoCode.setOnClickListener(onClickListener);

        new ServerSelectorHelper(singletonsHolder, view, true);
    }

    @Override
    public void onGotScreenOwnership() {
        if (!debugshowViewDisplayed) {
            debugshowViewDisplayed = true;
            logScreenEvent("view");
        }
    }

    private void implonClick(View v) {
        // One listener serves both views, and the clicked view is matched by identity.
        if (v == textViewTermAndConditions1) {
            logScreenEvent("link 'show terms'");
            aa_reportEvent("show_terms", "show_terms");
            U.hideKeyboard();
            singletonsHolder.viewActionExecutor.executeAction(ViewActions.SHOW_TERMS_ONLY);
        } else if (v == buttonRegisterPromoCode) {
            doSubmit("button");
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            implonClick(v);
        }
    };

    private void startTheRealApp(boolean replaceScreen) {
      U.hideKeyboard();
      // true opens the splash init screen as a new top screen without animation, while false
      // passes flag 0.
      if(replaceScreen) {
            singletonsHolder.viewActionExecutor.executeAction(new ViewAction(SplashScreen_Phase1_InitOnStartup.class), null, UIConstants.NEW_TOP_SCREEN_WITHOUT_ANIMATION);
      } else {
          singletonsHolder.viewActionExecutor.executeAction(new ViewAction( SplashScreen_Phase1_InitOnStartup.class), null, 0);
        }
    }

    @Override
    public boolean onPanelStackItemHardwareBackKey() {
        boolean retval;
        // isTopLevel is true when the language step was skipped; back then asks to confirm exit,
        // and otherwise the base class handles it.
        if(isTopLevel) {
            U.exitRequested(screenDebugPrefix+" - confirm exit", "["+screenDebugPrefix+"] onHardwareBackKey - ");
            retval = true;
        } else {
            retval = super.onPanelStackItemHardwareBackKey();
        }
        return retval;
    }

    @Override
    protected void doOnAction() {
        logScreenEvent("button continue");

        startTheRealApp(false);
    }

    private boolean implonEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Any Done action is consumed, but only one from the code field submits; other actions
        // return false and keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if(v == editTextPromoCode) {
                doSubmit("keyboard");
            }
            handled = true;
        }
        return handled;
    }

    private EditText.OnEditorActionListener onEditorActionListener = new EditText.OnEditorActionListener() {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            return implonEditorAction(v, actionId, event);
        }
    };

    protected void doSubmit(String debugInfoSource) {
        U.hideKeyboard();
        String ocode = editTextPromoCode.getText().toString().trim();
        String code = ocode.trim();
        // Input of only spaces counts as empty: "   " trims to "", which logs an error and shows
        // the empty-code toast.
        if (  code.length() == 0) {
            logSubmitError(debugInfoSource, "submit_error - empty [" + code + "] original [" + ocode + "]");
            showToastMessage(R.string.screen_new_welcome2__promo_code_is_empty_toast);
        } else {
            // Clears an earlier empty-code toast before leaving for validation.
            hideToastMessages();
            singletonsHolder.viewActionExecutor.executeAction(new ViewAction(SplashScreen_Phase0_ValidateStartupPromoCode.class), code, 0);
        }
    }


    @Override
    public void onLostScreenOwnership() {
        // Hides the keyboard whenever another screen takes over, including after a submit or the
        // terms link.
        U.hideKeyboard();
    }

    private void logSubmitError(String debugInfoSource, String debugInfoData) {
        logScreenEvent("cannot submit ["+debugInfoSource+"] - " + debugInfoData);
    }

}
