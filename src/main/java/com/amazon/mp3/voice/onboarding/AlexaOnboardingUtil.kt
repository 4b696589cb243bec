/*
 * Static helpers that reset the stored Alexa onboarding settings and open the onboarding screen;
 * the private constructor prevents instances.
 */
package com.amazon.mp3.voice.onboarding

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.amazon.mp3.util.Log
import com.amazon.mp3.voice.onboarding.provider.AlexaTOUSettingProvider
import com.amazon.mp3.voice.onboarding.provider.AlexaWakeWordSettingProvider
import com.amazon.mp3.voice.onboarding.view.AlexaOnboardingActivity

class AlexaOnboardingUtil private constructor() {

    companion object {
        val TAG = AlexaOnboardingUtil::class.simpleName

        /**
         * Clears the TOU and wake-word settings, each through its own provider. The microphone
         * permission is not touched here.
         */
        fun clearOnboardingSettings(context: Context) {
            AlexaTOUSettingProvider(context).clearTOUSetting()
            AlexaWakeWordSettingProvider(context).clearWakeWordSetting()
        }

        fun startOnboardingFlow(context: Context) {
            Log.debug(TAG, "displayOnboardingView")
            val intent = Intent(context, AlexaOnboardingActivity::class.java)

            // Starting an activity from a non-Activity context, such as the application, requires
            // FLAG_ACTIVITY_NEW_TASK. When the caller is an Activity, the new screen joins the
            // caller's task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            context.startActivity(intent)
        }
    }
}
