/*
 * Implements CloudQueueClient on top of Amplify: queue data (queues, sequence slices, device
 * playback state, customer device settings, capability sets, metrics contexts and entity metadata)
 * is read and written through the local DataStore, while connect, getNextEntity, getQueueView and
 * initiateQueue go to AppSync as GraphQL queries. The init block registers the models, builds a
 * DataStore whose sync expressions are scoped to the customer, the device and activeQueueId,
 * resolves the endpoint, adds both plugins and starts DataStore, so every other method depends on
 * construction having finished. activeQueueId is shared state: createNewQueueHelper and
 * initiateQueue set it, and the sync expression lambdas read it each time Amplify evaluates them.
 * Almost every operation builds an Rx chain and waits on it with a blocking call, then wraps the
 * value or the error in an Outcome and records failures through MetricsUtil.
 */
package com.amazon.mp3.amplifyqueue

import android.content.Context
import android.util.Log

import com.amazon.digitalmusicxp.callbacks.ChangeStateResult
import com.amazon.digitalmusicxp.callbacks.Outcome
import com.amazon.digitalmusicxp.clients.CloudQueueClient
import com.amazon.digitalmusicxp.enums.GetNextQueueEntityResponseStatusEnum
import com.amazon.digitalmusicxp.enums.QueueSeedTypeEnum
import com.amazon.digitalmusicxp.enums.QueueViewDirectionEnum
import com.amazon.digitalmusicxp.enums.ServiceTierEnum
import com.amazon.digitalmusicxp.inputs.DeviceContextInput
import com.amazon.digitalmusicxp.inputs.GetNextEntityInput
import com.amazon.digitalmusicxp.inputs.GetQueueViewInput
import com.amazon.digitalmusicxp.inputs.InitiateQueueInput
import com.amazon.digitalmusicxp.inputs.ParentalControlsInput
import com.amazon.digitalmusicxp.models.CustomerDeviceSettings
import com.amazon.digitalmusicxp.models.DevicePlaybackState
import com.amazon.digitalmusicxp.models.MetricsContext
import com.amazon.digitalmusicxp.models.Queue
import com.amazon.digitalmusicxp.models.QueueCapabilitySet
import com.amazon.digitalmusicxp.models.QueueEntityCapabilitySet
import com.amazon.digitalmusicxp.models.QueueEntityMetadata
import com.amazon.digitalmusicxp.models.QueueSequenceSlice
import com.amazon.digitalmusicxp.types.ConnectResponse
import com.amazon.digitalmusicxp.types.ConnectionInfoResponse
import com.amazon.digitalmusicxp.types.EntityReference
import com.amazon.digitalmusicxp.types.EntityResponseTuple
import com.amazon.digitalmusicxp.types.GenericQueueEntity
import com.amazon.digitalmusicxp.types.GetNextEntityResponse
import com.amazon.digitalmusicxp.types.GetQueueViewResponse
import com.amazon.digitalmusicxp.types.InitiateQueueRequest
import com.amazon.digitalmusicxp.types.InitiateQueueResponse
import com.amazon.digitalmusicxp.types.ParentalControls
import com.amazon.mp3.amplifyqueue.api.ConnectGraphQLRequest
import com.amazon.mp3.amplifyqueue.api.GetNextEntityGraphQLRequest
import com.amazon.mp3.amplifyqueue.api.GetQueueViewGraphQLRequest
import com.amazon.mp3.amplifyqueue.api.InitiateQueueGraphQLRequest
import com.amazon.mp3.amplifyqueue.api.login.CloudQueueAuthDataClient
import com.amazon.mp3.amplifyqueue.api.login.FunctionAuthProviderImpl
import com.amazon.mp3.amplifyqueue.converters.AmplifyModelConverter
import com.amazon.mp3.amplifyqueue.converters.toExternal
import com.amazon.mp3.amplifyqueue.converters.toAmplify
import com.amazon.mp3.amplifyqueue.model.AmplifyModelProvider
import com.amazon.mp3.amplifyqueue.model.ConnectResponseData
import com.amazon.mp3.amplifyqueue.model.CustomerDeviceSettings as AmplifyCustomerDeviceSettings
import com.amazon.mp3.amplifyqueue.model.DevicePlaybackState as AmplifyDevicePlaybackState
import com.amazon.mp3.amplifyqueue.model.GetNextEntityResponseData
import com.amazon.mp3.amplifyqueue.model.GetQueueViewResponseData
import com.amazon.mp3.amplifyqueue.model.InitiateQueueResponseData
import com.amazon.mp3.amplifyqueue.model.MetricsContext as AmplifyMetricsContext
import com.amazon.mp3.amplifyqueue.model.ProposedDevicePlaybackState
import com.amazon.mp3.amplifyqueue.model.Queue as AmplifyQueue
import com.amazon.mp3.amplifyqueue.model.QueueCapabilitySet as AmplifyQueueCapabilitySet
import com.amazon.mp3.amplifyqueue.model.QueueCapabilitySetV2
import com.amazon.mp3.amplifyqueue.model.QueueEntityCapabilitySet as AmplifyQueueEntityCapabilitySet
import com.amazon.mp3.amplifyqueue.model.QueueEntityMetadata as AmplifyQueueEntityMetadata
import com.amazon.mp3.amplifyqueue.model.QueueInteractionPatternEnum
import com.amazon.mp3.amplifyqueue.model.QueueSequenceSlice as AmplifyQueueSequenceSlice
import com.amazon.mp3.amplifyqueue.utils.AmplifyConfigurationUtil
import com.amazon.mp3.amplifyqueue.utils.AmplifyDatastoreUtil
import com.amazon.mp3.amplifyqueue.utils.AmplifyModelUtil
import com.amazon.mp3.amplifyqueue.utils.MetricsUtil
import com.amazon.mp3.amplifyqueue.utils.RetryWithDelay
import com.amazon.music.featuregating.configuration.Configuration
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.LatencyTrackingLeg
import com.amazon.music.metrics.mts.event.types.pagelatencyinfo.PageLoadLatencyCode
import com.amazon.music.platform.metrics.event.FlexWrapper
import com.amazon.music.platform.metrics.event.LatencyWrapper
import com.amazon.music.platform.providers.AuthenticationProvider
import com.amazon.music.platform.providers.MetricsProvider
import com.amplifyframework.api.ApiException
import com.amplifyframework.api.aws.AWSApiPlugin
import com.amplifyframework.api.aws.ApiAuthProviders
import com.amplifyframework.api.aws.AuthorizationType
import com.amplifyframework.api.aws.sigv4.FunctionAuthProvider
import com.amplifyframework.api.graphql.GraphQLRequest
import com.amplifyframework.api.graphql.GraphQLResponse
import com.amplifyframework.core.Amplify
import com.amplifyframework.core.AmplifyConfiguration
import com.amplifyframework.core.model.Model
import com.amplifyframework.core.model.SchemaRegistry
import com.amplifyframework.core.model.query.Where
import com.amplifyframework.datastore.AWSDataStorePlugin
import com.amplifyframework.datastore.DataStoreConfiguration
import com.amplifyframework.datastore.DataStoreConflictHandler
import com.amplifyframework.rx.RxAmplify

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.NoSuchElementException
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import kotlin.jvm.JvmStatic
import kotlin.math.ceil

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * CloudQueueClient backed by Amplify DataStore and AppSync.
 * A single shared instance is obtained through [getInstance].
 */
class AmplifyClient
/**
 * The constructor is private, so getInstance is the only way to build an instance; construction
 * runs the init block below and can throw when no Amplify configuration can be built.
 */
private constructor(
    context: Context,
    customerId: String,
    deviceId: String,
    deviceType: String,
    marketPlace: String,
    authProvider: AuthenticationProvider,
    private var metricsProvider: MetricsProvider,
) : CloudQueueClient {
    // Kept as a property because each GraphQL request builder and RxAmplify.configure receive it.
    private var context = context
    // Stands in for activeQueueId in each queue-scoped sync expression (Queue, QueueSequenceSlice,
    // MetricsContext, QueueEntityMetadata) for as long as activeQueueId is null.
    private val defaultQueueId = "00000000-0000-0000-0000-000000000000"
    // Receives exceptions from coroutines launched on ioScope, such as a failed save in
    // createCustomerDeviceSettings, and only logs them, so they do not propagate to the default
    // uncaught handler.
    private val coroutineExceptionHandler =
        CoroutineExceptionHandler { _, throwable ->
            Log.e(TAG, "coroutine failed", throwable)
        }
    // SupervisorJob keeps one failed child from cancelling the scope, so later launches still run;
    // lazy delays creating the scope until the first launch.
    private val ioScope by lazy {
        CoroutineScope(Dispatchers.IO + SupervisorJob() + coroutineExceptionHandler)
    }
    // Passed to FunctionAuthProviderImpl; when the access token changes successfully, connect()
    // runs right away on whichever thread delivers the callback, and only whether it succeeded is
    // logged.
    private val onAccessTokenChangedCallback = object : ChangeStateResult<String> {
        override fun onChangeFailed(e: Exception) {
            Log.e(TAG, "access token changed failed", e)
        }
        override fun onChangedSuccess(newState: String) {
            Log.i(TAG, "access token changed successful")
            // connect blocks this callback until the GraphQL call, including its retries, has
            // finished.
            val result = connect()
            Log.i(TAG, "access token changed call connect success=${result is Outcome.Success}")
        }
    }
    // Cache filled by getConnectionInfo; it stays null until a fetch returns a non-null response,
    // so every call before that tries the network again.
    private var connectionInfo: ConnectionInfoResponse? = null
    // Written by createNewQueueHelper and initiateQueue and read by the sync expression lambdas,
    // so changing it changes which queue's records later syncs pull.
    private var activeQueueId: String? = null
    // Assigned first in init because initConfigurationFromCloud may call getConnectionInfo, which
    // uses this client.
    private var authApiClient: CloudQueueAuthDataClient
    companion object {
        /**
         * Volatile so that an instance written by one thread is seen by getInstance on other
         * threads.
         */
        @Volatile
        private var INSTANCE: AmplifyClient? = null
        /**
         * Returns the stored instance whenever there is one, and then ignores every argument, so
         * the customer, device and providers of the first successful call stay in effect for as
         * long as INSTANCE is set.
         */
        @JvmStatic
        fun getInstance(
            context: Context,
            customerId: String,
            deviceId: String,
            deviceType: String,
            marketPlace: String,
            authProvider: AuthenticationProvider,
            metricsProvider: MetricsProvider,
        ): AmplifyClient =
            INSTANCE ?: AmplifyClient(context, customerId, deviceId, deviceType, marketPlace, authProvider, metricsProvider).also{
                // Stored only after construction finishes; if init throws, INSTANCE stays null and
                // the next call tries again.
                INSTANCE = it
            }
        val TAG = AmplifyClient::class.java.simpleName
    }
    // Property initializers above connectionInfo, activeQueueId and onAccessTokenChangedCallback
    // run before this block; moving their declarations below it would leave them unset when the
    // sync lambdas and the auth provider are built here.
    init {
        authApiClient = CloudQueueAuthDataClient(customerId, deviceId, deviceType, marketPlace, authProvider)
        MetricsUtil.metricsProvider = metricsProvider
        // Plugins are added and Amplify configured only while the API category has no plugins, so
        // a process that already set up Amplify skips all of it.
        if (Amplify.API.plugins.size == 0) {
            // Remote writes win conflicts; sync pulls at most 100000 records in pages of 1000 and
            // repeats every hour. Each sync expression is a lambda, so activeQueueId is read when
            // Amplify evaluates it, not when this builder runs.
            val dataStoreConfig =
                DataStoreConfiguration.builder()
                    .conflictHandler(
                        DataStoreConflictHandler.alwaysApplyRemote(),
                    )
                    .errorHandler { trackUncategorizedException(it) }
                    .syncMaxRecords(100000)
                    .syncPageSize(1000)
                    .syncInterval(1, TimeUnit.HOURS)
                    // sync customer data of the active queue
                    .syncExpression(
                        AmplifyQueue::class.java,
                    ) { AmplifyQueue.CUSTOMER_ID.eq(customerId).and(AmplifyQueue.ID.eq(activeQueueId ?: defaultQueueId)) }
                    .syncExpression(
                        AmplifyQueueSequenceSlice::class.java,
                    ) {
                        // Slices match QUEUE_ID by prefix, while the other queue-scoped models
                        // require an exact match on the queue id.
                        AmplifyQueueSequenceSlice.CUSTOMER_ID.eq(customerId)
                            .and(AmplifyQueueSequenceSlice.QUEUE_ID.beginsWith(activeQueueId ?: defaultQueueId))
                    }
                    .syncExpression(
                        AmplifyCustomerDeviceSettings::class.java,
                    ) {
                        // Customer device settings are scoped to this customer and device, not to
                        // a queue.
                        AmplifyCustomerDeviceSettings.CUSTOMER_ID.eq(
                            customerId,
                        ).and(AmplifyCustomerDeviceSettings.DEVICE_ID.eq(deviceId))
                    }
                    // sync device data
                    .syncExpression(
                        AmplifyDevicePlaybackState::class.java,
                    ) { AmplifyDevicePlaybackState.CUSTOMER_ID.eq(customerId).and(AmplifyDevicePlaybackState.DEVICE_ID.eq(deviceId)) }
                    .syncExpression(
                        AmplifyMetricsContext::class.java,
                    ) { AmplifyMetricsContext.CUSTOMER_ID.eq(customerId).and(AmplifyMetricsContext.QUEUE_ID.eq(activeQueueId ?: defaultQueueId)) }
                    .syncExpression(
                        AmplifyQueueEntityMetadata::class.java,
                    ) { AmplifyQueueEntityMetadata.CUSTOMER_ID.eq(customerId).and(AmplifyQueueEntityMetadata.QUEUE_ID.eq(activeQueueId ?: defaultQueueId)) }
                    .syncExpression(
                        ProposedDevicePlaybackState::class.java,
                    ) { ProposedDevicePlaybackState.CUSTOMER_ID.eq(customerId).and(ProposedDevicePlaybackState.DEVICE_ID.eq(deviceId)) }
                    .build()
            // The models are registered in the shared SchemaRegistry before the DataStore plugin
            // is built with that same registry.
            val schemaRegistryInstance = AmplifyModelProvider.getInstance()
            SchemaRegistry.instance().register(schemaRegistryInstance.models())
            // dataStore plugin has to be added before api plugin.
            val awsPluginDataStore =
                AWSDataStorePlugin.builder()
                    .modelProvider(schemaRegistryInstance)
                    .schemaRegistry(SchemaRegistry.instance())
                    .dataStoreConfiguration(dataStoreConfig)
                    .build()
            // May make a network call through getConnectionInfo; a null result aborts construction
            // before any plugin is added, so the plugin-count guard still passes on the next
            // attempt.
            val amplifyConfiguration: AmplifyConfiguration =
                initConfigurationFromCloud(AuthorizationType.AWS_LAMBDA)
                    ?: throw RuntimeException("initialized configuration is null")
            RxAmplify.addPlugin(awsPluginDataStore)
            // The function auth provider carries onAccessTokenChangedCallback, which makes token
            // refreshes trigger connect().
            val functionProvider = createFunctionProvider(customerId, deviceId, deviceType, authProvider, onAccessTokenChangedCallback)
            val pluginApiAws =
                AWSApiPlugin.builder().apiAuthProviders(ApiAuthProviders.builder().functionAuthProvider(functionProvider).build()).build()
            RxAmplify.addPlugin(pluginApiAws)
            // Configuration comes after both plugins are added, so both are configured by this
            // single call.
            RxAmplify.configure(amplifyConfiguration, this.context)
            // DataStore and its hub listener are started only after configure, since both use the
            // configured Amplify categories.
            AmplifyDatastoreUtil.startDataStore(metricsProvider)
            AmplifyDatastoreUtil.startHubListener(metricsProvider)
        }
    }
    // Builds the provider the API plugin uses for AWS_LAMBDA authorization.
    private fun createFunctionProvider(
        customerId: String,
        deviceId: String,
        deviceType: String,
        authProvider: AuthenticationProvider,
        onAccessTokenChangedCallback: ChangeStateResult<String>,
    ): FunctionAuthProvider {
        return FunctionAuthProviderImpl(customerId, deviceId, deviceType, authProvider, onAccessTokenChangedCallback)
    }
    // Reuses the newest stored queue that has the same customer and queue seeds, and saves the
    // converted queue only when none exists; either way activeQueueId ends up pointing at the
    // queue that is returned.
    private fun createNewQueueHelper(queue: Queue): Outcome<Queue> {
        metricsProvider.trackLatency(LatencyWrapper(LatencyTrackingLeg.REQUEST.name, PageLoadLatencyCode.CLOUD_QUEUE_CREATE_QUEUE.name))
        // Set before the query so that any sync evaluated from now on already uses the requested
        // queue id.
        activeQueueId = queue.id
        val convertedQueue = queue.toAmplify()
        // The REQUEST and RESPONSE legs bracket only the model conversion; PROCESSING is tracked
        // only after the blocking query returns a value.
        metricsProvider.trackLatency(LatencyWrapper(LatencyTrackingLeg.RESPONSE.name, PageLoadLatencyCode.CLOUD_QUEUE_CREATE_QUEUE.name))
        // A queue that cannot be converted fails without touching DataStore.
        return if (convertedQueue != null) {
            try {
                // Sorting by CREATED_AT descending with take(1) picks the most recent match;
                // switchIfEmpty saves a new record only when no match exists, and a failed save is
                // retried once through retrySaveDataHandler.
                val result =
                    RxAmplify.DataStore.query(
                        AmplifyQueue::class.java,
                        Where.matchesAndSorts(
                            AmplifyQueue.CUSTOMER_ID.eq(convertedQueue.customerId)
                                .and(AmplifyQueue.QUEUE_SEEDS.eq(convertedQueue.queueSeeds)),
                            listOf(AmplifyQueue.CREATED_AT.descending()),
                        ),
                    ).take(1).switchIfEmpty(
                        AmplifyDatastoreUtil.saveAndReturnObservable(convertedQueue),
                    ).onErrorResumeNext { retrySaveDataHandler(it, convertedQueue) }
                        .map { it.toExternal() }
                        .blockingFirst()
                metricsProvider.trackLatency(LatencyWrapper(LatencyTrackingLeg.PROCESSING.name, PageLoadLatencyCode.CLOUD_QUEUE_CREATE_QUEUE.name))
                if (result != null) {
                    // May differ from queue.id when an existing queue was reused, and this value
                    // overwrites the one set earlier.
                    activeQueueId = result.id
                    Outcome.Success(result)
                } else {
                    Outcome.Failure(NoDataException())
                }
            } catch (error: Exception) {
                // Also catches the exception blockingFirst throws when the chain ends without any
                // element.
                MetricsUtil.trackEvent(MetricsUtil.EventType.EVENT_CREATE_NEW_QUEUE, error)
                Outcome.Failure(NoDataException(error))
            }
        } else {
            Outcome.Failure(RuntimeException("unable to get data for new Queue"))
        }
    }
    // Saves one slice, replacing the stored slice with the same queue id, sequence name, sequence
    // version and slice ordinal, or adding it when none exists.
    internal fun createNewQueueSequenceSliceHelper(queueSequenceSlice: QueueSequenceSlice): Outcome<AmplifyQueueSequenceSlice> {
        // Only the first slice (ordinal 0) keeps the caller's id, or gets a random one when it is
        // null; every later ordinal gets a fresh random UUID, so its records never share the first
        // slice's id.
        val queueId =
            if (queueSequenceSlice.sliceOrdinal == 0) {
                queueSequenceSlice.id ?: UUID.randomUUID().toString()
            } else {
                UUID.randomUUID().toString()
            }
        val convertedQueueSequenceSlice = queueSequenceSlice.copy(id = queueId).toAmplify()
        return if (convertedQueueSequenceSlice != null) {
            try {
                // Looks up the stored slices of the same queue and keeps the first one whose name,
                // version and ordinal all match.
                val result =
                    RxAmplify.DataStore.query(
                        AmplifyQueueSequenceSlice::class.java,
                        AmplifyQueueSequenceSlice.QUEUE_ID.eq(queueSequenceSlice.queueId),
                    ).filter {
                        it.sequenceName == queueSequenceSlice.sequenceName &&
                            it.sequenceVersion == queueSequenceSlice.sequenceVersion &&
                            it.sliceOrdinal == queueSequenceSlice.sliceOrdinal
                    }.take(1).map {
                        // The stored record is merged with the new data through
                        // overrideQueueSequenceSlice and then saved; with no match, switchIfEmpty
                        // saves the converted slice as is.
                        AmplifyModelUtil.overrideQueueSequenceSlice(it, convertedQueueSequenceSlice)
                    }.concatMap {
                        AmplifyDatastoreUtil.saveAndReturnObservable(it)
                    }.switchIfEmpty(
                        AmplifyDatastoreUtil.saveAndReturnObservable(
                            convertedQueueSequenceSlice,
                        ),
                    )
                        .onErrorResumeNext { retrySaveDataHandler(it, convertedQueueSequenceSlice) }
                        .singleOrError().blockingGet()
                if (result != null) {
                    Outcome.Success(result)
                } else {
                    Outcome.Failure(NoDataException())
                }
            } catch (error: Exception) {
                MetricsUtil.trackEvent(MetricsUtil.EventType.EVENT_CREATE_NEW_QUEUE_SEQUENCE_SLICE, error)
                Outcome.Failure(NoDataException(error))
            }
        } else {
            Outcome.Failure(NoDataException())
        }
    }
    // Runs a GraphQL query with a per-attempt timeout and up to three attempts. A
    // NonRetryableException stops at once; otherwise a second attempt runs, and a third runs
    // unless both earlier failures were timeouts. For example, timeout then timeout fails after
    // two attempts; timeout then a network error, or a network error then a timeout, makes a third
    // attempt, whose error is returned as is.
    private fun getGraphQLResponseSingle(
        graphQLRequest: GraphQLRequest<Any>,
        eventName: String,
    ): Single<GraphQLResponse<Any>> {
        // The timeout is looked up per event name, so each caller gets its own limit, applied to
        // each attempt separately.
        val timeoutInSeconds = AmplifyConfigurationUtil.getTimeoutConfig(eventName)
        return RxAmplify.API.query(graphQLRequest).subscribeOn(
            Schedulers.io(),
        ).timeout(timeoutInSeconds, TimeUnit.SECONDS).onErrorResumeNext { error ->
            if (error is ApiException.NonRetryableException) {
                Single.error(error)
            } else {
                // retry at most twice; two timeouts end the retries
                var numberOfTimeoutError = 0
                Log.w(TAG, "error $eventName attempt#1, retry one more time", error)
                if (error is TimeoutException) {
                    numberOfTimeoutError++
                }
                RxAmplify.API.query(graphQLRequest).timeout(timeoutInSeconds, TimeUnit.SECONDS).onErrorResumeNext { secondAttempterror ->
                    if (secondAttempterror is ApiException.NonRetryableException) {
                        Single.error(secondAttempterror)
                    } else {
                        if (secondAttempterror is TimeoutException) {
                            numberOfTimeoutError++
                        }
                        // once number of timeout error met the limit, then return error
                        if (numberOfTimeoutError == 2) {
                            Single.error(secondAttempterror)
                        } else {
                            Log.w(TAG, "error $eventName attempt#2, retry one more time", secondAttempterror)
                            RxAmplify.API.query(graphQLRequest).timeout(timeoutInSeconds, TimeUnit.SECONDS)
                        }
                    }
                }
            }
        }
    }
    // Maps the service tier to a capability-set id taken from the stored setting, or from the
    // built-in non-sonic-rush ids when no setting exists, and loads that record.
    private fun getQueueCapabilitySetByServiceTier(serviceTier: ServiceTierEnum): Outcome<QueueCapabilitySet> {
        val defaultQueueCapabilityIds =
            AmplifyDatastoreUtil.getSetting()?.defaultQueueCapabilityIds
                ?: AmplifyDatastoreUtil.defaultQueueCapabilityIdsNonSonicRushTier
        // Tiers other than UNLIMITED, PRIME, NIGHTWING and LIBRARY fail here without a default
        // fallback.
        val queueCapabilityId =
            when (serviceTier) {
                ServiceTierEnum.UNLIMITED -> defaultQueueCapabilityIds.unlimitedQueueCapabilityId
                ServiceTierEnum.PRIME -> defaultQueueCapabilityIds.primeQueueCapabilityId
                ServiceTierEnum.NIGHTWING -> defaultQueueCapabilityIds.nightwingQueueCapabilityId
                ServiceTierEnum.LIBRARY -> defaultQueueCapabilityIds.libraryQueueCapabilityId
                else -> return Outcome.Failure(RuntimeException("not supported tier"))
            }
        // singleOrError fails when no record or more than one record has this id, and either case
        // falls back to the default set for the tier.
        return try {
            val queueCapabilitySet =
                RxAmplify.DataStore
                    .query(
                        AmplifyQueueCapabilitySet::class.java,
                        AmplifyQueueCapabilitySet.ID.eq(queueCapabilityId),
                    )
                    .singleOrError()
                    .map { amplifyQueueCapabilitySet ->
                        amplifyQueueCapabilitySet.toExternal()
                    }.subscribeOn(Schedulers.io()).blockingGet()
            Outcome.Success(queueCapabilitySet)
        } catch (error: Exception) {
            Log.e(TAG, "getQueueCapabilitySetById failed", error)
            // Any failure reading the queueCapabilities table falls back to the default queueCapability.
            AmplifyDatastoreUtil.getDefaultQueueCapabilitySet(serviceTier)
        }
    }
    // First step of the fallback chain: a query by tier and seed type, then on any error the
    // id-based lookup, then the built-in default for the tier.
    private fun getQueueCapabilitySetV1(
        serviceTier: ServiceTierEnum,
        queueSeedType: QueueSeedTypeEnum?,
    ): Outcome<QueueCapabilitySet> {
        // A null seed type returns a Failure without trying any fallback.
        if (queueSeedType == null) return Outcome.Failure(RuntimeException("getQueueCapabilitySetV1: queueSeedType is null"))
        return try {
            // firstOrError takes the first match when several records share the tier and seed
            // type.
            val queueCapabilities =
                RxAmplify.DataStore
                    .query(
                        AmplifyQueueCapabilitySet::class.java,
                        AmplifyQueueCapabilitySet.SERVICE_TIER.eq(serviceTier.name)
                            .and(AmplifyQueueCapabilitySet.QUEUE_SEED_TYPE.eq(queueSeedType.name)),
                    )
                    .firstOrError()
                    .map { amplifyQueueCapabilitySet ->
                        amplifyQueueCapabilitySet.toExternal()
                    }.subscribeOn(Schedulers.io()).blockingGet()
            Outcome.Success(queueCapabilities)
        } catch (error: Exception) {
            Log.w(TAG, "getQueueCapabilitySet failed, error=$error")
            // Any failure reading the queueCapabilities table falls back to the default queueCapability.
            getQueueCapabilitySetByServiceTier(serviceTier)
        }
    }
    // Looks up the capability set by interaction pattern alone; used only for the SONIC_RUSH tier.
    private fun getQueueCapabilitySetV2(
        queueInteractionPattern: String?,
    ): Outcome<QueueCapabilitySet> {
        // A null pattern fails without trying the default.
        if (queueInteractionPattern == null) return Outcome.Failure(RuntimeException("getQueueCapabilitySetV2: queueInteractionPattern is null"))
        return try {
            val queueCapabilities =
                RxAmplify.DataStore
                    .query(
                        QueueCapabilitySetV2::class.java,
                        QueueCapabilitySetV2.QUEUE_INTERACTION_PATTERN.eq(queueInteractionPattern),
                    )
                    .firstOrError()
                    .map { amplifyQueueCapabilitySet ->
                        amplifyQueueCapabilitySet.toExternal()
                    }.subscribeOn(Schedulers.io()).blockingGet()
            Outcome.Success(queueCapabilities)
        } catch (error: Exception) {
            Log.w(TAG, "getQueueCapabilitySet failed, error=$error")
            // Any failure reading the queueCapabilities table falls back to the default queueCapability.
            AmplifyDatastoreUtil.getDefaultQueueCapabilitySetV2(queueInteractionPattern)
        }
    }
    // Builds the Amplify configuration from the configured endpoint and region when both exist,
    // otherwise from the connection info fetched through authApiClient; returns null when neither
    // source yields values.
    private fun initConfigurationFromCloud(authorizationType: AuthorizationType): AmplifyConfiguration? {
        val configurationProvider = AmplifyConfigurationUtil.getConfigurationProvider()
        // Only a Configuration instance can supply the strings; any other provider is treated as
        // having no values.
        val config = if (configurationProvider is Configuration) configurationProvider else null
        val appSyncEndpointFromCahlana = config?.string("cloud_queue_appsync_endpoint")
        val awsRegionFromCahlana = config?.string("cloud_queue_appsync_region")
        // Both the endpoint and the region must be present; if either is missing, the
        // connection-info path is used for both.
        return if (appSyncEndpointFromCahlana != null && awsRegionFromCahlana != null) {
            AmplifyConfigurationUtil.createAmplifyConfiguration(
                appSyncEndpointFromCahlana,
                awsRegionFromCahlana,
                authorizationType,
            )
        } else {
            try {
                val connectionInfo = getConnectionInfo()
                if (connectionInfo != null) {
                    AmplifyConfigurationUtil.createAmplifyConfiguration(
                        connectionInfo.appSyncEndpoint,
                        connectionInfo.region,
                        authorizationType,
                    )
                } else {
                    null
                }
            } catch (e: Exception) {
                // The logged connectionInfo is the cached field, which is still null at this point
                // whenever the fetch failed.
                Log.e(TAG, "Failed to init configuration with connectionInfo $connectionInfo", e)
                null
            }
        }
    }
    // Gives a failed save exactly one more attempt when AmplifyDatastoreUtil.isErrorShouldRetry
    // accepts the error; otherwise the original error is passed on. An error from the second save
    // is not retried again.
    internal fun <T : Model> retrySaveDataHandler(
        it: Throwable,
        data: T,
    ): Observable<T> {
        val result =
            if (AmplifyDatastoreUtil.isErrorShouldRetry(it)) {
                Log.d(TAG, "retrySaveDataHandler $data")
                AmplifyDatastoreUtil.saveAndReturnObservable(data)
            } else {
                Observable.error<T>(it)
            }
        return result
    }
    // Installed as the DataStore error handler in init; it only logs.
    private fun trackUncategorizedException(throwable: Exception) {
        // logged with stack trace to help debugging
        Log.e(TAG, "track uncategorized exception", throwable)
    }
    // Updates the slice with the same customer and id by merging through
    // overrideQueueSequenceSlice, or saves it as new when none is stored; a NoSuchElementException
    // anywhere in the chain causes one more plain save of the converted slice.
    private fun updateQueueSequencerHelper(convertedQueueSequenceSlice: AmplifyQueueSequenceSlice): AmplifyQueueSequenceSlice {
        return RxAmplify.DataStore.query(
            AmplifyQueueSequenceSlice::class.java,
            AmplifyQueueSequenceSlice.CUSTOMER_ID.eq(convertedQueueSequenceSlice.customerId).and(AmplifyQueueSequenceSlice.ID.eq(convertedQueueSequenceSlice.id)),
        ).take(1)
            .map {
                AmplifyModelUtil.overrideQueueSequenceSlice(it, convertedQueueSequenceSlice)
            }
            .concatMap {
                AmplifyDatastoreUtil.saveAndReturnObservable(it)
            }.switchIfEmpty(
                AmplifyDatastoreUtil.saveAndReturnObservable(convertedQueueSequenceSlice),
            ).onErrorResumeNext {
                if (it is NoSuchElementException) {
                    AmplifyDatastoreUtil.saveAndReturnObservable(convertedQueueSequenceSlice)
                } else {
                    Observable.error(it)
                }
            }.blockingFirst()
    }
    // Stores the playback state for the device and customer, merging into the stored record when
    // one exists, and on success returns the input state, not the saved record.
    override fun changeDeviceState(newState: DevicePlaybackState): Outcome<DevicePlaybackState> {
        // A state that cannot be converted fails before any DataStore access.
        val amplifyDevicePlaybackState =
            newState.toAmplify() ?:
            return Outcome.Failure(RuntimeException("Unable to get data as amplifyDevicePlaybackState converted is null"))
        return try {
            // The lookup key is device and customer, not queue, so each device keeps a single
            // playback-state record that is overwritten.
            val result: AmplifyDevicePlaybackState? =
                RxAmplify.DataStore.query(
                    AmplifyDevicePlaybackState::class.java,
                    AmplifyDevicePlaybackState.DEVICE_ID.eq(newState.deviceId).and(AmplifyDevicePlaybackState.CUSTOMER_ID.eq(newState.customerId)),
                ).take(1)
                    .map {
                        AmplifyModelUtil.overrideDevicePlaybackState(
                            it,
                            amplifyDevicePlaybackState,
                        )
                    }
                    .concatMap {
                        AmplifyDatastoreUtil.saveAndReturnObservable(it)
                    }.switchIfEmpty(
                        AmplifyDatastoreUtil.saveAndReturnObservable(amplifyDevicePlaybackState),
                    ).onErrorResumeNext { retrySaveDataHandler(it, amplifyDevicePlaybackState) }.blockingFirst()
            if (result != null) {
                Outcome.Success(newState)
            } else {
                Outcome.Failure(RuntimeException("no data return for QueueSequenceSlice"))
            }
        } catch (error: Exception) {
            MetricsUtil.trackEvent(MetricsUtil.EventType.EVENT_CHANGE_DEVICE_STATE, error)
            Outcome.Failure(RuntimeException("no data return for QueueSequenceSlice"))
        }
    }
    // Updates a slice in place, or splits it into new slices when it holds more entities than the
    // per-slice maximum.
    override fun changeQueueSequenceSlice(newSequenceSlice: QueueSequenceSlice): Outcome<QueueSequenceSlice> {
        // The getter falls back to 665 when no setting is stored, so this non-null assertion holds
        // as long as that getter is unchanged.
        val settingMaxEntitiesPerQueueSequenceSlice = this.settingMaxEntitiesPerQueueSequenceSlice!!
        // For example, with the default maximum of 665, a slice of 700 references goes to
        // createNewQueueSequenceSlice, which writes ordinals 0 and 1, while 665 references are
        // updated here in place.
        if (newSequenceSlice.entityReferences.size > settingMaxEntitiesPerQueueSequenceSlice) {
            return createNewQueueSequenceSlice(newSequenceSlice)
        }
        val converter = newSequenceSlice.toAmplify()
        return try {
            // The whole slice is written as one record keyed by its own id, without chunking.
            val result = updateQueueSequencerHelper(converter)
            if (result != null) {
                Outcome.Success(newSequenceSlice)
            } else {
                Outcome.Failure(NoDataException())
            }
        } catch (error: Exception) {
            MetricsUtil.trackEvent(MetricsUtil.EventType.EVENT_CHANGE_QUEUE_SEQUENCE_SLICE, error)
            Outcome.Failure(NoDataException(error))
        }
    }
    override fun clearDataStore() {
        RxAmplify.DataStore.clear()
    }
    // Sends the connect mutation through getGraphQLResponseSingle and reports the outcome to
    // metrics under "cloudQueueAuth"; also called after each successful token change.
    fun connect(): Outcome<ConnectResponse> {
        val convertedInput: GraphQLRequest<Any>? = ConnectGraphQLRequest.initInput(0, context)
        // A request that cannot be built fails before any network call or metric.
        if (convertedInput == null) {
            return Outcome.Failure(RuntimeException("unknown error happens for connect"))
        }
        return try {
            // The map step yields either a ConnectResponse or the first GraphQL error, so result
            // is typed as Any and the when below tells the two apart.
            val result =
                getGraphQLResponseSingle(convertedInput, MetricsUtil.EventType.EVENT_CONNECT.value)
                    .map {
                        if (it.errors.isNotEmpty()) {
                            Log.e(TAG, "error connect attempt#2${it.errors}")

                            it.errors.first()
                        }else{
                            Log.i(TAG, "get result ${it.data}")
                            val response = it.data as ConnectResponseData
                            response.connect.toExternal()
                        }
                    }.blockingGet()
            when (result){
                is ConnectResponse -> {
                    MetricsUtil.trackEvent("cloudQueueAuth","connect", isSuccess = true)
                    Outcome.Success(result)
                }
                is GraphQLResponse.Error -> {
                    // errorType and errorInfo are read from the error's extensions only when they
                    // are strings; otherwise null is passed to the metric.
                    val errorType = result.extensions?.get("errorType") as? String
                    val errorInfo = result.extensions?.get("errorInfo") as? String
                    val exceptionThrow = result.toRuntimeException()
                    MetricsUtil.trackEvent(MetricsUtil.EventType.EVENT_AUTH, exceptionThrow)
                    MetricsUtil.trackEvent("cloudQueueAuth","connect", errorType, errorInfo,false)

                    Outcome.Failure(exceptionThrow)
                }
                else -> {
                    // unknown result type
                    val exception = RuntimeException("unknown error happens for connect")
                    MetricsUtil.trackEvent(MetricsUtil.EventType.EVENT_AUTH, exception)
                    MetricsUtil.trackEvent("cloudQueueAuth","connect", isSuccess = false)
                    Outcome.Failure(exception)
                }
            }

        } catch (error: Exception) {
            // Covers exceptions thrown by blockingGet, such as the last retry's timeout or an API
            // exception.
            MetricsUtil.trackEvent(MetricsUtil.EventType.EVENT_AUTH, error)
            MetricsUtil.trackEvent("cloudQueueAuth","connect",isSuccess = false)
            Outcome.Failure(RuntimeException("error happens for connect: ${error.message}", error))
        }
    }
    // Saves the settings in the background on ioScope and returns at once, so callers get no
    // result and a failed save is only logged by coroutineExceptionHandler; settings that cannot
    // be converted are dropped silently.
    fun createCustomerDeviceSettings(customerDeviceSettings: CustomerDeviceSettings) {
        val convertedCustomerSettings = customerDeviceSettings.toAmplify()
        ioScope.launch {
            convertedCustomerSettings?.let {
                RxAmplify.DataStore.save(it).subscribeOn(Schedulers.io())
                    .blockingAwait()
            }
        }
    }
    fun createMetricsContext(metricsContext: MetricsContext) {
        // uploading metricsContext is not supported; intentionally a no-op
        return
    }
    // Delegates to createNewQueueHelper and then, whatever the outcome, sends a metric and closes
    // the latency measurement with LOAD_COMPLETE.
    override fun createNewQueue(queue: Queue): Outcome<Queue> {
        return createNewQueueHelper(queue).also {
            // str1 carries the first seed's type, or null when there are no seeds; num1 is 1 for
            // success and 0 for failure, and num2 is always 1.
            val metricsWrapper = FlexWrapper.Builder()
                .withName("cloudQueueCreateQueue")
                .withStr1(queue.queueSeeds?.firstOrNull()?.queueSeedType?.toString())
                .withNum1(if (it is Outcome.Success) 1f else 0f)
                .withNum2(1f)
                .build()
            metricsProvider.sendMetricsEvent(metricsWrapper)
            metricsProvider.trackLatency(
                LatencyWrapper(
                    LatencyTrackingLeg.LOAD_COMPLETE.name,
                    PageLoadLatencyCode.CLOUD_QUEUE_CREATE_QUEUE.name,
                ),
            )
        }
    }
    // Splits the references into chunks of at most the per-slice maximum and saves each chunk as
    // its own slice with consecutive ordinals, marking only the last one. For example, 1500
    // references with a maximum of 665 give ceil(1500 / 665) = 3 slices of 665, 665 and 170 at
    // ordinals 0, 1 and 2, where only ordinal 2 has isLastSlice set.
    override fun createNewQueueSequenceSlice(queueSequenceSlice: QueueSequenceSlice): Outcome<QueueSequenceSlice> {
        val settingMaxEntitiesPerQueueSequenceSlice = this.settingMaxEntitiesPerQueueSequenceSlice!!
        // The chunk will be handled one by one
        var error: Throwable? = null
        var currentChunk = 0
        // An empty reference list gives zero chunks, so nothing is saved and the call returns
        // Success.
        val totalChunkNeedToHandle =
            ceil((queueSequenceSlice.entityReferences.size.toDouble() / settingMaxEntitiesPerQueueSequenceSlice)).toInt()
        queueSequenceSlice.entityReferences.chunked(
            settingMaxEntitiesPerQueueSequenceSlice,
        ) { chunk ->
            if (error == null) {
                // Each chunk is a copy of the input with only entityReferences, sliceOrdinal and
                // isLastSlice changed, so all chunks share the sequence name, version and queue
                // id.
                val outcome = createNewQueueSequenceSliceHelper(
                    queueSequenceSlice.copy(
                        entityReferences = chunk,
                        sliceOrdinal = currentChunk,
                        isLastSlice = currentChunk == totalChunkNeedToHandle - 1,
                    ),
                )
                // After the first failure, the remaining chunks are skipped, but the slices
                // already saved stay in DataStore; the first error is the one returned.
                if (outcome is Outcome.Failure) {
                    error = outcome.cause
                }
                currentChunk++
            }
        }
        return when (val throwable = error) {
            null -> Outcome.Success(queueSequenceSlice)
            else -> Outcome.Failure(throwable)
        }
    }
    // Deletes every queue with this id asynchronously and returns before the deletes finish;
    // errors are only reported to metrics.
    override fun deleteQueueById(queueId: String) {
        RxAmplify.DataStore.query(
            AmplifyQueue::class.java,
            AmplifyQueue.ID.eq(queueId),
        ).flatMapCompletable { data -> RxAmplify.DataStore.delete(data) }
            .subscribe(
                {
                    Log.i(TAG, "delete queue with id $queueId")
                },
                {
                    MetricsUtil.trackEvent(MetricsUtil.EventType.EVENT_DELETE_QUEUE_BY_ID, RuntimeException(it))
                },
            )
    }
    // The argument is a queue id: every slice of that queue is deleted, asynchronously and without
    // returning a result.
    override fun deleteQueueSequenceSliceById(queueId: String) {
        RxAmplify.DataStore.query(
            AmplifyQueueSequenceSlice::class.java,
            AmplifyQueueSequenceSlice.QUEUE_ID.eq(queueId),
        ).flatMapCompletable { data -> RxAmplify.DataStore.delete(data) }
            .subscribe(
                {
                    Log.i(TAG, "delete queueSequenceSlice with queueId $queueId")
                },
                {
                    MetricsUtil.trackEvent(MetricsUtil.EventType.EVENT_DELETE_QUEUE_SEQUENCE_SLICE_BY_ID, RuntimeException(it))
                },
            )
    }
    // Returns the cached connection info, fetching it only while the cache is empty; a failure or
    // a null response leaves the cache empty, so the next call tries again. The success metric is
    // sent on every call, including cached ones.
    fun getConnectionInfo(): ConnectionInfoResponse? {
        if (connectionInfo == null) {
            try {
                connectionInfo = authApiClient.getConnectionInfoResponse().also {
                    Log.i(TAG, "appSyncEndpoint ${it?.appSyncEndpoint}")
                }
            } catch (e: Exception) {
                MetricsUtil.trackEvent(MetricsUtil.EventType.EVENT_AUTH, e)
            }
        }
        MetricsUtil.trackEvent("cloudQueueAuth","getConnectionInfo",isSuccess = connectionInfo != null)
        return connectionInfo
    }
    // Reads the settings record for this customer and device through DataStore, with retryWhen
    // using RetryWithDelay configured with maxRetries 3 and retryDelayMillis 2000.
    fun getCustomerSettingsById(
        customerId: String,
        deviceId: String,
    ): Outcome<CustomerDeviceSettings> {
        return try {
            Log.d(TAG, "getCustomerSettingsById start")
            val queueCapabilitySet =
                RxAmplify.DataStore.query(
                    AmplifyCustomerDeviceSettings::class.java,
                    AmplifyCustomerDeviceSettings.CUSTOMER_ID.eq(
                        customerId,
                    ).and(AmplifyCustomerDeviceSettings.DEVICE_ID.eq(deviceId)),
                )
                    .retryWhen(RetryWithDelay(maxRetries = 3, retryDelayMillis = 2000))
                    .singleOrError().map { it ->
                        it.toExternal()
                    }.subscribeOn(Schedulers.io()).blockingGet()
            if (queueCapabilitySet != null) {
                Outcome.Success(queueCapabilitySet)
            } else {
                Outcome.Failure(RuntimeException("no data return for CustomerDeviceSettings"))
            }
        } catch (e: Exception) {
            Outcome.Failure(RuntimeException("no data return for CustomerDeviceSettings"))
        }
    }
    // Returns the first stored playback state whose QUEUE_ID matches.
    override fun getDevicePlaybackState(queueId: String): Outcome<DevicePlaybackState> {
        return try {
            val result =
                RxAmplify.DataStore.query(
                    AmplifyDevicePlaybackState::class.java,
                    AmplifyDevicePlaybackState.QUEUE_ID.eq(queueId),
                ).retryWhen(RetryWithDelay(maxRetries = 3, retryDelayMillis = 2000)).firstElement().map { it ->
                    it.toExternal()
                }.subscribeOn(Schedulers.io()).blockingGet()
            if (result != null) {
                Outcome.Success(result)
            } else {
                Outcome.Failure(RuntimeException("no data retur for DevicePlaybackState"))
            }
        } catch (error: Exception) {
            MetricsUtil.trackEvent(MetricsUtil.EventType.EVENT_GET_DEVICE_PLAYBACK_STATE, error)
            Outcome.Failure(RuntimeException("no data return for DevicePlaybackState"))
        }
    }
    // Loads the metrics context with this id; zero or several matches make singleOrError fail,
    // which is recorded and returned as a Failure.
    override fun getMetricsContextById(metricsContextId: String): Outcome<MetricsContext> {
        return try {
            val queueCapabilities =
                RxAmplify.DataStore.query(
                    AmplifyMetricsContext::class.java,
                    AmplifyMetricsContext.ID.eq(metricsContextId),
                ).retryWhen(RetryWithDelay(maxRetries = 3, retryDelayMillis = 2000)).singleOrError().subscribeOn(Schedulers.io()).map {
                    it.toExternal()
                }.blockingGet()
            if (queueCapabilities != null) {
                Outcome.Success(queueCapabilities)
            } else {
                Outcome.Failure(RuntimeException("no data return for MetricsContext"))
            }
        } catch (error: Exception) {
            MetricsUtil.trackEvent(MetricsUtil.EventType.EVENT_GET_METRICS_CONTEXT_BY_ID, error)
            Outcome.Failure(RuntimeException(NoDataException(error)))
        }
    }
    // Asks the service for the next entity through getGraphQLResponseSingle and returns the
    // user-requested next or the natural next, depending on the input.
    fun getNextEntity(getNextEntityInput: GetNextEntityInput): Outcome<GenericQueueEntity?> {
        // The REQUEST and RESPONSE legs bracket only the request building; PROCESSING is recorded
        // when a response arrives, and LOAD_COMPLETE is recorded in finally or, for a request that
        // cannot be built, just below.
        metricsProvider.trackLatency(LatencyWrapper(LatencyTrackingLeg.REQUEST.name, PageLoadLatencyCode.CLOUD_QUEUE_GET_NEXT_ENTITIES.name))
        val convertedInput: GraphQLRequest<Any>? = GetNextEntityGraphQLRequest.initInput(getNextEntityInput, context)
        metricsProvider.trackLatency(LatencyWrapper(LatencyTrackingLeg.RESPONSE.name, PageLoadLatencyCode.CLOUD_QUEUE_GET_NEXT_ENTITIES.name))
        if (convertedInput == null) {
            metricsProvider.trackLatency(LatencyWrapper(LatencyTrackingLeg.LOAD_COMPLETE.name, PageLoadLatencyCode.CLOUD_QUEUE_GET_NEXT_ENTITIES.name))
            return Outcome.Failure(RuntimeException("unknown error happens for getNextEntity"))
        }
        try {
            // The map step yields either the converted response or the first GraphQL error, so the
            // type checks below choose the branch.
            val result: Any = getGraphQLResponseSingle(convertedInput, MetricsUtil.EventType.EVENT_GET_NEXT_TRACKS.value)
                .map {
                    metricsProvider.trackLatency(LatencyWrapper(LatencyTrackingLeg.PROCESSING.name, PageLoadLatencyCode.CLOUD_QUEUE_GET_NEXT_ENTITIES.name))
                    if (it.errors.isNotEmpty()) {
                        Log.e(TAG, "getting next entity ${it.errors}")
                        it.errors.first()
                    } else {
                        val response = it.data as GetNextEntityResponseData
                        response.getNextEntity.toExternal()
                    }
                }.blockingGet()
            if (result is GetNextEntityResponse) {
                var responsePair: EntityResponseTuple?
                if (getNextEntityInput.isUserInitiated == true) {
                    responsePair = result.userNext
                } else {
                    responsePair = result.naturalNext
                }
                val responseStatus = responsePair?.status
                if (responseStatus == GetNextQueueEntityResponseStatusEnum.SUCCESS) {
                    // A SUCCESS status may still carry a null entity, which is returned as
                    // Success(null).
                    return Outcome.Success(responsePair?.entity)
                } else {
                    Log.d(TAG, "getNextEntity response=$result")
                    // A missing tuple gives a null status, which also ends up here.
                    return Outcome.Failure(RuntimeException("error happens for getNextEntity status=$responseStatus"))
                }
            } else if (result is GraphQLResponse.Error) {
                return Outcome.Failure(result.toRuntimeException())
            } else {
                return Outcome.Failure(RuntimeException("unknown error happens for getNextEntity"))
            }
        } catch (error: Exception) {
            return Outcome.Failure(
                RuntimeException("error happens for getNextEntity: ${error.message}", error),
            )
        } finally {
            metricsProvider.trackLatency(LatencyWrapper(LatencyTrackingLeg.LOAD_COMPLETE.name, PageLoadLatencyCode.CLOUD_QUEUE_GET_NEXT_ENTITIES.name))
        }
    }
    // Keeps the stored parental-controls setting in line with the request, then fetches one next
    // entity and returns it as a list of zero or one element.
    override fun getNextTracks(
        queueId: String,
        customerId: String,
        deviceId: String,
        deviceType: String,
        lastEntityReferenceId: String,
        isUserInit: Boolean,
        parentalControls: ParentalControlsInput?,
    ): Outcome<List<GenericQueueEntity>> {
        try {
            // A failed settings read skips the update silently; only exceptions thrown here are
            // recorded.
            getCustomerSettingsById(customerId, deviceId).let {
                if (it is Outcome.Success) {
                    // A null parentalControls input is treated as no explicit language, so the
                    // stored setting is rewritten to false when it differs.
                    val requestParentalControls =
                        ParentalControls(parentalControls?.hasExplicitLanguage == true)
                    if (it.value.parentalControls != requestParentalControls) {
                        // The save is launched on ioScope and not awaited, so the next-entity
                        // request below can run before the new setting is stored.
                        createCustomerDeviceSettings(
                            it.value.copy(parentalControls = requestParentalControls),
                        )
                    }
                }
            }
        } catch (e: Exception) {
            MetricsUtil.trackEvent(MetricsUtil.EventType.EVENT_GET_NEXT_TRACKS, e)
        }
        val request =
            GetNextEntityInput(
                customerId,
                queueId,
                deviceContext = DeviceContextInput(deviceId, deviceType),
                currentEntityReferenceId = lastEntityReferenceId,
                isUserInitiated = isUserInit,
                allowedParentalControls = parentalControls,
            )
        val response = getNextEntity(request)
        @Suppress("MoveVariableDeclarationIntoWhen")
        val result =
            when (response) {
                is Outcome.Success -> {
                    // A successful call without an entity is recorded as an event, but still
                    // returns Success with an empty list.
                    if (response.value == null) {
                        MetricsUtil.trackEvent(MetricsUtil.EventType.EVENT_GET_NEXT_TRACKS, Exception("entity is null, request=$request"))
                    }
                    Outcome.Success(listOfNotNull(response.value))
                }
                is Outcome.Failure -> {
                    // The cause is wrapped once more, so callers see a RuntimeException whose
                    // cause is the original failure.
                    val exception = RuntimeException(response.cause)
                    MetricsUtil.trackEvent(MetricsUtil.EventType.EVENT_GET_NEXT_TRACKS, exception)
                    Outcome.Failure(exception)
                }
            }
        return result
    }
    // Loads the queue by id with RetryWithDelay configured as above; zero or several matches make
    // singleOrError fail, which is recorded and returned as a Failure.
    override fun getQueueById(queueId: String): Outcome<Queue> {
        return try {
            val queueById =
                RxAmplify.DataStore.query(
                    AmplifyQueue::class.java,
                    AmplifyQueue.ID.eq(queueId),
                ).retryWhen(RetryWithDelay(maxRetries = 3, retryDelayMillis = 2000)).singleOrError().subscribeOn(Schedulers.io()).map {
                    it.toExternal()
                }.blockingGet()
            if (queueById != null) {
                Outcome.Success(queueById)
            } else {
                Outcome.Failure(RuntimeException("no data return for Queue"))
            }
        } catch (error: Exception) {
            MetricsUtil.trackEvent(MetricsUtil.EventType.EVENT_GET_QUEUE_BY_ID, error)
            Outcome.Failure(RuntimeException("no data return for Queue"))
        }
    }
    // Chooses the lookup by tier: SONIC_RUSH looks up by interaction pattern, every other tier by
    // tier and seed type.
    override fun getQueueCapabilitySet(
        serviceTier: ServiceTierEnum,
        queueSeedType: QueueSeedTypeEnum?,
        queueInteractionPattern: String?,
    ): Outcome<QueueCapabilitySet> {
        // Stores the tier in MetricsUtil, where settingDefaultQueueEntityCapabilitiesId reads it
        // back; in this class nothing else sets it.
        MetricsUtil.serviceTier = serviceTier.name
        return when (serviceTier) {
            ServiceTierEnum.SONIC_RUSH -> {
                getQueueCapabilitySetV2(queueInteractionPattern)
            }
            else -> {
                getQueueCapabilitySetV1(serviceTier, queueSeedType)
            }
        }
    }
    // Looks up each id in input order, since concatMap runs one query at a time, and keeps the
    // first record per id. Ids with no record emit nothing and are left out, so for ids [a, b, c]
    // with b missing the result is [A, C] and positions no longer line up with the input; an empty
    // input gives an empty Success.
    override fun getQueueEntityById(queueEntityIds: List<String>): Outcome<List<QueueEntityMetadata?>> {
        return try {
            val queueEntities =
                Observable.fromIterable(queueEntityIds)
                    .concatMap { id ->
                        RxAmplify.DataStore.query(
                            AmplifyQueueEntityMetadata::class.java,
                            AmplifyQueueEntityMetadata.ID.eq(id),
                        ).firstElement().toObservable()
                    }.map {
                        it.toExternal()
                    }.toList().blockingGet()
            if (queueEntities != null) {
                Outcome.Success(queueEntities)
            } else {
                Outcome.Failure(RuntimeException("no data return for QueueEntityMetadata"))
            }
        } catch (e: Exception) {
            MetricsUtil.trackEvent(MetricsUtil.EventType.EVENT_GET_QUEUE_ENTITY_BY_ID, e)
            Outcome.Failure(RuntimeException("no data return for QueueEntityMetadata"))
        }
    }
    /**
     * Only LOCAL_QUEUE_CREATION_LOCAL_TRACK_CONSUMPTION is supported; otherwise, or on failure,
     * the default queue entity capability set is returned.
     */
    override fun getQueueEntityCapabilitySet(
        serviceTier: ServiceTierEnum,
        queueInteractionPattern: String,
    ): Outcome<QueueEntityCapabilitySet> {
        // Any other pattern throws right away, and that exception, like any query failure, ends in
        // the default set below.
        try {
            if (queueInteractionPattern != "LOCAL_QUEUE_CREATION_LOCAL_TRACK_CONSUMPTION") {
                throw Exception("Unsupported queueInteractionPattern. You provided %s" + queueInteractionPattern)
            }
            // firstOrError fails when no record with this id is stored.
            val queueEntityCapabilitySet =
                RxAmplify.DataStore.query(
                    AmplifyQueueEntityCapabilitySet::class.java,
                    AmplifyQueueEntityCapabilitySet.ID.eq("00000000-0000-0000-0000-000000000005"),
                )
                    .firstOrError()
                    .map { amplifyQueueCapabilitySet ->
                        amplifyQueueCapabilitySet.toExternal()
                    }.subscribeOn(Schedulers.io()).blockingGet()
            if (queueEntityCapabilitySet != null) {
                return Outcome.Success(queueEntityCapabilitySet)
            }
        } catch (error: Exception) {
            Log.w(TAG, "getQueueEntityCapabilitySet failed, error=$error")
        }
        return AmplifyDatastoreUtil.getDefaultQueueEntityCapabilitySet(queueInteractionPattern)
    }
    // Rebuilds one logical slice from its stored chunks: only the highest sequence version is
    // used, its chunks are read in ordinal order up to the one marked last, and their references
    // are joined onto the ordinal-0 chunk.
    override fun getQueueSequenceSliceById(
        queueId: String,
        sequenceSliceName: String,
    ): Outcome<QueueSequenceSlice> {
        val requestFilter =
            AmplifyQueueSequenceSlice.QUEUE_ID.eq(queueId).and(AmplifyQueueSequenceSlice.SEQUENCE_NAME.eq(sequenceSliceName))
        // return latest version & ordered by SliceOrdinal
        val entityReferences = mutableListOf<EntityReference>()
        // Local state written by the blockingSubscribe callback, which runs to completion before
        // the result is built below.
        var latestVersion: Int? = null
        var finalSlice: QueueSequenceSlice? = null
        var isLastSlice = false
        return try {
            RxAmplify.DataStore.query(
                AmplifyQueueSequenceSlice::class.java,
                Where.matches(requestFilter)
                    // 1. latest version -> order by descending
                    // 2. Order by slice ordinal -> order by ascending
                    .sorted(
                        AmplifyQueueSequenceSlice.SEQUENCE_VERSION.descending(),
                        AmplifyQueueSequenceSlice.SLICE_ORDINAL.ascending(),
                    ),
            ).subscribeOn(Schedulers.io()).blockingSubscribe {
                // Because results are sorted by version descending, the first element fixes the
                // version to keep and elements of older versions are ignored.
                if (latestVersion == null) {
                    latestVersion = it.sequenceVersion
                }
                // Chunks after the one marked last are ignored. For example, with version 3 chunks
                // at ordinals 0, 1 and 2 (2 marked last) and older version 2 chunks, the result is
                // the version 3 ordinal-0 chunk holding the references of ordinals 0, 1 and 2.
                if (it.sequenceVersion == latestVersion && isLastSlice.not()) {
                    val slice = it.toExternal()
                    Log.d(TAG, "getQueueSequenceSliceById version=$latestVersion sliceOrdinal=${slice.sliceOrdinal}")
                    // Only the ordinal-0 chunk supplies the fields of the returned slice; the
                    // other chunks contribute only their references.
                    if (slice.sliceOrdinal == 0) {
                        finalSlice = slice
                    }
                    entityReferences.addAll(slice.entityReferences)
                    isLastSlice = slice.isLastSlice
                }
            }.let {
                // No stored chunks, or no ordinal-0 chunk in the latest version, leaves finalSlice
                // null and gives a Failure.
                finalSlice?.let {
                    Outcome.Success(
                        it.copy(
                            entityReferences = entityReferences,
                        ),
                    )
                }
            } ?: Outcome.Failure(
                RuntimeException(NoDataException()),
            )
        } catch (error: Exception) {
            MetricsUtil.trackEvent(MetricsUtil.EventType.EVENT_GET_QUEUE_SEQUENCE_SLICE_BY_ID, error)
            Outcome.Failure(RuntimeException(NoDataException(error)))
        }
    }
    // Requests a view of the queue around the current entity in the given direction; unlike the
    // other GraphQL calls, it runs a single attempt with a timeout and no retries.
    override fun getQueueView(
        customerId: String,
        queueId: String,
        deviceId: String,
        deviceType: String,
        currentEntityReferenceId: String?,
        direction: QueueViewDirectionEnum,
        parentalControls: ParentalControlsInput?,
    ): Outcome<GetQueueViewResponse?> {
        metricsProvider.trackLatency(LatencyWrapper(LatencyTrackingLeg.REQUEST.name, PageLoadLatencyCode.CLOUD_QUEUE_GET_QUEUE_VIEW.name))
        val request =
            GetQueueViewInput(
                customerId,
                queueId,
                DeviceContextInput(deviceId, deviceType),
                currentEntityReferenceId,
                direction,
                50,
                parentalControls,
            )
        // A request that cannot be built fails at once, after LOAD_COMPLETE is recorded, because
        // it returns before the try with its finally.
        val convertedInput: GraphQLRequest<Any>? = GetQueueViewGraphQLRequest.initInput(request, context)
        metricsProvider.trackLatency(LatencyWrapper(LatencyTrackingLeg.RESPONSE.name, PageLoadLatencyCode.CLOUD_QUEUE_GET_QUEUE_VIEW.name))
        if (convertedInput == null) {
            metricsProvider.trackLatency(LatencyWrapper(LatencyTrackingLeg.LOAD_COMPLETE.name, PageLoadLatencyCode.CLOUD_QUEUE_GET_QUEUE_VIEW.name))
            return Outcome.Failure(RuntimeException("unknown error happens for GetQueueView"))
        }
        try {
            Log.i(TAG, "Fetching Queue View")
            val timeoutInSeconds = AmplifyConfigurationUtil.getTimeoutConfig(MetricsUtil.EventType.EVENT_GET_QUEUE_VIEW.value)
            // The return value of this expression leaves the try, and the finally block still
            // records LOAD_COMPLETE.
            return RxAmplify.API.query(convertedInput).timeout(timeoutInSeconds, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .map {
                    metricsProvider.trackLatency(LatencyWrapper(LatencyTrackingLeg.PROCESSING.name, PageLoadLatencyCode.CLOUD_QUEUE_GET_QUEUE_VIEW.name))
                    if (it.errors.isNotEmpty()) {
                        Log.e(TAG, "error fetching the queue ${it.errors}")
                        it.errors.first()
                    } else {
                        val response = it.data as GetQueueViewResponseData
                        response.queueView.toExternal()
                    }
                }.blockingGet()
                .let { result ->
                    return@let if (result is GetQueueViewResponse) {
                        Outcome.Success(result)
                    } else if (result is GraphQLResponse.Error) {
                        val exceptionThrow = result.toRuntimeException()
                        MetricsUtil.trackEvent(MetricsUtil.EventType.EVENT_GET_QUEUE_VIEW, exceptionThrow)
                        Outcome.Failure(exceptionThrow)
                    } else {
                        Outcome.Failure(
                            RuntimeException("unknown error happens for GetQueueView"),
                        )
                    }
                }
        } catch (error: Exception) {
            MetricsUtil.trackEvent(MetricsUtil.EventType.EVENT_GET_QUEUE_VIEW, error)
            return Outcome.Failure(RuntimeException("error happens for GetQueueView: ${error.message}", error))
        } finally {
            // Runs on every path out of the try, including successful returns and caught
            // exceptions.
            metricsProvider.trackLatency(LatencyWrapper(LatencyTrackingLeg.LOAD_COMPLETE.name, PageLoadLatencyCode.CLOUD_QUEUE_GET_QUEUE_VIEW.name))
        }
    }
    // Uses the stored setting when present; otherwise it loads the entity capability set for the
    // tier last recorded by getQueueCapabilitySet and returns its id, or null when no tier is
    // recorded or the lookup fails.
    override val settingDefaultQueueEntityCapabilitiesId: String? get() {
        return AmplifyDatastoreUtil.getSetting()?.defaultQueueEntityCapabilitiesId ?: run {
            val serviceTierStr = MetricsUtil.serviceTier
            val serviceTier = if (serviceTierStr == null) {
                null
            } else {
                try {
                    // valueOf throws for a name that is not a ServiceTierEnum constant, which
                    // gives null here.
                    ServiceTierEnum.valueOf(serviceTierStr)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
            if (serviceTier == null) {
                null
            } else {
                // The pattern is always LOCAL_QUEUE_CREATION_LOCAL_TRACK_CONSUMPTION, the only one
                // getQueueEntityCapabilitySet queries instead of going straight to the default.
                val outcome = getQueueEntityCapabilitySet(
                    serviceTier,
                    QueueInteractionPatternEnum.LOCAL_QUEUE_CREATION_LOCAL_TRACK_CONSUMPTION.name,
                )
                if (outcome is Outcome.Success) {
                    outcome.value?.id
                } else {
                    null
                }
            }
        }
    }
    // Never null as written, because 665 is used when no setting is stored; the chunking in
    // createNewQueueSequenceSlice and the size check in changeQueueSequenceSlice depend on this
    // value.
    override val settingMaxEntitiesPerQueueSequenceSlice: Int? get() {
        return AmplifyDatastoreUtil.getSetting()?.maxEntitiesPerQueueSequenceSlice ?: 665
    }
    // Falls back to 1209600 seconds, which is 14 days, when no setting is stored.
    override val settingQueueTtlInSeconds: Int? get() {
        return AmplifyDatastoreUtil.getSetting()?.queueTtlInSeconds ?: 1209600
    }
    // Starts a queue on the service through getGraphQLResponseSingle and, on success, makes the
    // returned queue id the active one for DataStore sync.
    fun initiateQueue(initiateQueueInput: InitiateQueueRequest): Outcome<InitiateQueueResponse> {
        metricsProvider.trackLatency(LatencyWrapper(LatencyTrackingLeg.REQUEST.name, PageLoadLatencyCode.CLOUD_QUEUE_INITIATE_QUEUE.name))
        // The external request is converted into the GraphQL input type first; a failed conversion
        // returns before any further latency leg is recorded.
        val convertedInput: InitiateQueueInput? =
            AmplifyModelConverter.convertFromAmplify(
                initiateQueueInput,
                InitiateQueueInput::class.java,
            )
        if (convertedInput == null) {
            return Outcome.Failure(RuntimeException("convertedInput is null for initiateQueue"))
        }
        val request: GraphQLRequest<Any>? = InitiateQueueGraphQLRequest.initInput(convertedInput, context)
        metricsProvider.trackLatency(LatencyWrapper(LatencyTrackingLeg.RESPONSE.name, PageLoadLatencyCode.CLOUD_QUEUE_INITIATE_QUEUE.name))
        if (request == null) {
            metricsProvider.trackLatency(LatencyWrapper(LatencyTrackingLeg.LOAD_COMPLETE.name, PageLoadLatencyCode.CLOUD_QUEUE_INITIATE_QUEUE.name))
            return Outcome.Failure(RuntimeException("unknown error happens for initiateQueue"))
        }
        try {
            return getGraphQLResponseSingle(request, MetricsUtil.EventType.EVENT_INITIATE_QUEUE.value)
                .map {
                    metricsProvider.trackLatency(LatencyWrapper(LatencyTrackingLeg.PROCESSING.name, PageLoadLatencyCode.CLOUD_QUEUE_INITIATE_QUEUE.name))
                    if (it.errors.isNotEmpty()) {
                        Log.e(TAG, "error initiating the queue ${it.errors}")
                        it.errors.first()
                    } else {
                        val response = it.data as InitiateQueueResponseData
                        response.initiateQueue.toExternal()
                    }
                }
                .blockingGet()
                .let { result ->
                    return@let if (result is InitiateQueueResponse) {
                        activeQueueId = result.queueMetadata?.queueId
                        Outcome.Success(result)
                    } else if (result is GraphQLResponse.Error) {
                        val exceptionThrow = result.toRuntimeException()
                        MetricsUtil.trackEvent(MetricsUtil.EventType.EVENT_INITIATE_QUEUE, exceptionThrow)
                        Outcome.Failure(exceptionThrow)
                    } else {
                        Outcome.Failure(
                            RuntimeException("unknown error happens for initiateQueue"),
                        )
                    }
                }
        } catch (error: Exception) {
            MetricsUtil.trackEvent(MetricsUtil.EventType.EVENT_INITIATE_QUEUE, error)
            return Outcome.Failure(RuntimeException("error happens for initiateQueue: ${error.message}", error))
        } finally {
            metricsProvider.trackLatency(LatencyWrapper(LatencyTrackingLeg.LOAD_COMPLETE.name, PageLoadLatencyCode.CLOUD_QUEUE_INITIATE_QUEUE.name))
        }
    }
    // Turns a GraphQL error into an exception whose message starts with the errorType extension
    // and whose cause holds the errorInfo extension. For example, errorType X, errorInfo Y and
    // message M give "errorType=X: M" with a cause whose message is Y; a missing errorType prints
    // as "null". As a member extension, it can be called only where an AmplifyClient is in scope.
    fun GraphQLResponse.Error.toRuntimeException(): RuntimeException {
        val errorMessage = "errorType=${extensions?.get("errorType")}: $message"
        val cause = Throwable(extensions?.get("errorInfo")?.toString())
        return RuntimeException(errorMessage, cause)
    }
}
