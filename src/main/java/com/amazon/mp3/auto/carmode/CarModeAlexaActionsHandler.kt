/*
 * Defines the car-mode voice actions. Each method performs one action and reports the outcome
 * through onComplete with a ContextAwareDeeplinkManager status and an optional string, rather than
 * returning a value.
 */
package com.amazon.mp3.auto.carmode

import com.amazon.mp3.navigation.ContextAwareDeeplinkManager

interface CarModeAlexaActionsHandler {
    fun handlePresetPlayback(presetNumber: Int, onComplete: (ContextAwareDeeplinkManager.Companion.Status, String?) -> Unit)
    fun handleExitCarMode(onComplete: (ContextAwareDeeplinkManager.Companion.Status, String?) -> Unit)
    fun handlePresetsPlaybackNext(onComplete: (ContextAwareDeeplinkManager.Companion.Status, String?) -> Unit)
    fun handlePresetsPlaybackPrevious(onComplete: (ContextAwareDeeplinkManager.Companion.Status, String?) -> Unit)
}
