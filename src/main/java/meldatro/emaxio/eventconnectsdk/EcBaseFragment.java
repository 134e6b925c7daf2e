package meldatro.emaxio.eventconnectsdk;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.meldatro_core.utils.Log;
import com.microsoft.windowsazure.messaging.NotificationHub;

import meldatro.emaxio.util.NotificationSettings;

/**
 * Base of the app's fragments.
 */
public abstract class EcBaseFragment extends Fragment {

    private static final String TAG = EcBaseFragment.class.getSimpleName();

    /**
     * Loads the fragment's content again.
     */
    public abstract void refresh();

    /**
     * Off the main thread, takes the device's push handle for NotificationSettings.SenderId and
     * registers it with the named notification hub.
     */
    public void initialiseGcmRegistration(final String hubName, final String connectionString) {
        final Context context = getContext().getApplicationContext();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                String handle = GoogleCloudMessaging.getInstance(context).register(NotificationSettings.SenderId);
                new NotificationHub(hubName, connectionString, context).register(handle);
                Log.d(TAG, "registered with hub " + hubName);
                return null;
            }
        }.execute();
    }
}
