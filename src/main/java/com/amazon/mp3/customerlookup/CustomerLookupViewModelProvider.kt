/*
 * Builds the CustomerLookupViewModel for an activity and connects the lookup component to the
 * app's account data. get() gathers credential storage, account details and endpoint providers,
 * and packs two backend URLs into a map. It wraps the account lookups in an IdentityProvider whose
 * getters read those objects on every call. ViewModelProviders returns the instance already stored
 * for this activity if one exists, so only the first call's factory inputs take effect.
 */
package com.amazon.mp3.customerlookup

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.credentials.AccountCredentialStorage
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.environment.url.EndpointsProvider
import com.amazon.mp3.store.html5.map.MAPCookiesManager
import com.amazon.mp3.styles.DefaultStyleSheet
import com.amazon.music.connect.IdentityProvider
import com.amazon.music.connect.customerlookup.viewmodels.CustomerLookupViewModel
import com.amazon.music.connect.customerlookup.viewmodels.CustomerLookupViewModelFactory

/**
 * Provides the [CustomerLookupViewModel], bridging the component to endpoints, tokens, customer id, etc. through an [IdentityProvider].
 */
class CustomerLookupViewModelProvider(private val activity: FragmentActivity) {
    private val TAG: String? = CustomerLookupViewModelProvider::class.simpleName

    private val styleSheet: DefaultStyleSheet
    private val appContext: Context

    init {
        // The style sheet is built once per provider from the activity's application context and
        // shared by every get() call.
        this.styleSheet = DefaultStyleSheet(activity.applicationContext)
        this.appContext = AmazonApplication.getApplication().applicationContext
    }

    fun get(): CustomerLookupViewModel {
        val accountCredentialsStorage: AccountCredentialStorage? = AccountCredentialStorage.get(appContext)
        val accountDetailsUtil: AccountDetailUtil? = AccountDetailUtil.get(appContext)
        val accountDetailsEndpoints: EndpointsProvider? = EndpointsProvider.get()
        val customerLookupBackendEndpoints: EndpointsProvider? = EndpointsProvider.get()

        // Both keys are always present; a value is null when its endpoints provider is null.
        val backendEndpoints = mapOf<String, String?>(
            "resultsEndpoint" to accountDetailsEndpoints?.customerLookupResultsApiEndpoint,
            "suggestionsEndpoint" to customerLookupBackendEndpoints?.customerLookupSuggestionsApiEndpoint
        )

        // The getters are evaluated on each call, so a value that changes after get() is still
        // seen.
        val identityProvider = object : IdentityProvider {
            override fun getCustomerId(): String? = accountDetailsUtil?.customerId
            override fun getDeviceId(): String? = accountCredentialsStorage?.deviceId
            override fun getDeviceType(): String? = accountCredentialsStorage?.deviceType
            override fun getMusicTerritory(): String? = AccountDetailUtil.getMusicTerritoryOfResidence()
            // Any exception while reading the token is caught and reported as a null token instead
            // of failing the lookup.
            override fun getToken(): String? {
                return try {
                    MAPCookiesManager.getCookiesManager().token
                } catch (e: Exception) {
                    null
                }
            }
        }

        // The unchecked cast changes only the static type: the map is passed as is, including any
        // null values from above.
        @Suppress("UNCHECKED_CAST")
        val factory = CustomerLookupViewModelFactory(
            identityProvider,
            styleSheet,
            backendEndpoints as Map<String, String>
        )

        return ViewModelProviders.of(activity, factory).get(CustomerLookupViewModel::class.java)
    }
}
