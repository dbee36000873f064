package com.crashlytics.android.answers;

import android.util.Log;

/**
 * Stand-in for the analytics service, which cannot be had here: it logs each event it is given.
 */
public class Answers {
    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logShare(ShareEvent event) {
        Log.i("Answers", "share " + event);
    }
}
