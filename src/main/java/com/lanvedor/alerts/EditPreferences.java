package com.lanvedor.alerts;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen. Its keys are the ones HandleSharePref reads.
 */
public class EditPreferences extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
