/*
 * Posts one tappable notification that opens the main customer activity. Every call uses the fixed
 * id 1081, so a newer notification replaces one that is still showing instead of stacking.
 */
package com.garnovan.taxi.android.customer.ux1.push_messages_handler;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.garnovan.taxi.android.customer.ux1.R;
import com.garnovan.taxi.android.customer.ux1.UIConfigData;

public class PushProcessorsUtils {

    public static final int NOTIFICATION_DEFAULT_ID = 1081;

    public static void showNotification(Context context, String title00, String title, String text) {
        int notificationType = NOTIFICATION_DEFAULT_ID;
        // -1 equals NotificationCompat.PRIORITY_LOW, which older Android versions use to rank the
        // notification.
        int priority = -1;
        Intent intent = new Intent(context, UIConfigData.uxconfig_class_TaxiCustomerActivityMain);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationManager mNotificationManager
                = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // FLAG_UPDATE_CURRENT with request code 0 makes repeated calls update the same pending
        // intent instead of creating new ones.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Auto-cancel removes the notification once the user taps it, and the sound is the
        // device's default notification tone.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.app_notification_icon_small)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_notification_icon_large))
                .setTicker(title00)
                .setContentTitle(title)
                .setContentText(text).setPriority(priority)
                .setSound(soundUri)
                .setAutoCancel(true);
        mBuilder.setContentIntent(pIntent);

        mNotificationManager.notify(notificationType, mBuilder.build());
    }
}
