/*
 * Settings screen with two switches backed by PreferenceManager. One turns push notifications on
 * or off, and the other mutes their sound. Each switch is first set from the stored preference,
 * and only then is its listener attached, so loading the saved state writes nothing back. Turning
 * push on stores the flag, starts notification handling and registers with the hub. Turning it off
 * stores the flag and stops handling. The mute switch writes the inverse of its checked state to
 * the sound preference.
 */
package meldatro.emaxio.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.meldatro_core.utils.PreferenceManager;
import com.microsoft.windowsazure.notifications.NotificationsManager;

import meldatro.emaxio.R;
import meldatro.emaxio.eventconnectsdk.EcBaseFragment;
import meldatro.emaxio.eventconnectsdk.gcm.GcmBroadcastReceiver;
import meldatro.emaxio.util.NotificationSettings;

public class AppSettingsFragment extends EcBaseFragment {
    /**
     * These two fields hold only the last value a listener wrote. They are never read back from
     * PreferenceManager.
     */
    private boolean isPushEnabled;
    private boolean isPushSoundEnabled;
    private SwitchCompat mSwitch;
    private SwitchCompat mSwitchMuteBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_app_settings_layout, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        mSwitch = (SwitchCompat) rootView.findViewById(R.id.switch_btn);
        mSwitchMuteBtn = (SwitchCompat) rootView.findViewById(R.id.switch_btn_mute);
        // Must run after both findViewById calls, because setupClickListeners dereferences both
        // switches.
        setupClickListeners();
    }

    private void setupClickListeners() {

        // Setting the checked state here, before the listener below exists, means restoring the
        // saved value fires no callback and starts no registration.
        if(PreferenceManager.getInstance(getContext()).getPushNotificationEnabled()){

            mSwitch.setChecked(true);

        }else{

            mSwitch.setChecked(false);

        }

        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isPushEnabled = true;
                    PreferenceManager.getInstance(getContext()).setPushNotificationEnabled(isPushEnabled);
                    // Handling is started before registration. initialiseGcmRegistration is not
                    // defined in this class, so it comes from EcBaseFragment.
                    NotificationsManager.handleNotifications(getContext(), NotificationSettings.SenderId, GcmBroadcastReceiver.class);
                    initialiseGcmRegistration("YOUR_NOTIFICATION_HUB_NAME",
                            "Endpoint=sb://YOUR_NAMESPACE.servicebus.windows.net/;SharedAccessKeyName=DefaultFullSharedAccessSignature;SharedAccessKey=YOUR_SHARED_ACCESS_KEY");

                } else {
                    isPushEnabled = false;
                    PreferenceManager.getInstance(getContext()).setPushNotificationEnabled(isPushEnabled);
                    // Only stops handling and stores the flag; no call here undoes the hub
                    // registration.
                    NotificationsManager.stopHandlingNotifications(getContext());
                }

            }
        });


        // the mute switch is the inverse of the sound preference
        if(PreferenceManager.getInstance(getContext()).getPushNotificationSoundEnabled()){

            mSwitchMuteBtn.setChecked(false);

        }else{

            mSwitchMuteBtn.setChecked(true);

        }

        mSwitchMuteBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The checked state decides the value written to the sound preference through
                // isPushSoundEnabled: a checked mute switch turns the sound off.
                if (isChecked) {

                    isPushSoundEnabled = false;
                    PreferenceManager.getInstance(getContext()).setPushNotificationSoundEnabled(isPushSoundEnabled);

                } else {

                    isPushSoundEnabled = true;
                    PreferenceManager.getInstance(getContext()).setPushNotificationSoundEnabled(isPushSoundEnabled);

                }
            }
        });
    }

    /**
     * Empty: the switches read their preferences only when the view is created, so a refresh
     * changes nothing.
     */
    @Override
    public void refresh() {

    }
}
