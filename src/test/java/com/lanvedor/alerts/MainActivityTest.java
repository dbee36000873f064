/*
 * Checks MainActivity and the screens reached from it under Robolectric: the tabs and pager, the
 * FAQ and info lists, the settings feeding into notifications, the download card's three outcomes,
 * sharing and the rate dialog. Helpers start a fresh activity through the full create-to-resume
 * cycle, read a TextView's text, and click a view then return the activity intent it started, or
 * null if none. Preferences saved earlier in a test shape what a later start() shows.
 */
package com.lanvedor.alerts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvedor.alerts.fragments.FAQFragment;
import com.lanvedor.alerts.fragments.HomeFragment;
import com.lanvedor.alerts.preferences.HandleSharePref;
import com.lanvedor.alerts.services.FindUpdateService;
import com.lanvedor.alerts.utils.Utils;
import com.sybefen.generics.apprater.AppRater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start and resume, so the views exist and the start-time side effects
     * have already happened.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's record, so each click sees only
     * what it started.
     */
    private Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startsOnHomeWithCardServiceAndAlarm() {
        // Saved before start() so the card built on creation can read it; the asserted text joins
        // the two TextViews with a space.
        HandleSharePref.saveWhatsAppBetaVersion(app, "2.25.1");
        MainActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        // Index 1 is HandleSharePref's HOME_TAB fallback, since no tab has been saved yet.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("Download 2.25.1", text(activity, R.id.txt_main_whatsapp_download_status) + " " + text(activity, R.id.txt_main_whatsapp_download_version));
        assertEquals(FindUpdateService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    }

    @Test
    public void tabsAndPagerMoveTogetherAndTheLastTabComesBack() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TabLayout tabs = controller.get().findViewById(R.id.tab_layout);
        ViewPager pager = controller.get().findViewById(R.id.pager);
        // Selecting a tab moves the pager and moving the pager selects the tab, so both directions
        // are checked.
        tabs.getTabAt(0).select();
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertEquals(2, tabs.getSelectedTabPosition());
        // The next start reads tab 2 back, so the selection made here outlives the destroyed
        // activity.
        controller.pause().stop().destroy();
        assertEquals(2, ((TabLayout) start().findViewById(R.id.tab_layout)).getSelectedTabPosition());
    }

    @Test
    public void faqAndInfoItemsShowTheirTexts() {
        // Counts the matched fragments so the final assertion fails if either list is missing.
        int shown = 0;
        for (Fragment fragment : start().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FAQFragment || fragment instanceof HomeFragment) {
                ListView list = (ListView) fragment.getView();
                // Clicking the first row should end in a dialog whose message is the first entry
                // of the matching texts array.
                list.performItemClick(list.getChildAt(0), 0, 0);
                int texts = fragment instanceof FAQFragment ? R.array.faq_answers : R.array.info_texts;
                assertEquals(app.getResources().getStringArray(texts)[0], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
                shown++;
            }
        }
        assertEquals(2, shown);
    }

    /**
     * Changing a CheckBoxPreference on the live screen persists it, so HandleSharePref reads the
     * new value.
     */
    private void setCheckBox(EditPreferences screen, int keyId, boolean checked) {
        ((CheckBoxPreference) screen.findPreference(app.getString(keyId))).setChecked(checked);
    }

    @Test
    public void settingsSetThereReachTheNotification() {
        // Opens the settings screen from the intent the settings button started, so the button is
        // covered too.
        EditPreferences screen = Robolectric.buildActivity(EditPreferences.class, click(start(), R.id.btn_main_settings)).setup().get();
        ((ListPreference) screen.findPreference(app.getString(R.string.key_light_color))).setValue("#0000FF");
        setCheckBox(screen, R.string.key_silence_at_night, true);
        FindUpdateService service = Robolectric.buildIntentService(FindUpdateService.class).create().get();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Called directly on the service; the second call after the settings change shows that it
        // reads the settings each time.
        service.showNotification("");
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(Color.BLUE, shown.ledARGB);
        // With vibration on, the notification carries the pattern 0, 300, 1000, and the LED colour
        // is the blue chosen above.
        assertArrayEquals(new long[]{0, 300, 1000}, shown.vibrate);
        Uri sound = Settings.System.DEFAULT_NOTIFICATION_URI;
        // Silence at night depends on the wall clock, so the expected sound follows isInTheRange
        // with 22 and 8: null inside that window, the default sound outside it.
        assertEquals(Utils.isInTheRange(System.currentTimeMillis(), 22, 8) ? null : sound, shown.sound);

        setCheckBox(screen, R.string.key_lights, false);
        setCheckBox(screen, R.string.key_vibration, false);
        setCheckBox(screen, R.string.key_silence_at_night, false);
        service.showNotification("");
        shown = shadowOf(notifications).getAllNotifications().get(0);
        // With lights and vibration off the LED colour reads 0 and no pattern is set, and the
        // sound returns now that silence at night is off.
        assertEquals(0, shown.ledARGB);
        assertNull(shown.vibrate);
        assertEquals(sound, shown.sound);
    }

    @Test
    public void cardOpensIntroOrGooglePlayOrSaysUpToDate() {
        MainActivity activity = start();
        // With nothing installed and the beta setting off, the card opens the intro screen.
        assertEquals(WhatAlertsIntro.class.getName(), click(activity, R.id.layout_download).getComponent().getClassName());

        // Turning on the beta setting makes the same card open the tracked package's market page
        // instead.
        setCheckBox(Robolectric.buildActivity(EditPreferences.class).setup().get(), R.string.key_beta_tester, true);
        assertEquals("market://details?id=com.lanvedor", click(activity, R.id.layout_download).getDataString());
        assertEquals("com.android.vending", shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.lanvedor";
        whatsApp.versionName = "2.25.1";
        // The installed version equals the stored latest one, so updateStatus is false and a fresh
        // activity shows "Up to date".
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        HandleSharePref.saveLatestVersionAvailable(app, "2.25.1");
        activity = start();
        assertEquals("Up to date", text(activity, R.id.txt_main_whatsapp_download_status));
        // In that state a click starts no activity and shows a toast, and a long click shows the
        // card's description toast.
        assertNull(click(activity, R.id.layout_download));
        assertEquals(app.getString(R.string.error_up_to_date), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.layout_download).performLongClick();
        assertEquals(app.getString(R.string.desc_download), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void introButtonOpensGooglePlay() {
        WhatAlertsIntro intro = Robolectric.buildActivity(WhatAlertsIntro.class).setup().get();
        intro.findViewById(R.id.btn_intro_google_play).performClick();
        // The intro button goes through Utils.launchGooglePlay, so it opens the same market URI as
        // the card.
        assertEquals("market://details?id=com.lanvedor", shadowOf(intro).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareSendsTheMarketLink() {
        // The share button starts a chooser; the send intent sits in its EXTRA_INTENT and carries
        // the getMarketLink web link.
        Intent share = click(start(), R.id.btn_main_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.lanvedor.alerts", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateDialogComesAtTheGivenLaunchAndNotAfterDontRemind() {
        // The flag is static, so it is set before any dialog is built to get the never button.
        AppRater.setDontRemindButtonVisible(true);
        // Thresholds of 0 days and 3 launches: the first two calls show nothing and the third
        // shows the dialog.
        AppRater.app_launched(app, 0, 3, 0, 5);
        AppRater.app_launched(app, 0, 3, 0, 5);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AppRater.app_launched(app, 0, 3, 0, 5);
        // Pressing never stores the stop flag; idling the looper lets the click finish, and reset
        // clears the recorded dialog so the last assertion sees only a new one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.reset();
        AppRater.app_launched(app, 0, 3, 0, 5);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
