/*
 * Listens on an AWS IoT thing shadow, named by thingShadowName, for skip-limit updates and passes
 * the remaining skip count to SkipLimitController. subscribe adds the shadow's update-accepted
 * topic, with the accepted callback, on top of what the base class subscribes; unsubscribe removes
 * it again. Each accepted message is decoded as UTF-8, parsed with Gson into
 * SkipLimitThingsShadow, and its reported remaining skips are applied unless the controller
 * changed the count locally within the last minute. Parse or apply failures and rejected messages
 * are reported to the controller as IoT refresh errors, using the stored Context.
 */
package com.amazon.mp3.skiplimit.impl

import android.content.Context
import android.os.Handler
import com.amazon.mp3.skiplimit.ErrorType
import com.amazon.mp3.skiplimit.SkipLimitController
import com.amazon.mp3.util.Log
import com.amazon.music.casting.session.CastingSessionConfig
import com.amazon.music.casting.session.things.AbstractThingShadowMessenger
import com.amazon.music.casting.session.things.ThingShadowFactory
import com.amazonaws.AmazonClientException
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager
import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos
import com.google.gson.Gson
import java.nio.charset.StandardCharsets
import java.util.Calendar

class SkiplimitShadowMessenger : AbstractThingShadowMessenger {

    val context: Context
    val skipLimitController: SkipLimitController
    val thingShadowName: String
    private val QOS = AWSIotMqttQos.QOS0
    /**
     * Window in milliseconds, 1 × 60 × 1000 = 60,000, during which a recent local skip-count
     * change wins over a remote shadow value.
     */
    private val MINUTE_IN_MILLIS = 1 * 60 * 1000

    constructor(
            skipLimitController: SkipLimitController,
            awsIotMqttManager: AWSIotMqttManager,
            clientId: String?,
            targetId: String?,
            thingShadowName: String,
            backgroundHandler: Handler,
            castingSessionConfig: CastingSessionConfig?,
            context: Context
    ) : super(awsIotMqttManager, clientId, targetId, backgroundHandler, castingSessionConfig) {
        this.skipLimitController = skipLimitController
        this.thingShadowName = thingShadowName
        this.context = context
    }

    override fun getIdentifier() = thingShadowName

    override fun getMessageAcceptedCallback() = AWSIotMqttNewMessageCallback { topic, data ->
        Log.info(TAG, "onMessageArrived from topic: " + topic + " data: " + data)
        try {
            val dataDeserialized = String(data, StandardCharsets.UTF_8)
            Log.info(TAG, "onMessageArrived from topic: " + topic + " dataDeserialized: " + dataDeserialized)
            val skipLimitThingsShadow = Gson().fromJson(dataDeserialized, SkipLimitThingsShadow::class.java)
            Log.info(TAG, "SkipLimitThingShadow received: $skipLimitThingsShadow")
            // The local change is compared with wall-clock time: if it was 30 s ago, 30,000 <
            // 60,000 keeps the cached count and drops the remote one; if it was 90 s ago, the
            // remote count is applied.
            if (Calendar.getInstance().getTimeInMillis() - skipLimitController.getLastLocalSkipLimitUpdate() < MINUTE_IN_MILLIS) {
                Log.info(TAG, "Preferring cached skip limit over remote: " + skipLimitController.skipLimitProvider.count)
            } else {
                Log.info(TAG, "Preferring remote skip limit over cached: " + skipLimitThingsShadow.state.reported.skips.remaining)
                handleTSUpdate(skipLimitThingsShadow.state.reported.skips.remaining)
            }
        } catch (e: Exception) {
            // Any exception from decoding, parsing or applying the update ends here, so a bad
            // message is reported as an IoT refresh error and never reaches the count.
            Log.error(TAG, "Received exception while executing onMessageArrived or parsing skip limit data ", e)
            skipLimitController.onRefreshError(ErrorType.IoT, context)
        }
    }

    /**
     * Messages on the documents topic are ignored.
     */
    override fun getMessageDocumentsCallback() = AWSIotMqttNewMessageCallback { _, _ -> }

    /**
     * A rejected shadow message is reported the same way as a failed parse.
     */
    override fun getMessageRejectedCallback() = AWSIotMqttNewMessageCallback { _, _ ->
        skipLimitController.onRefreshError(ErrorType.IoT, context)
    }

    override fun subscribe(getState: Boolean) {
        super.subscribe(getState)
        // Reading messageAcceptedCallback calls the getter, which builds a new callback object
        // each time; messages are sent at QOS0, so delivery is at most once.
        awsIotMqttManager.subscribeToTopic(
                ThingShadowFactory.getUpdateAcceptedTopic(getIdentifier()),
                QOS,
                messageAcceptedCallback)
    }

    override fun unsubscribe() {
        try {
            // If the base unsubscribe throws, the update-accepted topic is not unsubscribed,
            // because control jumps to the catch.
            super.unsubscribe()
            awsIotMqttManager.unsubscribeTopic(ThingShadowFactory.getUpdateAcceptedTopic(getIdentifier()))
        } catch (e: AmazonClientException) {
            // catch the wrapped RuntimeException so we don't crash
            Log.error(TAG, "Failed to unsubscribe gracefully", e)
        }
    }

    override fun updateVersion(currentVersion: Long?): Boolean {
        return super.updateVersion(currentVersion)
    }

    /**
     * Forwards the remote count with a fixed reason text.
     */
    private fun handleTSUpdate(skipLimitCount: Int) {
        skipLimitController.onUpdateCount(skipLimitCount, "IoT refreshed update.", context)
    }
    companion object {
        val TAG: String = SkiplimitShadowMessenger::class.java.name
    }

}
