/*
 * Receives messages that web page JavaScript posts, and parses each one as JSON. When its type
 * field is ActivityCompleted, it notifies the shared TouchPointActivity listener and then clears
 * that listener. Other types are ignored, and parse failures are only logged.
 */
package com.mimelor.touchpointkit.ui

import android.webkit.JavascriptInterface

import com.mimelor.touchpointkit.commons.TouchPointLogger
import com.mimelor.touchpointkit.utils.TouchPointActivity

import org.json.JSONObject

class TouchPointWebAppInterface {

    private val tag = "TouchPointWebAppInterface"

    @JavascriptInterface
    fun postMessage(jsonData: String) {
        try {
            val jsonObject = JSONObject(jsonData)
            val eventTypeValue = jsonObject.optString("type")

            if (eventTypeValue == "ActivityCompleted") {
                // If event type is ActivityCompleted then notify the shared listener and clear it
                TouchPointActivity.shared.listener?.onTouchPointActivityFinished()
                // Because the listener is cleared after notifying, a repeated ActivityCompleted
                // message calls no listener.
                TouchPointActivity.shared.listener = null
            }
        } catch (exception: Exception) {
            TouchPointLogger.errorLog(
                tag,
                "WebAppInterface: Error while parsing response: ${exception.localizedMessage}"
            )
        }

    }
}
