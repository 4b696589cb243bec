/*
 * Reports whether the signed-in user allows targeted ads by reading the account manager's user. If
 * the user data isn't ready or no music account exists, it logs an error and returns false, which
 * means opted out.
 */
package com.amazon.podcast

import com.amazon.mp3.util.Log
import com.amazon.music.account.AccountManagerSingleton
import com.amazon.music.account.DataNotReadyException
import com.amazon.music.account.MusicAccountNotCreatedException
import com.amazon.music.platform.providers.AdvertisingPreferencesProvider

class AdvertisingPreferencesProviderImpl : AdvertisingPreferencesProvider {
    private val TAG = AdvertisingPreferencesProviderImpl::class.java.simpleName
    /**
     * Both catch branches return this value, and nothing in this class changes it.
     */
    private var defaultAdPrefsValue = false

    override val isBehavioralAdsEnabled: Boolean get() {
        return try {
            AccountManagerSingleton.get().user.isTargetedAdsEnabled
        } catch (e: DataNotReadyException) {
            Log.error(TAG, "User data not ready. Returning false as the default opt-out value.")
            defaultAdPrefsValue
        } catch (e: MusicAccountNotCreatedException) {
            Log.error(TAG, "Music account not created. Returning false as the default opt-out value.")
            defaultAdPrefsValue
        }
    }
}
