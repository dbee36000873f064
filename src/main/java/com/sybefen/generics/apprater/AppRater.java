/*
 * Keeps its own private preferences file holding a launch count, the first launch time, a remind
 * flag and a never-again flag. Each app_launched call bumps the count and, once both the launch
 * and day thresholds are met, shows a dialog; which pair of thresholds applies depends on whether
 * "later" was pressed before. The dialog's buttons write back to the same file, so the next
 * app_launched call sees the user's choice.
 */
package com.sybefen.generics.apprater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.lanvedor.alerts.R;

import java.util.concurrent.TimeUnit;

/**
 * Asks the user to rate the app once it has been used for the given days and launches. "Later"
 * starts the count again with the remind figures; "rate" and "don't remind" end the asking.
 */
public class AppRater {
    private static final String PREFS_NAME = "apprater";
    private static final String DONT_SHOW_AGAIN = "dont_show_again";
    private static final String LAUNCH_COUNT = "launch_count";
    private static final String FIRST_LAUNCH = "first_launch";
    private static final String REMIND = "remind";
    /**
     * Static, so it applies to every dialog shown later in the process until changed; it starts
     * false, which leaves only the rate and later buttons.
     */
    private static boolean dontRemindButtonVisible;

    public static void setDontRemindButtonVisible(boolean visible) {
        dontRemindButtonVisible = visible;
    }

    public static void app_launched(Context context, int daysUntilPrompt, int launchesUntilPrompt,
                                    int daysUntilRemind, int launchesUntilRemind) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Once the flag is set this returns before counting, so launches are no longer recorded.
        if (prefs.getBoolean(DONT_SHOW_AGAIN, false)) {
            return;
        }
        long now = System.currentTimeMillis();
        long launches = prefs.getLong(LAUNCH_COUNT, 0) + 1;
        // The first call stores now as the first launch; later calls keep that time until "later"
        // resets it.
        long firstLaunch = prefs.getLong(FIRST_LAUNCH, now);
        prefs.edit().putLong(LAUNCH_COUNT, launches).putLong(FIRST_LAUNCH, firstLaunch).apply();
        boolean remind = prefs.getBoolean(REMIND, false);
        int days = remind ? daysUntilRemind : daysUntilPrompt;
        // Example with 0 days and 3 launches: the first two calls store counts 1 and 2 and show
        // nothing, and the third reaches 3 and shows the dialog. Showing does not reset the count,
        // so each further launch shows it again until a button writes back.
        if (launches >= (remind ? launchesUntilRemind : launchesUntilPrompt)
                && now - firstLaunch >= TimeUnit.DAYS.toMillis(days)) {
            showRateDialog(context, prefs);
        }
    }

    private static void showRateDialog(final Context context, final SharedPreferences prefs) {
        DialogInterface.OnClickListener neverAgain = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both the rate button and the never button end the asking; only the positive
                // button also opens this app's store page.
                prefs.edit().putBoolean(DONT_SHOW_AGAIN, true).apply();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message).setPositiveButton(R.string.rate_now, neverAgain)
                .setNeutralButton(R.string.rate_later, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Restarts the count from the moment of the tap and switches to the remind
                        // thresholds.
                        prefs.edit().putLong(LAUNCH_COUNT, 0).putLong(FIRST_LAUNCH, System.currentTimeMillis())
                                .putBoolean(REMIND, true).apply();
                    }
                });
        if (dontRemindButtonVisible) {
            builder.setNegativeButton(R.string.rate_never, neverAgain);
        }
        builder.show();
    }
}
