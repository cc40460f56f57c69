/*
 * Posts and removes one system notification telling the user a voice message arrived. Both methods
 * use the fixed id NOTIFICATION_VOICE_MESSAGE_ID, so a repeated show replaces the existing
 * notification instead of stacking, and clear removes it. Tapping it opens the main activity class
 * taken from UIConfigData, and auto-cancel dismisses it at the same time.
 */
package com.garnovan.taxi.android.customer.ux1.uinew.screens.core;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.Spanned;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.TaxiCustomerApplication00;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;
import com.garnovan.taxi.android.customer.ux1.utils.GetString;

public class VoiceMessagesSystemNotificationHelper {

	/**
	 * Shared by show and clear; changing it in one place only would leave a notification that
	 * clear cannot cancel.
	 */
	public final static int NOTIFICATION_VOICE_MESSAGE_ID = 2017;

	public static void showVoiceMessageNotification() {
		Context context = TaxiCustomerApplication00.getContext();
		GetString getString = TaxiCustomerApplication00.getSingletonsHolder().getString;

		int notificationType = NOTIFICATION_VOICE_MESSAGE_ID;
		// Low priority plus the default notification sound: the alert plays a sound but is not
		// pushed forward as a high-priority notification.
		int priority = NotificationCompat.PRIORITY_LOW;

		Intent notificationIntent = new Intent(context, UIConfigData.uxconfig_class_TaxiCustomerActivityMain);

		Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		// Request code 0 and FLAG_UPDATE_CURRENT mean an existing matching PendingIntent is reused
		// with its extras replaced rather than a new one being created.
		PendingIntent pendingResult = PendingIntent.getActivity(context, 0, notificationIntent, 0
				| PendingIntent.FLAG_UPDATE_CURRENT
				);

		// Title, text and ticker come from string resources through the shared GetString helper;
		// text and ticker use the same resource.
		Spanned contentTitle = getString.getStringByID(R.string.app_name);

		Spanned contentText = getString.getStringByID(R.string.common__voice_message_received);

		Spanned tickerText = getString.getStringByID(R.string.common__voice_message_received);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.app_notification_icon_small) // small icon in notification (replace for stock icon)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),

				R.drawable.app_notification_icon_large))

				.setTicker(tickerText)
				.setContentTitle(contentTitle)
				.setContentText(contentText)

				.setPriority(priority)

				.setSound(soundUri)

				.setAutoCancel(true)
		;

		// Set apart from the chain, but before build(), so the tap action is part of the built
		// notification.
		mBuilder.setContentIntent(pendingResult);

		NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotifyMgr.notify(notificationType, mBuilder.build());
	}

	public static void clearVoiceMessageNotification() {

		Context context = TaxiCustomerApplication00.getContext();

		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Cancelling an id that is not currently shown does nothing, so calling this when no voice
		// notification is posted is harmless.
		notificationManager.cancel(NOTIFICATION_VOICE_MESSAGE_ID);
	}

}
