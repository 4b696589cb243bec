/*
 * Tells whether car mode's stored version string differs from the VERSION constant, using the
 * default shared preferences under the "Car_Mode_Version" key. checkUpdate reads and compares, and
 * save writes the current value.
 */
package com.amazon.mp3.auto.carmode

import android.content.Context
import android.preference.PreferenceManager

import com.amazon.mp3.util.Log

object CarModeVersion {
    private val TAG = CarModeVersion::class.java.simpleName
    private const val VERSION = "1.0"

    fun checkUpdate(context: Context): Boolean {
        val localVersion = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("Car_Mode_Version", "")
        Log.debug(TAG, "Car Mode local version is $localVersion, and latest version is $VERSION")
        // When the key is missing, the default is returned, which differs from VERSION, so this
        // returns true until save has run.
        return VERSION != localVersion
    }

    fun save(context: Context) {
        PreferenceManager.getDefaultSharedPreferences(context).apply {
            edit().putString("Car_Mode_Version", VERSION)
                    .apply()
        }
    }
}
