/*
 * Merges generated click and page-view entries into a JSON mapping read from a stream, then
 * returns the result as a new stream. UiClickMap and UiPageViewMap map each enum constant's key to
 * a one-entry map that names the constant. mappingsAsInputStream parses the input and puts those
 * entries into the existing uiClick and uiPageView sections before serializing again.
 */
package com.amazon.mp3.ui.interaction

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.util.Log
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import org.json.JSONObject

object UiInteractionMappingUtil {
    private val TAG = this::class.java.simpleName

    fun UiClickMap(): HashMap<String, Map<String, String>> {
        var interactionTypes = UiClickActionType.values()
        val interactionMap: HashMap<String, Map<String, String>> = HashMap()
        for (type in interactionTypes) {
            // For example, SELECT_WAZE_BANNER yields "selectWazeBanner" →
            // {actionType=SELECT_WAZE_BANNER}.
            interactionMap.put(type.key, hashMapOf("actionType" to type.name))
        }
        return interactionMap
    }

    fun UiPageViewMap(): HashMap<String, Map<String, String>> {
        val pageViewTypes = UiPageViewPageType.values()
        val pageViewMap: HashMap<String, Map<String, String>> = HashMap()
        for (type in pageViewTypes) {
            pageViewMap.put(type.key, hashMapOf("pageType" to type.name))
        }
        return pageViewMap
    }

    @Throws(IOException::class)
    fun mappingsAsInputStream(jsonInputStream: InputStream): InputStream {
        val mapper = AmazonApplication.getObjectMapper()
        var objectMap: HashMap<String, HashMap<String, Map<String, String>>> = hashMapOf()

        try {
            // If parsing or the cast fails, the error is logged and objectMap stays empty, so
            // neither merge finds a section and the output is "{}".
            objectMap = (mapper.readValue<Map<*, *>>(jsonInputStream, Map::class.java)) as HashMap<String, HashMap<String, Map<String, String>>>
        } catch (e: Exception) {
            Log.error(TAG,"Could not convert ui interaction mapping json file to a HashMap", e.message)
        } finally {
            // The input stream is closed on every path, so callers must not read it afterwards.
            jsonInputStream.close()
        }

        val uiClickMap = UiClickMap()
        uiClickMap.keys.forEach { key ->
            uiClickMap[key]?.let { uiMap ->
                objectMap["uiClick"]?.put(key, uiMap)
            }
        }

        val uiPageViewMap = UiPageViewMap()
        uiPageViewMap.keys.forEach { key ->
            uiPageViewMap[key]?.let { uiMap ->
                objectMap["uiPageView"]?.put(key, uiMap)
            }
        }

        // JSONObject serializes the nested maps as nested objects; toByteArray encodes the string
        // as UTF-8.
        val jsonString = JSONObject(objectMap).toString()
        val bytes = jsonString.toByteArray()
        return ByteArrayInputStream(bytes)
    }
}
