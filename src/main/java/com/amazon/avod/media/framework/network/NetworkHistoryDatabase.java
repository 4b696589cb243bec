package com.amazon.avod.media.framework.network;

import com.amazon.avod.db.ADatabaseInstance;

/**
 * Database that contains tables that track information about access points that we have previously connected to.
 */
public class NetworkHistoryDatabase extends ADatabaseInstance {

    /**
     * Construct a {@link NetworkHistoryDatabase} by adding all the tables that this database holds.
     */
    public NetworkHistoryDatabase() {
        // Version 3 must agree with the upgrade actions from 1 to 2 and from 2 to 3; bumping it
        // requires adding a matching action.
        super("wifiaccesspoints", 3, Scope.GLOBAL);
        addTable(new NetworkHistoryTable());
    }
}
