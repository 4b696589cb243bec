/*
 * Fetches the device's advertising ID and limit-ad-tracking setting from Google Play Services and
 * copies them into a small mutable holder. A null context, or any of the three caught Play
 * Services failures, yields null instead of an exception.
 */
package com.amazon.mp3.util

import android.content.Context

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException

import java.io.IOException
import java.util.Locale

object AdvertisingUtil {
    private val TAG = AdvertisingUtil::class.java.name

    /**
     * Blocks while Play Services answers. Returns null when no info was obtained; otherwise both
     * fields come from the same fetched result.
     */
    fun getAdInfo(context: Context?): AndroidAdvertisingInfo? {
        Log.debug(TAG, "Fetching android advertising id information from Google Play Services.")
        val androidAdInfo = try {
            // The elvis return exits before any Play Services call is made.
            AdvertisingIdClient.getAdvertisingIdInfo(context ?: return null)
        } catch (e: GooglePlayServicesNotAvailableException) {
            Log.warning(TAG, "Google play service is not available on this device.", e)
            null
        } catch (e: GooglePlayServicesRepairableException) {
            Log.warning(
                TAG,
                String.format(
                    Locale.ROOT,
                    "Unable to connect to Google Play Services. Connection status code:%d",
                    e.connectionStatusCode
                ),
                e
            )
            null
        } catch (e: IOException) {
            Log.warning(TAG, "Unable to conntect to Google Play Services")
            null
        }
        return androidAdInfo?.let {
            AndroidAdvertisingInfo().apply {
                adId = it.id
                isLimitAdTrackingEnabled = it.isLimitAdTrackingEnabled
            }
        }
    }

    /**
     * Plain holder whose fields stay null and false until getAdInfo fills them.
     */
    class AndroidAdvertisingInfo {
        var adId: String? = null
        var isLimitAdTrackingEnabled = false
    }
}
