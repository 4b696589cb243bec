/*
 * Builds the strings the SDK sends to its web content: postMessage scripts for collapse and
 * visitor data, the query-string form of an activity URL, and a Base64 HMAC-SHA256 signature. Each
 * builder except the collapse script reads shared state from TouchPointActivity.shared (secret,
 * visitor id, UUID, visitor map, attribute types), so that state must be set before these methods
 * are called.
 */
package com.mimelor.touchpointkit.commons

import android.util.Base64
import com.mimelor.touchpointkit.utils.TouchPointActivity
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class TouchPointCommon {
    private val tag = "TouchPointCommon"

    fun getActivityCollapsedScript(urlString: String?): String {
        val activityCollapsedFunction: String = "window.postMessage({type: 'ACTIVITY_COLLAPSED',},'*');"
        TouchPointLogger.debugLog(tag, "getActivityCollapsedScript: $activityCollapsedFunction")
        return activityCollapsedFunction
    }

    /**
     * Uses the shared apiSecret as the HMAC key and encodes the digest as URL-safe Base64,
     * trimming the line break that encodeToString appends without NO_WRAP; any exception is logged
     * and the method returns an empty string.
     */
    fun getHMAC(message: String): String {
        try {
            val secret = TouchPointActivity.shared.apiSecret
            val shaHMAC = Mac.getInstance("HmacSHA256")
            val secretKey = SecretKeySpec(secret.toByteArray(), "HmacSHA256")
            shaHMAC.init(secretKey)
            val hash: ByteArray = shaHMAC.doFinal(message.toByteArray())
            var messageHMAC = Base64.encodeToString(hash, Base64.URL_SAFE)
            messageHMAC = messageHMAC.trim()
            TouchPointLogger.debugLog(tag, "getHMAC: $messageHMAC")
            return messageHMAC
        } catch (e: Exception) {
            TouchPointLogger.errorLog(tag, "getHMAC: $e.localizedMessage")
        }
        return ""
    }

    /**
     * A null URL gives an empty string; otherwise source, external_id and sdk_local_storage_id are
     * appended after a '?' that is always added.
     */
    fun getParameterisedActivityUrlString(activityUrl: String?, alwaysShow: Boolean): String {
        return if (activityUrl == null) {
            ""
        } else {
            val visitorID = TouchPointActivity.shared.visitorId
            val uuid = TouchPointActivity.shared.UUID

            // Cachebuster
            var cachebuster = ""
            if (alwaysShow) {
                // Whole seconds, so 5000 ms gives "&c=5" and the URL changes at most once per
                // second when alwaysShow is set.
                val currentTILong = System.currentTimeMillis() / 1000
                cachebuster = "&c=$currentTILong"
            }

            "$activityUrl?source=mobile_sdk&external_id=$visitorID&sdk_local_storage_id=$uuid$cachebuster"
        }

    }

    /**
     * Each visitor entry is turned into a key:value pair by toJSONString and joined into an object
     * literal posted as SET_VISITOR, with urlString (or '' when null) as the target origin.
     */
    fun getVisitorTrackerScript(urlString: String?): String {
        val visitorInfo = "window.postMessage({type: 'SET_VISITOR',visitor: {" +
                (TouchPointActivity.shared.visitor.map { toJSONString(it.key, it.value) }.joinToString(separator = ",")) +
                "},},'${urlString ?: ""}');"

        TouchPointLogger.debugLog(tag, "getVisitorTrackerScript: $visitorInfo")

        return visitorInfo
    }

    /**
     * Quotes the value only when the attribute type recorded for key is "string" or "date", or the
     * key is "id"; otherwise the raw toString is used, so age 30 gives age:30 while name O'Neil
     * gives name:'O\'Neil'.
     */
    fun toJSONString(key: String, value: Any): String {
        val visitorAttributes = TouchPointActivity.shared.userAttributes
        val output = if (visitorAttributes[key] == "string" || visitorAttributes[key] == "date" || key == "id") {
            // Escape backslashes and quotes so the value stays inside the single-quoted JS string
            "$key:'${value.toString().replace("\\", "\\\\").replace("'", "\\'")}'"
        } else {
            "$key:$value"
        }
        return output
    }

}
