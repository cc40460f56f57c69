// Stand-in for Google Play services' com.google.android.gms.gcm.GoogleCloudMessaging (not served as a jar).
// register() hands back a registration id made from the app's package and the sender ids, so the
// same app and senders always get the same id. getMessageType reads a received intent as the
// real library does.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private static GoogleCloudMessaging instance;

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * Null for anything but a received message; otherwise the intent's "message_type", or "gcm"
     * for a plain message.
     */
    public String getMessageType(Intent intent) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }

    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        StringBuilder senders = new StringBuilder();
        for (String id : senderIds) {
            if (senders.length() > 0) {
                senders.append(',');
            }
            senders.append(id);
        }
        String source = context.getPackageName() + ":" + senders;
        return "APA91b" + Base64.encodeToString(source.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
