package meldatro.emaxio.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the event id, the app id and the user's access token from shared preferences. Each is
 * null until stored.
 */
public class EcPreferencesManager {

    private final SharedPreferences mPreferences;

    private EcPreferencesManager(Context context) {
        mPreferences = context.getSharedPreferences("ec_preferences", Context.MODE_PRIVATE);
    }

    public static EcPreferencesManager getInstance(Context context) {
        return new EcPreferencesManager(context);
    }

    public String getEventId() {
        return mPreferences.getString("event_id", null);
    }

    public String getAppId() {
        return mPreferences.getString("app_id", null);
    }

    public String getAccessToken() {
        return mPreferences.getString("access_token", null);
    }
}
