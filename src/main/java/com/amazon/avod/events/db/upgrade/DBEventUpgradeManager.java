package com.amazon.avod.events.db.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.upgrade.SequentialUpgradeManager;

/**
 * Upgrades the events database through its versions in order.
 */
public class DBEventUpgradeManager extends SequentialUpgradeManager<SQLiteDatabase> {

    /**
     * Keyed by the version upgraded from; the last action must end at DBEvent's schema version.
     */
    public DBEventUpgradeManager() {
        super();

        /* V5 ----------- */
        register(5, new DBEventUpgradeActionFrom5To6());

        /* V6 ----------- */
        register(6, new DBEventUpgradeActionFrom6To7());
    }
}
