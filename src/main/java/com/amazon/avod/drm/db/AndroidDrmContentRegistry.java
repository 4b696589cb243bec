package com.amazon.avod.drm.db;

import android.content.Context;

import com.amazon.avod.db.DBOpenHelperSupplier;

import javax.annotation.Nonnull;

/**
 * Registry of DRM content.
 * Uses Android specific SQLite to store data.
 */
@Deprecated
public class AndroidDrmContentRegistry implements DrmContentRegistry {
    /**
     * Column names of the content and owner tables.
     */
    private static final String[] CONTENT_TABLE_COLUMNS = new String[]{"asin", "drm_id", "type", "expiry", "view_hours"};
    /**
     * The owner table has its own column list; an asset can carry one row per owner.
     */
    private static final String[] OWNER_TABLE_COLUMNS = new String[] {"asin", "owner_id"};
    private final DBOpenHelperSupplier mDBOpenHelperSupplier;

    public AndroidDrmContentRegistry(@Nonnull final Context context) {
        // The upgrade manager and the database definition are passed together so the supplier can
        // both create and migrate the schema.
        mDBOpenHelperSupplier = new DBOpenHelperSupplier(context, new DrmContentDatabaseUpgradeManager(), new DrmContentDatabase());
    }
}
