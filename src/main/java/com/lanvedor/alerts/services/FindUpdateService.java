/*
 * Checks for a newer app version in the background and, when one is found, shows a notification.
 * onHandleIntent skips all work unless at least a minute has passed since the stored last-check
 * time. Otherwise it posts a start event on the EventBus, runs three version lookups in Utils,
 * stores the check time, works out the latest version, notifies if Utils.updateStatus reports an
 * update, and posts a finish event. HandleSharePref supplies the notification's sound, lights and
 * vibration settings, and the wake lock from a WakefulBroadcastReceiver start is released at the
 * end.
 */
package com.lanvedor.alerts.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.lanvedor.alerts.MainActivity;
import com.lanvedor.alerts.R;
import com.lanvedor.alerts.preferences.HandleSharePref;
import com.lanvedor.alerts.utils.Utils;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class FindUpdateService extends IntentService {

    /**
     * Compared with elapsed time truncated to whole minutes, so 59 seconds counts as 0 and skips
     * the check, while 60 seconds or more lets it run.
     */
    public static final int MINIMUM_TIME_BETWEEN_REQUESTS_MINUTES = 1;

    static {
        Timber.tag("FindUpdateService");
    }

    public FindUpdateService() {
        super("FindUpdateService");
    }

    /**
     * Event posted on the default EventBus so subscribers can follow the progress of a check.
     */
    public static class RequestStatus {
        public static final int CHECK_START = 0;
        public static final int CHECK_FINISH = 1;
        public static final int CHECK_SUCCESS = 2;
        public static final int CHECK_FAIL = 3;

        private int status;

        public RequestStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * Builds the text from the stored latest version and preferences, then records the
     * notification time and calls Utils.scheduleAlarm.
     */
    public void showNotification(String versionName) {

        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String contentTitle = getResources().getString(R.string.new_update);
        String contentText = getResources().getString(R.string.update_whatsapp);
        String whatsAppVersionName = HandleSharePref.getLatestVersionAvailable(this);
        // Picks the suffix appended to the content text, based on which source the preferences
        // mark as latest.
        String version = HandleSharePref.getGooglePlayIsLatest(this) ? "Google Play" : "beta";

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification_white)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
                .setWhen(System.currentTimeMillis())
                .setContentTitle(contentTitle)
                .setContentText(String.format(contentText, whatsAppVersionName) + " " + version)
                .setAutoCancel(true)
                .setSound(Uri.parse(HandleSharePref.getNotificationSound(this)))
                .setVibrate(null);

        Intent resultIntent = new Intent(this, MainActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(resultIntent);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);

        // This replaces the sound set on the builder above: silence-at-night only mutes when
        // Utils.isInTheRange puts the current time in the 22-to-8 range.
        if (HandleSharePref.isSilenceAtNightEnabled(this) && Utils.isInTheRange(System.currentTimeMillis(), 22, 8))
            mBuilder.setSound(null);
        else
            mBuilder.setSound(Uri.parse(HandleSharePref.getNotificationSound(this)));

        if (HandleSharePref.isLightsEnabled(this)) {
            // The light blinks with the preferred color, 900 ms on and 1500 ms off.
            mBuilder.setLights(HandleSharePref.getLightColor(this), 900, 1500);
        } else {
            mBuilder.setLights(0, 0, 0);
        }

        if (HandleSharePref.isVibrationEnabled(this)) {
            // Pattern: no delay, vibrate 300 ms, then pause 1000 ms.
            mBuilder.setVibrate(new long[]{0, 300, 1000});
        }

        // A fixed id of 1 means each new update notification replaces the previous one.
        mNotifyMgr.notify(1, mBuilder.build());

        //Update LastNotificationTime
        HandleSharePref.setLastNotificationTime(this, System.currentTimeMillis());
        Utils.scheduleAlarm(this);

    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        long now = System.currentTimeMillis();
        // If the stored time is later than now, delta is negative and the check is skipped.
        long delta = now - HandleSharePref.getWhatsAppLastCheck(this);

        long minutes = TimeUnit.MILLISECONDS.toMinutes(delta);
        if (minutes >= MINIMUM_TIME_BETWEEN_REQUESTS_MINUTES) {

            EventBus.getDefault().post(new RequestStatus(RequestStatus.CHECK_START));

            Utils.getWhatsAppVersionName(this);
            Utils.whatsAppBetaVersion(this);
            Utils.googlePlayVersion(this);

            // Saved before the latest-version and update-status steps, so a failure in them still
            // holds off the next check for a minute.
            HandleSharePref.saveWhatsAppLastCheck(this, System.currentTimeMillis());

            Utils.latestVersion(this);

            if (Utils.updateStatus(this)) { // there is a new version available
                showNotification("");
            }

            EventBus.getDefault().post(new RequestStatus(RequestStatus.CHECK_FINISH));
        }

        // The wake lock is released whether or not the check ran, but only when an intent was
        // delivered.
        if (intent != null) {
            Timber.v("Release wakelock");
            // Release the wake lock provided by the WakefulBroadcastReceiver.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
}
