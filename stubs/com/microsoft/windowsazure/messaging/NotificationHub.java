package com.microsoft.windowsazure.messaging;

import android.content.Context;

/**
 * Stands in for an Azure notification hub (not served): a registration keeps the device's push
 * handle under the hub's name in the shared preferences "notification_hub".
 */
public class NotificationHub {

    private final String mHubName;
    private final Context mContext;

    public NotificationHub(String hubName, String connectionString, Context context) {
        mHubName = hubName;
        mContext = context;
    }

    public void register(String handle) {
        mContext.getSharedPreferences("notification_hub", Context.MODE_PRIVATE).edit()
                .putString(mHubName, handle).commit();
    }
}
