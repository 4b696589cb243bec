/*
 * Destination holding a station key and an Action beside the title and URL. Both are stored once
 * and returned unchanged by their getters.
 */
package com.amazon.music.destination;

import com.amazon.music.destination.core.Destination;
import com.amazon.music.destination.parser.Action;

public class StationDestination extends Destination {

    private final String stationKey;
    private final Action action;

    /**
     * The key and action come before the title and URL, and neither is validated.
     */
    public StationDestination(String stationKey, Action action, String title, String url) {
        super(title, url);
        this.stationKey = stationKey;
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public String getStationKey() {
        return stationKey;
    }
}
