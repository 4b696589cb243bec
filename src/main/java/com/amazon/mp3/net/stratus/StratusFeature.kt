package com.amazon.mp3.net.stratus

import android.content.Context
import com.amazon.mp3.account.credentials.AccountCredentialStorage
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.net.AbstractHttpClient
import com.amazon.mp3.net.service.ServiceException
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.extensions.userResult
import com.amazon.music.account.AccountManagerSingleton
import org.json.JSONException
import org.json.JSONObject

/**
 * A tool to easily check for common features delivered through weblab.
 */
enum class StratusFeature(val id: String) {
    /**
     * The id, not the enum name, is sent as the weblab value. For example, IVY_SPATIAL_AUDIO goes
     * out as "IVY".
     */
    BAKER("BAKER"),
    FREE("FREE"),
    HD("HD"),
    TEENS("TEENS"),
    IVY_SPATIAL_AUDIO("IVY");

    /**
     * For the given feature, return whether it is launched.
     */
    fun getFeatureStatus(context: Context?): Boolean {
        return isFeatureLaunched(this, context)
    }

    /**
     * Returns the feature id.
     * @return String
     */
    override fun toString(): String {
        // isFeatureLaunched relies on this to put the id into the weblab parameter.
        return id
    }

    companion object {
        val TAG = StratusFeature::class.java.simpleName
        /**
         * A synchronous call to query weblab for the given StratusFeature. Even though the return
         * type is boolean, it uses StratusRequest for a service call to check for the enabled state.
         *
         * @param featureId The StratusFeature to check.
         * @param context Context that may be used for obtaining more user details if needed.
         * WARNING: This call blocks on network and should generally not be called from the main thread.
         */
        fun isFeatureLaunched(featureId: StratusFeature, context: Context?): Boolean {
            // Without a context no credentials can be read, so the feature is reported as not
            // launched.
            if(context == null) {
                return false
            }

            val requestParams = JSONObject()
            try {
                val credentialStorage = AccountCredentialStorage.get(context)
                // With no user result the customerId is sent as an empty string rather than left
                // out.
                val customerId = AccountManagerSingleton.get().userResult().getOrNull()?.customerId ?: ""
                requestParams.put("customerId", customerId)
                requestParams.put("deviceType", credentialStorage.deviceType)
                requestParams.put("deviceId", credentialStorage.deviceId)
                requestParams.put("musicTerritory", AccountDetailUtil.getMusicTerritoryOfResidence())
                requestParams.put("weblab", featureId.toString())
            } catch (e: JSONException) {
                Log.error(TAG, "Error inserting request parameters", e)
                return false
            }

            try {
                val response = StratusRequest.IsFeatureLaunched.execute(requestParams)
                // getBoolean throws JSONException when the key is missing or not a boolean, and
                // that is caught below.
                return response.getBoolean("isFeatureLaunched")
            } catch (e: JSONException) {
                // Each listed failure is logged and falls through to false. Any other exception
                // reaches the caller.
                Log.error(TAG, "Error obtaining StratusRequest response", e)
            } catch (e: ServiceException) {
                Log.error(TAG, "Error obtaining StratusRequest response", e)
            } catch (e: AbstractHttpClient.CanceledException) {
                Log.error(TAG, "Error obtaining StratusRequest response", e)
            } catch (e: AbstractHttpClient.FailedException) {
                Log.error(TAG, "Error obtaining StratusRequest response", e)
            } catch (e: AbstractHttpClient.UnexpectedHttpStatusException) {
                Log.error(TAG, "Error obtaining StratusRequest response", e)
            } catch (e: AbstractHttpClient.IncompleteResultException) {
                Log.error(TAG, "Error obtaining StratusRequest response", e)
            }
            // Reached only after a caught failure, so false means either not launched or unknown.
            return false
        }
    }
}
