/*
 * Records Alexa terms-of-use acceptance in two stores: a device-wide default SharedPreferences
 * flag and a per-account one-time experience mark. Reads combine both with OR, and when the stores
 * disagree markTOUAccepted writes true to both.
 */
package com.amazon.mp3.voice.onboarding.provider

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.amazon.mp3.account.AccountOneTimeExperienceProvider
import com.amazon.music.platform.aom.onboarding.provider.TOUSettingProvider

class AlexaTOUSettingProvider(private val context: Context) : TOUSettingProvider {

    companion object {
        private const val KEY_TOU_ACCEPTED = "setting_key_alexa_tou_accepted"
        private const val KEY_TOU_ACCEPTED_CID = "setting_key_alexa_tou_accepted_cid"
    }

    private val sharedPref: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    private val accountOneTimeExperienceProvider = AccountOneTimeExperienceProvider(context)

    override fun isTOUAccepted(): Boolean {
        val isTouAcceptedFromPrefStore = sharedPref.getBoolean(KEY_TOU_ACCEPTED, false)
        val isTouAcceptedFromCid = accountOneTimeExperienceProvider.isExperienceMarkedForAccount(KEY_TOU_ACCEPTED_CID)

        // Re-sync both stores when they disagree
        if (isTouAcceptedFromPrefStore != isTouAcceptedFromCid) {
            // Writes only ever move toward true, so a mismatch means one store already holds
            // acceptance. For example, prefs false and account true leaves both true.
            markTOUAccepted()
        }

        return isTouAcceptedFromPrefStore || isTouAcceptedFromCid
    }

    override fun markTOUAccepted() {
        val editor = sharedPref.edit()
        editor.putBoolean(KEY_TOU_ACCEPTED, true)
        editor.apply()

        accountOneTimeExperienceProvider.markExperienceForAccount(KEY_TOU_ACCEPTED_CID)
    }

    /**
     * Removes only the preferences flag and leaves the account mark, so the next isTOUAccepted
     * call still returns true and rewrites the flag.
     */
    fun clearTOUSetting() {
        val editor = sharedPref.edit()
        editor.remove(KEY_TOU_ACCEPTED)
        editor.apply()
    }
}
