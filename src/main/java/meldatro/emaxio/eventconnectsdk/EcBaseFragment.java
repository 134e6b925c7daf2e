package meldatro.emaxio.eventconnectsdk;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments.
 */
public abstract class EcBaseFragment extends Fragment {

    /**
     * Loads the fragment's content again.
     */
    public abstract void refresh();
}
