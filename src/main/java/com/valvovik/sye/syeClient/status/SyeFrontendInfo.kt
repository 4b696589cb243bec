/*
 * Builds a domain-name and URL pair from a JSON string. The literal text null yields no result;
 * any other input is parsed as a JSON object.
 */
package com.valvovik.sye.syeClient.status

import org.json.JSONException
import org.json.JSONObject

data class SyeFrontendInfo(
    val domainName: String,
    val url: String
) {
    companion object {
        @JvmStatic
        @Throws(JSONException::class)
        fun parseJson(jsonString: String): SyeFrontendInfo? {
            // Only the exact text "null" maps to no frontend. Any other string must parse as an
            // object with both keys, or the JSONException from getString reaches the caller.
            if (jsonString == "null") {
                return null
            }

            val json = JSONObject(jsonString)
            val domainName = json.getString("domainName")
            val url = json.getString("url")

            return try {
                SyeFrontendInfo(domainName, url)
            } catch (e: JSONException) {
                throw RuntimeException(e)
            }
        }
    }
}
