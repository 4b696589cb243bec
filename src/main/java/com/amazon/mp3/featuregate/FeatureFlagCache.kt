/*
 * Holds five feature flag booleans, each computed once when the object is first used and then
 * returned by its getter. Every getter first calls updateCachedValuesIfNeeded. Once more than
 * 60000 ms have passed since the last refresh, that method launches a background coroutine that
 * recomputes all five values. The read that triggers a refresh still returns the previous value.
 */
package com.amazon.mp3.featuregate

import com.amazon.mp3.AmazonApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Class for caching feature flag values.
 */
object FeatureFlagCache {

    /**
     * Starts at object creation, so the first background refresh can only begin when a getter runs
     * more than 60000 ms later.
     */
    private var lastUpdatedTime: Long = System.currentTimeMillis()

    @JvmStatic
    var isSonicRushEnabled: Boolean = Feature.sonic_rush.isEnabled()
        get() {
            updateCachedValuesIfNeeded()
            return field
        }

    @JvmStatic
    var isTrackNumberEnabled: Boolean = Feature.track_number_capability.isEnabled()
        get() {
            updateCachedValuesIfNeeded()
            return field
        }

    @JvmStatic
    var isTrackStationIconForADPEnabled: Boolean = Feature.horizontal_row_album_detail_page_station_icon.isEnabled()
        get() {
            updateCachedValuesIfNeeded()
            return field
        }

    @JvmStatic
    var isRowCTAEnabled: Boolean = Feature.row_cta_visibility.isEnabled()
        get() {
            updateCachedValuesIfNeeded()
            return field
        }

    @JvmStatic
    var isKatanaEnabled: Boolean = AmazonApplication.getCapabilities().isKatanaSupported
        get() {
            updateCachedValuesIfNeeded()
            return field
        }

    /**
     * Synchronized so that concurrent getters share one timestamp check. Because lastUpdatedTime
     * is set before the launch, only the first caller past the threshold starts a refresh. For
     * example, reads at 60001 and 60002 ms launch a single coroutine.
     */
    @Synchronized
    private fun updateCachedValuesIfNeeded() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastUpdatedTime > 60000) { // Update cache after 1 minute of last update
            lastUpdatedTime = currentTime
            GlobalScope.launch(Dispatchers.Default) {
                isSonicRushEnabled = Feature.sonic_rush.isEnabled()
                isTrackNumberEnabled = Feature.track_number_capability.isEnabled()
                isTrackStationIconForADPEnabled = Feature.horizontal_row_album_detail_page_station_icon.isEnabled()
                isRowCTAEnabled = Feature.row_cta_visibility.isEnabled()
                isKatanaEnabled = AmazonApplication.getCapabilities().isKatanaSupported
            }
        }
    }
}
