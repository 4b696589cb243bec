/*
 * Builds one process-wide Configuration by combining a configuration read from a raw resource with
 * a remote configuration, and reloads it when the sign-in state or the home marketplace id
 * changes. The constructor loads both sources on the computation scheduler and blocks until both
 * finish; when no marketplace name is saved, the local load must finish first because the remote
 * attributes provider looks the marketplace up in the local config. Shared preferences named after
 * the class's simple name hold the last used marketplace name and a chosen remote environment.
 * Subscriptions and territory info are handed to AppConfiguration as lambdas, so they are computed
 * when it calls them rather than once.
 */
package com.amazon.mp3.platform.providers

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Log

import androidx.annotation.RawRes

import com.amazon.mp3.account.credentials.AccountCredentialStorage
import com.amazon.mp3.account.credentials.AccountCredentialUtil
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.config.ApplicationAttributes
import com.amazon.mp3.util.IoUtil
import com.amazon.mp4.R
import com.amazon.music.account.AccountManagerSingleton
import com.amazon.music.account.User
import com.amazon.music.featuregating.configuration.AppConfiguration
import com.amazon.music.featuregating.configuration.ArcusAccountReader
import com.amazon.music.featuregating.configuration.Attributes
import com.amazon.music.featuregating.configuration.Configuration
import com.amazon.music.featuregating.configuration.ConfigurationMetrics
import com.amazon.music.featuregating.configuration.ConfigurationSource
import com.amazon.music.featuregating.configuration.InternalArcusAccountReader
import com.amazon.music.featuregating.configuration.LocalConfiguration
import com.amazon.music.featuregating.configuration.RemoteConfiguration
import com.amazon.music.featuregating.configuration.TerritoryInfo
import com.amazon.music.featuregating.configuration.customsubscriptiontypes.MusicSubscriptionType
import com.amazon.music.featuregating.configuration.dataclasses.getMarketplaceName
import com.amazon.music.platform.data.Callback

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.JvmStatic

/**
 * Provides the app configuration built from the local and remote configuration sources.
 */
class AppConfigProvider private constructor(context: Context) {
    /**
     * Raw resource whose JSON becomes the local configuration source.
     */
    private val resourceId : Int = R.raw.configuration

    /**
     * Holds the sign-in and marketplace-id subscriptions created at the end of init.
     */
    private val accountCompositeDisposable = CompositeDisposable()
    /**
     * Shared by the local and remote source creation and the config id lookup, which record their
     * failures here.
     */
    private val metrics = ConfigurationMetrics()

    // Setup territoryProvider secondary due to reliance on Context
    private val territoryProvider : () -> TerritoryInfo = {
        val territory = AccountDetailUtil.get(context).homeMarketPlaceId
        val musicTerritory = AccountDetailUtil.getMusicTerritoryOfResidence()
        TerritoryInfo(musicTerritory, territory)
    }

    /**
     * Several subscription types can apply at once. For example, benefits
     * {HAWKFIRE_BROWSE_AND_ADD, HAWKFIRE_PLAYBACK_ACCESS, SONIC_RUSH} give {MUSIC_UNLIMITED,
     * SONIC_RUSH}, and PRIME is left out because SONIC_RUSH is present.
     */
    private val subscriptionProvider : () -> Set<MusicSubscriptionType> = {

        val userBenefits = this.userBenefits()

        val subscriptions = mutableSetOf<MusicSubscriptionType>()

        if (userBenefits.contains(User.Benefit.HAWKFIRE_KATANA_ACCESS)) {
           subscriptions.add(MusicSubscriptionType.MUSIC_HD)
        }

        if (userBenefits.contains(User.Benefit.HAWKFIRE_BROWSE_AND_ADD) && userBenefits.contains(User.Benefit.HAWKFIRE_PLAYBACK_ACCESS)) {
            subscriptions.add(MusicSubscriptionType.MUSIC_UNLIMITED)
        }

        if (userBenefits.contains(User.Benefit.HAWKFIRE_BROWSE_AND_ADD) &&
            !userBenefits.contains(User.Benefit.PRIME_MUSIC_CONTENT_ACCESS) &&
            !userBenefits.contains(User.Benefit.HAWKFIRE_PLAYBACK_ACCESS)) {

            // Requires HAWKFIRE_PLAYBACK_ACCESS to be absent, so MUSIC_HOME and MUSIC_UNLIMITED
            // are never both added.
            subscriptions.add(MusicSubscriptionType.MUSIC_HOME)
        }

        if (userBenefits.contains(User.Benefit.SONIC_RUSH)) {
            subscriptions.add(MusicSubscriptionType.SONIC_RUSH)
        }

        if (userBenefits.contains(User.Benefit.PRIME_MUSIC_BROWSE) && userBenefits.contains(User.Benefit.PRIME_MUSIC_CONTENT_ACCESS) && !userBenefits.contains(User.Benefit.SONIC_RUSH)) {
            subscriptions.add(MusicSubscriptionType.PRIME)
        }

        if (userBenefits.contains(User.Benefit.NIGHTWING)) {
            subscriptions.add(MusicSubscriptionType.FREE)
        }

        // This can happen if we can't retrieve user benefit attributes.
        if (subscriptions.isEmpty()) {
            // Also reached when benefits exist but match none of the rules above, so the set is
            // never empty.
            subscriptions.add(MusicSubscriptionType.NONE)
        }

        subscriptions
    }


    /**
     * Assigned once in init, only after both sources have loaded; it must be set before
     * updateLastUsedMarketplace runs, because that method reads it.
     */
    private val appConfiguration : AppConfiguration

    init {

        // A captured var, so the completable can set it from a worker thread; it is read only
        // after blockingSubscribe returns.
        var localConfiguration: ConfigurationSource? = null
        val localConfigurationCompletable = Completable.fromAction {
            try {
                // A failed load leaves localConfiguration null, and the provider is built from
                // whichever sources did load.
                localConfiguration = localConfigSource(context, resourceId, metrics)
            } catch (e: Exception) {
                Log.e(TAG, "Error initializing local configuration!", e)
            }
        }.subscribeOn(Schedulers.computation())

        // Read once, so the choice between the two marketplace branches below is fixed for the
        // life of this instance, even after the preference changes.
        val lastUsedMarketplaceName = getLastUsedMarketplaceFromSharedPreferences(context)
        val shouldRetrieveMarketplaceFromLocalConfig = lastUsedMarketplaceName == null

        // Handed to RemoteConfiguration, which may call it later. Each call with no saved name at
        // construction resolves the name again and writes it back to preferences.
        val attributesProvider: () -> Attributes = {
            val territoryInfo = territoryProvider()
            var marketplaceName: String?
            if (shouldRetrieveMarketplaceFromLocalConfig) {
                if (localConfiguration == null) {
                    // The sequential load below finishes the local read before the remote source
                    // exists, so a null here means the local load failed or the provider was
                    // called outside that order.
                    Log.w(TAG, "localConfiguration is null, attributesProvider may be invoked too early before reading local config completes")
                }
                val marketPlaces = localConfiguration?.metaConfiguration?.marketplaces
                // getMarketplaceName is called on a possibly null marketplaces value. If it gives
                // no name, the telephony country code is used instead, or "US" when that is empty.
                marketplaceName = marketPlaces.getMarketplaceName(territoryInfo.marketplaceId) ?: countryCode(context)
                saveLastUsedMarketplaceToSharedPreferences(context, marketplaceName)
            } else {
                marketplaceName = lastUsedMarketplaceName
            }
            val accountInfo = AccountCredentialStorage.get(context)
            val deviceType = accountInfo.deviceId
            val applicationAttributes = ApplicationAttributes.getInstance(context)
            val applicationVersion = applicationAttributes.versionCode
            val platform = Build.VERSION.SDK_INT
            Attributes(deviceId = deviceType,
                carrier = (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName,
                deviceModel = Build.MODEL,
                deviceManufacturer = Build.MANUFACTURER,
                marketplace = marketplaceName,
                territory = territoryInfo.musicTerritory,
                appVersion = applicationVersion,
                osVersion = platform)
        }

        var remoteConfiguration: ConfigurationSource? = null
        val remoteConfigurationCompletable = Completable.fromAction {
            try {
                // A null config id makes remoteConfigSource return null, leaving only the local
                // source.
                remoteConfiguration = remoteConfigSource(
                    context,
                    configId = getArcusConfigId(context, metrics = metrics),
                    attributesProvider = attributesProvider,
                    metrics = metrics,
                    internalCallback = null)
            } catch (e: Exception) {
                Log.e(TAG, "Error initializing remote configuration!", e)
            }
        }.subscribeOn(Schedulers.computation())

        // blockingSubscribe makes the constructor, and so the first getInstance caller, wait for
        // both loads to finish.
        if (shouldRetrieveMarketplaceFromLocalConfig) {
            // No saved marketplace: the remote attributes need the local config's marketplaces,
            // so read local config & remote config sequentially.
            Completable.concatArray(localConfigurationCompletable, remoteConfigurationCompletable)
                .doOnError { e -> Log.e(TAG, "Got exception when read local and remote config sequentially", e) }
                .blockingSubscribe()
        } else {
            // A saved marketplace is available: read local config & remote config in parallel.
            Completable.mergeArray(localConfigurationCompletable, remoteConfigurationCompletable)
                .doOnError { e -> Log.e(TAG, "Got exception when read local and remote config in parallel", e) }
                .blockingSubscribe()
        }


        // Initialize after Context-dependent configurations
        appConfiguration =
                AppConfiguration(notificationCenter = { updateLastUsedMarketplace(context) },
                    territoryProvider = territoryProvider,
                    subscriptionsProvider = subscriptionProvider,
                    sources = listOfNotNull(remoteConfiguration, localConfiguration))

        // Run once after construction so the saved name reflects the merged configuration's
        // marketplaces. AppConfiguration also calls this through notificationCenter after each reload.
        updateLastUsedMarketplace(context)

        // Seeded with the current state so only real changes pass the filter below. For example,
        // if it is seeded false and true is emitted, compareAndSet(false, true) succeeds and the
        // reload runs; a second true finds the value already true and is dropped.
        val lastSignInState = AtomicBoolean(AccountCredentialUtil.get(context).isSignedIn)

        accountCompositeDisposable.add(
            AccountCredentialUtil.get(context).isAuthenticatedObservable
                .subscribeOn(Schedulers.io())
                .filter { currentSignInState -> lastSignInState.compareAndSet(!currentSignInState, currentSignInState) }.subscribe { newSignInState ->
                    synchronized(this) {
                        // Passing null removes the saved name. A later construction will then
                        // derive the name from the local config again.
                        saveLastUsedMarketplaceToSharedPreferences(context, null)
                        appConfiguration.reload()
                    }
                })

        // Captured and compared against each emitted id; it is updated under the lock before the
        // reload.
        var lastMarketplaceId = territoryProvider().marketplaceId

        accountCompositeDisposable.add(AccountDetailUtil.get(context).marketPlaceIdObservable
            .subscribeOn(Schedulers.io())
            .filter { newMarketPlaceId -> lastMarketplaceId != newMarketPlaceId }
            .subscribe { newMarketPlaceId ->
                synchronized(this) {
                    lastMarketplaceId = newMarketPlaceId
                    appConfiguration.reload()
                }
            })
    }

    /**
     * Writes only when the merged configuration has marketplaces. If the current marketplace id
     * has no entry, the null name removes the saved key.
     */
    private fun updateLastUsedMarketplace(context: Context) {
        val marketPlaces = appConfiguration.getMarketplaces()
        marketPlaces?.let {
            val savedMarketplaceName = it.getMarketplaceName(territoryProvider().marketplaceId)
            saveLastUsedMarketplaceToSharedPreferences(context, savedMarketplaceName)
        }
    }

    /**
     * Any failure, including one from getting the account manager or user, gives an empty set,
     * which subscriptionProvider then turns into {NONE}.
     */
    private fun userBenefits() : Set<User.Benefit> {
        try {
            val accountManager = AccountManagerSingleton.get()
            val user = accountManager.user
            return user.benefits
        } catch (e: Exception) {
            Log.e(TAG, "Failed to fetch user benefits, defaulting to None. Error: ${e.message}")
            return emptySet()
        }
    }

    /**
     * Returns the AppConfiguration built in init, typed as the Configuration interface.
     */
    fun getConfiguration() : Configuration {
        return appConfiguration
    }

    companion object {

        private val TAG = AppConfigProvider::class.java.simpleName

        /**
         * Volatile so that the unlocked first read in getInstance sees an instance published by
         * another thread.
         */
        @Volatile
        private var instance: AppConfigProvider? = null

        /**
         * Any read or parse failure is swallowed and gives null, which callers treat as having no
         * internal accounts.
         */
        private fun internalArcusAccounts(context: Context, internalArcusResourceId : Int): InternalArcusAccountReader? {
            try {
                val internalArcusConfigJson = readResourceFile(context, internalArcusResourceId)
                return InternalArcusAccountReader(internalArcusConfigJson)
            } catch (e: Exception) {}
            return null
        }

        /**
         * Any failure is recorded in metrics and gives null instead of being thrown.
         */
        private fun localConfigSource(context: Context,
                                      resourceId : Int,
                                      metrics : ConfigurationMetrics): ConfigurationSource?  {
            return try {
                val resourceJson = readResourceFile(context, resourceId)
                LocalConfiguration(resourceJson)
            } catch(e: Exception) {
                metrics.localConfigurationCreationFailed(e.message)
                Log.e(TAG, "Failed to init configuration with resourceId $resourceId", e)
                null
            }
        }

        /**
         * Reads the whole raw resource into a string. A failure to close the stream is only
         * logged, so the content is still returned.
         */
        private fun readResourceFile(context: Context, resourceId: Int): String {
            val inputStream = context.resources.openRawResource(resourceId)
            val inputString = IoUtil.streamToString(inputStream)
            try {
                inputStream.close()
            } catch (e: Exception) {
                Log.e(TAG, "Failed to close input stream", e)
            }
            return inputString
        }

        /**
         * A null configId gives null without creating anything. A failure while constructing the
         * remote source is recorded in metrics and also gives null.
         */
        private fun remoteConfigSource(context: Context, configId : String?, attributesProvider : () -> Attributes, metrics: ConfigurationMetrics, internalCallback: Callback?) : ConfigurationSource? {
            return try {
                configId?.let { RemoteConfiguration(context, configId, attributesProvider, internalCallback) }
            } catch (e: Exception) {
                metrics.remoteConfigurationCreationFailed(e.message)
                Log.e(TAG, "Failed to init remote configuration with id $configId", e)
                null
            }
        }

        /**
         * Upper-cases the network country ISO with the default locale.
         */
        fun countryCode(context: Context): String {
            // networkCountryIso can be empty rather than null, and an empty string is treated as
            // missing, falling back to "US".
            val countryCode = (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkCountryIso?.uppercase(Locale.getDefault())?.takeIf { it.isNotEmpty() }
            if (countryCode != null) {
                Log.d(TAG, "Telephony manager marketplace value: $countryCode")
            } else {
                Log.e(TAG, "Telephony manager marketplace fetch failed! Falling back to US marketplace")
            }
            return countryCode ?: "US"
        }

        /**
         * In debug builds, an environment saved in preferences selects a config id from the
         * internal accounts resource. If any step of that yields null, it falls back to the
         * account resource. The constructor uses the default isDebugBuild of false, so it always
         * takes the account resource path.
         */
        fun getArcusConfigId(
            context: Context,
            @RawRes arucusResourceId: Int = R.raw.arcus_account,
            @RawRes internalArcusResourceId: Int = R.raw.internal_arcus_accounts,
            isDebugBuild: Boolean = false,
            metrics: ConfigurationMetrics? = null
        ): String? {
            // Exceptions from either path are caught below, recorded when metrics is given, and
            // turned into a null id.
            try {
                if (isDebugBuild) {
                    getEnvironmentFromSharedPreferences(context)?.let {
                        internalArcusAccounts(context, internalArcusResourceId)?.getConfigId(it)?.let {
                            return it
                        }
                    }
                }

                val jsonString = readResourceFile(context, arucusResourceId)
                return ArcusAccountReader.getArcusConfigId(jsonString)
            } catch (e: Exception) {
                metrics?.arcusConfigIdNotAvailable(e.message)
                return null
            }
        }

        /**
         * Gives an empty list when the internal accounts resource cannot be read or parsed.
         */
        fun getEnvironments(context: Context,
                            @RawRes resourceId: Int,): List<String> {
            return internalArcusAccounts(context, resourceId)?.getEnvironments() ?: emptyList()
        }

        /**
         * Uses commit, which writes synchronously and reports success. A null environment removes
         * the key, which turns off the debug override in getArcusConfigId.
         */
        fun saveEnvironmentToSharedPreferences(context: Context, environment: String?): Boolean {
            val sharedPref =
                context.getSharedPreferences(TAG, Context.MODE_PRIVATE)
            with (sharedPref.edit()) {
                putString("remoteConfigEnvironment", environment)
                return commit()
            }
        }

        fun getEnvironmentFromSharedPreferences(context: Context): String? {
            val sharedPref = context.getSharedPreferences(TAG, Context.MODE_PRIVATE)
            return sharedPref?.getString("remoteConfigEnvironment", null)
        }

        private fun saveLastUsedMarketplaceToSharedPreferences(context: Context, marketplace: String?) {
            val sharedPref = context.getSharedPreferences(TAG, Context.MODE_PRIVATE)
            // Uses apply, so the write happens asynchronously and nothing reports whether it
            // failed.
            with (sharedPref.edit()) {
                putString("marketplaceName", marketplace)
                apply()
            }
        }

        private fun getLastUsedMarketplaceFromSharedPreferences(context: Context): String? {
            val sharedPref = context.getSharedPreferences(TAG, Context.MODE_PRIVATE)
            return sharedPref?.getString("marketplaceName", null)
        }

        /**
         * Double-checked creation under the companion lock. Only the first caller's context builds
         * the instance, and that caller blocks while both configurations load.
         */
        @JvmStatic
        fun getInstance(context: Context): AppConfigProvider {
            return instance ?: synchronized(this) {
                instance ?: AppConfigProvider(context).also { instance = it }
            }
        }
    }
}
