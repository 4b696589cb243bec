/*
 * Wraps Amplify DataStore access for the queue feature. It starts the DataStore and a one-time Hub
 * listener, and both report timing through metrics events. It also fetches and caches the Setting
 * record and hands out hard-coded default capability sets, chosen by service tier or by queue
 * interaction pattern name. Each default is built from shared boolean ActionStrategy constants, so
 * every capability field is simply on or off. State lives in the object's private fields and is
 * shared by all callers: getSetting fills its cache on its first success, and startHubListener
 * subscribes only on its first call.
 */
package com.amazon.mp3.amplifyqueue.utils

import android.util.Log
import com.amazon.digitalmusicxp.callbacks.Outcome
import com.amazon.digitalmusicxp.enums.ActionStrategyTypeEnum
import com.amazon.digitalmusicxp.enums.QueueInteractionPatternEnum
import com.amazon.digitalmusicxp.enums.ServiceTierEnum
import com.amazon.digitalmusicxp.enums.SingleActionStrategyActionTypeEnum
import com.amazon.digitalmusicxp.models.QueueCapabilitySet
import com.amazon.digitalmusicxp.models.QueueEntityCapabilitySet
import com.amazon.digitalmusicxp.types.ActionStrategy
import com.amazon.digitalmusicxp.types.DefaultQueueCapabilityIds
import com.amazon.digitalmusicxp.types.QueueCapability
import com.amazon.digitalmusicxp.types.QueueEntityCapability
import com.amazon.digitalmusicxp.types.Setting
import com.amazon.digitalmusicxp.types.SingleActionStrategy
import com.amazon.mp3.amplifyqueue.converters.AmplifyModelConverter
import com.amazon.music.platform.metrics.event.FlexWrapper
import com.amazon.music.platform.metrics.event.MetricsWrapper
import com.amazon.music.platform.providers.MetricsProvider
import com.amplifyframework.core.model.Model
import com.amplifyframework.datastore.DataStoreChannelEventName
import com.amplifyframework.datastore.DataStoreException
import com.amplifyframework.hub.HubChannel
import com.amplifyframework.hub.HubEvent
import com.amplifyframework.rx.RxAmplify
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

object AmplifyDatastoreUtil {

    private val TAG: String = AmplifyDatastoreUtil::class.java.simpleName

    /**
     * Guards startHubListener so that repeated calls never add a second Hub subscription.
     */
    private var isHubStarted = false
    // Flag to ensure base data is synced.
    private var isSyncQueriesReady = false
    /**
     * Cached result of getSetting. It stays null until a query succeeds, and a failure leaves it
     * null so the next call queries again.
     */
    private var defaultSetting: Setting? = null

    /**
     * Shared by every default capability below: the enabled strategy carries booleanAction true
     * and the disabled one carries false.
     */
    private val actionStrategyEnabled = ActionStrategy(strategyType = ActionStrategyTypeEnum.SINGLE, singleActionStrategy = SingleActionStrategy(actionType = SingleActionStrategyActionTypeEnum.BOOLEAN, booleanAction = true))
    private val actionStrategyDisabled = ActionStrategy(strategyType = ActionStrategyTypeEnum.SINGLE, singleActionStrategy = SingleActionStrategy(actionType = SingleActionStrategyActionTypeEnum.BOOLEAN, booleanAction = false))

    /**
     * Online pattern hides upcoming entities and blocks queue mutations, with shuffle and loop-all
     * turned off.
     */
    private val defaultOnlineQueueCapability = QueueCapability(hideUpcomingEntities = actionStrategyEnabled, blockQueueMutations = actionStrategyEnabled, shuffle = actionStrategyDisabled, loopAll = actionStrategyDisabled)
    /**
     * Local pattern shows upcoming entities and still blocks mutations, but allows shuffle and
     * loop-all.
     */
    private val defaultOfflineQueueCapability = QueueCapability(hideUpcomingEntities = actionStrategyDisabled, blockQueueMutations = actionStrategyEnabled,  shuffle = actionStrategyEnabled, loopAll = actionStrategyEnabled)
    /**
     * Used for the LIBRARY, PRIME and UNLIMITED tiers: nothing is hidden or blocked, and shuffle
     * and loop-all are allowed.
     */
    private val defaultNonSonicRushQueueCapability = QueueCapability(hideUpcomingEntities = actionStrategyDisabled, blockQueueMutations = actionStrategyDisabled, shuffle = actionStrategyEnabled, loopAll = actionStrategyEnabled)
    /**
     * Positional arguments enable every strategy except the fifth, so reordering
     * QueueEntityCapability's parameters would change which capability is off.
     */
    private val defaultEntityCapability = QueueEntityCapability(actionStrategyEnabled, actionStrategyEnabled, actionStrategyEnabled, actionStrategyEnabled, actionStrategyDisabled, actionStrategyEnabled, actionStrategyEnabled)

    /**
     * The library, prime and unlimited IDs here are the same strings that
     * getDefaultQueueCapabilitySet puts in its sets, so changing one side without the other breaks
     * the match.
     */
    val defaultQueueCapabilityIdsNonSonicRushTier = DefaultQueueCapabilityIds(
        unlimitedQueueCapabilityId = "00000000-0000-0000-0000-000000000021",
        primeQueueCapabilityId = "00000000-0000-0000-0000-000000000012",
        libraryQueueCapabilityId = "00000000-0000-0000-0000-000000000004",
        nightwingQueueCapabilityId = "00000000-0000-0000-0000-000000000000",
    )

    /**
     * Queries the Setting model and blocks the caller until a result arrives. subscribeOn moves
     * the work to the io scheduler, but blockingGet still waits on the calling thread.
     * firstOrError keeps only the first record and errors on an empty result. That error, like any
     * conversion exception, is caught below and returned as a Failure.
     */
    private fun getSettingHelper(): Outcome<Setting> {
        try {
            val setting = RxAmplify.DataStore.query(
                com.amazon.mp3.amplifyqueue.model.Setting::class.java
            )
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .blockingGet()
                .let {
                    if (it == null) null
                    else AmplifyModelConverter.convertFromAmplify(it, Setting::class.java)
                }
            return if (setting != null) {
                Outcome.Success(setting)
            } else {
                Log.e(TAG, "getDefaultSetting no data")
                Outcome.Failure(RuntimeException("no data for setting"))
            }
        } catch (exception: Exception) {
            Log.e(TAG, "getDefaultSetting failed", exception)
            return Outcome.Failure(
                RuntimeException("getSetting failed", exception)
            )
        }
    }

    /**
     * LIBRARY, PRIME and UNLIMITED share defaultNonSonicRushQueueCapability and differ only in the
     * ID and stored tier, with zero for both numeric fields and null for the rest. Any other tier
     * returns a Failure instead of throwing.
     */
    fun getDefaultQueueCapabilitySet(serviceTier: ServiceTierEnum): Outcome<QueueCapabilitySet> {
        return when (serviceTier) {
            ServiceTierEnum.LIBRARY ->
                Outcome.Success(
                    QueueCapabilitySet(
                        "00000000-0000-0000-0000-000000000004",
                        defaultNonSonicRushQueueCapability,
                        0L,
                        0L,
                        null,
                        serviceTier,
                        null
                    )
                )
            ServiceTierEnum.PRIME ->
                Outcome.Success(
                    QueueCapabilitySet(
                        "00000000-0000-0000-0000-000000000012",
                        defaultNonSonicRushQueueCapability,
                        0L,
                        0L,
                        null,
                        serviceTier,
                        null
                    )
                )
            ServiceTierEnum.UNLIMITED ->
                Outcome.Success(
                    QueueCapabilitySet(
                        "00000000-0000-0000-0000-000000000021",
                        defaultNonSonicRushQueueCapability,
                        0L,
                        0L,
                        null,
                        serviceTier,
                        null
                    )
                )
            else -> Outcome.Failure(RuntimeException("No default value for $serviceTier"))
        }
    }

    /**
     * Compares the raw string to enum constant names, so the match is exact and case-sensitive. A
     * lowercase variant of the ONLINE name, for example, falls to the Failure branch. On a match,
     * the pattern string is stored in the returned set.
     */
    fun getDefaultQueueCapabilitySetV2(queueInteractionPattern: String): Outcome<QueueCapabilitySet> {
        return when (queueInteractionPattern) {
            QueueInteractionPatternEnum.ONLINE_QUEUE_CREATION_ONLINE_TRACK_CONSUMPTION.name ->
                Outcome.Success(
                    QueueCapabilitySet(
                        "b7c16454-047b-4c28-af36-599aa19bbccc",
                        defaultOnlineQueueCapability,
                        0L,
                        0L,
                        queueInteractionPattern
                    )
                )
            QueueInteractionPatternEnum.LOCAL_QUEUE_CREATION_LOCAL_TRACK_CONSUMPTION.name ->
                Outcome.Success(
                    QueueCapabilitySet(
                        "b317ca67-12ed-407b-a8da-c2479c0f0bba",
                        defaultOfflineQueueCapability,
                        0L,
                        0L,
                        queueInteractionPattern
                    )
                )
            else -> Outcome.Failure(RuntimeException("No default value for $queueInteractionPattern"))
        }
    }

    /**
     * Only the local-creation, local-consumption pattern has an entity default; every other
     * pattern, online included, returns a Failure.
     */
    fun getDefaultQueueEntityCapabilitySet(queueInteractionPattern: String): Outcome<QueueEntityCapabilitySet> {
        return when (queueInteractionPattern) {
            QueueInteractionPatternEnum.LOCAL_QUEUE_CREATION_LOCAL_TRACK_CONSUMPTION.name ->
                Outcome.Success(
                    QueueEntityCapabilitySet(
                        "00000000-0000-0000-0000-000000000005",
                        defaultEntityCapability,
                        0L,
                        0L
                    )
                )
            else -> Outcome.Failure(RuntimeException("No default value"))
        }
    }

    /**
     * Returns the cached Setting when present. Otherwise it runs the blocking query, caches and
     * returns a success, and returns null on failure without caching, so a failing store is
     * queried again on each call.
     */
    fun getSetting(): Setting? {
        defaultSetting?.let { return defaultSetting }

        when (val setting = getSettingHelper()) {
            is Outcome.Success -> {
                defaultSetting = setting.value
                return defaultSetting
            }
            is Outcome.Failure -> {
                return null
            }
        }
    }

    /**
     * Retry is advised only for a DataStoreException whose own message, or whose cause's message,
     * equals the lock timeout text exactly. A DataStoreException wrapping a cause with that
     * message gives true. A plain RuntimeException with the same message gives false, and so does
     * null.
     */
    fun isErrorShouldRetry(error: Throwable?): Boolean {
        if (error == null) {
            return false
        }
        return if (error is DataStoreException) {
            // The nullable equals extension yields false, rather than throwing, when the cause or
            // its message is null.
            error.message.equals("Timed out acquiring orchestrator lock.") || error.cause?.message.equals("Timed out acquiring orchestrator lock.")
        } else {
            false
        }
    }

    /**
     * The save only signals completion, so toObservable emits no item, and defaultIfEmpty turns
     * that completion into a single emission of the input. Save errors still pass through as
     * onError.
     */
    fun <T : Model> saveAndReturnObservable(data: T): Observable<T> {
        return RxAmplify.DataStore.save(data)
            .toObservable<T>()
            .defaultIfEmpty(data)
    }

    /**
     * Starts the DataStore asynchronously and reports a cloudQueueDatastoreOperation event with
     * str1 configure. In that event num1 is 1 on success and 0 on failure, num2 is 1 in both
     * cases, and num3 is the milliseconds elapsed since this call.
     */
    fun startDataStore(metricsProvider: MetricsProvider) {
        val dataStoreStartTimeStamp = System.currentTimeMillis()
        RxAmplify.DataStore.start()
            .subscribe(
                {
                    val dataStoreOperationElapsedTime = System.currentTimeMillis() - dataStoreStartTimeStamp
                    Log.i(TAG, "DataStore started after $dataStoreOperationElapsedTime ms")

                    metricsProvider.sendMetricsEvent(
                        FlexWrapper.Builder()
                            .withName("cloudQueueDatastoreOperation")
                            .withStr1("configure")
                            .withNum1(1.0f)
                            .withNum2(1.0f)
                            .withNum3(dataStoreOperationElapsedTime.toFloat())
                            .build()
                    )
                },
                {
                    val dataStoreOperationElapsedTime = System.currentTimeMillis() - dataStoreStartTimeStamp

                    // The failure event also carries the error message, the cause message and, for
                    // a DataStoreException, its recovery suggestion; any of these may be null.
                    metricsProvider.sendMetricsEvent(
                        FlexWrapper.Builder()
                            .withName("cloudQueueDatastoreOperation")
                            .withStr1("configure")
                            .withStr2(it.message)
                            .withStr3(it.cause?.message)
                            .withStr4((it as? DataStoreException)?.recoverySuggestion)
                            .withNum1(0.0f)
                            .withNum2(1.0f)
                            .withNum3(dataStoreOperationElapsedTime.toFloat())
                            .build()
                    )

                    Log.e(TAG, "Error starting DataStore", it)
                }
            )
    }

    /**
     * The hub listener to get sync query notification.
     */
    fun startHubListener(metricsProvider: MetricsProvider) {
        // Only the first call subscribes; later calls do nothing.
        if (!isHubStarted) {
            Log.i(TAG, "Start hub listener")
            // Elapsed time runs from when this listener starts, not from startDataStore, so the
            // reported sync duration depends on when this is called.
            val dataStoreSyncQueriesTimeStamp = System.currentTimeMillis()
            // Hub delivers events only to current subscribers, so a SYNC_QUERIES_READY event sent
            // before this subscription is missed. Every matching event after it sets the flag and
            // sends a sync metric.
            RxAmplify.Hub.on(HubChannel.DATASTORE)
                .filter { event: HubEvent<*> ->
                    DataStoreChannelEventName.SYNC_QUERIES_READY
                        .toString() == event.name
                }
                .subscribe { event: HubEvent<*> ->

                    val dataStoreOperationElapsedTime = System.currentTimeMillis() - dataStoreSyncQueriesTimeStamp
                    isSyncQueriesReady = true
                    Log.i(TAG, "Sync queries completed after $dataStoreOperationElapsedTime ms")

                    metricsProvider.sendMetricsEvent(
                        FlexWrapper.Builder()
                            .withName("cloudQueueDatastoreOperation")
                            .withStr1("sync")
                            .withNum1(1.0f)
                            .withNum2(1.0f)
                            .withNum3(dataStoreOperationElapsedTime.toFloat())
                            .build()
                    )
                }
            // Set right after subscribing, outside the callback, so the guard holds even if the
            // sync event never arrives.
            isHubStarted = true
        }
    }
}
