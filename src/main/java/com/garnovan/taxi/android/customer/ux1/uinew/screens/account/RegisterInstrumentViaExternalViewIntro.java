/*
 * Intro screen shown before registering a payment instrument through an external view. Cancel goes
 * back, and Continue passes the vendor info to a RegisterPaymentInstrumentHelper taken from
 * PaymentInstrumentVendorsScreen.hack_last_helper. While shown, the screen installs an
 * activity-result handler on MainActivityTmp and removes it in teardown. A result carrying the
 * registration request code closes the screen.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.account;

import android.content.Intent;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.IActivityResultHandler;
import com.garnovan.taxi.android.customer.ux1.MainActivityTmp;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.model.LocalPaymentInstrumentVendorInfo;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;

public class RegisterInstrumentViaExternalViewIntro extends AbstractUXScreen
{
  /**
   * Vendor info from the screen data; it is logged at init and handed to the helper on Continue.
   */
  private final LocalPaymentInstrumentVendorInfo    request;
  private RegisterPaymentInstrumentHelper           helper;
  private ActivityExtension                         localActivityExtension;

  public RegisterInstrumentViaExternalViewIntro(final SingletonsHolder theSingletonsHolder, final Object data)
        {
    super(theSingletonsHolder,
          (LocalPaymentInstrumentVendorInfo) data == LocalPaymentInstrumentVendorInfo.SELTEMEX_TYPE_CARD
              ? R.layout.screen_register_payment_instrument_intro_epay : R.layout.screen_register_payment_instrument_intro_epay);

    this.request = (LocalPaymentInstrumentVendorInfo) data;
    this.localActivityExtension = new ActivityExtension();
    {
      // Read once at construction, so the static must be set before this screen is created; if it
      // is null, Continue throws.
      this.helper = PaymentInstrumentVendorsScreen.hack_last_helper;
    }

    screenDebugPrefix = "screen_register_payment_instrument_intro";
    logScreenExit = true;
  }

  // AbstractUXScreen
  @Override
  protected void createView()
        {
    super.createView();

    installActionButton(R.string.common_button_label__cancel_allcaps);
    installAltActionButton(R.string.common_button_label__continue_allcaps);

    logScreenEvent("init [" + LocalPaymentInstrumentVendorInfo.typeToString(request) + "]");
  }

  @Override
  public void showView()
        {
    super.showView();

    // Installed on every show and cleared in teardown, so results go to this screen only while it
    // is active.
    MainActivityTmp.getInstance().setActivityExtension(localActivityExtension);
  }

  @Override
  public void teardown()
        {
    super.teardown();
    
    MainActivityTmp.getInstance().setActivityExtension(null);
  }

  @Override
  public void onPreGotScreenOwnership()
  {
    super.onPreGotScreenOwnership();
  }
  
  @Override
  protected void doOnAction()
        {
    doOnBack("doOnAction - cancel");
  }

  @Override
  protected void doOnAltAction()
        {
    logScreenEvent("doOnAltAction - continue");

    // The helper starts the external registration; its activity result comes back through
    // localActivityExtension.
    helper.start_registration_process(request);
  }

  // ----------------------------------------------------------------------------
  // ----------------------------------------------------------------------------
  private void implonActivityResult(final int requestCode, final int responseCode, final Intent responseData)
        {
    // 80303: request code of the external registration view
    if (requestCode != Constants.request_code_register_payment_instrument) {
      // Results for other request codes are only logged, and the screen stays open.
      L.warn(" ** unexpected requestCode xx [" + requestCode + "]");
    }
    else {
      logScreenEvent("implonActivityResult - requestCode: " + requestCode + ", responseCode: " + responseCode);
      // Closes on a matching code whatever the responseCode, so success and cancellation both
      // return the user.
      doOnBack("auto close (onActivityResult)");
    }
  }

  /**
   * Adapter that forwards the activity's result callback to the outer screen's private handler.
   */
  private class ActivityExtension implements IActivityResultHandler
  {
    @Override
    public void onActivityResult(final int requestCode, final int responseCode, final Intent responseData)
          {
      implonActivityResult(requestCode, responseCode, responseData);
    }
  }
}
