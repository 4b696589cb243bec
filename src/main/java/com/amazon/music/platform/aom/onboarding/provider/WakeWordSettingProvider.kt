/*
 * Pairs a toggleable wake-word user setting with a one-way flag that blocks automatic enabling.
 */
package com.amazon.music.platform.aom.onboarding.provider

interface WakeWordSettingProvider {
    fun isWakeWordUserSettingEnabled(): Boolean
    fun setWakeWordUserSetting(shouldEnable: Boolean)

    fun canAutoEnableWakeWord(): Boolean
    fun markCannotAutoEnableWakeWord()
}
