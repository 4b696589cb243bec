/*
 * Wires a floating button on car-mode pages. A tap sends a UI click metric for the page, if a page
 * type was given, and posts a TRIGGER_ALEXA event on the default EventBus for the bottom
 * navigation bar. setAlexaFabButtonVisibility shows or hides the button. destroy drops the
 * listener and both references, after which visibility calls only log.
 */
package com.amazon.mp3.auto

import android.view.View
import com.amazon.mp3.auto.carmode.CarModeUtility
import com.amazon.mp3.bottomnavbar.events.BottomNavBarEvent
import com.amazon.mp3.bottomnavbar.events.BottomNavBarEventType
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.ScreenUtil
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import org.greenrobot.eventbus.EventBus

class CarModeAlexaFabViewController(
    private var alexaFabButton: View?,
    private var pageType: PageType?
) {
    private val TAG = CarModeAlexaFabViewController::class.java.simpleName

    init {
        // With a null button no listener is attached, so taps can never reach onAlexaFabClicked.
        alexaFabButton?.setOnClickListener {
            onAlexaFabClicked()
        } ?: Log.debug(TAG, "alexaFabButton is null")
    }

    private fun hideAlexaFab() {
        alexaFabButton?.let { it.visibility = View.GONE }
            ?: Log.debug(TAG, "alexaFabButton is null")
    }

    private fun onAlexaFabClicked() {
        // A null page type skips only the metric; the bus event is still posted.
        pageType?.let {
            CarModeUtility.sendUiClickMetric(
                actionType = ActionType.GO_ALEXA,
                pageType = it
            )
        }

        //Pass TRIGGER_ALEXA event via Event Bus to BottomNavBar
        EventBus.getDefault().post(BottomNavBarEvent(BottomNavBarEventType.TRIGGER_ALEXA))
    }

    private fun showAlexaFab() {
        alexaFabButton?.let { it.visibility = View.VISIBLE }
            ?: Log.debug(TAG, "alexaFabButton is null")
    }

    /**
     * Clearing the listener first stops a view that outlives this controller from calling back
     * into it.
     */
    fun destroy() {
        alexaFabButton?.setOnClickListener(null)
        alexaFabButton = null
        pageType = null
    }

    fun setAlexaFabButtonVisibility(visibility: Boolean) {
        if (alexaFabButton == null) {
            Log.debug(TAG, "alexaFabButton is null")
        } else {
            Log.debug(TAG, "Orientation : isPortrait : ${ScreenUtil.isPortrait()}")
            if (visibility) {
                showAlexaFab()
                Log.debug(TAG, "Alexa Floating action button shown")
            } else {
                hideAlexaFab()
                Log.debug(TAG, "Alexa Floating action button hidden")
            }
        }
    }
}
