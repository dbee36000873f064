/*
 * Drives one full start of the app inside a single Robolectric test with no assertions; its
 * results are the lines it prints and the image it writes.
 */
package com.lanvedor.alerts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.lanvedor.alerts.services.FindUpdateService;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start, on Robolectric as its host: launches MainActivity, runs the service it starts on
 * a worker thread, lets the main thread deliver its events, prints the screen and saves
 * target/screen.png. Run: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume, so whatever it starts on
        // creation is already recorded by the shadow application.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Reuses the exact intent MainActivity started, so the service gets the same extras it
        // would in the app.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        FindUpdateService service = Robolectric.buildIntentService(FindUpdateService.class, started).create().get();
        // onHandleIntent is protected, so it is called reflectively; running it on its own thread
        // matches the worker thread an IntentService uses, and join waits for its network calls to
        // finish.
        Thread worker = new Thread(() -> ReflectionHelpers.callInstanceMethod(service, "onHandleIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, started)));
        worker.start();
        worker.join();
        // Runs the tasks queued on the main looper while the worker ran, so the views read below
        // reflect them.
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Prints each tab's label and marks the selected one.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText() + (tabs.getTabAt(i).isSelected() ? " (selected)" : ""));
        }
        System.out.println("Card: " + ((TextView) activity.findViewById(R.id.txt_main_whatsapp_download_status)).getText()
                + " " + ((TextView) activity.findViewById(R.id.txt_main_whatsapp_download_version)).getText());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            System.out.println("Notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " - "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        View screen = activity.getWindow().getDecorView();
        // Draws the decor view into an ARGB_8888 bitmap of its laid-out size; native graphics mode
        // makes the drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, the project root under a Maven run;
        // try-with-resources closes the stream.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
