package meldatro.emaxio.util;

/**
 * The push sender id that the app's notification handler is registered for.
 */
public class NotificationSettings {

    public static String SenderId = "YOUR_SENDER_ID";
}
