/*
 * Web-view screen for a pushed promo page, taking its title and page address from the
 * LocalConfig_PushedText passed as screen data.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screensx;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.model.LocalConfig_PushedText;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.info.WebViewScreen;

public class ExternalPromoWebViewScreen extends WebViewScreen {

    /**
     * Cast from the constructor's data argument. Data of any other class throws ClassCastException
     * there. Null passes the cast, but createView reads its fields.
     */
    private LocalConfig_PushedText screenData;

    public ExternalPromoWebViewScreen(SingletonsHolder theSingletonsHolder, Object data) {
        super(theSingletonsHolder, R.layout.screen_external_promo_webview_info);
        screenData = (LocalConfig_PushedText) data;
        jsLogPrefix = "external_promo";
    }

    @Override
    protected void createView() {
        super.createView();

        L.warn("[omgtracking_webview] [" + "external_promo" + "] [" + DevConstants.env_app_lang + "] [" + screenData.text_title + "] " + TaxiCustomerApplication00.getSingletonsHolder().preferences.getCustomerUsername());

        // A null title yields an empty title rather than leaving the previous one.
        if (screenData.text_title != null) {
            setScreenTitle(screenData.text_title);
        } else {
            setScreenTitle("");
        }
        // A null action URL falls back to a fixed address, so webViewUrl is never left unset by
        // this method.
        if (screenData.url_button_action != null) {
            webViewUrl = screenData.url_button_action;
        } else {
            webViewUrl = "http://www.google.com";
        }
    }

}
