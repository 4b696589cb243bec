package com.amazon.avod.events.db;

import com.amazon.avod.db.ADatabaseInstance;

/**
 * Database of queued events, holding the {@link EventsTable}.
 */
public class DBEvent extends ADatabaseInstance {

    private static final String EVENTS_DATABASE_NAME = "events";

    /**
     * Version 7 must agree with the upgrade actions from 5 to 6 and from 6 to 7.
     */
    private static final int CURRENT_SCHEMA_VERSION = 7;

    /**
     * Only the events table lives here; a schema change means raising the version and registering
     * an upgrade action.
     */
    public DBEvent() {
        super(EVENTS_DATABASE_NAME, CURRENT_SCHEMA_VERSION, Scope.GLOBAL);
        addTable(EventsTable.getInstance());
    }
}
