/*
 * Caches Alexa hint lists for each DAE key in two private SharedPreferences files: one holds the
 * hints as a string set and the other holds an expiration time in milliseconds, both under the
 * same key. updateHints writes both entries, getHints checks the expiry before reading the hints,
 * and removeAllHints empties both files.
 */
package com.amazon.mp3.voice.hints.cache

import android.content.Context
import android.content.SharedPreferences
import com.amazon.music.platform.aom.hints.AlexaHints
import com.amazon.music.platform.aom.hints.dae.DAE
import com.amazon.music.platform.aom.hints.provider.AlexaHintsCacheManager

class AlexaHintsCacheManagerImpl(private val applicationContext: Context) : AlexaHintsCacheManager {
    companion object {
        private const val PREF_SP_DAE_EXPIRATION_MAP = "AlexaHintServiceDAEExpiration"
        private const val PREF_SP_DAE_MAP = "AlexaHintServiceDAE"
    }

    fun getDAEExpirationSharedPref(): SharedPreferences = applicationContext.getSharedPreferences(PREF_SP_DAE_EXPIRATION_MAP, Context.MODE_PRIVATE)
    fun getDAESharedPref(): SharedPreferences = applicationContext.getSharedPreferences(PREF_SP_DAE_MAP, Context.MODE_PRIVATE)
    fun getCurrentTimeMillis(): Long = System.currentTimeMillis()

    override fun getHints(dae: DAE): AlexaHints? {
        val daeKey: String = dae.key
        val currTime = getCurrentTimeMillis()

        val daeExpirationSharedPref: SharedPreferences = getDAEExpirationSharedPref()
        // A key with no stored expiry reads as 0, which is earlier than any current time, so
        // getHints treats an unknown key as expired.
        val daeExpiryTime: Long = daeExpirationSharedPref.getLong(daeKey, 0)

        // Only an expiry strictly earlier than now is rejected, so an expiry equal to the current
        // millisecond still returns hints.
        if(daeExpiryTime < currTime) { //dae expired, so return null
            return null
        }

        val daeSharedPref: SharedPreferences = getDAESharedPref()

        // A valid expiry with no stored hint set still returns null.
        daeSharedPref.getStringSet(daeKey, null)?. let {
            val daeHintSet: List<String> = it.toList()

            return AlexaHints(daeHintSet, daeExpiryTime)
        }

        return null
    }

    override fun updateHints(dae: DAE, alexaHints: AlexaHints) {
        val daeKey: String = dae.key
        val daeSharedPref: SharedPreferences = getDAESharedPref()
        val daeSharedPrefEditor: SharedPreferences.Editor = daeSharedPref.edit()

        // Storing the hints as a set drops duplicate strings and does not keep list order, so
        // getHints may return them in a different order.
        daeSharedPrefEditor.putStringSet(daeKey, alexaHints.hints.toSet())
        // apply writes in the background, and each file is saved with its own apply, so the two
        // writes are not atomic.
        daeSharedPrefEditor.apply()

        val daeExpirationSharedPref: SharedPreferences = getDAEExpirationSharedPref()
        val daeExpirationSharedPrefEditor: SharedPreferences.Editor = daeExpirationSharedPref.edit()

        daeExpirationSharedPrefEditor.putLong(daeKey, alexaHints.expirationTime)
        daeExpirationSharedPrefEditor.apply()
    }

    override fun removeAllHints() {
        var daeSharedPrefEditor: SharedPreferences.Editor = getDAESharedPref().edit()
        daeSharedPrefEditor.clear()
        daeSharedPrefEditor.apply()

        daeSharedPrefEditor = getDAEExpirationSharedPref().edit()
        daeSharedPrefEditor.clear()
        daeSharedPrefEditor.apply()
    }
}
