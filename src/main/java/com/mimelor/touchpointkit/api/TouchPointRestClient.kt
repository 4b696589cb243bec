/*
 * Sends three kinds of JSON POST requests through the shared Volley queue: fetching triggers,
 * reporting trigger events and forwarding errors to a tracking endpoint. Each method first
 * resolves the base URL from the shared pod name through TouchPointConfig.apiMap. When no URL is
 * found, it stops, or calls back with null. Request bodies are built from state held on
 * TouchPointActivity.shared, so that state must be set before any call. getTriggers turns the
 * response into TouchPointTrigger objects, and both getTriggers and trackTriggerEvent pass
 * failures on to trackSentryProxy.
 */
package com.mimelor.touchpointkit.api

import android.content.Context
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.mimelor.touchpointkit.commons.TouchPointCommon
import com.mimelor.touchpointkit.commons.TouchPointConfig
import com.mimelor.touchpointkit.commons.TouchPointLogger
import com.mimelor.touchpointkit.models.TouchPointScreenComponent
import com.mimelor.touchpointkit.models.TouchPointTrigger
import com.mimelor.touchpointkit.utils.TouchPointActivity
import org.json.JSONObject
import java.util.Locale

class TouchPointRestClient {
  private val tag = "TouchPointRestClient"

  /**
   * Returns null for an empty pod name or for one that has no entry in apiMap. The name is trimmed
   * and lowercased before the lookup, so "Pod1 " and "pod1" find the same key.
   */
  private fun getBaseURL(): String? {
    val podName = TouchPointActivity.shared.podName

    if (podName.isEmpty()) {
      return null
    }

    val trimmedPodName = podName.trim().lowercase(Locale.getDefault())
    return TouchPointConfig.apiMap[trimmedPodName]
  }

  /**
   * The callback gets null when there is no URL, when the trigger list is empty or absent, when
   * parsing throws, or on a network error. Otherwise it gets the triggers in response order. The
   * request is only queued here, so this method returns before the callback runs.
   */
  fun getTriggers(context: android.content.Context, callback: (List<TouchPointTrigger>?) -> Unit) {
    val url = getBaseURL()

    if (url == null) {
      TouchPointLogger.errorLog(tag, "Triggers URL is nil")
      callback(null)
      return
    }

    val apiUrl = "$url/distributor/distributor.MobileAPI/GetTriggersAndConfigure"

    val json = JSONObject()
    json.put("api_key", TouchPointActivity.shared.apiKey)

    // With the filter disabled, only api_key is sent: no visitor, attributes, screen components or
    // storage id.
    if (!TouchPointActivity.shared.disableApiFilter) {
      val visitor = TouchPointActivity.shared.visitor
      val visitorId = TouchPointActivity.shared.visitorId
      val userAttributes = TouchPointActivity.shared.userAttributes
      val screenComponents = TouchPointActivity.shared.screenComponents
      val uuid = TouchPointActivity.shared.UUID

      if (visitorId.isNotEmpty()) {
        json.put("visitor_id", visitorId)
      }

      if (visitor.isNotEmpty()) {
        // visitor is HashMap<String, Any>, so its values are sent as strings
        val visitorJson = JSONObject()
        for (key in visitor.keys) {
          visitorJson.put(key, visitor[key].toString())
        }
        json.put("visitor", visitorJson)
      }

      if (userAttributes.isNotEmpty()) {
        // The map is converted as a whole, so its values keep their own JSON types, unlike the
        // visitor values above.
        json.put("user_attributes", JSONObject(userAttributes))
      }

      if (screenComponents.isNotEmpty()) {
        val screenComponentsArray = org.json.JSONArray()
        for (component in screenComponents) {
          val componentJson = JSONObject()
          componentJson.put("screen_name", component.screenName)
          // A null component name leaves the key out rather than sending a null.
          if (component.componentName != null) {
            componentJson.put("component_name", component.componentName)
          }
          screenComponentsArray.put(componentJson)
        }
        json.put("screen_components", screenComponentsArray)
      }

      if (uuid.isNotEmpty()) {
        json.put("local_storage_id", uuid)
      }
    }

    // An anonymous subclass is used only so getHeaders can be overridden.
    val postRequest = object : JsonObjectRequest(Request.Method.POST, apiUrl, json, {
      try {
        val triggersArray = it.optJSONArray("triggers")
        // An empty "triggers" array is reported as null rather than an empty list, so callers see
        // the same result as on failure.
        if (triggersArray != null && triggersArray.length() > 0) {
          val triggersList = ArrayList<TouchPointTrigger>()
          for (i in 0 until triggersArray.length()) {
            val triggerObject = triggersArray.getJSONObject(i)
            val id = triggerObject.optString("id")
            val captionText = triggerObject.optString("caption_text")
            val url = triggerObject.optString("distribution_url")
            val distributionID = triggerObject.optString("dist_id")
            val screenComponents = triggerObject.optJSONArray("screen_components")
            val useBannerStyling = triggerObject.optBoolean("use_banner_styling")
            val alwaysShow = triggerObject.optBoolean("always_show")
            // Missing fields fall back to the opt defaults: delay 0 ms, booleans false, strings
            // empty.
            val delay = triggerObject.optLong("delay_in_ms")
            val type = triggerObject.optString("type")
            val showOnAllScreens = triggerObject.optBoolean("show_on_all_screens")

            // get throws if "style" is missing, and the cast throws if it is not an object. Either
            // one drops the whole response in the catch below, not just this trigger.
            val style = triggerObject.get("style")
            val color = (style as JSONObject).optString("backgroundColor")
            val textColor = (style).optString("textColor")

            val screenComponentsList = if (triggerObject.has("screen_components")) {
              Array(screenComponents.length()) { index ->
                val screenName = screenComponents.optJSONObject(index).getString("screen_name")
                // A missing component_name becomes an empty string here, while a missing
                // screen_name throws and ends parsing.
                val componentName = screenComponents.optJSONObject(index).optString("component_name")
                TouchPointScreenComponent(screenName, componentName)
              }
            } else {
              emptyArray()
            }

            val trigger = TouchPointTrigger(
              id,
              captionText,
              url,
              distributionID,
              screenComponentsList,
              color,
              textColor,
              useBannerStyling,
              alwaysShow,
              delay,
              type,
              showOnAllScreens
            )

            triggersList.add(trigger)
          }
          callback(triggersList)
        } else {
          callback(null)
        }
      } catch (e: Exception) {
        TouchPointLogger.errorLog(tag, "getTriggers: error: $e")
        trackSentryProxy(context, "error", e.toString())
        callback(null)
      }
    }, {
      TouchPointLogger.errorLog(tag, "getTriggers: error: $it")
      trackSentryProxy(context, "error", it.toString())
      callback(null)
    }) {
      // The header is built fresh for each request from an HMAC over the method name. Only
      // getTriggers sends an Authorization header; the two tracking requests send none.
      override fun getHeaders(): MutableMap<String, String> {
        val hmac = TouchPointCommon().getHMAC("GetTriggersAndConfigure")
        val headers = HashMap<String, String>()
        headers["Authorization"] = "hmac $hmac"
        return headers
      }
    }

    TouchPointVolleySingleton.getInstance(context).addToRequestQueue(postRequest)
  }

  /**
   * Returns without sending when no URL resolves. Its own failures are only logged, never reported
   * back through itself, so an error cannot loop. apiError defaults to true.
   */
  fun trackSentryProxy(context: android.content.Context, level: String, exception: String, apiError: Boolean = true) {
    val url = getBaseURL()

    if (url == null) {
      return
    }

    val apiUrl = "$url/tracker/tracker.Tracker/SentryProxy"

    val json = JSONObject()
    json.put("app_id", TouchPointActivity.shared.apiKey)
    json.put("api_error", apiError)
    json.put("app_name", "APP_MOBILE_SDK")
    json.put("version", "0.1")
    json.put("level", level)
    json.put("pod_name", TouchPointActivity.shared.podName)
    json.put("captured_exception", exception)

    val postRequest = JsonObjectRequest(Request.Method.POST, apiUrl, json, {
      TouchPointLogger.debugLog(tag, "trackSentryProxy: event sent successfully")
    }, {
      TouchPointLogger.errorLog(tag, "trackSentryProxy: error: $it")
    })

    TouchPointVolleySingleton.getInstance(context).addToRequestQueue(postRequest)
  }

  /**
   * Each nullable argument is left out of the body when null. componentName is only sent inside
   * screen_component, so it is dropped whenever screenName is null. Network errors are logged and
   * forwarded to trackSentryProxy.
   */
  fun trackTriggerEvent(context: android.content.Context, screenName: String?, componentName: String?, triggerID: String?, distributionID: String?, eventType: String) {
    val url = getBaseURL()

    if (url == null) {
      return
    }

    val apiUrl = "$url/tracker/tracker.Tracker/TriggerEvent"

    val json = JSONObject()
    json.put("api_key", TouchPointActivity.shared.apiKey)
    json.put("event_type", eventType)

    val visitorId = TouchPointActivity.shared.visitorId
    val uuid = TouchPointActivity.shared.UUID

    if (visitorId.isNotEmpty()) {
      json.put("visitor_id", visitorId)
    }

    if (uuid.isNotEmpty()) {
      json.put("local_storage_id", uuid)
    }

    if (screenName != null) {
      val props = JSONObject()
      props.put("screen_name", screenName)
      if (componentName != null) {
        props.put("component_name", componentName)
      }
      json.put("screen_component", props)
    }

    if (triggerID != null) {
      json.put("trigger_id", triggerID)
    }

    if (distributionID != null) {
      json.put("dist_id", distributionID)
    }

    val postRequest = JsonObjectRequest(Request.Method.POST, apiUrl, json, {
      TouchPointLogger.debugLog(tag, "trackTriggerEvent: event sent successfully")
    }, {
      TouchPointLogger.errorLog(tag, "trackTriggerEvent: error: $it")
      trackSentryProxy(context, "error", it.toString())
    })

    TouchPointVolleySingleton.getInstance(context).addToRequestQueue(postRequest)
  }
}
