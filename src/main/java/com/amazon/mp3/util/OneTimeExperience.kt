package com.amazon.mp3.util

import android.content.Context
import android.content.SharedPreferences
import com.amazon.mp3.activity.settings.SettingsUtil

open class OneTimeExperience(private val experienceName: String, context: Context?) {
    protected var context: Context? = context
        private set
    /**
     * Read once at construction, so prefs stay usable after onDestroy clears context.
     */
    protected val prefs: SharedPreferences = SettingsUtil.getPrefs(context)

    /**
     * Determines whether or not a one time experience or tutorial should be shown.
     *
     * @return whether or not to show a one time experience or tutorial.
     */
    fun canPresentExperience(): Boolean {
        // The flag is stored under the experience name itself, so two experiences sharing a name
        // share one flag.
        return !prefs.getBoolean(experienceName, false)
    }

    /**
     * Disables showing a one time experience or tutorial.
     */
    fun disableExperiencePresentation() {
        val editor = prefs.edit()
        editor.putBoolean(experienceName, true)
        // apply writes asynchronously, but the in-memory prefs update at once, so
        // canPresentExperience returns false immediately.
        editor.apply()
    }

    /**
     * Only drops the context reference; the stored flag is kept, so the experience stays disabled
     * across instances.
     */
    open fun onDestroy() {
        if (context != null) {
            context = null
        }
    }

    companion object {
        private val TAG: String = OneTimeExperience::class.java.getSimpleName()
    }
}
