/*
 * Keeps one process-wide AWS IoT MQTT connection that several messenger types share. connect()
 * builds a Cognito caching credentials provider on first use, backed by the casting authentication
 * provider and an HTTP casting service, and connects with a dispatcher. The dispatcher passes each
 * status change on to the callback registered for each supported type. disconnect() unregisters
 * types and closes the connection only once none remain, then drops the provider and service so
 * the next connect() builds them fresh. reset() does this for all types and discards the
 * singleton.
 */
package com.amazon.music.casting.session.iot

import android.content.Context

import com.amazon.music.casting.CastingService
import com.amazon.music.casting.Configuration
import com.amazon.music.casting.HttpCastingService
import com.amazon.music.casting.providers.AWSCastingAuthenticationProvider
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager
import com.amazonaws.regions.Regions

import java.util.LinkedHashMap

import org.slf4j.LoggerFactory

class IotConnectionManager private constructor(private val context: Context, private val iotConnectionConfig: IotConnectionConfig, private val castingServiceConfiguration: Configuration) {
    val iotMqttManager: AWSIotMqttManager = AWSIotMqttManager(iotConnectionConfig.clientId, iotConnectionConfig.iotEndpoint)
    /**
     * One callback per messenger type, and registering the same type again replaces the earlier
     * callback.
     */
    private val statusCallbackMap: MutableMap<MessengerType, AWSIotMqttClientStatusCallback> = LinkedHashMap()
    private var credentialsProvider: CognitoCachingCredentialsProvider? = null
    private var service: CastingService? = null
    /**
     * The casting service is created once and reused until disconnect() clears it.
     * Regions.fromName throws for an unknown region name, which connect() catches and logs.
     */
    private fun createCredentialsProvider(identityPoolId: String, regionString: String): CognitoCachingCredentialsProvider {
        val region = Regions.fromName(regionString)
        if (service == null) {
            service = HttpCastingService(castingServiceConfiguration)
        }
        val provider: AWSCastingAuthenticationProvider =
            AWSCastingAuthenticationProvider(service, null, identityPoolId, region)
        return CognitoCachingCredentialsProvider(context, provider, region)
    }

    private val statusCallback: AWSIotMqttClientStatusCallback
        /**
         * The getter builds a new dispatcher on every read. It looks up the map at each event, so
         * callbacks registered after connect() still receive later status changes.
         */
        private get() = object : AWSIotMqttClientStatusCallback {
            override fun onStatusChanged(status: AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus, throwable: Throwable?) {
                if (throwable != null) {
                    LOG.error("Get error from AWS IoT, error: $throwable status:$status")
                }
                // Callbacks run in CLIENT, NOW_PLAYING, SKIP_LIMIT order, and types without a
                // registered callback are skipped.
                for (type in supportedMessengerTypes) {
                    statusCallbackMap[type]?.apply {
                        LOG.info("$type onStatusChanged status=$status throwable=$throwable")
                        onStatusChanged(status, throwable)
                    }
                }
            }
        }

    /**
     * Every exception, including a bad region or a failed connect, is only logged, so the caller
     * gets no failure signal. Repeated calls reuse the existing credentials provider.
     */
    fun connect() {
        try {
            if (credentialsProvider == null) {
                credentialsProvider = createCredentialsProvider(
                    identityPoolId = iotConnectionConfig.identityPoolId,
                    regionString = iotConnectionConfig.region
                )
            }
            iotMqttManager.connect(credentialsProvider, statusCallback)
        } catch (ex: Exception) {
            LOG.error("connect failed", ex)
        }
    }

    fun disconnect(vararg messengerTypes: MessengerType) {
        for (type in messengerTypes) {
            statusCallbackMap.remove(type)
        }
        // If another type is still registered, the shared connection stays open. A call with no
        // arguments on an empty map still disconnects.
        if (statusCallbackMap.isEmpty()) {
            statusCallbackMap.clear()
            try {
                iotMqttManager.disconnect()
            } catch (ex: Exception) {
                LOG.error("disconnect failed, messengerTypes=${messengerTypes.contentToString()}", ex)
            }
            // Clearing both forces connect() to rebuild the credentials and service from the
            // stored config.
            credentialsProvider = null
            service = null
        }
    }

    fun registerStatusCallback(messengerType: MessengerType, callback: AWSIotMqttClientStatusCallback) {
        statusCallbackMap[messengerType] = callback
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(IotConnectionManager::class.java)

        @Volatile
        private var instance: IotConnectionManager? = null
        private val supportedMessengerTypes = listOf(MessengerType.CLIENT, MessengerType.NOW_PLAYING, MessengerType.SKIP_LIMIT)

        @JvmStatic
        fun getInstance(context: Context, iotConnectionConfig: IotConnectionConfig, castingServiceConfiguration: Configuration): IotConnectionManager {
            // Double-checked locking on the volatile field. After the first creation, later
            // arguments are ignored until reset() runs.
            return instance ?: synchronized(this) {
                instance ?: IotConnectionManager(context, iotConnectionConfig, castingServiceConfiguration).also { instance = it }
            }
        }

        @JvmStatic
        fun reset() {
            // Removing all three types empties the map, which triggers the real disconnect before
            // the instance is dropped.
            instance?.disconnect(MessengerType.CLIENT, MessengerType.NOW_PLAYING, MessengerType.SKIP_LIMIT)
            instance = null
        }
    }

    init {
        // Automatic resubscription after a reconnect is turned off.
        iotMqttManager.setAutoResubscribe(false)
        iotMqttManager.setReconnectRetryLimits(
                iotConnectionConfig.minReconnectIntervalSeconds,
                iotConnectionConfig.maxReconnectIntervalSeconds
        )
        // Integer division gives the number of reconnect attempts that fit in the timeout. For
        // example, 60/10 gives 6 and 25/10 gives 2, while a timeout shorter than the interval
        // gives 0. An interval of 0 is guarded and gives 1 instead of dividing by zero.
        val retryAttemptsLimit =
            if (iotConnectionConfig.maxReconnectIntervalSeconds == 0) 1 else iotConnectionConfig.maxTimeoutSeconds / iotConnectionConfig.maxReconnectIntervalSeconds
        iotMqttManager.setMaxAutoReconnectAttempts(retryAttemptsLimit)
    }
}
