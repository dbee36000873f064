/*
 * Fixes the order around the abstract hooks: subclass creation runs after the AppCompat
 * super.onCreate, and subclass teardown runs before super.onDestroy, so subclasses see an
 * initialized activity on both sides.
 */
package com.sybefen.safeguard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * AppCompat activity whose subclasses put their creation and destruction work in
 * onCreateSafeguarded and onDestroySafeguarded.
 */
public abstract class SafeguardedActivity extends AppCompatActivity {

    protected abstract void onCreateSafeguarded(@Nullable Bundle savedInstanceState);

    protected abstract void onDestroySafeguarded();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreateSafeguarded(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        onDestroySafeguarded();
        super.onDestroy();
    }
}
