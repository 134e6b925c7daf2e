/*
 * Reads and writes two booleans in one private preferences file, and the push receiver reads them
 * each time a message arrives.
 */
package com.meldatro_core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's push settings, kept in shared preferences. Push is off and its sound on until the
 * user changes them.
 */
public class PreferenceManager {

    private static final String PUSH_ENABLED = "push_notification_enabled";
    private static final String PUSH_SOUND_ENABLED = "push_notification_sound_enabled";
    private final SharedPreferences mPreferences;

    private PreferenceManager(Context context) {
        mPreferences = context.getSharedPreferences("meldatro_core_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Returns a new wrapper on each call, but all of them read the same file, so a value set
     * through one is seen by the others.
     */
    public static PreferenceManager getInstance(Context context) {
        return new PreferenceManager(context);
    }

    public boolean getPushNotificationEnabled() {
        return mPreferences.getBoolean(PUSH_ENABLED, false);
    }

    public void setPushNotificationEnabled(boolean enabled) {
        // apply writes to disk in the background but updates the in-memory value at once, so a
        // read right after sees the new value.
        mPreferences.edit().putBoolean(PUSH_ENABLED, enabled).apply();
    }

    public boolean getPushNotificationSoundEnabled() {
        return mPreferences.getBoolean(PUSH_SOUND_ENABLED, true);
    }

    public void setPushNotificationSoundEnabled(boolean enabled) {
        mPreferences.edit().putBoolean(PUSH_SOUND_ENABLED, enabled).apply();
    }
}
