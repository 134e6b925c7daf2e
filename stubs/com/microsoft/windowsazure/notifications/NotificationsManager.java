package com.microsoft.windowsazure.notifications;

import android.content.Context;

/**
 * Stands in for the Azure notifications handler library (not served): remembers, in the shared
 * preferences "notifications_manager", which handler class handles the pushes of a sender id,
 * until stopHandlingNotifications.
 */
public class NotificationsManager {

    private static final String PREFERENCES = "notifications_manager";

    public static void handleNotifications(Context context, String senderId, Class<?> handlerClass) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .clear().putString(senderId, handlerClass.getName()).apply();
    }

    public static void stopHandlingNotifications(Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
