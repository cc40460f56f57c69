/*
 * Registers a card through a hosted payment page shown in a PPWebView. createView sets the title
 * and finds the progress overlay. Each time the screen gains ownership, initWebView builds a
 * PPRequest from the merchant constants and the logged-in user's email and loads it. It then
 * attaches callbacks that show the overlay when a page starts and hide it when the page finishes.
 * Results and errors are only logged.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.account;

import android.view.View;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.seltemex.android.PPWebView;
import com.seltemex.android.request.PPRequest;
import com.seltemex.android.request.PPRequestBuilder;
import com.seltemex.android.request.models.PPItemDetails;
import com.seltemex.android.request.models.PPResult;
import com.seltemex.android.util.Constants;

/**
 * Registers a card through the SelteMex payment page shown in a PPWebView. The page starts
 * loading when the screen gains ownership.
 */
public class RegisterCardViaSeltemex extends AbstractUXScreen
{
  /**
   * Merchant identifiers and key are passed unchanged to the request builder.
   */
  private static final long   MERCHANT_ID       = 0L;
  private static final long   MERCHANT_SITE_ID  = 0L;
  private static final String SECRET_KEY        = "YOUR_SECRET_KEY";

  // UI
  private View                                    panelWebViewProgressOverlay;

  public RegisterCardViaSeltemex(final SingletonsHolder theSingletonsHolder, final Object data)
        {
    super(theSingletonsHolder, R.layout.screen_safe_charge_demo);

    screenDebugPrefix = "screen_add_card_via_seltemex";
    logScreenExit = true;
  }

  // AbstractUXScreen
  @Override
  protected void createView()
        {
    super.createView();

    setScreenTitle(R.string.screen_safe_charge_demo__title_allcaps);

    // setLoadingStatus uses this field, so createView must run before any page callback fires.
    panelWebViewProgressOverlay = findById(R.id.panelWebViewProgressOverlay);

    logScreenEvent("init");
  }

  @Override
  public void onGotScreenOwnership()
  {
    // Runs on every ownership gain, building a new request and loading it again each time.
    initWebView();
  }

  // ----------------------------------------------------------------------------
  // ----------------------------------------------------------------------------
  private PPRequest prepareRequest() {
    L.warn("  ** prepareRequest");
    
    
    PPRequestBuilder builder = new PPRequestBuilder();
    {
      // If there is no logged user, the resulting exception is caught and logged by initWebView.
      String userEmail = model.getLoggedUserInfo().getEmail();
      builder.setPPPUrl("https://ppp-test.seltemex.com/ppp/purchase.do?");
      
      String hardcoded_country_code = "BG";
      String hardcoded_currency = "BGN";
      // The user's email serves as both the user token id and the email sent with the request.
      String userToken = userEmail;

      // The single item and the total are both 1.0, so the item details add up to the total
      // amount.
      builder.
        setMerchantId(MERCHANT_ID).
        setMerchantSiteId(MERCHANT_SITE_ID).
        setSecretKey(SECRET_KEY).
        setCountry(hardcoded_country_code).
        setCurrency(hardcoded_currency).
        setTotalAmount(1.).
        setItemsDetails(new PPItemDetails("card_registration", 1.)).
        setUserToken(Constants.UserToken.AUTO).
        setUserTokenId(userToken).
        setEmail(userEmail);
    }
    PPRequest request = builder.buildRequest();
    return request;
  }

  private void initWebView() {
    // Catches any Throwable, so a failure while building the request or finding the view only
    // logs, and the screen stays open without the page.
    try {
      initWebViewImpl();
    } catch (Throwable x) {
      L.warn("   ** x in initWebView", x);
    }
  }
  
  /**
   * GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
   */
  void setLoadingStatus(boolean isLoading) {
    if (isLoading)
      panelWebViewProgressOverlay.setVisibility(View.VISIBLE);
    else
      panelWebViewProgressOverlay.setVisibility(View.GONE);
  }
  
  private void initWebViewImpl() {
    PPRequest request = prepareRequest();
    
    // The cast requires the layout's webviewSelteMex view to be a PPWebView.
    PPWebView webView = (PPWebView) findById(R.id.webviewSelteMex);
    {
      webView.load(request);
      
      webView.setResultCallback(new PPWebView.IPPPResultCallback() {
        @Override
        public void onResult(PPResult result) {
          L.warn("  ** IPPResultCallback.onResult - result: " + result);
        }
      });
      
      webView.setStartPageCallback(new PPWebView.IPageStartCallback() {
        @Override
        public void onPageStart(String url) {
          L.warn("  ** IPPResultCallback.onPageStart - url: " + url);
          // Each page start shows the overlay; the matching finish callback hides it again.
          setLoadingStatus(true);
        }
      });
      
      webView.setPageFinishCallback(new PPWebView.IPageFinishCallback() {
        @Override
        public void onFinish(String url) {
          L.warn("  ** IPPResultCallback.onFinish - url: " + url);
          setLoadingStatus(false);
        }
      });
      
      webView.setErrorCalback(new PPWebView.IErrorCallback() {
        @Override
        public void onReceivedError(int errorCode, String description, String failingUrl) {
          L.warn("  ** IPPResultCallback.onReceivedError - errorCode: " + errorCode + ", description:" + description + ", failingUrl: " + failingUrl);
        }
      });
    }
  }
}
