/*
 * Saves and reads a request identity token in the app's shared preferences, and checks a secure
 * device setting for a child role. prefs is reloaded from the context on every token call, so
 * neither method depends on an earlier call.
 */
package com.amazon.mp3.util

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import com.amazon.mp3.activity.settings.SettingsUtil

object ChildUserUtil {
    private lateinit var prefs: SharedPreferences

    fun getMusicRequestIdentityContextToken(context: Context): String? {
        prefs = SettingsUtil.getPrefs(context)
        // This returns null when no token has been saved.
        return prefs.getString("mric_token_key", null)
    }

    fun isChildUser(context: Context): Boolean {
        val usrRole = Settings.Secure.getString(context.contentResolver, "USER_ROLE")
        // Only the exact value "CHILD" counts; a null or any other setting returns false.
        return "CHILD" == usrRole
    }

    fun saveMusicRequestIdentityContextToken(context: Context, token: String) {
        prefs = SettingsUtil.getPrefs(context)
        prefs.edit().run {
            putString("mric_token_key", token)
            // apply commits the change to memory immediately and writes it to disk asynchronously.
            apply()
        }
    }
}
