package com.amazon.music.curate.skyfire.core;

import android.net.Uri;

import java.util.UUID;

/**
 * Factory Class to Generate OwnerId's. They will be needed any time a component outside the skyfire sdk initiates a
 * render. The owner id tracks which component has rendered a template.
 * Owner Ids MUST be Separate for EVERY render.
 */
 public final class OwnerIdGenerator {
    /**
     * The random id is appended as a new path segment of the template reference, so each call
     * gives a distinct owner id for the same template.
     */
    public static String forTemplate(final String templateRef) {
        final String uuid = UUID.randomUUID().toString().replace("-", "");
        return Uri.parse(templateRef).buildUpon().appendPath(uuid).build().toString();
    }

    /**
     * Yields ids of the form owner:/ followed by a 32-character hex id with the dashes removed.
     */
    public static String forTemplateContainer() {
        final String uuid = UUID.randomUUID().toString().replace("-", "");
        return new Uri.Builder().scheme("owner").appendPath(uuid).build().toString();
    }
}
