/*
 * Web-view screen for a card promotion. It records where it was opened from, hides a promo banner
 * while open, may add a register-card button, and picks the page URL from UI config or a
 * language-based path. It shares static DevConstants flags with other screens. The opened-from
 * value is read and cleared in createView, and the banner-hidden flag is set in createView and
 * reset in teardown, so the flag stays true only while this screen lives.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screensx;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.info.WebViewScreen;
import com.garnovan.taxi.android.customer.ux1.utils.ProtectedScreensHelper;

public class MasterCardPromoInfoScreen extends WebViewScreen {

    public MasterCardPromoInfoScreen(SingletonsHolder theSingletonsHolder, Object data) {
        super(theSingletonsHolder, R.layout.screen_mastercard_promo_info);
        screenDebugPrefix = "screen_mastercard_promo";
        logScreenExit = true;
        jsLogPrefix = "mastercard_promo";
    }

    @Override
    protected void createView() {
        logScreenEvent("init [from: " + DevConstants.hack_mastercardPromoOpenedFrom + "]");
        // Cleared right after use, so a later opening that sets no source is recorded as null
        // instead of the previous source.
        DevConstants.hack_mastercardPromoOpenedFrom = null;

        super.createView();

        setScreenTitle(R.string.screen_mastercard_promo_info__title_allcaps);

        // Paired with the reset in teardown; the two must stay balanced, or the banner stays
        // hidden after leaving.
        DevConstants.hack_hideMastercardBanner = true;
        // Only the value 0 adds the register-card button; any other value leaves the screen
        // without an action button.
        if (DevConstants.hack_hideRegisterCardButtonInMastercardInfo == 0) {
            installActionButton(R.string.screen_mastercard_promo_info__button_register_card_allcaps);
        }

        webViewUrl = buildUrl();
    }

    @Override
    public void teardown() {
        super.teardown();
        DevConstants.hack_hideMastercardBanner = false;
    }

    @Override
    protected void doOnAction() {
        // The register-card button leads here, handing the flow to ProtectedScreensHelper with the
        // shared singletons.
        ProtectedScreensHelper.onRegisterPaymentInstrumentFromMasterCardPromo(singletonsHolder);
    }

    private String buildUrl() {
        // The configured URL wins. When it is null, app language "bg" gets the bg path and every
        // other value, null included, gets the en path.
        String url = buildAbsoluteUrl(UIConfigData.global__webview_url_mastercard_promo_screen);
        if (url == null) {
            if ("bg".equals(DevConstants.env_app_lang)) {
                url = buildAbsoluteUrl("/EasyTaxiResources/mc-promo-bg/");
            } else {
                url = buildAbsoluteUrl("/EasyTaxiResources/mc-promo-en/");
            }
        }

        L.warn("[omgtracking_webview] [" + "mastercard_promo" + "] [" + DevConstants.env_app_lang + "] " + TaxiCustomerApplication00.getSingletonsHolder().preferences.getCustomerUsername());

        return url;
    }

}
