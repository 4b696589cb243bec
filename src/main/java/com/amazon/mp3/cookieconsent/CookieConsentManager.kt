package com.amazon.mp3.cookieconsent

import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.net.stratus.preferences.PrivacyCompliancePreferencesAPIProvider
import com.amazon.mp3.util.Log
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * This class manages the State And flow of Cookie Consent Screen.
 */
class CookieConsentManager private constructor() {
    private val privacyCompliancePreferencesAPIProvider = PrivacyCompliancePreferencesAPIProvider()

    /**
     * Will hold the consent status of the user; null until it has been fetched.
     */
    private var cookieConsentString: String? = null

    /** This will hold the if Cookie Screen has been checked/shown to user during the app lifecycle **/
    private var isCookieConsentShownToUser: Boolean = false

    /**
     * Only used as the log tag when the consent check fails.
     */
    private val TAG = CookieConsentManager::class.java.simpleName

    /**
     * Codes are compared case-insensitively against the account's territory of residence; a
     * territory absent from this list never sees the banner.
     */
    private var supportedCountriesList = listOf("AT",//Austria
        "BE",//Belgium
        "BG",//Bulgaria
        "CY",//Cyprus
        "CZ",//Czech Republic
        "DE",//Germany
        "DK",//Denmark
        "EE",//Estonia
        "GR",//Greece
        "ES",//Spain
        "FI",//Finland
        "FR",//France
        "HR",//Croatia
        "HU",//Hungary
        "IE",//Ireland
        "IS",//Iceland
        "IT",//Italy
        "LI",//Liechtenstein
        "LT",//Lithuania
        "LU",//Luxembourg
        "LV",//Latvia
        "MT",//Malta
        "NL",//Netherlands
        "NO",//Norway
        "PL",//Poland
        "PT",//Portugal
        "RO",//Romania
        "SE",//Sweden
        "SI",//Slovenia
        "SK",//Slovakia
    "GB",//United Kingdom
        "TR" //Turkey
    )

    /**
     * returns if user is in supported to show our cookie consent banner or not
     */
    private fun isUserInSupportedCountry():Boolean {
        val territory = AccountDetailUtil.getMusicTerritoryOfResidence()
        /** compare territory against supported countries list **/
        for(country in supportedCountriesList) {
            // Lowercasing both sides means "gb" and "GB" match alike.
            if(country.lowercase() == territory.lowercase()) return true
        }
        /** If territory is not in our supported country list user should not see our cookie consent **/
        return false
    }

    /**
     * One shared instance holds the fetched status and shown flag for the whole process, so every
     * screen sees the same state.
     */
    companion object {
        @JvmField
        val instance = CookieConsentManager()
    }

    /**
     *  Attach an observer and subscribe to it to update [cookieConsentString] value.
     */
    fun cookieConsentSubscription(successAction: Action, errorAction: Consumer<Throwable>): Disposable {
        // Fetches on the io scheduler and calls back on the main thread.
        return cookieConsentSubscription(successAction,errorAction,AndroidSchedulers.mainThread(),Schedulers.io())
    }

    fun cookieConsentSubscription(successAction: Action, errorAction: Consumer<Throwable>, obsScheduler: Scheduler, subScheduler: Scheduler): Disposable {
        // Emits no items; the success action runs on completion, and a fetch error is wrapped
        // before reaching errorAction.
        return Observable.create<Unit> { emitter ->
            try {
                /** Fetch the cookie consent status on the subscribe scheduler **/
                cookieConsentString = privacyCompliancePreferencesAPIProvider.getCookieConsentStatus()
                // The status is stored before completion, so successAction can read it straight
                // away.
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(Exception("Cookie consent fetch failed", e))
            }
        }.subscribeOn(subScheduler).observeOn(obsScheduler).subscribe({ /* no value emitted */ }, errorAction, successAction)
    }

    /**
     * Returns true if Cookie Consent string has been received from server.
     */
    fun isCookieConsentStatusAvailable(): Boolean {
        return cookieConsentString != null
    }


    /**
     * This Method is used to set shown state of cookie banner to user for the current app
     */
    fun markCookieConsentScreenAsShownToUser() {
        isCookieConsentShownToUser = true
    }

    /**
     * This Method is used to convey whether user should be requested for consent .
     * If undefined is pulled we don't have any consent associated with the user
     */
    @Throws(Exception::class)
    fun shouldRequestUserForConsent(): Boolean {
        //first line of defense
        if (!isCookieConsentStatusAvailable()) {
            // Calling before a fetch has finished is treated as a programming error.
            throw Exception("This method should not be called without having cookieConsentString")
        }
        // Only the exact string "undefined" means no consent is on record; any other value counts
        // as answered.
        return "undefined" == cookieConsentString
    }

    /**
     * Method to understand whether  cookie screen should be shown to user or not based on different criteria's.
     * Criteria's we know so far :-
     *  1. Cookie Screen should be shown if it has not already been shown during the current session
     *  2. Cookie Screen should be shown if it has not been consented or Rejected by user
     **/
    fun shouldStartCookieConsentFlow(): Boolean {

        //This Default branch controls our feature. If feature is disabled we will return without executing any criteria.
        if(!Feature.cookie_consent_eu_workflow.isEnabled()) return false

        // If the check throws, control falls through to return true, so the flow starts rather
        // than being skipped.
        try {
            /** If user is not in a supported country, or has already been shown the dialog, return false. **/
            if(!isUserInSupportedCountry() || isCookieConsentShownToUser) return false
            /** Start the flow if the consent status has not been fetched yet, or if it is undefined. **/
            return (!isCookieConsentStatusAvailable()) || shouldRequestUserForConsent()
        }catch (exception:Exception) {
            Log.error(TAG, "Failure in shouldRequestUserForConsent method")
        }
        // Reached only after an exception in the checks above.
        return true
    }
}
