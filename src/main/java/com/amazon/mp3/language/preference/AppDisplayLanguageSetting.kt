/*
 * Picks the language string the app displays and stores the user's manual choice.
 * getDisplayLanguage tries, in order, the stored preference, the device locale and the music
 * territory's primary locale. It accepts each of the first two only when
 * isAppLocaleSupportedByMusicTerritory approves it for the account's territory.
 * handleManageLanguageClick opens the language dialog and records a tap metric, while
 * setDisplayLanguagePreference writes the user's choice.
 */
package com.amazon.mp3.language.preference

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.activity.WideDialogActivity
import com.amazon.mp3.activity.WideDialogActivityPurpose
import com.amazon.mp3.activity.settings.SettingsUtil
import com.amazon.mp3.language.preference.locale.AppLocaleProvider
import com.amazon.mp3.language.preference.locale.AppLocales
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

/**
 * Utility for managing the display language on Amazon Music app
 * basis
 * the territory of user
 * last/current selected language in AMM prefs
 * device selected language
 */
object AppDisplayLanguageSetting {
    private val TAG = AppDisplayLanguageSetting::class.java.simpleName

    /**
     * Returns the string form of the device locale's AppLocales value only when the device locale
     * maps to an AppLocales value and that value passes the territory check. Otherwise it returns
     * null, letting getDisplayLanguage fall through to the territory default.
     */
    private fun getDeviceLocaleIfSupported(musicTerritory: String): String? {
        val deviceLocale = AmazonApplication.getDeviceLocale()
        val appLocale = deviceLocale?.let { AppLocales.getAppLocale(it) }
        return if (deviceLocale != null && appLocale != null) {
            if (isAppLocaleSupportedByMusicTerritory(appLocale, musicTerritory)) {
                appLocale.toString()
            } else {
                null // device locale is not supported by music territory
            }
        } else {
            null
        }
    }

    /**
     * Always returns true after opening the dialog and sending a UiClickEvent stamped with the
     * current time.
     */
    fun handleManageLanguageClick(context: Context): Boolean {
        WideDialogActivity.showActivity(
            context,
            WideDialogActivityPurpose.SHOW_APP_DISPLAY_LANGUAGE_PREFERENCES,
            R.style.Theme_AmazonMP3_Dialog
        )
        val uiClickMetricsEvent = UiClickEvent.builder(ActionType.GO_MANAGE_LANGUAGE)
            .withInteractionType(InteractionType.TAP)
            .withEventTime(System.currentTimeMillis())
            .withPageType(PageType.SETTINGS)
            .build()
        MetricsHolder.getManager().handleEvent(uiClickMetricsEvent)
        return true
    }

    /**
     * Reads the default shared preferences, where null means no manual choice is stored there.
     */
    private fun getDisplayLanguageFromPreference(context: Context): String? {
        val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getString(
            context.getString(R.string.setting_app_display_language),
            null
        )
    }

    fun getDisplayLanguage(context: Context): String {
        val musicTerritory = AccountDetailUtil.getMusicTerritoryOfResidence()
        var appLocaleToShow : String?
        val manageLanguagePreference = getDisplayLanguageFromPreference(context)

        /* 1st priority. if user previously manually selected then return as per user settings.*/
        manageLanguagePreference?.let {
            // The stored string is resolved with AppLocales.valueOf, and this method catches no
            // exception that it throws.
            val userLocale = AppLocales.valueOf(it)
            if(isAppLocaleSupportedByMusicTerritory(userLocale, musicTerritory)) {
                appLocaleToShow = manageLanguagePreference
                Log.debug(TAG, "using user preferred locale as bootstrap language : %s", appLocaleToShow.orEmpty())
                // Because let is inline, this return leaves getDisplayLanguage itself, and an
                // unsupported stored choice falls through to the device locale.
                return appLocaleToShow.orEmpty()
            }
        }
        /* 2nd priority. if display language pref is empty or not supported, show as per device locale */
        appLocaleToShow = getDeviceLocaleIfSupported(musicTerritory)
        appLocaleToShow?.let{
            Log.debug(TAG, "using device locale as bootstrap language : %s", appLocaleToShow.orEmpty())
            return appLocaleToShow.orEmpty()
        }

        /* 3rd priority if device locale is not supported in respective territory return as per territory */
        appLocaleToShow = try {
            // A territory string that matches no AppLocaleProvider name lands in the catch below,
            // leaving null.
            AppLocaleProvider.valueOf(musicTerritory).primaryLocale.toString()
        } catch (ex: IllegalArgumentException) {
            Log.debug(TAG, "Error retrieving locale: ${ex.message}")
            null
        }
        Log.debug(TAG, "using primary locale as bootstrap language : %s, music territory : %s", appLocaleToShow.orEmpty(), musicTerritory)
        // When even the territory lookup failed, orEmpty turns null into an empty string rather
        // than returning null.
        return appLocaleToShow.orEmpty()

    }

    fun setDisplayLanguagePreference(context: Context, manageLanguagePreference: String?) {
        val sp = SettingsUtil.getPrefs(context)
        val prefEditor = sp.edit()
        val prefKey = context.getString(R.string.setting_app_display_language)
        // Passing null removes the key, since SharedPreferences.Editor treats a null string that
        // way, and apply writes asynchronously.
        prefEditor.putString(prefKey, manageLanguagePreference)
        prefEditor.apply()
    }

    fun isAppLocaleSupportedByMusicTerritory(appLocale: AppLocales?, musicTerritory: String): Boolean {
        try {
            val appSupportedLocale = AppLocaleProvider.valueOf(musicTerritory).locales
            // Supported means listed in the territory's locales and not in its INGatedLocales, so
            // a locale present in both lists is rejected.
            if (!AppLocaleProvider.valueOf(musicTerritory).INGatedLocales.contains(appLocale) && appSupportedLocale.contains(appLocale)) {
                return true
            }
        } catch (ex: IllegalArgumentException) {
            // An unknown territory name is logged and treated as unsupported, so the method
            // returns false instead of throwing.
            Log.debug(TAG, "Error retrieving locale: ${ex.message}")
        }
        Log.debug(TAG, "App Locale : %s not supported by music territory : %s", appLocale, musicTerritory)
        return false
    }
}
