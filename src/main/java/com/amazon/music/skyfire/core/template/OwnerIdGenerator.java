/*
 * Builds owner id strings as URIs with the scheme "owner" and path segments made from random UUIDs
 * with the hyphens removed. A shard id is its template list's id with one more such segment
 * appended, so it starts with that list id, which is the prefix match TemplateStack uses to route
 * methods to an instance.
 */
package com.amazon.music.skyfire.core.template;

import android.net.Uri;

import java.util.UUID;

/**
 * This class provides the owner id string for a new template list and new template shard.
 *
 */



public final class OwnerIdGenerator {
    public final static String watch = "watch";
    public final static String amconnect = "amconnect";


    public static String forTemplateList() {
        final String suffix = UUID.randomUUID().toString().replace("-", "");
        return new Uri.Builder()
                .scheme("owner")
                .appendPath(suffix)
                .build()
                .toString();
    }


    public static String forTemplateShard(String templateListOwnerId) {
        final String suffix = UUID.randomUUID().toString().replace("-", "");
        return Uri.parse(templateListOwnerId)
                .buildUpon()
                .appendPath(suffix)
                .build()
                .toString();
    }

}
