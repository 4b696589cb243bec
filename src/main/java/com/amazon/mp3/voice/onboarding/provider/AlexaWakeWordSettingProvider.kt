/*
 * Exposes the wake-word user setting by delegating reads and writes to SettingsUtil. It also keeps
 * its own preferences flag for whether wake word may still be turned on automatically. The flag is
 * absent at first, and only markCannotAutoEnableWakeWord stores false.
 */
package com.amazon.mp3.voice.onboarding.provider

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.music.platform.aom.onboarding.provider.WakeWordSettingProvider

class AlexaWakeWordSettingProvider(private val context: Context) : WakeWordSettingProvider {

    companion object {
        private const val KEY_WAKE_WORD_AUTO_ENABLE = "setting_key_wake_word_auto_enable"
    }

    private val sharedPref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    override fun isWakeWordUserSettingEnabled(): Boolean {
        return SettingsUtil.isWakeWordUserSettingEnabled(context)
    }

    override fun setWakeWordUserSetting(shouldEnable: Boolean) {
        SettingsUtil.enableWakeWordUserSetting(context, shouldEnable)
    }

    override fun markCannotAutoEnableWakeWord() {
        val editor = sharedPref.edit()
        editor.putBoolean(KEY_WAKE_WORD_AUTO_ENABLE, false)
        editor.apply()
    }

    /**
     * A missing key defaults to true, so auto-enable is allowed on a fresh install or after the
     * flag is cleared.
     */
    override fun canAutoEnableWakeWord(): Boolean {
        return sharedPref.getBoolean(KEY_WAKE_WORD_AUTO_ENABLE, true)
    }

    /**
     * Deleting the key rather than storing true makes canAutoEnableWakeWord fall back to its
     * default of true.
     */
    fun clearWakeWordSetting() {
        val editor = sharedPref.edit()
        editor.remove(KEY_WAKE_WORD_AUTO_ENABLE)
        editor.apply()
    }
}
