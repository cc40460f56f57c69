/*
 * Web-view screen for the invite-a-friend "more info" page. The constructor sets its log prefixes
 * and exit logging, and createView logs entry, builds the base view, sets the title and stores the
 * page address built from a fixed relative path.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.promo_code;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.info.WebViewScreen;

public class ShareReferralCodeMoreInfoWebViewScreen extends WebViewScreen {
	public ShareReferralCodeMoreInfoWebViewScreen(final SingletonsHolder theSingletonsHolder, final Object adata) {
		super(theSingletonsHolder, R.layout.screen_mastercard_promo_info);
		screenDebugPrefix = "screen_promo__invite_friend__more_info";
		logScreenExit = true;
		jsLogPrefix = "invite_friend_more_info";
	}
	
	@Override
	protected void createView() {
		// Logged before super.createView, so the entry event comes first.
		logScreenEvent("init");
		
		super.createView();
		
		setScreenTitle(R.string.screen_promo_invite_friend_more_info___title_allcaps);
		webViewUrl = buildUrl();
	}

	// ============================================
	// internal methods
	// ============================================

	private String buildUrl() {
		// The relative path is turned into a full address by the inherited buildAbsoluteUrl.
		String url = buildAbsoluteUrl("/EasyTaxiResources/referalInfo/");
		
		return url;
	}
}
