package com.lanvedor.alerts.receivers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.lanvedor.alerts.services.FindUpdateService;

/**
 * Woken by the alarm that Utils.scheduleAlarm sets; holds a wake lock until FindUpdateService
 * has run.
 */
public class AlarmReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        startWakefulService(context, new Intent(context, FindUpdateService.class));
    }
}
