/*
 * Keeps the skip-limit count up to date by listening to an IoT thing shadow over MQTT, and reports
 * to the controller when that cannot work. start checks the connection metadata, builds an
 * IotConnectionConfig, gets an IotConnectionManager, creates a SkiplimitShadowMessenger, registers
 * a status callback and only then connects. Once the callback sees Connected, the messenger
 * subscribes. A second Reconnecting status ends the refresh with an IoT error. terminate and
 * clearSession disconnect the SKIP_LIMIT messenger; the three lateinit fields exist only after
 * start has passed validation.
 */
package com.amazon.mp3.skiplimit.impl

import android.content.Context
import android.text.TextUtils
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.casting.CastingViewsFactory
import com.amazon.mp3.cloudqueue.model.ConnectionInfoMetadata
import com.amazon.mp3.skiplimit.ErrorType
import com.amazon.mp3.skiplimit.SkipLimitController
import com.amazon.mp3.skiplimit.SkipLimitRefreshSource
import com.amazon.mp3.util.Log
import com.amazon.music.casting.session.iot.IotConnectionConfig
import com.amazon.music.casting.session.iot.IotConnectionManager
import com.amazon.music.casting.session.iot.MessengerType
import com.amazon.music.castingviews.Configuration
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback

/**
 * The version of refresh strategy uses IoT things shadow to get latest update.
 */
class IoTRefreshStrategy(
    val skipLimitController: SkipLimitController,
    val context: Context,
    val config: ConnectionInfoMetadata,
    private val thingShadowName: String?,
) : SkipLimitRefreshSource {

    /**
     * Assigned only inside start, after isConfigValid succeeds; reading these earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var iotConnectionConfig: IotConnectionConfig
    lateinit var skipLimitMessenger: SkiplimitShadowMessenger
    lateinit var manager: IotConnectionManager
    private val TAG = IoTRefreshStrategy::class.java.simpleName

    companion object {
        const val REFRESH_REASON = "IoT refreshed update."

        /**
         * 30 minutes client timeout.
         */
        private const val DEFAULT_SKIPLIMIT_MAX_TIMEOUT_SECONDS = 30 * 60

        private const val DEFAULT_SKIPLIMIT_MAX_DEVICE_OFFLINE_TIMEOUT_SECONDS = 60

        /**
         * Minimum time delay between two consecutive reconnection attempts
         */
        private const val DEFAULT_SKIPLIMIT_MIN_RECONNECT_INTERVAL_SECONDS = 5

        /**
         * Max time between two connection retries
         */
        private const val DEFAULT_SKIPLIMIT_MAX_RECONNECT_INTERVAL_SECONDS = 5

        /**
         * Reconnect attempts after which the IoT refresh is terminated and reported as failed.
         */
        private const val DEFAULT_SKIPLIMIT_RECONNECT_ATTEMPTS_THRESHOLD = 2
    }

    /**
     * Counts Reconnecting statuses for the life of this instance; with a threshold of 2, the
     * second one ends the refresh.
     */
    private var reconnectAttempts: Int = 0

    private fun createSkipLimitIotConfiguration(
        iotEndPoint: String,
        identityPoolId: String,
        clientId: String,
        region: String,
    ): IotConnectionConfig {
        // Arguments are positional: timeout, offline timeout, minimum and maximum reconnect
        // interval, attempt threshold, then the four connection strings.
        val iotConnectionConfig = IotConnectionConfig.Builder(
            DEFAULT_SKIPLIMIT_MAX_TIMEOUT_SECONDS,
            DEFAULT_SKIPLIMIT_MAX_DEVICE_OFFLINE_TIMEOUT_SECONDS,
            DEFAULT_SKIPLIMIT_MIN_RECONNECT_INTERVAL_SECONDS,
            DEFAULT_SKIPLIMIT_MAX_RECONNECT_INTERVAL_SECONDS,
            DEFAULT_SKIPLIMIT_RECONNECT_ATTEMPTS_THRESHOLD,
            iotEndPoint,
            identityPoolId,
            clientId,
            region
        )
            .build()
        return iotConnectionConfig
    }

    private fun getStatusCallback(): AWSIotMqttClientStatusCallback {
        return object : AWSIotMqttClientStatusCallback {
            override fun onStatusChanged(
                status: AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus,
                throwable: Throwable?,
            ) {
                if (throwable != null) {
                    Log.error(TAG, "Get error from AWS IoT, error: $throwable status:$status")
                }
                if (status == AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connected) {
                    Log.info(TAG, "Connected to AWS IoT")
                    // Subscribing waits for Connected so the messenger has a live MQTT session;
                    // getState = true also asks for the current shadow state.
                    skipLimitMessenger.subscribe(getState = true)
                }
                if (status == AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Reconnecting) {
                    // Pre-increment runs before the check: the first Reconnecting logs 1 and stays
                    // under 2, the second logs 2 and triggers the cutoff below.
                    Log.info(TAG, "Reconnecting to AWS IoT, reconnect attempts: ${++reconnectAttempts}")
                    if (reconnectAttempts >= DEFAULT_SKIPLIMIT_RECONNECT_ATTEMPTS_THRESHOLD) {
                        // The connection is torn down before the controller is told of the error,
                        // so the controller never reacts while this client is still subscribed.
                        terminate()
                        skipLimitController.onRefreshError(ErrorType.IoT, context)
                    }
                }
            }
        }
    }

    override fun clearSession(){
        manager.disconnect(MessengerType.SKIP_LIMIT)
    }

    /**
     * Only null is rejected for the four metadata fields, so empty strings there pass; the shadow
     * name must be non-null and non-empty.
     */
    fun isConfigValid(): Boolean =
        !(config.clientId == null || config.identityPoolId == null
            || config.iotEndPoint == null || config.region == null
            || TextUtils.isEmpty(thingShadowName))

    override fun start() {
        // Invalid metadata reports the error at once and leaves every lateinit field unset.
        if (!isConfigValid()) {
            skipLimitController.onRefreshError(ErrorType.IoT, context)
            return
        }

        // isConfigValid above has checked that these are all set.
        iotConnectionConfig = createSkipLimitIotConfiguration(config.iotEndPoint!!, config.identityPoolId!!, config.clientId!!, config.region!!)

        // Using casting configuration under the hood
        val castingConfig = CastingViewsFactory.createCastingConfiguration(context).build()
        // This local config hides the constructor property of the same name; from here on, config
        // means the casting Configuration.
        val config = com.amazon.music.casting.Configuration.Builder()
            .withCastingSessionConfig(castingConfig.castingSessionConfig)
            .withMarketplace(castingConfig.marketplace)
            .withRequestInterceptor(castingConfig.requestInterceptor).build()
        manager = IotConnectionManager.getInstance(context, iotConnectionConfig, config)
        // The !! is backed by isConfigValid; targetId is passed as null.
        skipLimitMessenger = SkiplimitShadowMessenger(skipLimitController, manager.iotMqttManager,
            iotConnectionConfig.clientId, targetId = null, thingShadowName = thingShadowName!!,
            backgroundHandler = AmazonApplication.getBackgroundHandler(), castingSessionConfig = config.castingSessionConfig, context = context)
        // The callback is registered before connect so the Connected status that starts the
        // subscription cannot be missed.
        manager.registerStatusCallback(MessengerType.SKIP_LIMIT, callback = getStatusCallback())
        manager.connect()
    }

    override fun terminate() {
        // Repeats the validity check because the messenger and manager were only assigned when the
        // config was valid.
        if (isConfigValid()) {
            skipLimitMessenger.unsubscribe()
            manager.disconnect(MessengerType.SKIP_LIMIT)
        }
    }
}
