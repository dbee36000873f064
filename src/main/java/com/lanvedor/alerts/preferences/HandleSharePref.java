/*
 * Wraps the app's default SharedPreferences in static getters and setters, one pair per stored
 * value, plus read-only accessors for the settings screen's values, whose keys are looked up
 * through string resources. Stored version strings read back as empty when never saved, which
 * compareVersions treats as nothing known. Every write uses apply(), which updates the in-memory
 * preferences at once and writes to disk asynchronously, so a get right after a save already sees
 * the new value.
 */
package com.lanvedor.alerts.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.lanvedor.alerts.R;

/**
 * What the app keeps, in its default SharedPreferences; the settings' keys are shared with
 * res/xml/preferences.xml.
 */
public class HandleSharePref {
    /**
     * Keys of values the app records itself, as opposed to the user settings read below through
     * R.string key resources.
     */
    private static final String LAST_SELECTED_TAB = "last_selected_tab";
    private static final String FIRST_TIME_LAUNCHED = "first_time_launched";
    private static final String WHATSAPP_LOCAL_VERSION = "whatsapp_local_version";
    private static final String WHATSAPP_BETA_VERSION = "whatsapp_beta_version";
    private static final String WHATSAPP_GOOGLE_PLAY_VERSION = "whatsapp_google_play_version";
    private static final String LATEST_VERSION_AVAILABLE = "latest_version_available";
    private static final String GOOGLE_PLAY_IS_LATEST = "google_play_is_latest";
    private static final String WHATSAPP_LAST_CHECK = "whatsapp_last_check";
    private static final String LAST_NOTIFICATION_TIME = "last_notification_time";
    // The home tab's position in MainActivity's tabs.
    private static final int HOME_TAB = 1;

    /**
     * Fetched on each call, so the class holds no Context or preferences instance of its own.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Resolves the key from a string resource so it matches the key the settings screen writes
     * under; defaultValue applies while nothing is stored under that key.
     */
    private static boolean isSettingEnabled(Context context, int keyId, boolean defaultValue) {
        return prefs(context).getBoolean(context.getString(keyId), defaultValue);
    }

    /**
     * Gives an empty string, not null, for a missing key, so version callers can test with
     * isEmpty().
     */
    private static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    private static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Falls back to HOME_TAB, so a launch with no saved tab selects the tab at index 1.
     */
    public static int getLastSelectedTab(Context context) {
        return prefs(context).getInt(LAST_SELECTED_TAB, HOME_TAB);
    }

    public static void saveLastSelectedTab(Context context, int position) {
        prefs(context).edit().putInt(LAST_SELECTED_TAB, position).apply();
    }

    /**
     * True until saveFirstTimeLaunched(false) has been stored.
     */
    public static boolean getFirstTimeLaunched(Context context) {
        return prefs(context).getBoolean(FIRST_TIME_LAUNCHED, true);
    }

    public static void saveFirstTimeLaunched(Context context, boolean firstTime) {
        prefs(context).edit().putBoolean(FIRST_TIME_LAUNCHED, firstTime).apply();
    }

    public static String getWhatsAppLocalVersion(Context context) {
        return getString(context, WHATSAPP_LOCAL_VERSION);
    }

    public static void saveWhatsAppLocalVersion(Context context, String version) {
        saveString(context, WHATSAPP_LOCAL_VERSION, version);
    }

    public static String getWhatsAppBetaVersion(Context context) {
        return getString(context, WHATSAPP_BETA_VERSION);
    }

    public static void saveWhatsAppBetaVersion(Context context, String version) {
        saveString(context, WHATSAPP_BETA_VERSION, version);
    }

    public static String getWhatsAppGooglePlayVersion(Context context) {
        return getString(context, WHATSAPP_GOOGLE_PLAY_VERSION);
    }

    public static void saveWhatsAppGooglePlayVersion(Context context, String version) {
        saveString(context, WHATSAPP_GOOGLE_PLAY_VERSION, version);
    }

    public static String getLatestVersionAvailable(Context context) {
        return getString(context, LATEST_VERSION_AVAILABLE);
    }

    public static void saveLatestVersionAvailable(Context context, String version) {
        saveString(context, LATEST_VERSION_AVAILABLE, version);
    }

    /**
     * False while nothing has been saved, so a fresh install does not treat Google Play as holding
     * the latest version.
     */
    public static boolean getGooglePlayIsLatest(Context context) {
        return prefs(context).getBoolean(GOOGLE_PLAY_IS_LATEST, false);
    }

    public static void saveGooglePlayIsLatest(Context context, boolean googlePlayIsLatest) {
        prefs(context).edit().putBoolean(GOOGLE_PLAY_IS_LATEST, googlePlayIsLatest).apply();
    }

    /**
     * 0 while no check has been recorded.
     */
    public static long getWhatsAppLastCheck(Context context) {
        return prefs(context).getLong(WHATSAPP_LAST_CHECK, 0);
    }

    public static void saveWhatsAppLastCheck(Context context, long millis) {
        prefs(context).edit().putLong(WHATSAPP_LAST_CHECK, millis).apply();
    }

    public static void setLastNotificationTime(Context context, long millis) {
        prefs(context).edit().putLong(LAST_NOTIFICATION_TIME, millis).apply();
    }

    public static boolean isBetaTester(Context context) {
        return isSettingEnabled(context, R.string.key_beta_tester, false);
    }

    /**
     * The stored sound is a URI string; without one it is the system default notification sound's
     * URI, as a string.
     */
    public static String getNotificationSound(Context context) {
        return prefs(context).getString(context.getString(R.string.key_notification_sound),
                Settings.System.DEFAULT_NOTIFICATION_URI.toString());
    }

    /**
     * Silence at night starts off, while lights and vibration start on.
     */
    public static boolean isSilenceAtNightEnabled(Context context) {
        return isSettingEnabled(context, R.string.key_silence_at_night, false);
    }

    public static boolean isLightsEnabled(Context context) {
        return isSettingEnabled(context, R.string.key_lights, true);
    }

    // The colour as NotificationCompat's setLights takes it: an ARGB int.
    public static int getLightColor(Context context) {
        // Parses the stored colour string, defaulting to "#00FF00"; for example "#0000FF" parses
        // to Color.BLUE, 0xFF0000FF, which the settings test expects as the LED colour.
        return Color.parseColor(prefs(context).getString(context.getString(R.string.key_light_color), "#00FF00"));
    }

    public static boolean isVibrationEnabled(Context context) {
        return isSettingEnabled(context, R.string.key_vibration, true);
    }
}
