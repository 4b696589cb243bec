package com.amazon.avod.media.framework.network;

import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.upgrade.SequentialUpgradeManager;

/**
 * Upgrades the network history database through its versions in order.
 */
class NetworkHistoryDatabaseUpgradeManager extends SequentialUpgradeManager<SQLiteDatabase> {

    NetworkHistoryDatabaseUpgradeManager() {
        // Each action is keyed by the version it upgrades from: 1 to 2, then 2 to 3.
        super();

        /* V1 ----------- */
        register(1, new NetworkHistoryDatabaseUpgradeActionFrom1To2());

        /* V2 ----------- */
        register(2, new NetworkHistoryDatabaseUpgradeActionFrom2To3());
    }
}
