/*
 * Routes Alexa entry points either into voice recording or into the onboarding flow, depending on
 * whether onboarding is complete. Completion is read from a new OnboardingWorkflowManager built on
 * each check. VoiceManagerSingleton must be initialized before recording can start or the Alexa UI
 * can be closed. A wake word can also finish an open onboarding screen and record a metric.
 */
package com.amazon.mp3.voice

import android.content.Context
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.SplashScreen
import com.amazon.mp3.voice.onboarding.AlexaOnboardingUtil
import com.amazon.mp3.voice.onboarding.OnboardingWorkflowManagerFactory
import com.amazon.mp3.voice.onboarding.view.AlexaOnboardingActivity
import com.amazon.music.media.playback.util.AndroidUtils
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent
import com.amazon.music.platform.aom.onboarding.OnboardingWorkflowManager
import com.amazon.music.voice.AlexaEntryPoint
import com.amazon.music.voice.VoiceManagerSingleton

open class AlexaIngressHelper(private val context: Context) {
    companion object {
        private val TAG = AlexaIngressHelper::class.java.simpleName
    }

    /**
     * Acts only for WAKE_WORD; every other entry point returns at once and leaves any onboarding
     * screen open.
     */
    private fun closeOnboardingFlowIfRequired(alexaEntryPoint: AlexaEntryPoint) {
        if (alexaEntryPoint != AlexaEntryPoint.WAKE_WORD) {
            return
        }
        val currentActivity = AndroidUtils.getCurrentActivity()
        Log.debug(TAG, "closeOnboardingFlowIfRequired : Current activity " + currentActivity)
        // Only an AlexaOnboardingActivity that is the current activity is finished, and the metric
        // is sent only when that happens.
        if (currentActivity is AlexaOnboardingActivity) {
            currentActivity.finish()
            // Track that a wake word closed the open onboarding flow.

            val event = FlexEvent
                .builder("immediateAOMUsage")
                .build()
            MetricsHolder.getManager().handleEvent(event)
        }
    }

    /**
     * Builds a new factory and manager on every call; no instance is cached.
     */
    fun getOnboardingWorkflowManager() : OnboardingWorkflowManager{
        val onboardingWorkflowFactory = OnboardingWorkflowManagerFactory()
        return onboardingWorkflowFactory.createOnboardingWorkflowManager()
    }

    /**
     * It will check if Alexa onboarding is already completed or not. If not completed then it will open the Alexa onboarding flow otherwise it will
     * start listening.
     */
    open fun handleAlexaIngress(alexaEntryPoint: AlexaEntryPoint) {
        Log.debug(TAG, "handleAlexaIngress : alexaEntryPoint " + alexaEntryPoint)
        if (getOnboardingWorkflowManager().isOnboardingCompleted()) {
            if (VoiceManagerSingleton.isInitialized()) {
                // Runs before startRecording, so a wake word closes the onboarding screen first;
                // with an uninitialized VoiceManager neither step happens and only an error is
                // logged.
                closeOnboardingFlowIfRequired(alexaEntryPoint)
                VoiceManagerSingleton.getInstance().startRecording(alexaEntryPoint)
            } else {
                Log.error(TAG, "Alexa ingress from $alexaEntryPoint failed. VoiceManager is not initialized")
            }
        } else {
            launchAlexaOnboardingFlow(alexaEntryPoint)
        }
    }

    fun handleAlexaSplashIngress() {
        if (getOnboardingWorkflowManager().isOnboardingCompleted()) {
            Log.debug(TAG, "handleAlexaSplashIngress: Already completed onboarding flow")
        } else if (!SplashScreen.ALEXA_ONBOARDING.canShow(context)) {
            Log.debug(TAG, "handleAlexaSplashIngress: Already shown splash screen")
        } else {
            // The splash is marked shown before the flow starts, so the canShow check above
            // decides what the next call does.
            SplashScreen.ALEXA_ONBOARDING.setShown(context)
            Log.debug(TAG, "handleAlexaSplashIngress: launching Alexa onboarding splash screen")
            launchAlexaOnboardingFlow(AlexaEntryPoint.SPLASH_SCREEN)
        }
    }

    fun launchAlexaOnboardingFlow(alexaEntryPoint: AlexaEntryPoint) {
        // handle StyleSheetProvider from widget entry point.
        if(alexaEntryPoint == AlexaEntryPoint.WIDGET) {
            StyleSheetProvider.initializeStyleSheet(context.applicationContext)
        }
        // Any open Alexa UI is closed before onboarding starts; when VoiceManager is not
        // initialized this step is skipped and onboarding still launches.
        if (VoiceManagerSingleton.isInitialized()) {
            VoiceManagerSingleton.getInstance().closeAlexaUi()
        }
        AlexaOnboardingUtil.startOnboardingFlow(context)
    }

}
