/*
 * Gathers the version-checking steps: it reads the installed tracked app's version from the
 * package manager, fetches the beta and Google Play versions as one-line HTTP bodies, and stores
 * each through HandleSharePref. latestVersion then compares the two stored remote versions and
 * updateStatus compares the local one against that result, so the fetches and latestVersion must
 * run before updateStatus gives a current answer. It also schedules the hourly alarm that restarts
 * the check, and builds store links.
 */
package com.lanvedor.alerts.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lanvedor.alerts.R;
import com.lanvedor.alerts.preferences.HandleSharePref;
import com.lanvedor.alerts.receivers.AlarmReceiver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import timber.log.Timber;

public class Utils {
    // WhatsApp's package name: the installed check, its version and its Play Store page.
    private static final String WHATSAPP_PACKAGE = "com.lanvedor";

    /**
     * Asks the package manager for the named package with no extra flags; only the not-found
     * exception turns into false.
     */
    public static boolean isWhatsappInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Stores the installed WhatsApp's version name, empty when it is not installed.
    public static void getWhatsAppVersionName(Context context) {
        // A missing app is stored as "", which compareVersions treats as older than any known
        // version, so updateStatus then reports an update whenever a latest version is known.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(WHATSAPP_PACKAGE, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.v("WhatsApp is not installed");
        }
        HandleSharePref.saveWhatsAppLocalVersion(context, versionName);
    }

    public static void whatsAppBetaVersion(Context context) {
        // A null result from a failed request leaves the previously stored version as it was
        // instead of blanking it.
        String version = fetchVersion(context.getString(R.string.url_whatsapp_beta_version));
        if (version != null) {
            HandleSharePref.saveWhatsAppBetaVersion(context, version);
        }
    }

    public static void googlePlayVersion(Context context) {
        String version = fetchVersion(context.getString(R.string.url_whatsapp_google_play_version));
        if (version != null) {
            HandleSharePref.saveWhatsAppGooglePlayVersion(context, version);
        }
    }

    // The first line of the body at the URL, or null when the request fails.
    private static String fetchVersion(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // HttpURLConnection's getInputStream throws an IOException for an error status
                // such as 500, so a failed answer takes the null path below.
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                String line = reader.readLine();
                // A body with no line gives ""; trim drops spaces around the version.
                return line == null ? "" : line.trim();
            } finally {
                // The finally disconnects on both the return path and the exception path.
                connection.disconnect();
            }
        } catch (IOException e) {
            Timber.e(e, "Version request failed: %s", url);
            return null;
        }
    }

    // Stores the newer of the beta and Google Play versions, and whether Google Play has it.
    public static void latestVersion(Context context) {
        String betaVersion = HandleSharePref.getWhatsAppBetaVersion(context);
        String googlePlayVersion = HandleSharePref.getWhatsAppGooglePlayVersion(context);
        // compareVersions(googlePlay, beta) is true only when Google Play is strictly older, so a
        // tie counts Google Play as latest. Example: both "2.25.1" gives true and stores "2.25.1";
        // beta "2.25.3" against "2.25.1" gives false and stores "2.25.3"; an empty beta also
        // leaves Google Play as latest.
        boolean googlePlayIsLatest = !compareVersions(googlePlayVersion, betaVersion);
        HandleSharePref.saveLatestVersionAvailable(context, googlePlayIsLatest ? googlePlayVersion : betaVersion);
        HandleSharePref.saveGooglePlayIsLatest(context, googlePlayIsLatest);
    }

    /**
     * False while no latest version is known; true when nothing is installed but a latest version
     * is known.
     */
    public static boolean updateStatus(Context context) {
        return compareVersions(HandleSharePref.getWhatsAppLocalVersion(context),
                HandleSharePref.getLatestVersionAvailable(context));
    }

    // True when version a is older than b: dot-separated numbers, a missing part counts as 0.
    public static boolean compareVersions(String a, String b) {
        // The empty b test comes first, so two empty strings give false.
        if (b.isEmpty()) {
            return false;
        }
        if (a.isEmpty()) {
            return true;
        }
        String[] partsA = a.split("\\.");
        String[] partsB = b.split("\\.");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            int partA = i < partsA.length ? Integer.parseInt(partsA[i]) : 0;
            int partB = i < partsB.length ? Integer.parseInt(partsB[i]) : 0;
            if (partA != partB) {
                return partA < partB;
            }
        }
        return false;
    }

    // True when the local hour lies in [fromHour, toHour), which may wrap past midnight.
    public static boolean isInTheRange(long millis, int fromHour, int toHour) {
        // Calendar.getInstance uses the default time zone, so the hour tested is local time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Example with 22 and 8: hour 23 passes the wrapping test, hour 8 fails it, so the end
        // hour is excluded. Equal bounds take this first branch and match no hour.
        if (fromHour <= toHour) {
            return hour >= fromHour && hour < toHour;
        }
        return hour >= fromHour || hour < toHour;
    }

    // Sets the hourly alarm that wakes AlarmReceiver, replacing any earlier one.
    public static void scheduleAlarm(Context context) {
        // Request code 0 with the same explicit intent yields a matching PendingIntent on every
        // call, and AlarmManager replaces an alarm whose PendingIntent matches, so repeated calls
        // keep a single alarm.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0,
                new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Inexact repeating lets the system shift and batch deliveries; the first is due about an
        // hour from now, and RTC_WAKEUP wakes the device for it.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_HOUR, operation);
    }

    public static void launchGooglePlay(Context context) {
        // Uses the market: URI form with the tracked package, unlike getMarketLink, which builds a
        // web link for this app's own package.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + WHATSAPP_PACKAGE)));
    }

    // This app's Play Store web link.
    public static String getMarketLink(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }
}
