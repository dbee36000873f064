/*
 * Serves the version URLs from a local JDK HttpServer bound to the port in the URL resources, so
 * FindUpdateService's real HTTP calls reach it. Each test builds the service with Robolectric and
 * runs one intent through it, then checks stored preferences, the activity's views, notifications,
 * request counts or wake locks. The googlePlay field sets the Google Play answer per test, and the
 * value "fail" makes every path answer 500.
 */
package com.lanvedor.alerts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanvedor.alerts.preferences.HandleSharePref;
import com.lanvedor.alerts.services.FindUpdateService;
import com.lanvedor.alerts.utils.Utils;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class FindUpdateServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Counts every request the server handles; compared across two checks to see whether the
     * second one contacted the server.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;
    /**
     * Body served for every path except the beta URL's; the value "fail" switches all answers to
     * status 500.
     */
    private String googlePlay = "2.25.1";

    // Serves beta 2.25.2 and googlePlay at the URL resources' port; "fail" answers 500.
    @Before
    public void serveVersions() throws Exception {
        Uri betaUrl = Uri.parse(app.getString(R.string.url_whatsapp_beta_version));
        // Only the beta URL's port is bound, so the Google Play URL must use the same host and
        // port for both requests to reach this server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", betaUrl.getPort()), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // Routing is by path alone: the beta path gets "2.25.2" and any other path gets
            // googlePlay.
            byte[] body = (exchange.getRequestURI().getPath().equals(betaUrl.getPath()) ? "2.25.2" : googlePlay).getBytes();
            // The length is sent before the body, and the body still goes out with a 500 status.
            exchange.sendResponseHeaders(googlePlay.equals("fail") ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // stop(0) frees the port at once so the next test can bind it again.
        server.stop(0);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private void check(Intent intent) {
        // handleIntent runs the service's work on the calling thread, so its results are ready on
        // the next line.
        Robolectric.buildIntentService(FindUpdateService.class, intent).create().handleIntent();
    }

    @Test
    public void newerVersionIsStoredShownAndNotifiedOncePerMinute() {
        // Started first so the check's outcome can be read off its views.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        check(new Intent());
        assertEquals("2.25.1", HandleSharePref.getWhatsAppGooglePlayVersion(app));
        // Beta 2.25.2 is newer than Google Play 2.25.1 and nothing is installed, so the card shows
        // 2.25.2 and the notification names the beta.
        assertEquals("2.25.2", ((TextView) activity.findViewById(R.id.txt_main_whatsapp_download_version)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.pb_version_checking_indicator).getVisibility());
        Notification shown = notifications().get(0);
        assertEquals("WhatsApp 2.25.2 is available: beta", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        int before = requests.get();
        // A second check right after the first makes no new request.
        check(new Intent());
        assertEquals(before, requests.get());
    }

    @Test
    public void noNotificationWhenCurrentAndAFailedRequestKeepsTheVersion() {
        // Every request fails, so the stored 2.24.0 stays as the only remote version known, and
        // the installed 2.25.2 is not older than it, so no notification is posted.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.lanvedor";
        whatsApp.versionName = "2.25.2";
        shadowOf(app.getPackageManager()).installPackage(whatsApp);
        HandleSharePref.saveWhatsAppGooglePlayVersion(app, "2.24.0");
        googlePlay = "fail";
        check(new Intent());
        assertTrue(notifications().isEmpty());
        assertEquals("2.24.0", HandleSharePref.getWhatsAppGooglePlayVersion(app));
    }

    @Test
    public void versionAndNightRules() {
        // Each pair covers one rule: a smaller part, padding with zeros, numeric rather than text
        // order (10 beats 9), and the two empty-string cases.
        assertTrue(Utils.compareVersions("2.24.9", "2.25.0"));
        assertTrue(Utils.compareVersions("2.25", "2.25.0.1"));
        assertFalse(Utils.compareVersions("2.25.10", "2.25.9"));
        assertTrue(Utils.compareVersions("", "1.0"));
        assertFalse(Utils.compareVersions("1.0", ""));

        HandleSharePref.saveWhatsAppBetaVersion(app, "2.25.1");
        HandleSharePref.saveWhatsAppGooglePlayVersion(app, "2.25.1");
        // A tie makes Google Play the latest; a newer beta then takes over both stored values.
        Utils.latestVersion(app);
        assertTrue(HandleSharePref.getGooglePlayIsLatest(app));
        HandleSharePref.saveWhatsAppBetaVersion(app, "2.25.3");
        Utils.latestVersion(app);
        assertFalse(HandleSharePref.getGooglePlayIsLatest(app));
        assertEquals("2.25.3", HandleSharePref.getLatestVersionAvailable(app));

        // Only the hour is set; the minutes and date stay as now, which isInTheRange ignores.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 23);
        assertTrue(Utils.isInTheRange(time.getTimeInMillis(), 22, 8));
        time.set(Calendar.HOUR_OF_DAY, 8);
        // The end hour is excluded from a wrapping range, while the start hour is included in a
        // plain one.
        assertFalse(Utils.isInTheRange(time.getTimeInMillis(), 22, 8));
        assertTrue(Utils.isInTheRange(time.getTimeInMillis(), 8, 22));
    }

    @Test
    public void alarmStartsTheServiceWhichReleasesTheWakeLock() {
        // Firing the alarm sends its broadcast, and idling the main looper delivers it to
        // AlarmReceiver, which starts the service under a wake lock.
        Utils.scheduleAlarm(app);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FindUpdateService.class.getName(), started.getComponent().getClassName());
        // The lock is held from the receiver until the service has run; the test expects that run
        // to release it.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        check(started);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
