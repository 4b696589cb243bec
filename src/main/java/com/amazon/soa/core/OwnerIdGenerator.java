package com.amazon.soa.core;

import android.net.Uri;

import java.util.UUID;

/**
 * This class helps generate ownerId
 */

public final class OwnerIdGenerator {
    /**
     * return owner id for template list
     *
     * @return owner id for template list
     */
    public static String forTemplateList() {
        // The 32 hex characters of a random UUID with the dashes removed.
        final String uuid = UUID.randomUUID().toString().replace("-", "");

        return new Uri.Builder()
                .scheme("owner")
                .appendPath(uuid)
                .build()
                .toString();
    }

    /**
     * Generate owner id for template shard based on base uri
     *
     * @param ownerId, base ownerId
     * @return owner id for template shard based on base uri
     */
    public static String forTemplateShard(final String ownerId) {
        final String uuid = UUID.randomUUID().toString().replace("-", "");

        // Appends a new random segment to the parent id, so a shard's id begins with its parent's
        // id.
        return Uri.parse(ownerId)
                .buildUpon()
                .appendPath(uuid)
                .build()
                .toString();
    }
}
