/*
 * Drives a mini player that stands for playback running on another device. A click either connects
 * to a casting target, when a casting tile model is present, or pulls the other device's cloud
 * queue onto this device. The pull either runs at once, when the always-move preference is set, or
 * waits for a confirm dialog. callInitiateQueue shows a loading view and starts the cloud queue on
 * a background task. On success it opens Now Playing and starts local playback from the first
 * queue slice. Casting results come back through CastingConnectionListener, which reads
 * castingSessionManager and activity from this controller.
 */
package com.amazon.mp3.playback.view.multiminiplayer

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.view.ContextMenu
import androidx.fragment.app.FragmentActivity
import com.amazon.digitalmusicxp.callbacks.Outcome
import com.amazon.digitalmusicxp.clients.CloudQueueAppClient
import com.amazon.digitalmusicxp.enums.LoopModeEnum
import com.amazon.digitalmusicxp.enums.QueueSeedTypeEnum
import com.amazon.digitalmusicxp.models.PlayQueue
import com.amazon.digitalmusicxp.models.Queue
import com.amazon.digitalmusicxp.models.QueueSequenceSlice
import com.amazon.digitalmusicxp.types.ActiveDevicePlayback
import com.amazon.digitalmusicxp.types.DeviceContext
import com.amazon.digitalmusicxp.types.DeviceIdentifier
import com.amazon.digitalmusicxp.types.GenericQueueEntity
import com.amazon.digitalmusicxp.types.QueueIdTransferSeed
import com.amazon.digitalmusicxp.types.QueueSeed
import com.amazon.mp3.account.credentials.AccountCredentialStorage
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.cloudqueue.CloudQueueClientSingleton
import com.amazon.mp3.cloudqueue.CloudQueuePlaybackUtil
import com.amazon.mp3.library.activity.LibraryActivityFactory
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.playback.PlayerNavigationListener
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity
import com.amazon.mp3.playback.view.OnPlayerClickListener
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.casting.CastingCategory
import com.amazon.music.casting.CastingDevice
import com.amazon.music.casting.session.CastingSessionManager
import com.amazon.music.events.types.InteractionType
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.Playback
import com.amazon.music.media.playback.util.ThreadUtils
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.ui.model.castingtile.CastingTileModel

class CloudQueueMiniPlayerController(var activity: FragmentActivity, private val activeDevicePlayback: ActiveDevicePlayback) : PlayerNavigationListener, OnPlayerClickListener {

    /**
     * A non-null value is the only thing that routes onPlayerClicked to casting instead of the
     * queue pull.
     */
    private var castingTileModel: CastingTileModel? = null

    private val DIALOG_NAME = "CLOUDQUEUE_PULL_CONFIRM_DIALOG"

    /**
     * A single instance, so the same listener object is registered in setupCasting and
     * unregistered by itself on disconnect or error.
     */
    private val castingConnectionListener = CastingConnectionListener(this)

    /**
     * Must be assigned before setupCasting or the listener callbacks run, or an
     * UninitializedPropertyAccessException is thrown.
     */
    internal lateinit var castingSessionManager: CastingSessionManager

    /**
     * Reads the activity's private preferences (mode 0), so the flag is kept per activity class.
     * It defaults to false, which means the confirm dialog is shown.
     */
    private fun checkAlwaysMoveStream(): Boolean {
        return activity.getPreferences(0).getBoolean(ALWAYS_MOVE_STREAM, false)
    }


    private fun isCastable(): Boolean {
        return castingTileModel != null
    }

    /**
     * targetId and title are read with get(), so a tile model missing either of them throws before
     * any connect. Category, device type id and image URL may be absent and are passed as null.
     */
    private fun setupCasting(castingTileModel: CastingTileModel) {
        val castingDeviceBuilder = CastingDevice.Builder(
            CastingCategory.fromString(castingTileModel.category.orElse(null)),
            castingTileModel.targetId.get()
        )
            .withDeviceTypeId(castingTileModel.deviceTypeId.orElse(null))
            .withName(castingTileModel.title.get())
            .withIsPlaying(false)
            .withImageUrl(castingTileModel.imageUrl.orElse(null))

        // The listener is registered before connect so that a connect, disconnect or error
        // reported during connect is not missed. The activity must be a MusicHomeActivity for the
        // loading-view cast.
        castingSessionManager.registerListener(castingConnectionListener)
        castingSessionManager.connect(castingDeviceBuilder.build())
        (activity as MusicHomeActivity).showLoadingView(true)
    }

    /**
     * Skips the dialog and starts the transfer directly when the always-move preference is true;
     * otherwise the dialog receives the same ActiveDevicePlayback.
     */
    private fun showConfirmDialog() {
        if (checkAlwaysMoveStream()) {
            CloudQueueMiniPlayerController.callInitiateQueue(activeDevicePlayback, activity)
        } else {
            val cloudQueuePullConfirmDialog =
                CloudQueuePullConfirmDialog(activeDevicePlayback)
            val transaction = activity.supportFragmentManager.beginTransaction()
            transaction.add(cloudQueuePullConfirmDialog, DIALOG_NAME)
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, at the cost that the addition can be lost on restore.
            transaction.commitAllowingStateLoss()
        }
    }

    companion object {
        val TAG = CloudQueueMiniPlayerController::class.java.simpleName
        val ALWAYS_MOVE_STREAM = "ALWAYS_MOVE_STREAM"

        /**
         * The loading view is shown only for MusicHomeActivity or NowPlayingFragmentActivity, and
         * the same two types are checked when it is hidden. With any other FragmentActivity the
         * transfer still runs without a loader.
         */
        fun callInitiateQueue(activeDevicePlayback: ActiveDevicePlayback, activity: FragmentActivity) {
            if (activity is MusicHomeActivity) {
                activity.showLoadingView(true)
            } else if (activity is NowPlayingFragmentActivity) {
                activity.showLoadingView(true)
            }

            // The local account's customer id and device id/type are read on the calling thread.
            // They name this device as the new queue owner in the DeviceContext.
            val accountCredentialStorage = AccountCredentialStorage.get()
            val customerId = AccountDetailUtil.get().customerId
            val deviceId = accountCredentialStorage.deviceId
            val deviceType = accountCredentialStorage.deviceType
            val activeDeviceId = activeDevicePlayback.deviceId
            val activeDeviceType = activeDevicePlayback.deviceType
            // Transfers the queue of the other device to this one
            val queueIdTransferSeed = QueueIdTransferSeed(
                activeDevicePlayback.queueId!!,
                DeviceIdentifier(activeDeviceId!!, activeDeviceType!!),
                true
            )

            // The client observable is subscribed from a background task. The success lambda makes
            // the blocking-looking startCloudQueue call and only then switches to the UI thread
            // for view work.
            ThreadUtils.postInBackground {
                CloudQueueClientSingleton.getCloudQueueAppClientObservable()
                    .subscribe(
                        { cloudQueueClient: CloudQueueAppClient ->
                            val outcome = cloudQueueClient.startCloudQueue(
                                activeDevicePlayback.title ?: "",
                                customerId,
                                DeviceContext(deviceId, deviceType),
                                listOf(
                                    QueueSeed(
                                        null,
                                        QueueSeedTypeEnum.QUEUE_ID_TRANSFER,
                                        queueIdTransferSeed
                                    )
                                ),
                                null
                            )

                            // The loading view is cleared whatever the outcome. The isFinishing
                            // check keeps it from touching an activity that is being torn down.
                            activity.runOnUiThread {
                                if (!activity.isFinishing()) {
                                    if (activity is MusicHomeActivity) {
                                        activity.showLoadingView(false)
                                    } else if (activity is NowPlayingFragmentActivity) {
                                        activity.showLoadingView(false)
                                    }
                                }
                            }
                            // Any non-Success outcome only logs, so in that case the loader is
                            // hidden but no screen change happens.
                            if (outcome is Outcome.Success<*>) {
                                // Now Playing is opened before the slice is checked, so the screen
                                // opens even when a null slice later stops playback from starting.
                                startNowPlayingScreen(activity, activeDevicePlayback)
                                // The success value is cast to PlayQueue without a check, and a
                                // different type throws ClassCastException.
                                val result: PlayQueue = outcome.value as PlayQueue
                                val playableEntities: List<GenericQueueEntity> = result.playableEntities ?: emptyList()
                                val queueSequenceSlice =
                                    result.queueSlices?.firstOrNull()
                                if (queueSequenceSlice != null) {
                                    val controlSource = ControlSource.APP_UI
                                    // The metrics context comes from the first playable entity. A
                                    // slice that is present with an empty entity list makes
                                    // first() throw NoSuchElementException.
                                    val onlineInteractionMetricsContext =
                                        CloudQueuePlaybackUtil
                                            .getOnlineInteractionMetricsContext(
                                                playableEntities.first().metricsContext,
                                                PlaybackPageType.EXTERNAL
                                            )
                                    // Entities that cannot be turned into media items become null
                                    // and are dropped, so tracks can be shorter than
                                    // playableEntities.
                                    val tracks = CloudQueuePlaybackUtil
                                        .convertGenericQueueEntitiesToMediaItems(
                                            playableEntities,
                                            result.queueMetaData,
                                            onlineInteractionMetricsContext,
                                            controlSource,
                                            null
                                        ).filterNotNull()
                                    // An anonymous Map.Entry pairs the queue metadata with the
                                    // first slice, because startCloudQueuePlayback takes the queue
                                    // and its slice as one entry.
                                    CloudQueuePlaybackUtil.startCloudQueuePlayback(
                                        object : Map.Entry<Queue, QueueSequenceSlice> {
                                            override val key: Queue
                                                get() = result.queueMetaData
                                            override val value: QueueSequenceSlice
                                                get() = queueSequenceSlice
                                        },
                                        activity, null, tracks,
                                        0, false, true, LoopModeEnum.LOOP_OFF,
                                        result.queueCapability,
                                        onlineInteractionMetricsContext,
                                        controlSource,
                                        null, null
                                    )
                                } else {
                                    Log.warning(TAG, "callInitiateQueue: queueSequenceSlice is null")
                                }
                            } else {
                                Log.error(TAG, "amplify module fails to get the result to start playback")
                            }
                        },
                        { throwable: Throwable? ->
                            Log.error(
                                TAG,
                                "Error creating cloudQueueAppClient ",
                                throwable
                            )
                            // This is the failure path for getting the client itself. It hides the
                            // loader, but the failure does not reach the user otherwise.
                            activity.runOnUiThread {
                                if (!activity.isFinishing()) {
                                    if (activity is MusicHomeActivity) {
                                        activity.showLoadingView(false)
                                    } else if (activity is NowPlayingFragmentActivity) {
                                        activity.showLoadingView(false)
                                    }
                                }
                            }
                        })
            }
        }

        /**
         * The intent points at the NowPlaying content URI and carries the source device name under
         * "PULL_TRANSFER_TOAST". The slide-up transition is applied only when the Context is an
         * Activity, since overridePendingTransition exists only there.
         */
        private fun startNowPlayingScreen(
            activity: Context,
            activeDevicePlayback: ActiveDevicePlayback
        ) {
            val intent =
                LibraryActivityFactory.getIntentForContentUri(activity, MediaProvider.NowPlaying.CONTENT_URI)
            intent.putExtra(
                "PULL_TRANSFER_TOAST",
                activeDevicePlayback.deviceName
            )
            activity.startActivity(intent)
            if (activity is Activity) {
                activity.overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out)
            }
        }
    }

    /**
     * Returns false for previous and next, reporting that the click was not handled.
     */
    override fun onPrevClicked(interactionType: InteractionType?): Boolean {
        return false
    }

    /**
     * Play/pause on the remote-playback mini player means "pull playback here", so it goes through
     * the same confirm path as a click on a non-castable player.
     */
    override fun onPlayPauseClicked() {
        showConfirmDialog()
    }

    override fun onNextClicked(interactionType: InteractionType?): Boolean {
        return false
    }

    override fun onForwardClicked() {}

    override fun onRewindClicked() {}

    override fun onShuffleClicked() {}

    override fun onRepeatClicked() {}

    override fun onThumbsUpClicked() {}

    override fun onThumbsDownClicked() {}

    override fun onCreateContextMenu(menu: ContextMenu?) {}

    override fun showPlayQueue() {}

    /**
     * Returning false reports that this player cannot restart the current item.
     */
    override fun canRestart(): Boolean {
        return false
    }

    /**
     * Fires the click PendingIntent from the current playback config. A null config or click
     * action does nothing, and a cancelled intent is only logged.
     */
    override fun showNowPlaying(interactionType: InteractionType?) {
        try {
            Playback.getInstance().getPlaybackConfig()?.clickAction?.send()
        } catch (e: PendingIntent.CanceledException) {
            Log.warning(TAG, "could not restore Now Playing screen", e)
        }
    }

    override fun addTrackToLibrary() {}

    /**
     * The ?.let reads castingTileModel once more after the isCastable check, so setupCasting gets
     * a non-null model.
     */
    override fun onPlayerClicked() {
        if (isCastable()) {
            castingTileModel?.let {
                setupCasting(it)
            }
        } else {
            showConfirmDialog()
        }
    }

    override fun showCastingView() {}
}
