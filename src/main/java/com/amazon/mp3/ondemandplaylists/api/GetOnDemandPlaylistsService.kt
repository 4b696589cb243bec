/*
 * Keeps a cached set of on-demand playlist ASINs, fetched from the Usher service and stored as a
 * string set in private SharedPreferences. Callers reach one shared instance through get(), which
 * builds it on first use with the application context. clearOnDemandPlaylists drops both the
 * cached set and that instance, so the next get() builds a fresh one. isOnDemandPlaylist reads
 * only the cache; on a miss it answers false and starts fetchAndCacheOnDemandPlaylists in the
 * background, so later calls can answer from the newly cached set. The fetch runs on an IO
 * coroutine scope under a four-second timeout, and failures are logged and reported as failure
 * metrics, not thrown.
 */
package com.amazon.mp3.ondemandplaylists.api

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.DeviceAttributes
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.ondemandplaylists.api.model.GetOnDemandPlaylistsResponse
import com.amazon.mp3.ondemandplaylists.metrics.GetOnDemandPlaylistsMetricsUtil
import com.amazon.mp3.ondemandplaylists.service.UsherServiceClient
import com.amazon.mp3.platform.providers.AuthenticationProviderImpl
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.music.platform.providers.AuthenticationProvider
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * Service class for retrieving a list of on-demand playlist ASINs from Usher Service.
 * Will also cache the on-demand playlists.
 */
class GetOnDemandPlaylistsService(
    context: Context
) {
    private val context: Context
    /**
     * Replaced, together with usherServiceClient, by updateEligibilityTier.
     */
    private var eligibilityTier: String
    private val customerId: String
    private val deviceId: String
    private val deviceType: String
    private val musicTerritory: String
    private val region: String
    private val authProvider: AuthenticationProvider
    private var usherServiceClient: UsherServiceClient

    /**
     * Loaded lazily by getSharedPrefs and reused after that.
     */
    private var sharedPreferences: SharedPreferences? = null
    private val SHARED_PREF_NAME = "com.amazon.mp3_$TAG"
    private val KEY_FREE_TIER_ON_DEMAND_PLAYLISTS = "FREE_TIER_ON_DEMAND_PLAYLISTS"
    /**
     * Upper bound in milliseconds on the whole Usher fetch in fetchAndCacheOnDemandPlaylists.
     */
    private val TIMEOUT_MS = 4000L

    /**
     * Background fetches are launched in this scope, so they run on the IO dispatcher apart from
     * the caller's thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    init {
        val accountDetailUtil = AccountDetailUtil.get(context)
        val deviceAttributes = DeviceAttributes(context)
        // The tier is passed to the client here; updateEligibilityTier rebuilds the client with
        // the current tier.
        val eligibilityTiers = UserSubscriptionUtil.getSubscription().requests().eligibilityTierForUsherService()
        val musicTerritory = AccountDetailUtil.getMusicTerritoryOfResidence()

        this.context = context
        customerId = accountDetailUtil.customerId
        deviceId = deviceAttributes.deviceId
        deviceType = deviceAttributes.deviceType
        this.musicTerritory = musicTerritory
        eligibilityTier = eligibilityTiers
        region = accountDetailUtil.homeMarketPlace.region
        authProvider = AuthenticationProviderImpl(context)
        usherServiceClient = UsherServiceClient(
            accountDetailUtil.customerId,
            deviceAttributes.deviceId,
            deviceAttributes.deviceType,
            this.musicTerritory,
            eligibilityTiers,
            region,
            authProvider
        )
    }

    /**
     * Drops null playlist entries and null ASINs and collapses duplicates; for example, ASINs A,
     * null, A give the set {A}. A null response or list gives an empty set, which the caller still
     * caches.
     */
    private fun extractPlaylistAsins(onDemandPlaylistsResponse: GetOnDemandPlaylistsResponse?): Set<String> {
        return onDemandPlaylistsResponse?.onDemandPlaylists?.mapNotNull { playlist ->
            playlist?.asin // Get the ASIN for each playlist item, skipping missing ones
        }?.toSet()
            ?: emptySet() // If the response or onDemandPlaylists is null, return empty set
    }

    @VisibleForTesting
    internal fun usherGetOnDemandPlaylists(): GetOnDemandPlaylistsResponse? {
        var onDemandPlaylistsResponse: GetOnDemandPlaylistsResponse? = null
        try {
            onDemandPlaylistsResponse = usherServiceClient.getOnDemandPlaylists()
        } catch (ex: Exception) {
            Log.e(
                TAG,
                "Error fetching on-demand playlists from UsherService",
                ex
            )
            // Track failure metric
            GetOnDemandPlaylistsMetricsUtil.trackFailureEvent(
                GetOnDemandPlaylistsMetricsUtil.EventType.EVENT_USHER_SERVICE_CALL,
                ex
            )
        }
        return onDemandPlaylistsResponse
    }

    @VisibleForTesting
    fun cacheOnDemandPlaylists(playlistAsins: Set<String>) {
        val sharedPreferences = getSharedPrefs()
        if (sharedPreferences == null) {
            Log.e(
                TAG,
                "Failed to cache on-demand playlists - SharedPreferences has not been set."
            )
            // Track failure metric
            GetOnDemandPlaylistsMetricsUtil.trackFailureEvent(
                GetOnDemandPlaylistsMetricsUtil.EventType.EVENT_CACHE_PLAYLISTS
            )
            return
        }
        // The set is stored as given; apply() writes it to disk in the background.
        val editor = sharedPreferences.edit()
        editor.putStringSet(KEY_FREE_TIER_ON_DEMAND_PLAYLISTS, playlistAsins)

        editor.apply()
        Log.i(TAG, "Successfully cached on-demand playlists.")
    }

    @VisibleForTesting
    fun getOnDemandPlaylistsFromCache(): Set<String>? {
        val sharedPreferences = getSharedPrefs()
        // A null here is returned as null, which isOnDemandPlaylist treats as a cache miss.
        if (sharedPreferences == null) {
            return null
        }
        // Null means nothing has been cached or the key was removed. An empty cached set is
        // returned as is and counts as a hit.
        val playlistAsins = sharedPreferences.getStringSet(KEY_FREE_TIER_ON_DEMAND_PLAYLISTS, null)
        if (playlistAsins != null) {
            Log.i(
                TAG,
                "Successfully retrieved on-demand playlists from cache."
            )
        } else {
            Log.i(
                TAG,
                "Failed to retrieve on-demand playlists from cache - cache is empty."
            )
            // Track failure metric
            GetOnDemandPlaylistsMetricsUtil.trackFailureEvent(
                GetOnDemandPlaylistsMetricsUtil.EventType.EVENT_FETCH_PLAYLISTS_FROM_CACHE
            )
        }
        return playlistAsins
    }

    /**
     * Call after the subscription changes. The client is rebuilt because the tier is passed to it
     * at construction, while customer, device, territory and region keep the values read at
     * startup.
     */
    fun updateEligibilityTier() {
        this.eligibilityTier = UserSubscriptionUtil.getSubscription().requests().eligibilityTierForUsherService()
        usherServiceClient = UsherServiceClient(
            customerId,
            deviceId,
            deviceType,
            musicTerritory,
            eligibilityTier,
            region,
            authProvider
        )
    }

    /**
     * Returns false for a null ASIN and for any ASIN while the cache is unset. For example, with
     * cache {A, B}, "B" gives true and "C" gives false.
     */
    fun isOnDemandPlaylist(playlistAsin: String?): Boolean {
        val playlistAsins = getOnDemandPlaylistsFromCache()
        return if (playlistAsins != null) {
            if (playlistAsin != null) {
                playlistAsins.contains(playlistAsin)
            } else {
                false
            }
        } else {
            // Each call that finds no cached set launches another fetch, so several calls made
            // before the first fetch completes each start one.
            fetchAndCacheOnDemandPlaylists()
            false
        }
    }

    fun clearOnDemandPlaylists() {
        val sharedPreferences = getSharedPrefs()
        if (sharedPreferences == null) {
            return
        }
        val editor = sharedPreferences.edit()
        //remove on-demand playlists list
        editor.remove(KEY_FREE_TIER_ON_DEMAND_PLAYLISTS)
        // Clear ondemand playlists cache
        editor.apply()
        Log.i(TAG, "Cleared on-demand playlists cache.")
        // Track clear cache metric
        GetOnDemandPlaylistsMetricsUtil.trackEvent(
            GetOnDemandPlaylistsMetricsUtil.EventType.EVENT_CLEAR_PLAYLISTS_FROM_CACHE
        )

        // Dropping the singleton makes the next get() build a new instance, which re-reads the
        // account, device and tier values.
        sInstance = null
    }

    fun fetchAndCacheOnDemandPlaylists() {
        scope.launch {
            var onDemandPlaylistsResponse: GetOnDemandPlaylistsResponse? = null
            // withTimeout throws TimeoutCancellationException, a CancellationException, so a
            // timeout lands in the first catch. Errors from the client itself are already caught
            // inside usherGetOnDemandPlaylists, which then yields null.
            try {
                // Set timeout period in milliseconds
                withTimeout(TIMEOUT_MS) {
                    // Fetch playlists from UsherService
                    val fetchPlaylistsDeferred =
                        async(Dispatchers.IO) { usherGetOnDemandPlaylists() }
                    // Stays null on a timeout or failure, so nothing is written and any previously
                    // cached set is left in place.
                    onDemandPlaylistsResponse = fetchPlaylistsDeferred.await()
                }
            } catch (ex: CancellationException) {
                Log.e(TAG, "Timed out while fetching and caching on-demand playlists.")
                // Track failure metric
                GetOnDemandPlaylistsMetricsUtil.trackFailureEvent(
                    GetOnDemandPlaylistsMetricsUtil.EventType.EVENT_CACHE_PLAYLISTS,
                    ex
                )
            } catch (ex: Exception) {
                Log.e(TAG, "Error while fetching and caching on-demand playlists.", ex)
                // Track failure metric
                GetOnDemandPlaylistsMetricsUtil.trackFailureEvent(
                    GetOnDemandPlaylistsMetricsUtil.EventType.EVENT_CACHE_PLAYLISTS,
                    ex
                )
            }

            // Process response if successful
            if (onDemandPlaylistsResponse != null) {
                // Parse results into list of ASINs
                val playlistAsins = extractPlaylistAsins(onDemandPlaylistsResponse)
                // Cache on-demand playlists
                cacheOnDemandPlaylists(playlistAsins)
            }
        }
    }

    fun getSharedPrefs(): SharedPreferences? {
        if (sharedPreferences == null) {
            // The file name is SHARED_PREF_NAME with the cache key appended.
            sharedPreferences =
                context.getSharedPreferences(SHARED_PREF_NAME + KEY_FREE_TIER_ON_DEMAND_PLAYLISTS, Context.MODE_PRIVATE)
        }
        return sharedPreferences
    }

    companion object {
        val TAG: String = GetOnDemandPlaylistsService::class.java.getSimpleName()

        @SuppressLint("StaticFieldLeak")
        private var sInstance: GetOnDemandPlaylistsService? = null

        /**
         * Builds the instance on the first call and returns that same instance until
         * clearOnDemandPlaylists resets it.
         */
        fun get(): GetOnDemandPlaylistsService {
            if (sInstance == null) {
                // use application context to avoid a context mem-leak
                val context = AmazonApplication.getApplication().applicationContext
                sInstance = GetOnDemandPlaylistsService(context)
            }
            return sInstance!!
        }
    }
}
