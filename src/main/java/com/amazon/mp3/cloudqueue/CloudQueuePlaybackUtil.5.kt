package com.amazon.mp3.cloudqueue

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.amazon.digitalmusicxp.clients.CloudQueueAppClient
import com.amazon.digitalmusicxp.clients.CloudQueueClient
import com.amazon.digitalmusicxp.enums.PlayModeEnum
import com.amazon.digitalmusicxp.inputs.QueueSeedContextInput
import com.amazon.digitalmusicxp.models.DevicePlaybackState
import com.amazon.digitalmusicxp.models.Queue
import com.amazon.digitalmusicxp.models.QueueCapabilitySet
import com.amazon.digitalmusicxp.models.QueueSequenceSlice
import com.amazon.digitalmusicxp.types.EntityReference
import com.amazon.digitalmusicxp.types.GenericQueueEntity
import com.amazon.digitalmusicxp.types.QueueSeed
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.basequeue.NoOpCloudQueueAppClient
import com.amazon.mp3.basequeue.NoOpCloudQueueClient
import com.amazon.mp3.cloudqueue.model.MetricsContext
import com.amazon.mp3.library.activity.LibraryActivityFactory
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.navigation.DeeplinkIntentKey
import com.amazon.mp3.playback.PlaybackError
import com.amazon.mp3.playback.PlaybackListener
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaCollectionId
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import io.reactivex.ObservableEmitter
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlin.jvm.internal.Ref

// Companion helpers that start playback from seeds, build queue entries, and open the
// now-playing screen.
// Members declared elsewhere in this class that are used here:
// private fun emitPlaybackErrorMetrics(tag: String, msg: String)
// private fun insertTrackIntoCTAPrimeCache(trackToAlbumAsins: Map<String, String>)
// val TAG: String
// fun getTrackToAlbumAsinMap(trackList: List<*>): Map<String, String>
// private class PlaybackContext
class CloudQueuePlaybackUtil {

    companion object {
        private val playbackObservable = PublishSubject.create<PlaybackContext>()

        private fun startCloudQueueForEntry(context: Context,
            queueEntityList: List<GenericQueueEntity>,
            mediaItemList: List<Any>,
            currentItemIndex: Int,
            playWhenReady: Boolean,
            devicePlaybackState: DevicePlaybackState,
            queueCapabilitySet: QueueCapabilitySet,
            metricsContext: MetricsContext,
            controlSource: ControlSource,
            view: Uri?,
            container: MediaCollectionId?): (Map.Entry<Queue, QueueSequenceSlice>) -> Unit {
            // Returns a callback rather than starting playback now, so it can run once the queue
            // and its first slice arrive. The second flag is always passed as false from here.
            return {
                startCloudQueuePlayback(it,
                        context,
                        queueEntityList,
                        mediaItemList,
                        currentItemIndex,
                        playWhenReady,
                        false,
                        devicePlaybackState.loopMode,
                        queueCapabilitySet.capabilities,
                        metricsContext,
                        controlSource,
                        view,
                        container)
            }
        }

        private fun changeDeviceStateWhenReady(devicePlaybackState: DevicePlaybackState) {
            // The device state is applied only once the client observable emits, so a call made
            // before the client exists is deferred rather than lost. Each call adds a new
            // subscription that is never disposed.
            CloudQueueClientSingleton.getCloudQueueClientObservable().doOnNext {
                it.changeDeviceState(devicePlaybackState)
            }.subscribe()
        }

        private fun startPlaybackFromSeedContext(loaded: Boolean,
            playMode: Ref.ObjectRef<PlayModeEnum>,
            noOpCloudQueueClientHandler: NoOpCloudQueueClientHandler,
            startMediaCollectionId: Uri?,
            queueSeedContextInput: Ref.ObjectRef<QueueSeedContextInput>,
            startEntityIdentifier: String?,
            context: Context,
            metricsOrigin: PlaybackPageType,
            startListener: PlaybackListener?,
            viewUri: ControlSource,
            isPTE: Boolean,
            view: MediaCollectionId?,
            adsEnabled: Boolean,
            queueSeed: QueueSeed?): (CloudQueueAppClient) -> Unit {
            // The labelled lambda lets the no-op branch return early without reaching the
            // online-queue start or the failure reporting below.
            return onAppClient@{
                if (it is NoOpCloudQueueAppClient) {
                    // With the no-op app client, playback is handed to the no-op handler unless
                    // the content is not yet loaded and the play mode is AUGMENTED; in that single
                    // case nothing happens here at all.
                    if (loaded || PlayModeEnum.AUGMENTED != playMode.element) {
                        noOpCloudQueueClientHandler.handlePlayback()
                    }
                    return@onAppClient
                }
                val url = startMediaCollectionId
                // Online playback needs both a media collection URI and a seed context; if either
                // is missing the request is reported as INITIATE_FAILURE rather than started.
                if (url != null && queueSeedContextInput.element != null) {
                    startOnlineQueueInteraction(
                            startEntityIdentifier,
                            it,
                            context,
                            queueSeedContextInput.element!!,
                            metricsOrigin,
                            startListener,
                            viewUri,
                            url,
                            isPTE,
                            view,
                            null,
                            null,
                            getPlayBackOptions(queueSeedContextInput.element!!.playMode,
                                    adsEnabled)
                    )
                } else {
                    Log.error(TAG, "fail to start playback from queueSeed : $queueSeed ")
                    emitPlaybackErrorMetrics(
                            PlaybackError.INITIATE_FAILURE.name,
                            "fail to start playback from queueSeed : $queueSeed ")
                    startListener?.onPlaybackFailure(PlaybackError.INITIATE_FAILURE)
                }
            }
        }

        private fun onStartCloudQueueAppFailure(startListener: PlaybackListener?): (Throwable) -> Unit {
            return {
                Log.error(TAG, "failed to start cloud queue app", it)
                emitPlaybackErrorMetrics(
                        PlaybackError.CLOUDQUEUE_APP_ERROR.name,
                        "failed to start cloud queue app : " + it.message)
                // The Throwable is wrapped in an Exception because the listener's failure callback
                // takes an Exception; the original stays available as the cause.
                startListener?.onPlaybackFailure(PlaybackError.CLOUDQUEUE_APP_ERROR, Exception(it))
            }
        }

        private fun startPlaybackFromClient(noOpCloudQueueClientHandler: NoOpCloudQueueClientHandler,
            identifierList: List<String>?,
            queueSeed: QueueSeed?,
            originalEntityUriObjects: List<*>?,
            uri: Uri?,
            context: Context,
            playWhenReady: Boolean,
            currentItemIndex: Int,
            metricsOrigin: PlaybackPageType,
            viewUri: ControlSource,
            isPTE: Boolean,
            artUrl: String?,
            view: MediaCollectionId?,
            startListener: PlaybackListener?,
            startEntityIdentifier: String?): (CloudQueueClient) -> Unit {
            return onClient@{
                if (it is NoOpCloudQueueClient) {
                    // Unit makes this branch's value explicit so both arms of the if give the
                    // lambda the same type.
                    noOpCloudQueueClientHandler.handlePlayback()
                    Unit
                } else {
                    // Source order matters: an explicit identifier list wins over the original
                    // entity URI objects, which win over a bare URI. A null queueSeed in either
                    // list branch yields a null value, which is reported as INITIATE_FAILURE
                    // below.
                    val value = if (!identifierList.isNullOrEmpty()) {
                        queueSeed?.let { it1 ->
                            startLocalQueueInteraction(
                                    AccountDetailUtil.get(context).customerId,
                                    startEntityIdentifier
                                            ?: "",
                                    it,
                                    context,
                                    identifierList,
                                    currentItemIndex,
                                    playWhenReady,
                                    it1,
                                    uri,
                                    metricsOrigin,
                                    startListener,
                                    false,
                                    viewUri,
                                    isPTE,
                                    view)
                        }
                    } else if (!originalEntityUriObjects.isNullOrEmpty()) {
                        queueSeed?.let { it1 ->
                            startLocalQueueInteraction(
                                    AccountDetailUtil.get(context).customerId,
                                    startEntityIdentifier
                                            ?: "",
                                    it,
                                    context,
                                    originalEntityUriObjects,
                                    currentItemIndex,
                                    playWhenReady,
                                    it1,
                                    uri,
                                    metricsOrigin,
                                    startListener,
                                    false,
                                    viewUri,
                                    isPTE,
                                    view)
                        }
                    } else {
                        // With no identifier list or entity objects, the URI alone drives a local
                        // queue; if it is null too, playback fails as INVALID_CONTENT.
                        if (uri != null) {
                            startLocalQueueInteractionWithUri(
                                    it,
                                    context,
                                    uri,
                                    playWhenReady,
                                    currentItemIndex,
                                    metricsOrigin,
                                    viewUri,
                                    isPTE,
                                    artUrl,
                                    view,
                                    null)
                        } else {
                            Log.error(
                                    TAG,
                                    "fail to parse uri, unable to start cloudqueue : " + uri)
                            emitPlaybackErrorMetrics(
                                    PlaybackError.INVALID_CONTENT.name,
                                    "fail to parse uri, unable to start cloudqueue : " + uri)
                            startListener?.onPlaybackFailure(
                                    PlaybackError.INVALID_CONTENT)
                        }
                        // Returns so the URI branch never falls through to the null check on
                        // value, which would otherwise flag every URI start as INITIATE_FAILURE.
                        return@onClient
                    }
                    if (value == null) {
                        Log.error(TAG, "fail to start playback from queueSeed : $queueSeed ")
                        emitPlaybackErrorMetrics(
                                PlaybackError.INITIATE_FAILURE.name,
                                "fail to start playback from queueSeed : $queueSeed ")
                        startListener?.onPlaybackFailure(PlaybackError.INITIATE_FAILURE)
                    }
                }
            }
        }

        private fun onStartCloudQueueFailure(startListener: PlaybackListener?): (Throwable) -> Unit {
            return {
                Log.error(TAG, "failed to start cloud queue", it)
                emitPlaybackErrorMetrics(
                        PlaybackError.CLOUDQUEUE_APP_ERROR.name,
                        "failed to start cloud queue : " + it.message)
                startListener?.onPlaybackFailure(PlaybackError.CLOUDQUEUE_APP_ERROR, Exception(it))
            }
        }
        /**
         * A null metrics context id becomes an empty string; the last reference field is always
         * null.
         */
        private fun GenericQueueEntity.toEntityReference(capabilitySetId: String, metricsContextId: String?)
            = EntityReference(entityReferenceId, identifier,
                identifierType, capabilitySetId, metricsContextId ?: "", null)

        private fun startLocalQueueInteraction_cacheTracksAndSendSlice(currentTrackList: List<*>,
            localCloudQueueClient: CloudQueueClient,
            queueSequenceSlice: QueueSequenceSlice,
            devicePlaybackState: DevicePlaybackState) {
            // The track-to-album map is cached before the slice is sent, so the lookup is already
            // filled when playback of the new slice begins.
            val trackToAlbumAsinMap = getTrackToAlbumAsinMap(currentTrackList)
            insertTrackIntoCTAPrimeCache(trackToAlbumAsinMap)

            // The slice is created before the device state changes, so the state applies to a
            // queue that already holds these tracks.
            localCloudQueueClient.createNewQueueSequenceSlice(queueSequenceSlice)
            localCloudQueueClient.changeDeviceState(devicePlaybackState)
        }

        // Emits the queue and its slice as a single read-only entry, then completes.
        private fun emitQueueSliceEntry(queue: Ref.ObjectRef<Queue>,
            slice: QueueSequenceSlice): (ObservableEmitter<Map.Entry<Queue, QueueSequenceSlice>>) -> Unit {
            return {
                // The entry reads queue.element when the key is accessed, not when it is emitted,
                // so a later change to the Ref shows through the key.
                it.onNext(object : Map.Entry<Queue, QueueSequenceSlice> {
                    override val key: Queue
                        get() = queue.element
                    override val value: QueueSequenceSlice
                        get() = slice
                })
                // Completes right after one emission, so subscribers get exactly one queue and
                // slice pair.
                it.onComplete()
            }
        }

        private fun startNowPlayingScreen(
                context: Context,
                isStation: Boolean,
                contentUri: Uri? = null,
                upsellInformation: UpsellInformation? = null) {
            // Playback setup may run off the main thread, so this only publishes the request; a
            // subscriber to playbackObservable is expected to call
            // startNowPlayingScreenFromMainThread, and nothing opens if no one is subscribed,
            // since a PublishSubject does not replay.
            playbackObservable.onNext(PlaybackContext(context, isStation, contentUri, upsellInformation))
        }

        private fun startNowPlayingScreenFromMainThread(
                context: Context,
                isStation: Boolean,
                contentUri: Uri?,
                upsellInformation: UpsellInformation?) {
            val intent = LibraryActivityFactory.getIntentForContentUri(
                    context, MediaProvider.NowPlaying.CONTENT_URI)
            // The station-loading flag is always set, false for non-station content; the upsell
            // and collection URI extras are added only when present.
            intent.putExtra("com.amazon.music.station.EXTRA_SHOW_STATION_LOADING", isStation)
            if (upsellInformation != null) {
                intent.putExtra("com.amazon.music.playback.EXTRA_SHOW_UNLIMITED_UPSELL", upsellInformation)
            }

            if (contentUri != null) {
                intent.putExtra("com.amazon.mp3.library.EXTRA_COLLECTION_URI", contentUri)
            }

            // An application context has no task of its own, so startActivity from it needs
            // FLAG_ACTIVITY_NEW_TASK; an activity context launches into its current task instead.
            if (context == context.applicationContext) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            } else {
                // Any non-application context reaching here is cast to FragmentActivity, so a
                // context that is neither an application context nor a FragmentActivity fails with
                // a ClassCastException at this cast.
                val activity = context as FragmentActivity?
                if (activity != null && activity.intent != null
                        && activity.intent.extras != null && !activity.isFinishing) {
                    // Carries the deeplink associate tag and ref marker from the launching
                    // activity's intent onto the now-playing intent, but only while that activity
                    // is not finishing and its intent has extras; a missing key is copied as null.
                    intent.putExtra(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString(), activity.intent
                            .getStringExtra(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString()))
                    intent.putExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString(), activity.intent
                            .getStringExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString()))
                }
            }

            context.startActivity(intent)
            // overridePendingTransition exists only on Activity, so the slide-in animation is
            // skipped for application or other non-activity contexts.
            if (context is Activity)
                context.overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out)
        }
    }
}
