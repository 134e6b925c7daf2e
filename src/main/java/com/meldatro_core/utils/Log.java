package com.meldatro_core.utils;

/**
 * Thin wrapper over android.util.Log used by the managers and connection managers.
 */
public class Log {

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }
}
