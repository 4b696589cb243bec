package com.amazon.avod.drm.db;

import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.upgrade.SequentialUpgradeManager;

/**
 * Upgrades the DRM content database through its versions in order.
 */
@Deprecated
class DrmContentDatabaseUpgradeManager extends SequentialUpgradeManager<SQLiteDatabase> {

    /**
     * Each action is registered under the version it upgrades from; raising the schema version
     * needs one more action here.
     */
    DrmContentDatabaseUpgradeManager() {
        super();

        /* V1 ----------- */
        register(1, new DrmContentDatabaseUpgradeActionFrom1To2());

        /* V2 ----------- */
        register(2, new DrmContentDatabaseUpgradeActionFrom2To3());
    }
}
