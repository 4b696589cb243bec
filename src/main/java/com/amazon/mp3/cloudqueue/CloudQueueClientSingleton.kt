/*
 * Keeps one process-wide cloud queue client and one app client. Both start as no-op
 * implementations and are replaced by classes loaded through reflection when creation succeeds.
 * initializeClients builds the queue client on a computation thread with retries and, once a real
 * client exists, builds the app client the same way. The observable getters create a client on
 * demand if it is still no-op, and reset puts both back to no-op. Creation failures are logged and
 * reported as a fallback metric, and creation and reset lock on the class object.
 */
package com.amazon.mp3.cloudqueue

import android.content.Context

import com.amazon.digitalmusicxp.clients.CloudQueueAppClient
import com.amazon.digitalmusicxp.clients.CloudQueueClient
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.credentials.AccountCredentialStorage
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.basequeue.NoOpCloudQueueAppClient
import com.amazon.mp3.basequeue.NoOpCloudQueueClient
import com.amazon.mp3.cloudqueue.metrics.CloudQueueFlexMetricsManager
import com.amazon.mp3.environment.url.EndpointsProvider
import com.amazon.mp3.platform.providers.AuthenticationProviderImpl
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.extensions.RetryWithDelay
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.locator.getOriginalClassName
import com.amazon.music.platform.providers.AuthenticationProvider
import com.amazon.music.platform.providers.MetricsProvider

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class CloudQueueClientSingleton {

    companion object {
        /**
         * A no-op value means callers always receive a usable object; it is swapped only by the
         * create functions, via initializeClients or the observable getters.
         */
        private var sCloudQueueClient: CloudQueueClient = NoOpCloudQueueClient()
        private var sCloudQueueAppClient: CloudQueueAppClient = NoOpCloudQueueAppClient()

        private val TAG = CloudQueueClientSingleton::class.java.simpleName
        /**
         * 1 second becomes 1000 ms, the pause handed to RetryWithDelay between attempts.
         */
        private val RETRY_DELAY = TimeUnit.SECONDS.toMillis(1)
        /**
         * Computed once, on the first fallback event, and sent as flexStr4; it is null when no
         * service tier is available.
         */
        private val serviceTier: String? by lazy {
            CloudQueueDigitalXPUtil.getServiceTier()?.name
        }

        /**
         * Creates [CloudQueueAppClient] with DXP
         */
        private fun createCloudQueueAppClient(): CloudQueueAppClient = synchronized(CloudQueueClientSingleton::class.java) {
            // The `return` inside `let` exits the whole function, so the no-op at the end is
            // reached only after an exception. Such exceptions include a missing class, a missing
            // metrics provider or a failed cast.
            try {
                val app = AmazonApplication.getApplication()
                val credentialsStorage = AccountCredentialStorage.get(app)
                (Providers.providerInstances[getOriginalClassName(MetricsProvider::class)!!] as? MetricsProvider)
                        ?.let {
                            // The constructor is looked up by its exact seven-parameter signature,
                            // so the argument order below must match it: context, customer id,
                            // device id, device type, endpoint, auth provider, metrics provider.
                            return Class.forName("com.amazon.mp3.amplifyqueue.AmplifyAppClient")
                                    .getConstructor(Context::class.java,
                                        String::class.java,
                                        String::class.java,
                                        String::class.java,
                                        String::class.java,
                                        AuthenticationProvider::class.java,
                                        MetricsProvider::class.java)
                                    .newInstance(app,
                                            AccountDetailUtil.get(app).customerId,
                                            credentialsStorage.deviceId,
                                            credentialsStorage.deviceType,
                                            EndpointsProvider.get().cloudQueueAuthApiEndpoint,
                                            AuthenticationProviderImpl(app),
                                            it) as CloudQueueAppClient
                        } ?: throw Exception("metrics provider not initialized")
            } catch (e: Exception) {
                Log.error(TAG, "failed to create cloud app queue client", e)
                trackFallbackEvent("createCloudQueueAppClient", e)
            }

            return NoOpCloudQueueAppClient()
        }

        /**
         * Creates [CloudQueueClient] with DXP
         */
        private fun createCloudQueueClient(): CloudQueueClient = synchronized(CloudQueueClientSingleton::class.java) {
            try {
                val app = AmazonApplication.getApplication()
                val credentialsStorage = AccountCredentialStorage.get(app)
                (Providers.providerInstances[getOriginalClassName(MetricsProvider::class)!!] as? MetricsProvider)
                        ?.let {
                            // Unlike the app client, this client comes from a static getInstance
                            // method, invoked with a null receiver, rather than from a
                            // constructor.
                            return Class.forName("com.amazon.mp3.amplifyqueue.AmplifyClient")
                                    .getMethod("getInstance",
                                        Context::class.java,
                                        String::class.java,
                                        String::class.java,
                                        String::class.java,
                                        String::class.java,
                                        AuthenticationProvider::class.java,
                                        MetricsProvider::class.java)
                                    .invoke(null,
                                        app,
                                        AccountDetailUtil.get(app).customerId,
                                        credentialsStorage.deviceId,
                                        credentialsStorage.deviceType,
                                        EndpointsProvider.get().cloudQueueAuthApiEndpoint,
                                        AuthenticationProviderImpl(app),
                                        it) as CloudQueueClient
                        } ?: throw Exception("metrics provider not initialized")
            } catch (e: Exception) {
                Log.error(TAG, "failed to create cloud queue client", e)
                trackFallbackEvent("createCloudQueueClient", e)
            }

            return NoOpCloudQueueClient()
        }

        fun initializeClients() {
            // With cloud queue playback off, both fields stay as no-op clients.
            if (!AmazonApplication.getCapabilities().isCloudQueuePlaybackEnabled) return
            // Signalling an error for a no-op result lets retryWhen resubscribe, which runs this
            // block and creates the client again. The retry count is 3, with RETRY_DELAY between
            // attempts.
            Observable
                .create<CloudQueueClient> { emitter ->
                    sCloudQueueClient = createCloudQueueClient()
                    // The field is assigned before the check, so after a failed attempt it holds
                    // the freshly made no-op client.
                    if (sCloudQueueClient !is NoOpCloudQueueClient) {
                        emitter.onNext(sCloudQueueClient)
                        emitter.onComplete()
                    } else {
                        emitter.onError(Throwable("NoOpCloudQueueClient is created during initialization"))
                    }
                }
                .subscribeOn(Schedulers.computation())
                .retryWhen(RetryWithDelay(3, RETRY_DELAY))
                .subscribe(
                    {
                        // The app client is chained here so that it is only built after a real
                        // queue client exists.
                        if (it !is NoOpCloudQueueClient) {
                            initializeAppClient()
                        }
                    },
                    { e ->
                        Log.error(TAG, "CloudQueueClient failed to initialize after 3 times", e)
                    }
                )
        }

        private fun initializeAppClient() {
            // Without a connection nothing is attempted here; the app client can still be created
            // later by getCloudQueueAppClientObservable.
            if (!ConnectivityUtil.hasAnyInternetConnection()) return
            // There is no subscribeOn, so the first attempt runs on the thread that delivered
            // onNext in initializeClients.
            Observable
                .create<CloudQueueAppClient> { emitter ->
                    sCloudQueueAppClient = createCloudQueueAppClient()
                    if (sCloudQueueAppClient !is NoOpCloudQueueAppClient) {
                        emitter.onNext(sCloudQueueAppClient)
                        emitter.onComplete()
                    } else {
                        emitter.onError(Throwable("NoOpCloudQueueAppClient is created during initialization"))
                    }
                }
                .retryWhen(RetryWithDelay(3, RETRY_DELAY))
                .subscribe(
                    {},
                    { e ->
                        Log.error(TAG, "CloudQueueAppClient failed to initialize after 3 times", e)
                    })
        }

        /**
         * flexNum1 is 0 when an exception is given and 1 otherwise; both callers here pass the
         * caught exception, so they record 0.
         */
        private fun trackFallbackEvent(method: String, exception: Exception?) {
            CloudQueueFlexMetricsManager.trackEvent(
                FlexEvent.builder(CloudQueueFlexMetricsManager.Event.FALLBACK.value)
                    .withFlexStr1(method)
                    .withFlexStr2(exception?.message)
                    .withFlexStr3(exception?.cause?.message)
                    .withFlexStr4(serviceTier)
                    .withFlexNum1(if (exception != null) 0f else 1f)
                    .build()
            )
        }

        /**
         * Each call builds a new RateTrackManager around the factory's cloudQueueService.
         */
        fun getRateTrackManager(): RateTrackManager {
            val cloudQueueFactory = CloudQueueFactory.getInstance(AmazonApplication.getApplication())
            return RateTrackManager(cloudQueueFactory.cloudQueueService)
        }

        fun getCloudQueueAppClientObservable(): Observable<CloudQueueAppClient> {
            // Creation is deferred until subscription and runs on a computation thread. A no-op
            // client triggers one creation attempt per subscription, and if that attempt fails the
            // no-op client is emitted.
            return if (AmazonApplication.getCapabilities().isCloudQueuePlaybackEnabled) {
                Observable.create<CloudQueueAppClient> {
                    if (sCloudQueueAppClient is NoOpCloudQueueAppClient) {
                        sCloudQueueAppClient = createCloudQueueAppClient()
                    }
                    it.onNext(sCloudQueueAppClient)
                    it.onComplete()
                }.subscribeOn(Schedulers.computation())
            } else {
                // Observable.just reads the field when this method is called, not when someone
                // subscribes.
                Observable.just(sCloudQueueAppClient).subscribeOn(Schedulers.computation())
            }
        }

        fun getCloudQueueClientObservable(): Observable<CloudQueueClient> {
            return if (AmazonApplication.getCapabilities().isCloudQueuePlaybackEnabled) {
                // Same on-demand creation as the app client getter, applied to the queue client.
                Observable.create<CloudQueueClient> {
                    if (sCloudQueueClient is NoOpCloudQueueClient) {
                        sCloudQueueClient = createCloudQueueClient()
                    }
                    it.onNext(sCloudQueueClient)
                    it.onComplete()
                }.subscribeOn(Schedulers.computation())
            } else {
                Observable.just(sCloudQueueClient).subscribeOn(Schedulers.computation())
            }
        }

        /**
         * Reset cloudQueueAppClient and cloudQueueClient singleton to the state before initialized.
         */
        fun reset() = synchronized(CloudQueueClientSingleton::class.java) {
            // After reset, the next initializeClients call or getter subscription builds fresh
            // clients.
            sCloudQueueAppClient = NoOpCloudQueueAppClient()
            sCloudQueueClient = NoOpCloudQueueClient()
        }
    }
}
