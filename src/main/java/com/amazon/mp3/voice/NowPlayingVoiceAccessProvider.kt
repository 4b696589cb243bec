/*
 * Connects a now-playing screen to the voice manager. initAlexa makes sure VoiceManagerSingleton
 * is set up and registers a MarketAlexaUiListener bound to the activity. onAlexaClicked records a
 * tap metric and hands the entry point to AlexaIngressHelper. onDestroy unregisters and destroys
 * the listener, relying on the enabled flag and the listener reference that initAlexa left behind.
 */
package com.amazon.mp3.voice

import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.MarketAlexaUiListener
import com.amazon.mp3.util.Log
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.voice.AlexaEntryPoint
import com.amazon.music.voice.VoiceManagerSingleton

class NowPlayingVoiceAccessProvider(private val activity: FragmentActivity) {
    /**
     * initAlexa reads this again, and onDestroy relies on the value from the last read.
     */
    private var mIsAlexaEnabled = AmazonApplication.getCapabilities().isAlexaEnabled
    private var mMarketAlexaUiListener: MarketAlexaUiListener? = null

    private fun sendAlexaClickMetric() {
        val uiClickEvent = UiClickEvent.builder(
            ActionType.GO_ALEXA_NP
        )
            .withInteractionType(InteractionType.TAP)
            .withPageType(PageType.NOW_PLAYING)
            .build()
        MetricsHolder.getManager().handleEvent(uiClickEvent)
    }

    fun initAlexa() {
        // Register the Alexa UI callback listeners if alexa is available
        mIsAlexaEnabled = AmazonApplication.getCapabilities().isAlexaEnabled
        if (!mIsAlexaEnabled) {
            return
        }
        // The manager is built when it is missing or when VoiceManagerFactory asks for a refresh.
        // It may still be uninitialized afterwards, which is why it is checked again below.
        if (!VoiceManagerSingleton.isInitialized() || VoiceManagerFactory.shouldRefresh()) {
            VoiceManagerFactory.initializeVoiceManager(
                activity.applicationContext
            )
        }
        if (VoiceManagerSingleton.isInitialized()) {
            val listener = MarketAlexaUiListener(activity)
            mMarketAlexaUiListener = listener
            VoiceManagerSingleton.getInstance()
                .addAlexaUiListener(listener)
        } else {
            Log.error(TAG, "The VoiceManger is not initialized.")
        }
    }

    fun onAlexaClicked(alexaEntryPoint: AlexaEntryPoint) {
        // The metric is sent before the ingress is handled, so it is recorded even if that step
        // fails.
        sendAlexaClickMetric()
        AlexaIngressHelper(activity).handleAlexaIngress(alexaEntryPoint)
    }

    fun onDestroy() {
        // All three conditions must hold. Calling onDestroy twice, or without a successful
        // initAlexa, therefore does nothing.
        if (mIsAlexaEnabled && ((mMarketAlexaUiListener) != null) && VoiceManagerSingleton.isInitialized()) {
            VoiceManagerSingleton.getInstance().removeAlexaUiListener(mMarketAlexaUiListener!!)
            mMarketAlexaUiListener?.destroy()
            mMarketAlexaUiListener = null
        }
    }

    companion object {
        private val TAG: String = NowPlayingVoiceAccessProvider::class.java.simpleName
    }
}
