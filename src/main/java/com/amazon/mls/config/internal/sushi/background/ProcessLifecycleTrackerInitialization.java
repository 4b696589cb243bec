package com.amazon.mls.config.internal.sushi.background;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Initializes {@link ProcessLifecycleTracker}, which needs an {@link Application} instance to
 * register the callbacks.
 *
 * We use a {@link ContentProvider} since their {@link ContentProvider#onCreate()} are executed
 * before the {@link Application}'s and {@link android.app.Activity}'s when the app starts.
 */
public final class ProcessLifecycleTrackerInitialization extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Runs before Application.onCreate, so the tracker sees the first activity resume.
        final Context context = getContext();
        // The cast assumes the application context is an Application.
        if (context != null && context.getApplicationContext() != null) {
            ProcessLifecycleTracker.init((Application) getContext().getApplicationContext());
        }
        // Returns true even when init was skipped, so the provider still counts as loaded.
        return true;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
