/*
 * Turns each incoming push broadcast into a notification. It first checks the stored push setting.
 * On API 26 and above it makes sure both channels exist and picks one by the sound setting; on
 * older versions it sets the sound on the builder instead.
 */
package meldatro.emaxio.eventconnectsdk.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.meldatro_core.utils.PreferenceManager;

import meldatro.emaxio.R;

/**
 * Shows a push's "message" as a notification while push is on, with the default sound unless the
 * user muted it.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    private static final String CHANNEL_SOUND = "push";
    private static final String CHANNEL_MUTED = "push_muted";
    /**
     * Raised before each notify, so ids start at 1 and no notification replaces an earlier one.
     * The count restarts from 0 with the process.
     */
    private static int sNotificationId;

    @Override
    public void onReceive(Context context, Intent intent) {
        PreferenceManager preferences = PreferenceManager.getInstance(context);
        if (!preferences.getPushNotificationEnabled()) {
            return;
        }
        boolean withSound = preferences.getPushNotificationSoundEnabled();
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // from API 26 the channel, not the notification, decides the sound
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists keeps its settings, so doing it on every push
            // adds no new channels.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_SOUND,
                    context.getString(R.string.channel_push), NotificationManager.IMPORTANCE_DEFAULT));
            NotificationChannel muted = new NotificationChannel(CHANNEL_MUTED,
                    context.getString(R.string.channel_push_muted), NotificationManager.IMPORTANCE_DEFAULT);
            // The null sound is what makes this channel silent, and it is fixed once the channel
            // is created.
            muted.setSound(null, null);
            notificationManager.createNotificationChannel(muted);
        }
        // Below API 26 the channel id is ignored, and only the setSound call below decides the
        // sound.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                withSound ? CHANNEL_SOUND : CHANNEL_MUTED)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(intent.getStringExtra("message"))
                .setAutoCancel(true);
        if (withSound) {
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }
        notificationManager.notify(++sNotificationId, builder.build());
    }
}
