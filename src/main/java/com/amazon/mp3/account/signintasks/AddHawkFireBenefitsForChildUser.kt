/*
 * Asks the Soprano "ShareMusicForChild" request to give a child user the HAWKFIRE plan, sending
 * the device type, device serial number and music territory of residence. `execute` runs
 * `subscribeBenefits` in a coroutine on the IO dispatcher and reports the result to the listener
 * once, on the main dispatcher. A child who is already subscribed counts as success. A
 * sharing-ineligible error becomes `onFailure(true)`, and any other exception becomes
 * `onFailure(false)`.
 */
package com.amazon.mp3.account.signintasks

import android.content.Context

import com.amazon.mp3.account.credentials.AccountCredentialStorage
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.account.map.DeviceAttributesQuery
import com.amazon.mp3.net.soprano.SopranoExceptions
import com.amazon.mp3.net.soprano.SopranoRequest
import com.amazon.mp3.util.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class AddHawkFireBenefitsForChildUser(private val mContext: Context,
                                      private val listener: AddHawkFireListener) {
    companion object {
        private val TAG = AddHawkFireBenefitsForChildUser::class.java.simpleName
    }

    enum class HawkfireBenefitStatus {
        SUBSCRIPTION_NOT_REQUIRED,
        SUBSCRIBING,
        SUBSCRIPTION_FAILED_WITH_ERROR,
        SUBSCRIPTION_SUCCESS,
        SUBSCRIPTION_REQUIRED
    }

    private fun getDeviceId(): String {
        return DeviceAttributesQuery(mContext).fetchDeviceSerialNumber()
    }

    fun execute() {
        // `GlobalScope` is not tied to any caller's lifecycle, so the listener can still be called
        // after the caller has gone away.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                subscribeBenefits()
                withContext(Dispatchers.Main) {
                    listener.onSuccess()
                }
                // This log only runs after `onSuccess` has returned on the main dispatcher.
                Log.verbose(TAG, "Hawkfire benefits have been applied for the user.")
            } catch (e: Exception) {
                // The child already has the benefits, so sign-in goes on as if the request had
                // just succeeded.
                if (e is SopranoExceptions.ChildAlreadySubscribedException) {
                    Log.warning(TAG, "Not a real exception. We do not want to block child user for this + $e")
                    withContext(Dispatchers.Main) {
                        listener.onSuccess()
                    }
                } else if(e is SopranoExceptions.SharingIneligibleException) {
                    // The Boolean passed to `onFailure` is true only for this case, which the
                    // listener reads as the account being full.
                    Log.error(TAG, "Could not apply HawkFire benefits to child user + $e")
                    withContext(Dispatchers.Main) {
                        listener.onFailure(true)
                    }
                } else {
                    Log.error(TAG, "Could not apply HawkFire benefits to child user + $e")
                    withContext(Dispatchers.Main) {
                        listener.onFailure(false)
                    }
                }
            }
        }
    }

    /**
     * Exceptions from the request propagate to the caller; `execute` relies on this to choose the
     * listener callback.
     */
    suspend fun subscribeBenefits() {
        val requestParams = JSONObject()
        requestParams.put("planCategory", "HAWKFIRE")
        // The credential and device lookups run on the caller's dispatcher; only the request below
        // is moved to IO.
        requestParams.put("deviceType", AccountCredentialStorage.get(mContext).deviceType)
        requestParams.put("deviceId", getDeviceId())
        requestParams.put("musicTerritory", AccountDetailUtil.getMusicTerritoryOfResidence())
        // This keeps the network call off the main thread even when this public suspend function
        // is called from there directly.
        withContext(Dispatchers.IO) {
            SopranoRequest("ShareMusicForChild").execute(requestParams)
        }
    }

    interface AddHawkFireListener {
        fun onSuccess()

        /** isAccountFull is true when the failure was a SharingIneligibleException */
        fun onFailure(isAccountFull: Boolean)
    }
}
