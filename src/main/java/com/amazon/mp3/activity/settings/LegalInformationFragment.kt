/*
 * Builds the legal settings screen from an XML preference resource, hides entries that do not
 * apply to the user's marketplace or territory, and turns taps on legal entries into browser
 * intents. onPreferenceTreeClick maps the tapped preference to a Setting. showLegalWebView then
 * resolves the matching configurable URL through EndpointsProvider and, for India residents,
 * appends a language parameter. It records a UI click metric and starts an ACTION_VIEW intent. The
 * visibility checks run once, right after the preference resource is loaded.
 */
package com.amazon.mp3.activity.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.environment.MusicTerritory
import com.amazon.mp3.environment.url.ConfigurableURLs
import com.amazon.mp3.environment.url.EndpointsProvider
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.hawkfire.upsell.UnsupportedMarketplaceException
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.marketplace.Marketplace
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageSubType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import java.util.Locale

/**
 * Handles creating and setting up the Legal Information preferences screen
 */
class LegalInformationFragment : PreferenceFragmentCompat() {
    private val TAG: String = LegalInformationFragment::class.java.simpleName
    /**
     * It starts with an ampersand, so the result is only a well-formed extra parameter when the
     * endpoint URL already has a query string.
     */
    private val QUERY_LANGUAGE = "&language="

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.legal_information_preferences, rootKey)
        // This must follow setPreferencesFromResource, because findPreference can only locate keys
        // that have already been inflated.
        modifyPreferencesBasedOnMarketPlace()
    }

    /**
     * The when result is returned; the framework never passes a null preference, so the last
     * line is only a fallback.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        preference?.run {
            // For the children privacy and attribution entries the block's value is super's
            // result, not showLegalWebView's, so both the browser intent and the default handling
            // run.
            return when (SettingsUtil.getClickedSetting(preference, this@LegalInformationFragment.context)) {
                Setting.TERMS_OF_USE -> {
                    showLegalWebView(ConfigurableURLs.LEGAL_TERMS_OF_USE_URL, ActionType.LEGAL_SETTING_TERMS_OF_USE_CLICK)
                }
                Setting.ALEXA_DEVICE_TERMS -> {
                    showLegalWebView(ConfigurableURLs.LEGAL_ALEXA_DEVICE_TERMS, ActionType.LEGAL_SETTING_ALEXA_DEVICE_TERMS_CLICK)
                }
                Setting.PRIVACY_NOTES -> {
                    showLegalWebView(ConfigurableURLs.LEGAL_PRIVACY_NOTES_URL, ActionType.LEGAL_SETTING_PRIVACY_NOTES_CLICK)
                }
                Setting.CHILDREN_PRIVACY_NOTICE -> {
                    showLegalWebView(ConfigurableURLs.LEGAL_CHILDREN_PRIVACY_NOTICE, ActionType.LEGAL_SETTING_CHILDREN_PRIVACY_NOTICE_CLICK)
                    super.onPreferenceTreeClick(this)
                }
                Setting.ATTRIBUTION_NOTICES -> {
                    showLegalWebView(ConfigurableURLs.LEGAL_ATTRIBUTION_NOTICES, ActionType.LEGAL_SETTING_ATTRIBUTION_NOTICES_CLICK)
                    super.onPreferenceTreeClick(this)
                }
                Setting.AD_PRIVACY_CHOICES -> {
                    showLegalWebView(ConfigurableURLs.LEGAL_AD_PRIVACY_CHOICES_URL, ActionType.LEGAL_SETTING_AD_PRIVACY_CHOICES_CLICK)
                }
                Setting.ACCOUNT_DELETION -> {
                    showLegalWebView(ConfigurableURLs.LEGAL_ACCOUNT_DELETION, ActionType.LEGAL_SETTING_ACCOUNT_DELETION_CLICK)
                }
                else -> super.onPreferenceTreeClick(this)
            }
        }
        return super.onPreferenceTreeClick(preference)
    }

    /**
     * Show a specified web view url.
     */
    private fun showLegalWebView(urlKey: ConfigurableURLs, actionType: ActionType): Boolean {
        // The variable is declared outside try so the finally block can see whatever value was
        // reached.
        var url: String? = null
        try {
            url = EndpointsProvider.get().getConfigurableURLEndPoint(urlKey).toString()
            // finally still runs on this early return, and url then holds the endpoint string
            // assigned on the line above.
            url = updateLegalWebViewUrlBasedOnLangfPref(url) ?: return true
        } catch (exception: UnsupportedMarketplaceException) {
            // Unsupported market place return a null URL
            Log.error(TAG, "No legal URI returned by Configuration! Check home market place and device language.", exception)
        } finally {
            // When the marketplace lookup threw, url is still null here, so no metric is sent,
            // nothing opens and the method still returns true.
            if (url != null) {
                sendMenuTapEvent(actionType)
                val webpage: Uri = Uri.parse(url)
                // With no app able to handle ACTION_VIEW for this URI, startActivity throws
                // ActivityNotFoundException.
                startActivity(Intent(Intent.ACTION_VIEW, webpage))
            }
        }
        return true
    }

    /**
     * Check music territory of residence and append the default locale to url
     */
    private fun updateLegalWebViewUrlBasedOnLangfPref(url: String?): String? {
        var url = url
        // Locale.toString joins language and country, so an India resident with an English-India
        // default locale gets "&language=en_IN" appended.
        val countryAndLanguageString = Locale.getDefault().toString()
        if (AccountDetailUtil.getMusicTerritoryOfResidence() == MusicTerritory.INDIA.value) {
            url += QUERY_LANGUAGE + countryAndLanguageString
        }
        return url
    }

    private fun modifyPreferencesBasedOnMarketPlace() {
        // The ad privacy entry stays only for a USA home marketplace with the feature flag on; the
        // children notice stays only for a UK territory of residence.
        if (!isYourAdPrivacyChoiceEnabled) {
            // With no attached context the key is null, and the preference is left visible.
            val key = context?.getString(R.string.setting_key_legal_ad_privacy_choices)
            val pref = key?.let { findPreference<Preference>(it) }
            pref?.isVisible = false
        }
        if (!isChildPrivacyNoticeEnabled) {
            val key = context?.getString(R.string.setting_key_legal_children_privacy_notice)
            val pref = key?.let { findPreference<Preference>(it) }
            pref?.isVisible = false
        }
    }

    /**
     * The getter is evaluated again on each access, reading the current account and feature state.
     */
    private val isYourAdPrivacyChoiceEnabled: Boolean
        get() = AccountDetailUtil.get(context).homeMarketPlace.id == Marketplace.USA.id &&
                Feature.your_ad_privacy_choices_legal_setting_menu.isEnabled()

    private val isChildPrivacyNoticeEnabled: Boolean
        get() {
            val territory = AccountDetailUtil.getMusicTerritoryOfResidence()
            // The territory string is compared without regard to case.
            return MusicTerritory.UK.equalsIgnoreCase(territory)
        }

    private fun sendMenuTapEvent(actionType: ActionType) {
        // The event is stamped with wall-clock time at the moment of the tap and tagged as a tap
        // on the legal information settings page.
        val uiClickEvent = UiClickEvent.builder(actionType)
                .withPageType(PageType.SETTINGS)
                .withPageSubType(PageSubType.LEGAL_INFORMATION.name)
                .withInteractionType(InteractionType.TAP)
                .withEventTime(System.currentTimeMillis())
                .build()
        MetricsHolder.getManager().handleEvent(uiClickEvent)
    }
}
