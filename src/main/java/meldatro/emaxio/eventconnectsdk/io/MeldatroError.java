package meldatro.emaxio.eventconnectsdk.io;

import com.android.volley.VolleyError;

/**
 * The one error type that managers hand to their callbacks; it wraps the Volley failure.
 */
public class MeldatroError extends Exception {

    public MeldatroError(VolleyError volleyError) {
        super(volleyError);
    }
}
