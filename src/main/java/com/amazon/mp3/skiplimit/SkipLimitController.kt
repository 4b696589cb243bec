package com.amazon.mp3.skiplimit

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.cloudqueue.CloudQueueFactory
import com.amazon.mp3.cloudqueue.model.ConnectionInfoMetadata
import com.amazon.mp3.skiplimit.impl.SkiplimitShadowMessenger
import com.amazon.mp3.util.Log
import com.amazon.music.media.playback.skiplimit.SkipLimitProvider
import java.util.Calendar

/**
 * Skip limit controller. Gets the connection info from [CloudQueueService] and delegate fetching skip
 * limit count to [SkipLimitRefreshSource].
 */
abstract class SkipLimitController(var skipLimitProvider: SkipLimitProvider) {

    private val TAG: String = SkipLimitController::class.java.simpleName

    private val LAST_LOCAL_SKIP_LIMIT_UPDATE_KEY = "last_local_skip_limit_update"

    private fun notifySkipLimitUpdate(context: Context) {
        val broadcastIntent = Intent("IOT_SKIP_LIMIT_BROADCAST")
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent)
    }

    /**
     * Stored in the preferences file named by TAG, separate from the default preferences used by
     * HardCodedRefreshStrategy.
     */
    private fun setLastLocalSkipLimitUpdate(timestamp: Long) {
        AmazonApplication.getContext().getSharedPreferences(TAG, Context.MODE_PRIVATE)
            .edit().putLong(LAST_LOCAL_SKIP_LIMIT_UPDATE_KEY, timestamp).apply()
    }

    /**
     * @return return the latest timestamp of last device-initiated skip limit update.
     */
    fun getLastLocalSkipLimitUpdate() : Long {
        // Returns 0 when no device-side update has been recorded yet.
        return AmazonApplication.getContext().getSharedPreferences(TAG, Context.MODE_PRIVATE)
            .getLong(LAST_LOCAL_SKIP_LIMIT_UPDATE_KEY, 0)
    }

    /**
     * First entry point for a refresh strategy.
     */
    fun initIotSkipLimitSource(context: Context, thingShadowName: String) {
        // The shadow name is stored before onQueueStarted runs so an IoT strategy started here can
        // use it.
        onReceivedThingShadowName(thingShadowName)
        val connectionConfig = CloudQueueFactory.getInstance(context).cloudQueueService.getConnectionInfoMetadata()
        // The subscription is asynchronous: onQueueStarted below usually runs before the config
        // arrives, so DefaultSkipLimitController then falls back to the hard coded strategy. On
        // error the config stays unset.
        connectionConfig.subscribe(
            {
                    metadata ->
                onReceivedIotConfig(metadata)
            },
            { e ->
                Log.error(TAG, "Error fetching connection info for skip limits: ", e)
            }
        )

        onQueueStarted(context)
    }

    /**
     * Stores the new skip count and notifies the player when skips remain.
     *
     * @param newCount new count from source
     * @param updateReason explanation
     * @param context
     */
    fun onUpdateCount(newCount: Int, updateReason: String, context: Context) {
        Log.info(TAG, "Updating skip count to $newCount because $updateReason.")
        // Every local change stamps the time, even when the new count is zero or negative.
        setLastLocalSkipLimitUpdate(Calendar.getInstance().timeInMillis)
        // Negative counts are clamped to 0; e.g. -2 is stored as 0.
        skipLimitProvider.setCount(if (newCount >= 0) newCount else 0)
        // Only a positive count broadcasts, so a drop to zero sends no "IOT_SKIP_LIMIT_BROADCAST".
        if (newCount > 0) {
            Log.info(SkiplimitShadowMessenger.TAG, "Remaining skip count is $newCount. Notifying the player to update button config")
            notifySkipLimitUpdate(context)
        }
    }

    /**
     * Called when the user skips; the count itself is decremented by the provider.
     */
    fun onUserNext(){
        Log.info(TAG, "Decrementing skip count because user skipped.")
        setLastLocalSkipLimitUpdate(Calendar.getInstance().timeInMillis)
        skipLimitProvider.decrement()
    }

    /**
     * Called by [initIotSkipLimitSource], to ask the implementation supply the specific strategy
     * for fetching skip limit from the source.
     */
    abstract fun onQueueStarted(context: Context)

    /**
     * Called by [initIotSkipLimitSource] with the thing shadow name to use for IoT strategy.
     *
     * @param name
     */
    abstract fun onReceivedThingShadowName(name: String)

    /**
     * When a connection info is fetched, this will be invoked for IoT strategy
     * Called by [initIotSkipLimitSource].
     *
     * @param config
     */
    abstract fun onReceivedIotConfig(config: ConnectionInfoMetadata?)

    /**
     * If there is error in the stream, and not possible to recover (reached max retry for IoT),
     * this will be invoked for IoT and Hardcoded
     *
     * This might fallback to hard code if we are current trying with IoT.
     *
     * @param errorType
     */
    abstract fun onRefreshError(errorType: ErrorType, context: Context)

    /**
     * When any session is cleared, this will be invoked for IoT, HardCoded strategy
     * This should perform any clean up work.
     */
    abstract fun onQueueTerminate()

}
