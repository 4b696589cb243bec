/*
 * Puts the TOU, mic-permission and wake-word providers behind one object and passes each call
 * straight to the matching provider, storing nothing itself. Every read therefore shows the
 * provider's current value.
 */
package com.amazon.music.platform.aom.onboarding

import com.amazon.music.platform.aom.onboarding.provider.MicPermissionProvider
import com.amazon.music.platform.aom.onboarding.provider.TOUSettingProvider
import com.amazon.music.platform.aom.onboarding.provider.WakeWordSettingProvider

class OnboardingWorkflowModel(
    private val touSettingProvider: TOUSettingProvider,
    private val micPermissionProvider: MicPermissionProvider,
    private val wakeWordSettingProvider: WakeWordSettingProvider,
) {

    /**
     * The manager checks this before anything else, then marks it spent before switching the user
     * setting on.
     */
    fun canAutoEnableWakeWord(): Boolean {
        return wakeWordSettingProvider.canAutoEnableWakeWord()
    }

    fun isMicPermissionGranted(): Boolean {
        return micPermissionProvider.isMicPermissionGranted()
    }

    fun isTOUAccepted(): Boolean {
        return touSettingProvider.isTOUAccepted()
    }

    fun isWakeWordUserSettingEnabled(): Boolean {
        return wakeWordSettingProvider.isWakeWordUserSettingEnabled()
    }

    fun markCannotAutoEnableWakeWord() {
        wakeWordSettingProvider.markCannotAutoEnableWakeWord()
    }

    fun markTOUAccepted() {
        touSettingProvider.markTOUAccepted()
    }

    fun setWakeWordUserSetting(shouldEnable: Boolean) {
        wakeWordSettingProvider.setWakeWordUserSetting(shouldEnable)
    }

    /**
     * The manager derives the state on each call and never stores it. TOU accepted with mic
     * granted gives COMPLETE, TOU alone gives TOU, mic alone gives PERMISSION, and neither gives
     * NONE.
     */
    internal enum class State {
        NONE,
        TOU,
        PERMISSION,
        COMPLETE,
    }
}
