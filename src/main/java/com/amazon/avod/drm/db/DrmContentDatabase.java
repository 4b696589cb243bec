package com.amazon.avod.drm.db;

import com.amazon.avod.db.ADatabaseInstance;

/**
 * Database of DRM records for content on the device and the users who own them.
 */
@Deprecated
class DrmContentDatabase extends ADatabaseInstance {

    /**
     * Renaming this opens a different, empty database instead of the one already holding the DRM
     * records.
     */
    private static final String DRM_CONTENT_DATABASE_NAME = "drm_content";

    /**
     * Version 3 must agree with the upgrade actions from 1 to 2 and from 2 to 3.
     */
    private static final int CURRENT_SCHEMA_VERSION = 3;

    DrmContentDatabase() {
        super(DRM_CONTENT_DATABASE_NAME, CURRENT_SCHEMA_VERSION, Scope.GLOBAL);
        addTable(new DrmContentTable());
        addTable(new DrmOwnerTable());
    }
}
