/*
 * Builds the about-app screen in one of two layouts chosen by a build-time flag, shows the version
 * label in the panel header, and sends every tap through one shared listener to a support call, a
 * social page or the store rating helper. The constructor picks the layout and keeps the optional
 * data object. createView uses that object only to show or hide the title, then wires either the
 * button set or the panel set. Only the active layout's widgets are looked up, so the other
 * layout's fields stay null.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.info;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.ViewHelperCommon;
import com.garnovan.taxi.android.customer.ux1.uinew.screens.core.RateUsInGooglePlayHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;

public class AboutAppScreen extends AbstractUXScreen {
	/**
	 * Only ever tested against null: null shows the screen title, and any non-null value hides it.
	 */
	private Object data;

	// -------------------- all
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			implonClick(v);
		}
	};
	
	// -------------------- ux1 items
	private Button btnMenuMyProfileHelpPhone;
	private Button btnMenuMyProfileHelpFacebook;
	private Button btnMenuMyProfileHelpTwitter;
	
	// -------------------- ux4 items
	private View panelContactViaCallNumber;
	private View panelContactViaFacebook;
	private View panelRateInGooglePlay;
	
		
	// -------------------- inherited methods
	public AboutAppScreen(SingletonsHolder singletonsHolder, Object data) {
		// createView reads the same flag again, so the layout inflated here always matches the
		// widgets looked up there.
		super(singletonsHolder, DevConstants.env_is_ux4 ? R.layout.screen_ux4_about_app : R.layout.screen_about_app);
		this.data = data;
	}
	
	@Override
	protected void createView() {
		super.createView();
		
		if (data == null) {
			setScreenTitle(R.string.screen_tabs_about_app__title_allcaps);
		}
		else {
			hideScreenTitle();
		}
		
		if (DevConstants.env_is_ux4) {
			createView_ux4();
		}
		else {
			createView_ux1();
		}
	}
	
	private void createView_ux1() {
		// -------------------- init versions text
		String versionInfo = ViewHelperCommon.formatTwoComponentString(R.string.screen_about_app__version_label, DevConstants.env_app_version);
		
		TextView textViewPanelHeader2 = (TextView) findById(R.id.textViewPanelHeader2);
		textViewPanelHeader2.setVisibility(View.VISIBLE);
		textViewPanelHeader2.setText(versionInfo);
		
		// -------------------- help
		TextView txtMenuMyProfileHelpMessage = (TextView) findById(R.id.txtMenuMyProfileHelpMessage);
		
		btnMenuMyProfileHelpPhone = (Button) findById(R.id.btnMenuMyProfileHelpPhone);
		btnMenuMyProfileHelpFacebook = (Button) findById(R.id.btnMenuMyProfileHelpFacebook);
		btnMenuMyProfileHelpTwitter = (Button) findById(R.id.btnMenuMyProfileHelpTwitter);
		
		btnMenuMyProfileHelpPhone.setOnClickListener(onClickListener);
		btnMenuMyProfileHelpFacebook.setOnClickListener(onClickListener);
		btnMenuMyProfileHelpTwitter.setOnClickListener(onClickListener);
		
		// The support email fills the message format's placeholder; a message resource with more
		// placeholders than this single argument would make String.format throw.
		String support_email = ctx.getResources().getString(R.string.support_email);
		String rawtextHelp = ctx.getResources().getString(R.string.screen_about_app__message);
		String textHelp = String.format(rawtextHelp, support_email);
		txtMenuMyProfileHelpMessage.setText(textHelp);
		
		// The Twitter button is given a listener above but then hidden, so its click branch can
		// run only if this visibility is changed.
		btnMenuMyProfileHelpTwitter.setVisibility(View.GONE);
	}
	
	private void createView_ux4() {
		// -------------------- init versions text
		String versionInfo = ViewHelperCommon.formatTwoComponentString(R.string.screen_about_app__version_label, DevConstants.env_app_version);

		TextView textViewPanelHeader2 = (TextView) findById(R.id.textViewPanelHeader2);
		textViewPanelHeader2.setVisibility(View.VISIBLE);
		textViewPanelHeader2.setText(versionInfo);
		
		// -------------------- panels
		panelContactViaCallNumber = findById(R.id.panelContactViaCallNumber);
		panelContactViaCallNumber.setOnClickListener(onClickListener);
		panelContactViaFacebook = findById(R.id.panelContactViaFacebook);
		panelContactViaFacebook.setOnClickListener(onClickListener);
		panelRateInGooglePlay = findById(R.id.panelRateInGooglePlay);
		panelRateInGooglePlay.setOnClickListener(onClickListener);
	}
	
	// -------------------- other methods
	private void implonClick(View v) {
		// Comparison is by identity. In the ux1 layout the panel fields are null, and in ux4 the
		// button fields are null, so only the active layout's branches can match. The two call
		// branches differ only in the source tag they pass.
		if (v == btnMenuMyProfileHelpPhone) {
			U.doCallSupportNumber(singletonsHolder.activityContext, "about_button");
		}
		else if (v == btnMenuMyProfileHelpFacebook) {
			doOpenFacebookPage();
		}
		else if (v == btnMenuMyProfileHelpTwitter) {
			doOpenTwitterPage();
		}
		else if (v == panelContactViaCallNumber) {
			U.doCallSupportNumber(singletonsHolder.activityContext, "about_panel");
		}
		else if (v == panelContactViaFacebook) {
			doOpenFacebookPage();
		}
		else if (v == panelRateInGooglePlay) {
			doRateInGooglePlay();
		}
	}

	/**
	 * Opens the facebook_link resource with ACTION_VIEW; any Throwable, such as no installed app
	 * able to handle the link, is logged and swallowed, so the tap does nothing instead of
	 * crashing the screen.
	 */
	private void doOpenFacebookPage() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse( ctx.getResources().getString(R.string.facebook_link) ));
			ctx.startActivity( intent );
		}
		catch (Throwable x) {
			L.warn("x in AboutAppScreen.doOpenFacebookPage", x);
		}
	}

	private void doRateInGooglePlay() {
		// The tag marks this screen as the origin of the store request.
		RateUsInGooglePlayHelper.openGooglePlayStore("[from_about_app]");
	}

	/**
	 * Same pattern as the Facebook page, using the twitter_link resource.
	 */
	private void doOpenTwitterPage() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse( ctx.getResources().getString(R.string.twitter_link) ));
			ctx.startActivity( intent );
		}
		catch (Throwable x) {
			L.warn("x in AboutAppScreen.doOpenTwitterPage", x);
		}
	}
}
