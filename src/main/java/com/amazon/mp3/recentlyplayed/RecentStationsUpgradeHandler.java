package com.amazon.mp3.recentlyplayed;

import android.content.Intent;

/**
 * Handler for how to proceed with Recently Played item station play after
 * a stations upgrade.
 */
public interface RecentStationsUpgradeHandler {
    void doStationsUpgrade(Intent intent, String type, String seedId, RecentlyPlayedItem item);
}
