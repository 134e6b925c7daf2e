package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stands in for Google Cloud Messaging (not served): the device's push handle for a sender id is
 * made once and kept in the shared preferences "gcm".
 */
public class GoogleCloudMessaging {

    private final SharedPreferences mHandles;

    private GoogleCloudMessaging(Context context) {
        mHandles = context.getSharedPreferences("gcm", Context.MODE_PRIVATE);
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * @return the device's push handle for the sender id
     */
    public synchronized String register(String senderId) {
        String handle = mHandles.getString(senderId, null);
        if (handle == null) {
            handle = senderId + ":" + UUID.randomUUID();
            mHandles.edit().putString(senderId, handle).commit();
        }
        return handle;
    }
}
