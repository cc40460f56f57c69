/*
 * Shows the assigned driver's name, car plate, rating, picture and e-payment status, and handles
 * taps on the picture and the voice-message icon. createView looks up and wires the views once.
 * Each refresh rewrites the text and rating, and reloads the picture only when its URL differs
 * from the last one requested. Tapping the picture logs and reports an event, then opens the
 * driver details dialog; tapping the voice icon flips the model's voice panel flag and then calls
 * U.forceNotify.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.info.subfragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garnovan.core.lib.utils.DevConstants;
import com.garnovan.core.lib.utils.L;
import com.garnovan.taxi.android.customer.ux1.AA;
import com.garnovan.taxi.android.customer.ux1.Constants;
import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.SingletonsHolder;
import com.garnovan.taxi.android.customer.ux1.dialogs.IDialogManager;
import com.garnovan.taxi.android.customer.ux1.model.LocalOrderServerInfo;
import com.garnovan.taxi.android.customer.ux1.utils.U;
import com.garnovan.taxi.customer.core_impl.model.LocalDriverInfo;
import com.garnovan.taxi.customer.lib.DialogType;

public class DriverInfoSubFragment extends AbstractInfoSubFragment {

	private RatingBar driverRating;
	private ImageView imageViewDriverPicture;

	/**
	 * One listener serves both icons. implonClick tells them apart by identity against the cached
	 * views, so it relies on createView having stored them.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			implonClick(v);
		}
	};

	private void implonClick(View v) {
		if (v == imageViewDriverPicture) {
			L.warn("[screen_in_order] action - show_driver_info");
			AA.reportEvent(null, "action", "show_driver_info");
			dialogManager.showDialog(null, DialogType.TAXI_DRIVER_DETAILS);
		} else if (v == imageViewVoiceMessage) {
			boolean isRecordVoicePanelDisplayed = model
					.getVoiceMessagesPanelDisplayed();
			// Toggles only the model flag, not a view, and then calls U.forceNotify.
			model.setVoiceMessagesPanelDisplayed(!isRecordVoicePanelDisplayed);
			U.forceNotify();
		}
	}

	private ImageView imageViewVoiceMessage;
	private View progressBarDriverPicture;

	private IDialogManager dialogManager = singletonsHolder.dialogManager;

	public DriverInfoSubFragment(SingletonsHolder singletonsHolder) {
		super(singletonsHolder, R.layout.pancake_driver_name_fragment);
	}

	@Override
	protected void createView() {
		super.createView();
		imageViewDriverPicture = (ImageView) view
				.findViewById(R.id.imageViewDriverPicture);
		imageViewVoiceMessage = (ImageView) view
				.findViewById(R.id.imageViewVoiceMessage);
		driverRating = (RatingBar) view.findViewById(R.id.ratingDriver);
		progressBarDriverPicture = view
				.findViewById(R.id.progressBarDriverPicture);

		imageViewDriverPicture.setOnClickListener(clickListener);
		imageViewVoiceMessage.setOnClickListener(clickListener);

		// Hidden until the first refresh checks the model for voice messaging availability.
		imageViewVoiceMessage.setVisibility(View.GONE);

		// Sets the rating bar's height to the minimum height of the pancake rating drawable, so
		// the bar is sized to its star icons.
		ViewGroup.LayoutParams lp = driverRating.getLayoutParams();
		lp.height = U.deprecated_getDrawable(ctx,
				R.drawable.rating_icon_pancake_1).getMinimumHeight();
		driverRating.setLayoutParams(lp);

	}

	@Override
	public void refresh() {
		super.refresh();
		updateDriverDetails();
		updateDriverPicture();
	}

	private void updateDriverDetails() {
		boolean isVoiceMessagingAvailable = U.isVoiceMessagingAvailable(model);
		if (isVoiceMessagingAvailable)
			imageViewVoiceMessage.setVisibility(View.VISIBLE);
		else
			imageViewVoiceMessage.setVisibility(View.GONE);

		// The ux4 environment flag overrides the availability check and hides the voice icon.
		if (DevConstants.env_is_ux4) {
			imageViewVoiceMessage.setVisibility(View.GONE);
		}
		// Visibility of the e-payment icon depends only on this dev constant; its image is chosen
		// further down from the order info.
		if (!DevConstants.hideEpaymentStatusIcon) {
			((ImageView) view.findViewById(R.id.imageViewEpaymentAccepted))
					.setVisibility(View.VISIBLE);
		} else {
			((ImageView) view.findViewById(R.id.imageViewEpaymentAccepted))
					.setVisibility(View.GONE);
		}

		LocalOrderServerInfo orderServerInfo = model
				.getLocalOrderServerInfo();
		LocalDriverInfo localDriverInfo = model
				.getLocalOrderServerInfo().getLocalDriverInfo();
		
		// Defaults used while no driver info exists: empty name and plate, and a zero rating.
		String driverName = "";
		String registrationPlate = "";
		float averageRating = 0f;
		

		// The plate comes from the order info but is read only when driver info exists, so without
		// a driver the plate stays empty.
		if (localDriverInfo != null) {
			driverName = localDriverInfo.getDriverName();
			registrationPlate = orderServerInfo.getCarRegistrationNumber();
			averageRating = localDriverInfo.getAverageRating();

			driverName = (driverName == null) ? "" : driverName;
			registrationPlate = (registrationPlate == null) ? ""
					: registrationPlate;
			// A negative rating means none; show a neutral middle value
			if (averageRating < 0)
				averageRating = 2.5f;
		}

		((TextView) view.findViewById(R.id.txtDriverName))
				.setText(driverName);
		((TextView) view.findViewById(R.id.txtDriverNameCarNumber))
				.setText(registrationPlate);

		driverRating.setRating(averageRating);

		
		boolean driverCanUseEpayment = model
				.getLocalOrderServerInfo().driverCanUseEpayment();
		
		if (driverCanUseEpayment) {
			((ImageView) view.findViewById(R.id.imageViewEpaymentAccepted))
					.setImageResource(R.drawable.icon_driver_info_epayment_accepted);
		} else {
			((ImageView) view.findViewById(R.id.imageViewEpaymentAccepted))
					.setImageResource(R.drawable.icon_driver_info_epayment_not_accepted);
		}
		

	}

	// Initial placeholder so that the first refresh always triggers a load
	private String lastLoadUrl = "asdf";

	private void updateDriverPicture() {
		String url = null;
		// Missing order info leaves url null, which the comparison below handles like any other
		// value.
		if (model.getLocalOrderServerInfo() != null) {
			url = model.getLocalOrderServerInfo()
					.getDriverPictureUrl();
		}
		// Loads when exactly one of the old and new URLs is null, or when both are non-null and
		// differ. The placeholder start value makes the first refresh load even a null URL, which
		// shows the no-image drawable. After that, a repeated null or an unchanged URL is skipped.
		if ((lastLoadUrl != null || url != null)
				&& (lastLoadUrl == null || !lastLoadUrl.equals(url))) {
			lastLoadUrl = url;
			singletonsHolder.imageFetcher.loadImage(url,
					imageViewDriverPicture, R.drawable.icon_profile_noimage,
					R.drawable.icon_profile_noimage, progressBarDriverPicture);
		}
	}

	@Override
	public int getSubfragmentType() {
		return Constants.PANCAKE_SUBFRAGMENT_TYPE_DRIVER_INFO;
	}

}
