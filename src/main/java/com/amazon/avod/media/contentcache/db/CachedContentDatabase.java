package com.amazon.avod.media.contentcache.db;

import com.amazon.avod.db.ADatabaseInstance;

/**
 * Implementation for database schematic of cached content.
 */
public class CachedContentDatabase extends ADatabaseInstance {

    private static final String CACHED_CONTENT_DATABASE_NAME = "dbcachedcontent";

    /**
     * Raising this number makes the database run upgrade actions for the versions in between.
     */
    private static final int CURRENT_SCHEMA_VERSION = 22;

    /**
     * Construction of the schema, adding the cached content table to the database.
     */
    public CachedContentDatabase() {
        super(CACHED_CONTENT_DATABASE_NAME, CURRENT_SCHEMA_VERSION, ADatabaseInstance.Scope.GLOBAL);
        addTable(new CachedContentTable());
    }
}
