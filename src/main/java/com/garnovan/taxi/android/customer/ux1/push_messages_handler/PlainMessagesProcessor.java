/*
 * Turns a push message bundle into a system notification. The JSON text under the data_v1 key is
 * parsed into a PlainMessageObject, checked for a non-empty type, title and message, and passed to
 * PushProcessorsUtils.showNotification. process reports true only when a notification was shown,
 * so a false result means the bundle was not handled here.
 */
package com.garnovan.taxi.android.customer.ux1.push_messages_handler;

import android.content.Context;
import android.os.Bundle;

import com.garnovan.core.lib.utils.L;

/**
 * <i>Plain</i> push message here mean that it is a usual easy text (no any
 * images, sounds or structured content)
 */
public class PlainMessagesProcessor {

    public static final int NOTIFICATION_ID = 1;
    private Context context;

    public PlainMessagesProcessor(Context context) {
        this.context = context;

    }

    /**
     * Returns false when the key is absent, when the value is blank after trimming, or when
     * parsing or validation fails; each failure is logged rather than thrown.
     */
    public boolean process(Bundle extras) {
        boolean result = false;
        String KEY_NAME = "data_v1";
        if (extras.containsKey(KEY_NAME)) {
            Object recObj = extras.get(KEY_NAME);
            // toString lets any bundled value type be read as text, and trimming makes a
            // whitespace-only payload count as empty.
            String pushData = recObj.toString().trim();
            if (pushData.length() != 0) {
                L.warn("[PlainMessagesProcessor.process] pushData ]]" + pushData + "[[");
                PlainMessageObject plainMessageObj;
                try {
                    plainMessageObj = GsonUtility.getObjectFormJsonString(pushData, PlainMessageObject.class);
                    // Gson can yield null, so null is turned into an exception that shares the
                    // single failure path below.
                    if (plainMessageObj == null) {
                        throw new RuntimeException("(plainMessageObj == null)");
                    } else {
                        plainMessageObj.validate();
                    }
                } catch (Throwable x) {
                    L.warn(" [PlainMessagesProcessor.process] x while trying to decode ]]" + pushData + "[[", x);
                    return false;
                }
                L.warn(" [PlainMessagesProcessor.process] call showNotification for ]]" + plainMessageObj + "[[");
                // The message text is used both as the ticker and as the content text, and the
                // title as the content title.
                PushProcessorsUtils.showNotification(context, plainMessageObj.message, plainMessageObj.title, plainMessageObj.message);
                L.warn(" [PlainMessagesProcessor.process] call showNotification done");
                result = true;
            }
        }
        return result;
    }

    private static class PlainMessageObject {
        String type;
        String title;
        String message;

        void validate() {
            if ((type == null) || (type.length() == 0)) {
                throw new RuntimeException("missing param - name: [type], value: [" + type + "]");
            }
            if ((title == null) || (title.length() == 0)) {
                throw new RuntimeException("missing param - name: [title], value: [" + title + "]");
            }
            if ((message == null) || (message.length() == 0)) {
                throw new RuntimeException("missing param - name: [message], value: [" + message + "]");
            }
        }

        @Override
        public String toString() {
            return "PlainMessageObject [type: " + type + ", message: " + message + "]";
        }

    }

}
