/*
 * Decides whether a synced track row is skipped: it is skipped when its status is not available
 * according to TrackStatus, or when its extension is exactly "wmv".
 */
package com.amazon.mp3.library.service.sync;

import android.content.ContentValues;

import com.amazon.mp3.library.item.TrackStatus;

public class SyncFilter {
    private static boolean filterByStatus(final ContentValues values) {
        final String status = values.getAsString("status");
        return !TrackStatus.isAvailable(status);
    }

    private static boolean filterByExtension(final ContentValues values) {
        final String extension = values.getAsString("extension");
        // A null or missing extension does not filter the row.
        return "wmv".equals(extension);
    }

    public static boolean shouldFilter(final ContentValues values) {
        return filterByStatus(values) || filterByExtension(values);
    }
}
