package com.amazon.avod.media.contentcache.db;

import android.database.sqlite.SQLiteDatabase;

import com.amazon.avod.upgrade.SequentialUpgradeManager;

/**
 * Sequentially applies the upgrade actions on a container database. All database versions start at 1.
 * <p><br />
 * Sometimes a change in how the database operates requires that the database be updated.
 * Updating may require changing assumptions in records or actually changing the records themselves.
 * The upgrade actions allow the schema and data to be manipulated to become compatible, or more,
 * with the client code.
 */
class CachedContentDatabaseUpgradeManager extends SequentialUpgradeManager<SQLiteDatabase> {

    /**
     * Each key is the version an action upgrades from, and every step from 1 to 21 must be
     * registered with no gaps. A new schema version needs a new register call here, plus the
     * matching column in CachedContentTable, or fresh installs and upgraded installs will end up
     * with different tables. Because the actions swallow SQL errors, one step failing does not
     * stop the sequence. The highest target version reached by these actions is 22.
     */
    public CachedContentDatabaseUpgradeManager() {
        super();
        
        /* V1 ----------- */
        register(1, new CachedContentDatabaseUpgradeActionFrom1To2());

        /* V2 ----------- */
        register(2, new CachedContentDatabaseUpgradeActionFrom2To3());

        /* V3 ----------- */
        register(3, new CachedContentDatabaseUpgradeActionFrom3To4());

        /* V4 ----------- */
        register(4, new CachedContentDatabaseUpgradeActionFrom4To5());

        /* V5 ----------- */
        register(5, new CachedContentDatabaseUpgradeActionFrom5To6());

        /* V6 ----------- */
        register(6, new CachedContentDatabaseUpgradeActionFrom6To7());

        /* V7 ----------- */
        register(7, new CachedContentDatabaseUpgradeActionFrom7To8());

        /* V8 ----------- */
        register(8, new CachedContentDatabaseUpgradeActionFrom8To9());

        /* V9 ----------- */
        register(9, new CachedContentDatabaseUpgradeActionFrom9To10());

        /* V10 ----------- */
        register(10, new CachedContentDatabaseUpgradeActionFrom10To11());

        /* V11 ----------- */
        register(11, new CachedContentDatabaseUpgradeActionFrom11To12());

        /* V12 ----------- */
        register(12, new CachedContentDatabaseUpgradeActionFrom12To13());

        /* V13 ----------- */
        register(13, new CachedContentDatabaseUpgradeActionFrom13To14());

        /* V14 ----------- */
        register(14, new CachedContentDatabaseUpgradeActionFrom14To15());

        /* V15 ----------- */
        register(15, new CachedContentDatabaseUpgradeActionFrom15To16());

        /* V16 ----------- */
        register(16, new CachedContentDatabaseUpgradeActionFrom16To17());

        /* V17 ----------- */
        register(17, new CachedContentDatabaseUpgradeActionFrom17To18());

        /* V18 ----------- */
        register(18, new CachedContentDatabaseUpgradeActionFrom18To19());

        /* V19 ----------- */
        register(19, new CachedContentDatabaseUpgradeActionFrom19To20());

        /* V20 ----------- */
        register(20, new CachedContentDatabaseUpgradeActionFrom20To21());

        /* V21 ----------- */
        register(21, new CachedContentDatabaseUpgradeActionFrom21To22());
    }
}
