/*
 * Plays one predefined click vibration on playback, but only when the haptics-on-playback
 * experiment capability is enabled and the device reports a vibrator; if either check fails it
 * returns without doing anything.
 */
package com.amazon.mp3.haptics

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import com.amazon.mp3.AmazonApplication

class HapticsUtil {
    companion object {
        private val TAG = HapticsUtil::class.java.simpleName

        fun hapticFeedbackOnPlayback() {
            val featureCapabilities =
                AmazonApplication.getCapabilities()
            if (!featureCapabilities.isHapticsOnPlaybackExperimentEnabled()) {
                return
            }
            // The cast assumes the service is a Vibrator, and hasVibrator below stops devices
            // without vibration hardware.
            val vibrator = AmazonApplication.getApplication()
                .getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (!vibrator.hasVibrator()) {
                return
            }
            val predefinedVibrationEffect =
                VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)
            vibrator.vibrate(predefinedVibrationEffect)
        }
    }
}
