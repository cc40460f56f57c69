/*
 * Shows the logged-in user's name, email, phone and profile picture, and offers three actions:
 * pick a new picture, update the phone number, or log out through the action button. The fields
 * are re-read from the model on every showView and after each successful upload. A picture change
 * takes two asynchronous hops. The tap starts a proxy activity under the profile-image request
 * code, and its result is later stored in the model as a delayed request.
 * onNewExternalDelayedRequest takes that request, clears it and passes the picked picture URL to
 * an upload task, whose callback stores the returned bitmap and redraws. createView must run
 * before showView, because the refresh writes to the views it looks up.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.info;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.ExternalDelayedRequestProcessor;
import com.garnovan.taxi.android.customer.ux1.MainActivityTmp;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.api.IFinishTaskCallbackX;
import com.garnovan.taxi.android.customer.ux1.api.ITasksHelper;
import com.garnovan.taxi.android.customer.ux1.model.ExternalDelayedRequest;
import com.garnovan.taxi.android.customer.ux1.uinew.AbstractUXScreen;
import com.garnovan.taxi.android.customer.ux1.uinew.ViewHelperCommon;
import com.garnovan.taxi.android.customer.ux1.utils.ProtectedScreensHelper;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalLoggedUserInfo;

public class AboutMeScreen extends AbstractUXScreen implements ExternalDelayedRequestProcessor {
	// -------------------- controls
	private ImageView imageViewProfilePicture;
	private View progressBarLoadingProfilePicture;
	
	// -------------------- texts
	private TextView textViewFirstName;
	private TextView textViewLastName;
	private TextView textViewLastEmail;
	private TextView textViewPhoneNumber;
	
	// -------------------- buttons
	private Button buttonChangePicture;
	private Button buttonUpdatePhoneNumber;
	
	// -------------------- all
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			implonClick(v);
		}
	};

	// -------------------- ITasksHelper
	private Activity activityContext;
	private ITasksHelper tasksHelper;

	// -------------------- IFinishTaskCallbackX
	private IFinishTaskCallbackX<Object> upload_user_profile_image_taskCallback = new IFinishTaskCallbackX<Object>() {
		public void onTaskComplete(Object taskId, boolean isError, Throwable x, Object value) { upload_user_profile_image_implonTaskComplete(isError, x, value); }
	};
	
	// -------------------- inherited methods
	public AboutMeScreen(SingletonsHolder singletonsHolder, Object data) {
		super(singletonsHolder, R.layout.screen_about_me);
		screenDebugPrefix = "screen_about_me";

		// -------------------- ITasksHelper
		activityContext = singletonsHolder.activityContext;
		tasksHelper = singletonsHolder.tasksHelper;
	}
	
	@Override
	protected void createView() {
		super.createView();

		hideScreenTitle();
		
		// -------------------- find controls
		imageViewProfilePicture = (ImageView) findById(R.id.imageViewProfilePicture);
		progressBarLoadingProfilePicture = findById(R.id.progressBarLoadingProfilePicture);
		
		// -------------------- find texts
		textViewFirstName = (TextView) findById(R.id.textViewFirstName);
		textViewLastName = (TextView) findById(R.id.textViewLastName);
		textViewLastEmail = (TextView) findById(R.id.textViewLastEmail);
		textViewPhoneNumber = (TextView) findById(R.id.textViewPhoneNumber);
		
		// -------------------- find buttons
		buttonChangePicture = (Button) findById(R.id.buttonChangePicture);
		buttonChangePicture.setOnClickListener(onClickListener);
		buttonUpdatePhoneNumber = (Button) findById(R.id.buttonUpdatePhoneNumber);
		buttonUpdatePhoneNumber.setOnClickListener(onClickListener);

		// -------------------- install action button
		installActionButton(R.string.screen_about_me__button_logout_allcaps);
	}
	
	@Override
	public void showView() {
		super.showView();
		
		// Refreshing on every show, not only once in createView, lets changes made to the logged
		// user while the screen was hidden appear when it returns.
		updateCustomerInfo();
	}
	
	private void updateCustomerInfo() {
		// Assumes a logged user is present; a null result here would fail on the first getter.
		LocalLoggedUserInfo user = model.getLoggedUserInfo();

		textViewFirstName.setText(ViewHelperCommon.nullToEmpty(user.getFirstName())); 
		textViewLastName.setText(ViewHelperCommon.nullToEmpty(user.getLastName()));
		textViewLastEmail.setText(ViewHelperCommon.nullToEmpty(user.getEmail()));
		textViewPhoneNumber.setText(ViewHelperCommon.nullToEmpty(user.getFullPhoneNumber()));

		updateUserImage();
	}

	private void updateUserImage() {
		// A bitmap uploaded in this session takes precedence over the server URL, so a new picture
		// shows at once without being fetched again.
		Bitmap uploadedBitmap = model.getLoggedUserInfo().getUploadedProfileImage();
		
		if (uploadedBitmap != null) {
			imageViewProfilePicture.setImageBitmap(uploadedBitmap);
		}
		else {
			String url = model.getLoggedUserInfo().getImageURL();
			// The stored URL is relative and gets the configured image host prefixed: base "B/"
			// with path "p.jpg" becomes "B/p.jpg". A null URL is passed on as null rather than
			// becoming the bare base address.
			if (url != null) {
				url = singletonsHolder.configProvider.getImageHostBaseAddres() + url;
			}
			singletonsHolder.imageFetcher.loadImage(
				url,
				imageViewProfilePicture,
				R.drawable.icon_profile_noimage,
				R.drawable.icon_profile_noimage,
				progressBarLoadingProfilePicture
			);
		}
	}
	


	private void implonClick(View v) {
		if (v == buttonChangePicture) {
			logScreenEvent("on buttonChangePicture");
			
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// The screen passes itself with the profile-image request code;
			// onNewExternalDelayedRequest looks results up under that same code, so the two must
			// stay equal.
			MainActivityTmp.getInstance().startProxyActivityForResult(Constants.request_code_profile_image_upload, this);
		}
		else if (v == buttonUpdatePhoneNumber) {
			logScreenEvent("on buttonUpdatePhoneNumber");

			ProtectedScreensHelper.onUpdatePhoneFromAbout(singletonsHolder);
		}
	}
	
	
	@Override
	protected void doOnAction() {
		logScreenEvent("doOnAction - logout");

		U.logoutRequested("about - confirm logout", "[screen_about] button - ");
	}
	

	// -------------------- ExternalDelayedRequestProcessor interface methods
	@Override public void onNewExternalDelayedRequest() {
		// The interface entry point passes false; the flag is only written into the log line.
		onNewExternalDelayedRequest(false);
	}
	
	public void onNewExternalDelayedRequest(boolean isCalledFromShow) {
		// Only a request stored under the profile-image code is taken. The model slot is cleared
		// before processing, so a repeated notification finds nothing and the result is not
		// handled twice. The proxy workflow is flushed afterwards.
		ExternalDelayedRequest data = model.getExternalDelayedRequest(Constants.request_code_profile_image_upload);
		if (data != null) {
			model.setExternalDelayedRequest(null);
			processExternalDelayedRequest(data, isCalledFromShow);
			U.flushProxyActivityWorkflow();
		}
	}

	// -------------------- process external event responses
	public void processExternalDelayedRequest(ExternalDelayedRequest data, boolean isCalledFromShow) {
		// A cancelled pick and a missing result intent both end quietly. Past these checks
		// wasActivityCanceled is always false, so the later test reduces to the result code.
		if (data.wasActivityCanceled) {
			U.logProxyActivityEvent("[my_profile] detected (data.wasActivityCanceled) - do nothing");
			return;
		}
		
		if (data.resultIntent == null) {
			L.warn("  ** (data.resultIntent == null)", new Throwable());
			return;
		}
		
		// The result code arrives as a string extra and is parsed to an int. For example, "-1"
		// equals RESULT_OK and starts the upload, while "0" (RESULT_CANCELED) only logs.
		String system_resultCodest = data.resultIntent.getStringExtra("_system_resultCode");
		String picture_url = data.resultIntent.getStringExtra("picture_url");
		
		U.logProxyActivityEvent("[my_profile] processExternalDelayedRequest [isCalledFromShow: " + isCalledFromShow + ", system_resultCodest: " + system_resultCodest + ", picture_url: " + picture_url + "]");

		int system_resultCode = Integer.parseInt(system_resultCodest);

		if (
			data.wasActivityCanceled == false
			&&
			system_resultCode == Activity.RESULT_OK
		) {
			U.logProxyActivityEvent("[my_profile] process [" + picture_url + "]");
			U.uploadOwnImage(activityContext, tasksHelper, picture_url, upload_user_profile_image_taskCallback);
		}
		else {
			U.logProxyActivityEvent("[my_profile] do nothing");
		}
	}	
	
	// -------------------- IFinishTaskCallbackX handlers
	private void upload_user_profile_image_implonTaskComplete(boolean isError, Throwable x, Object value) {
		// On error a dialog is shown and the stored picture is left as it was. On success the
		// value is cast to Bitmap, so the upload task must deliver a Bitmap. The full refresh then
		// reaches updateUserImage, which prefers that stored bitmap.
		if (isError) {
			singletonsHolder.dialogManager.showStandardErrorDialog(x);
		}
		else {
			model.getLoggedUserInfo().setUploadedProfileImage((Bitmap) value);
			updateCustomerInfo();
		}
	}	
}
