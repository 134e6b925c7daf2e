/*
 * Checks the settings screen opened from the home menu: the push switch, which saves the
 * preference and, when turned on, registers GcmBroadcastReceiver with the notifications manager
 * and stores a handle with the hub, and the mute switch, which shows the sound preference
 * inverted. Registrations are observed through the shared-preference files notifications_manager,
 * gcm and notification_hub, where an empty file means nothing was registered. push sends a
 * broadcast shaped like an incoming GCM message to the app package, and pushAndRead waits for the
 * notification it produces, so tests can check its text and its channel's sound.
 */
package meldatro.emaxio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;

import com.meldatro_core.utils.PreferenceManager;
import com.microsoft.windowsazure.notifications.NotificationsManager;

import java.util.List;

import meldatro.emaxio.EmaxioHomeActivity;
import meldatro.emaxio.EmaxioTestBase;
import meldatro.emaxio.R;
import meldatro.emaxio.eventconnectsdk.gcm.GcmBroadcastReceiver;
import meldatro.emaxio.feed.ui.HomeFeedFragment;
import meldatro.emaxio.util.NotificationSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest extends EmaxioTestBase {

    /**
     * The application context; the preferences and notifications read through it are the ones the
     * activity writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private EmaxioHomeActivity home;

    /** Opens the settings from the home's menu, once the home shows its feed. */
    private void openSettings() throws Exception {
        home = Robolectric.buildActivity(EmaxioHomeActivity.class).setup().get();
        // Settings open only once the feed fragment is in place, and back later returns to it.
        idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFeedFragment);
        shadowOf(home).clickMenuItem(R.id.action_settings);
        // switch_btn appearing marks the settings view as shown.
        idleUntil(() -> home.findViewById(R.id.switch_btn) != null);
    }

    private SwitchCompat view(int id) {
        return (SwitchCompat) home.findViewById(id);
    }

    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private void push(String message) {
        // Action, category and package are set so the broadcast reaches the app's GCM receiver;
        // the text travels in the message extra.
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory("meldatro.emaxio").setPackage("meldatro.emaxio").putExtra("message", message));
    }

    private List<Notification> pushAndRead(String message) throws Exception {
        push(message);
        // The notification is posted after the receiver handles the broadcast, so the wait polls
        // the notification manager.
        idleUntil(() -> !shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        return shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void pushOnSavesHandsPushesToTheReceiverAndRegistersWithTheHub() throws Exception {
        openSettings();
        assertFalse(view(R.id.switch_btn).isChecked());

        view(R.id.switch_btn).performClick();
        // Waits on the hub entry, which is written once registration completes.
        idleUntil(() -> prefs("notification_hub").contains("YOUR_NOTIFICATION_HUB_NAME"));

        assertTrue(PreferenceManager.getInstance(context).getPushNotificationEnabled());
        assertEquals(GcmBroadcastReceiver.class.getName(),
                prefs("notifications_manager").getString(NotificationSettings.SenderId, null));
        String handle = prefs("gcm").getString(NotificationSettings.SenderId, null);
        // The handle is the sender id followed by a colon and more text, and the hub stores that
        // same handle under its name key.
        assertTrue(handle.startsWith(NotificationSettings.SenderId + ":"));
        assertEquals(handle, prefs("notification_hub").getString("YOUR_NOTIFICATION_HUB_NAME", null));
    }

    @Test
    public void pushOffSavesAndStopsTheHandlingWithoutRegistering() throws Exception {
        // Push is preset on and handling registered before the screen opens, so the switch starts
        // checked.
        PreferenceManager.getInstance(context).setPushNotificationEnabled(true);
        NotificationsManager.handleNotifications(context, NotificationSettings.SenderId, GcmBroadcastReceiver.class);
        openSettings();
        assertTrue(view(R.id.switch_btn).isChecked());

        view(R.id.switch_btn).performClick();
        // Turning push off leaves nothing to wait on, so the test lets half a second of real time
        // pass.
        long settle = System.currentTimeMillis() + 500;
        idleUntil(() -> System.currentTimeMillis() > settle);

        assertFalse(PreferenceManager.getInstance(context).getPushNotificationEnabled());
        assertTrue(prefs("notifications_manager").getAll().isEmpty());
        // neither restoring the saved state nor turning push off registers anything
        assertTrue(prefs("gcm").getAll().isEmpty());
        assertTrue(prefs("notification_hub").getAll().isEmpty());
    }

    @Test
    public void muteShowsTheSoundPreferenceInvertedAndSavesIt() throws Exception {
        openSettings();
        // The mute switch is the inverse of the sound preference: sound on by default shows as
        // unchecked.
        assertFalse(view(R.id.switch_btn_mute).isChecked());

        view(R.id.switch_btn_mute).performClick();
        assertFalse(PreferenceManager.getInstance(context).getPushNotificationSoundEnabled());

        view(R.id.switch_btn_mute).performClick();
        assertTrue(PreferenceManager.getInstance(context).getPushNotificationSoundEnabled());

        // back leaves the settings for the feed
        home.onBackPressed();
        idleUntil(() -> home.findViewById(R.id.switch_btn) == null);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFeedFragment);
    }

    @Test
    public void pushIsShownWithSoundUntilMuted() throws Exception {
        openSettings();
        // Push must be on first; otherwise the broadcast shows no notification.
        view(R.id.switch_btn).performClick();

        Notification loud = pushAndRead("Keynote starts in 10 minutes").get(0);
        assertEquals("Keynote starts in 10 minutes", shadowOf(loud).getContentText());
        // from API 26 the notification's channel holds its sound
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // A push with sound uses a channel whose sound is the default notification URI.
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, manager.getNotificationChannel(loud.getChannelId()).getSound());

        view(R.id.switch_btn_mute).performClick();
        // Clearing earlier notifications lets pushAndRead wait for the new one and read it at
        // index 0.
        manager.cancelAll();
        Notification quiet = pushAndRead("Lunch is served").get(0);
        assertEquals("Lunch is served", shadowOf(quiet).getContentText());
        // After muting, the new notification's channel has no sound.
        assertNull(manager.getNotificationChannel(quiet.getChannelId()).getSound());
    }

    @Test
    public void pushIsNotShownWhilePushIsOff() throws Exception {
        openSettings();
        push("Hello");
        // There is no event to wait for here, since with push off nothing should appear.
        idleUntil(() -> true);
        assertTrue(shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }
}
