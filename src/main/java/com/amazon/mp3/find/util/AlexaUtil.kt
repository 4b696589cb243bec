/*
 * Reads the Alexa search feature switches from the application capabilities on each access. It
 * triggers Alexa by posting a TRIGGER_ALEXA bottom nav event on the default EventBus, then sending
 * a GO_ALEXA click metric for the given page.
 */
package com.amazon.mp3.find.util

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.bottomnavbar.events.BottomNavBarEvent
import com.amazon.mp3.bottomnavbar.events.BottomNavBarEventType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import org.greenrobot.eventbus.EventBus

object AlexaUtil {

    /**
     * Returns true if AlexaSearchFindBrowse feature is enabled, false otherwise
     */
    @JvmStatic
    val isAlexaSearchFindBrowseEnabled: Boolean
        get() = AmazonApplication.getCapabilities().isAlexaSearchFindBrowseEnabled

    /**
     * Returns true if AlexaSearchFindBrowseInCarMode feature is enabled, false otherwise
     */
    @JvmStatic
    val isAlexaSearchFindBrowseInCarModeEnabled: Boolean
        get() = AmazonApplication.getCapabilities().isAlexaSearchFindBrowseInCarModeEnabled

    /**
     * Returns true if AlexaSearchOrdinalPlayback feature is enabled, false otherwise
     */
    @JvmStatic
    val isAlexaSearchOrdinalPlaybackEnabled: Boolean
        get() = AmazonApplication.getCapabilities().isAlexaSearchOrdinalPlaybackEnabled

    /**
     * Button visibility depends only on the find-browse flag; the car mode and ordinal playback
     * flags play no part here.
     */
    fun shouldShowAlexaButton(): Boolean = isAlexaSearchFindBrowseEnabled

    fun triggerAlexa(pageType: PageType) {
        // Only subscribers registered on the default bus receive this event, and the metric below
        // is sent whether or not any subscriber handles it.
        EventBus.getDefault()
            .post(BottomNavBarEvent(BottomNavBarEventType.TRIGGER_ALEXA))
        SearchClickEventUtil.sendClickEvent(
            ActionType.GO_ALEXA,
            null,
            null,
            null,
            pageType
        )
    }
}
