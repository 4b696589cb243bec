/*
 * Keeps one app-wide locale in memory and applies it to Android resource configurations.
 * setLocale(context, locale) stores the given locale, applies it and empties the Hermes request
 * cache. setLocale(context) applies the stored locale; if none is stored, it first derives one
 * from the display-language setting, but only for a signed-in user, and otherwise returns without
 * changes. updateResources sets the JVM default locale and rewrites the configuration of the given
 * context, then of its application context. Sign-out drops both the stored locale and the cache,
 * so the next signed-in call derives the locale again.
 */
package com.amazon.mp3.language.preference.util

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import com.amazon.hermes.Hermes
import com.amazon.mp3.account.credentials.AccountCredentialUtil
import com.amazon.mp3.language.preference.AppDisplayLanguageSetting
import com.amazon.mp3.language.preference.locale.AppLocales
import com.amazon.mp3.util.Log
import java.util.Locale

object LocaleManager {
    private val TAG = LocaleManager::class.java.simpleName

    /**
     * Null means no locale has been chosen or derived for the current user yet.
     */
    private var appLocale: Locale? = null

    val isAppLocaleAvailable: Boolean
        get() = appLocale != null

    fun onUserSignOut() {
        Log.debug(TAG, "Clearing appLocale on user sign out")
        appLocale = null;
        clearCache()
    }

    /**
     * Emptying the request queue's cache means later requests are fetched again instead of being
     * answered from entries stored under the previous locale.
     */
    private fun clearCache() {
        Log.debug(TAG, "Clearing locale cache");
        Hermes
            .get()
            .requestQueue
            .cache
            .clear()
    }

    /**
     * A null newLocale clears the stored value, and the following call then derives it again from
     * the setting, or does nothing for a signed-out user.
     */
    fun setLocale(context: Context, newLocale: Locale?) {
        Log.debug(TAG, "Setting app locale to : %s", newLocale.toString())

        // Set app level locale and cache the value until sign out
        appLocale = newLocale

        setLocale(context)
        clearCache()
    }

    private fun initializeAppLocale(context: Context) {
        val displayLanguage = AppDisplayLanguageSetting.getDisplayLanguage(context)
        // A territory without a primary locale gives a blank name; the current default locale is
        // kept then.
        appLocale = AppLocales.values().find { it.name == displayLanguage }?.entryValue ?: Locale.getDefault()
        Log.debug(TAG, "AppLocale Initialized to : %s", appLocale.toString())
    }

    fun setLocale(activityContext: Context) {

        // Initialize only if user is signed in
        when {
            // The branches are checked in order, so a stored locale is applied without any sign-in
            // check.
            appLocale != null -> {}
            AccountCredentialUtil.get(activityContext).isSignedIn -> {
                Log.debug(TAG, "Initializing app locale on user sign in");
                initializeAppLocale(activityContext);
            }
            else -> return
        }

        Log.debug(TAG, "Updating locale to %s", appLocale)
        updateResources(activityContext)

        val applicationContext = activityContext.applicationContext
        // An activity and the application hold separate Resources, so both are updated; the
        // identity check skips a second pass when the application context itself was passed in.
        if (activityContext !== applicationContext) {
            updateResources(applicationContext)
        }
    }

    private fun updateResources(context: Context) {
        // This returns early when the first configured locale already equals appLocale, so an
        // unchanged configuration is not rewritten.
        if (!isLocaleUpdateRequired(context)) return

        Locale.setDefault(appLocale)
        val resources = context.resources
        val configuration = Configuration(resources.configuration)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setLocaleForApi24(configuration, appLocale!!)
        } else {
            configuration.setLocale(appLocale)
        }

        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    /**
     * A LinkedHashSet keeps insertion order and drops duplicates. For example, target fr-FR with a
     * system list of [en-US, fr-FR] yields [fr-FR, en-US].
     */
    @TargetApi(Build.VERSION_CODES.N)
    private fun setLocaleForApi24(config: Configuration, target: Locale) {
        val set = LinkedHashSet<Locale>()
        set.add(target)
        val all = LocaleList.getDefault()
        val size = all.size()
        for (i in 0 until size) {
            set.add(all.get(i))
        }
        val locales = set.toTypedArray()
        config.setLocales(LocaleList(*locales))
    }

    /**
     * Only the first configured locale is compared. A configuration of [de-DE, en-US] with
     * appLocale de-DE returns false, and a null appLocale always returns true.
     */
    fun isLocaleUpdateRequired(context: Context): Boolean {
        val activeActivityLocale: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales.get(0)
        } else {
            context.resources.configuration.locale
        }
        Log.debug(
            TAG,
            "activity context locale:%s, appLocale:%s",
            activeActivityLocale.displayName,
            appLocale
        )
        return activeActivityLocale != appLocale
    }
}
