/*
 * Builds an OnboardingWorkflowManager wired to the app's TOU, microphone-permission and wake-word
 * setting providers. Every call creates new provider instances and a new model. Nothing is cached
 * or shared between managers.
 */
package com.amazon.mp3.voice.onboarding

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.voice.onboarding.provider.AlexaMicPermissionProvider
import com.amazon.mp3.voice.onboarding.provider.AlexaTOUSettingProvider
import com.amazon.mp3.voice.onboarding.provider.AlexaWakeWordSettingProvider
import com.amazon.music.platform.aom.onboarding.OnboardingWorkflowManager
import com.amazon.music.platform.aom.onboarding.OnboardingWorkflowModel
import com.amazon.music.platform.aom.onboarding.provider.MicPermissionProvider
import com.amazon.music.platform.aom.onboarding.provider.TOUSettingProvider
import com.amazon.music.platform.aom.onboarding.provider.WakeWordSettingProvider

/**
 * This is a factory that creates a OnboardingWorkflowManager with the required dependencies.
 *
 * This class takes care of all the data providers required to handle onboarding.
 */
class OnboardingWorkflowManagerFactory {
    fun createOnboardingWorkflowManager(): OnboardingWorkflowManager {
        // All three providers get the application context, not a caller's context. This means they
        // never hold an Activity alive and can outlive any one screen.
        val application = AmazonApplication.getApplication()
        val context = application.applicationContext
        val touSettingProvider: TOUSettingProvider =
            AlexaTOUSettingProvider(
                context
            )
        val micPermissionProvider: MicPermissionProvider =
            AlexaMicPermissionProvider(
                context
            )
        val wakeWordSettingProvider: WakeWordSettingProvider =
            AlexaWakeWordSettingProvider(
                context
            )
        // The model takes the providers in the order TOU, microphone permission, wake word. The
        // returned manager is built around this model.
        val model = OnboardingWorkflowModel(
            touSettingProvider,
            micPermissionProvider,
            wakeWordSettingProvider
        )
        return OnboardingWorkflowManager(model)
    }
}
