/*
 * Reads car-detection data from the app's bundled assets. One method returns a text file as a list
 * of lines, and the other parses a JSON array into regex/type pairs with Gson. Both log any
 * failure and return null instead of throwing.
 */
package com.amazon.mp3.auto.detection

import android.content.Context
import com.amazon.mp3.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.InputStreamReader

class CarDetectionDataLoader (private val context: Context) {

    /**
     * One JSON array element; Gson fills the regex and type fields by matching key names.
     */
    data class CarDetectionRegex(val regex: String, val type: String)

    fun loadCarNameTxt(fileName: String): List<String>?
    {
        try {
            val inputStream = context.assets.open(fileName)
            val reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
            return reader.readLines()
        } catch (e: Exception) {
           Log.error(TAG, "Fail to load txt file $fileName due to error", e)
        }
        return null
    }

    fun loadCarRegexJson(fileName: String): List<CarDetectionRegex>?
    {
        try {
            val inputStream = context.assets.open(fileName)
            val reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
            val jsonString = reader.use { it.readText() }
            val gson = Gson()
            // The TypeToken keeps the generic element type, so Gson builds CarDetectionRegex
            // objects rather than untyped maps.
            val type = object : TypeToken<List<CarDetectionRegex>>() {}.type
            return gson.fromJson(jsonString, type)
        } catch (e: Exception) {
            Log.error(TAG, "Fail to load json file $fileName due to error", e)
        }
        return null
    }

    companion object {
        private val TAG = CarDetectionDataLoader::class.java.simpleName
    }
}
