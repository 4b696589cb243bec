/*
 * Builds the activity feed's view model for a FragmentActivity, or returns null when the app
 * capabilities say the activity feed is not supported. get() reads the capability flags, picks the
 * feed version, and gathers the account, credential and endpoint lookups. It wraps those lookups
 * in an anonymous IdentityProvider and passes that, the version, the endpoint and the
 * artist-follow flag to FeedViewModelFactory. The model is fetched through ViewModelProviders, so
 * it is scoped to the activity.
 */
package com.amazon.mp3.feed

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.credentials.AccountCredentialStorage
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.environment.url.EndpointsProvider
import com.amazon.music.connect.IdentityProvider
import com.amazon.music.connect.feed.FeedMetrics
import com.amazon.music.connect.feed.FeedViewModel
import com.amazon.music.connect.feed.FeedViewModelFactory
import com.amazon.mp3.store.html5.map.MAPCookiesManager

class FeedViewModelProvider(private val activity: FragmentActivity) {

    /**
     * Mutable and kept across calls: once one get() call finds Woodstock enabled and sets "3",
     * later calls on the same provider still pass "3", even if the flag is off by then.
     */
    private var feedVersion = "2"
    private val WOODSTOCK_ACTIVITY_FEED_VERSION = "3"

    fun get(): FeedViewModel? {
        // The support check runs first, so an unsupported feed returns null before any account or
        // endpoint lookup is made.
        if (!AmazonApplication.getCapabilities().isActivityFeedSupported) {
            return null
        }

        if (AmazonApplication.getCapabilities().isWoodstockEnabled) {
            feedVersion = WOODSTOCK_ACTIVITY_FEED_VERSION
        }

        val isArtistFollowEnabled = AmazonApplication.getCapabilities().isArtistFollowSupported
        val accountCredentialStorage = AccountCredentialStorage.get(activity)
        val accountDetailUtil = AccountDetailUtil.get(activity)
        val endpointsProvider = EndpointsProvider.get()
        val activityFeedEndpoint =
            endpointsProvider?.activityFeedApiEndpoint
        val identityProvider = object : IdentityProvider {
            // These getters read the captured lookups each time they are called, not once at
            // creation, and yield null whenever the lookup object itself was null.
            override fun getCustomerId(): String? = accountDetailUtil?.customerId
            override fun getDeviceId(): String? = accountCredentialStorage?.deviceId
            override fun getDeviceType(): String? = accountCredentialStorage?.deviceType
            override fun getMusicTerritory(): String? =
                AccountDetailUtil.getMusicTerritoryOfResidence()
            // A failure to read the token is reported as an "AuthenticationError" metric with the
            // exception text, and yields null instead of propagating.
            override fun getToken(): String? {
                return try {
                    MAPCookiesManager.getCookiesManager().token
                } catch (exception: Exception) {
                    FeedMetrics.emitErrorMetric("AuthenticationError", exception.toString())
                    null
                }
            }
        }
        // ViewModelProviders returns the instance already stored for this activity if there is
        // one, so the factory arguments only matter on the first creation within that activity's
        // ViewModelStore.
        return ViewModelProviders.of(
            activity,
            FeedViewModelFactory(
                identityProvider,
                feedVersion,
                activityFeedEndpoint,
                isArtistFollowEnabled
            )
        ).get(FeedViewModel::class.java)
    }
}
