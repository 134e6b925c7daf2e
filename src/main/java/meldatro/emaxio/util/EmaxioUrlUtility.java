package meldatro.emaxio.util;

import android.content.Context;

import meldatro.emaxio.R;

public class EmaxioUrlUtility {

    /**
     * The app's API base URL followed by the endpoint path.
     */
    public static String getFinalUrl(Context context, String path) {
        return context.getString(R.string.base_url) + path;
    }
}
