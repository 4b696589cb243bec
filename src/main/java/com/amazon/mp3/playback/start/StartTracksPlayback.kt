/*
 * Starts playback of a list of music tracks through a cloud queue, either as a local interaction,
 * where the queue is seeded by track asins, or as an online interaction, where the queue is seeded
 * by a context input that carries a play mode, upsell data and an optional start point. Both
 * public entry points subscribe on the IO scheduler to a client observable from
 * CloudQueueClientSingleton. They hand off to the supplied no-op handler when no real client is
 * available, and they report errors to the optional listener. The private helpers read the track
 * at startPosition to work out the play mode and upsell, and they return null with a warning when
 * that position is not below the list size.
 */
package com.amazon.mp3.playback.start

import android.content.Context
import android.net.Uri
import com.amazon.digitalmusicxp.enums.PlayModeEnum
import com.amazon.digitalmusicxp.inputs.QueueSeedContextInput
import com.amazon.digitalmusicxp.types.StartAt
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.basequeue.NoOpCloudQueueAppClient
import com.amazon.mp3.basequeue.NoOpCloudQueueClient
import com.amazon.mp3.cloudqueue.CloudQueueClientSingleton
import com.amazon.mp3.cloudqueue.CloudQueueDigitalXPUtil
import com.amazon.mp3.cloudqueue.CloudQueuePlaybackUtil
import com.amazon.mp3.cloudqueue.NoOpCloudQueueClientHandler
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.playback.PlaybackError
import com.amazon.mp3.playback.PlaybackListener
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellInformation
import com.amazon.mp3.util.EligibilityUtil
import com.amazon.mp3.util.Log
import com.amazon.music.media.playback.ControlSource
import com.amazon.music.media.playback.MediaCollectionId
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.platform.playback.PlaybackExperience
import com.amazon.music.platform.providers.EntityEligibilitiesProvider
import io.reactivex.schedulers.Schedulers

object StartTracksPlayback {
    private val TAG = StartTracksPlayback::class.java.simpleName

    /**
     * Get play mode for online interaction.
     */
    private fun getPlayMode(trackList: List<EntityEligibilitiesProvider>,
                            startPosition: Int): PlayModeEnum? {
        // Only an index below the size is read; for example, a list of 3 tracks with startPosition
        // 3 logs a warning and yields null instead of indexing.
        if (trackList.size > startPosition) {
            return EligibilityUtil().getPlayMode(trackList[startPosition])
        }
        Log.warning(TAG, "Unable to retrieve track from track list, cannot determine play mode for online interaction.")
        return null
    }

    /**
     * Get queue seed context for online interaction.
     * For AUGMENTED_SHUFFLE playback experience, get queue seed context input by abstract item.
     * Otherwise, get queue seed context input by asin.
     */
    private fun getQueueSeedContextInputForMusicTracks(trackList: List<MusicTrack>,
                                            startPosition: Int,
                                            collectionContentUri: Uri,
                                            context: Context): QueueSeedContextInput? {
        val eligibilityUtil = EligibilityUtil()
        val playbackExperience = eligibilityUtil.getPlaybackExperience(collectionContentUri, AmazonApplication.getApplication().applicationContext)
        var queueSeedContextInput : QueueSeedContextInput?;
        // The augmented shuffle path seeds from the whole collection, so startPosition is not used
        // on this branch.
        if (playbackExperience == PlaybackExperience.AUGMENTED_SHUFFLE) {
            val libraryItemFactory = CirrusSourceLibraryItemFactory(context);
            val abstractItem = libraryItemFactory.getCollectionItem(collectionContentUri)
            // if no queue seed can be built from the collection item, fall back to seeding by track asins
            queueSeedContextInput = CloudQueueDigitalXPUtil.getQueueSeedContextInputByAbstractItem(abstractItem, PlayModeEnum.AUGMENTED)
            if (queueSeedContextInput != null) {
                return queueSeedContextInput
            }
            // Fallback when the collection item yields no seed: all track asins are seeded, still
            // with AUGMENTED play mode.
            return CloudQueueDigitalXPUtil.getQueueSeedContextInputsByAsin(trackList, playMode = PlayModeEnum.AUGMENTED)
        }
        // An ON_DEMAND playback experience queues as ON_DEMAND; otherwise the play mode is
        // determined from the eligibility of the start track.
        val playMode = if (playbackExperience == PlaybackExperience.ON_DEMAND) PlayModeEnum.ON_DEMAND else getPlayMode(trackList, startPosition)
        // playMode is null only when the start position is out of range or the eligibility lookup
        // gives no mode.
        if (playMode != null) {
            return CloudQueueDigitalXPUtil.getQueueSeedContextInputsByAsin(trackList, playMode = playMode)
        }

        // A null result makes the online entry point report INITIATE_FAILURE instead of starting
        // playback.
        Log.warning(TAG, "Play mode is null, unable to create QueueSeedContextInput for tracks playback");
        return null;
    }

    /**
     * Get upsell information for online interaction.
     * If the start position is outside the track list, log a warning.
     */
    private fun getUpsellInformation(trackList: List<EntityEligibilitiesProvider>, startPosition: Int): UpsellInformation? {
        // Same range rule as getPlayMode; a null result is still passed on to
        // startOnlineQueueInteraction.
        if (trackList.size > startPosition) {
            return EligibilityUtil().getNonBlockingUpsell(trackList[startPosition])
        }
        Log.warning(TAG, "Unable to retrieve track from track list, cannot determine upsell information for online interaction.")
        return null
    }

    /**
     * Start playback for music tracks local interaction.
     */
    @JvmStatic
    fun startMusicTracksLocalInteractionPlayback(context: Context,
                                                 contentUri: Uri,
                                                 queueTitle: String?,
                                                 trackList: List<MusicTrack>,
                                                 startPosition: Int,
                                                 shuffle: Boolean,
                                                 fullScreen: Boolean,
                                                 playbackPageType: PlaybackPageType,
                                                 isCustomerSelectedEntity: Boolean,
                                                 controlSource: ControlSource,
                                                 additionalMediaCollectionId: MediaCollectionId?,
                                                 playbackListener: PlaybackListener?,
                                                 noOpCloudQueueClientHandler: NoOpCloudQueueClientHandler) {
        // Subscription work runs on the IO scheduler, and both a success and an error handler are
        // given, so a failing client observable ends in a listener callback.
        CloudQueueClientSingleton.getCloudQueueClientObservable()
            .subscribeOn(Schedulers.io())
            .subscribe({ cloudQueueClient ->
                if (cloudQueueClient !is NoOpCloudQueueClient && Feature.cloud_queue_content.isEnabled()) {
                    // Tracks without an asin are skipped, so this list can be shorter than
                    // trackList; for example, 5 tracks with one missing asin give 4 ids, while the
                    // full trackList and startPosition are still passed below.
                    val amazonResourceNames : MutableList<String> = ArrayList()
                    trackList.forEach { track ->
                        // We only push tracks to queue that have asins
                        track.asin?.let {
                            amazonResourceNames.add(it)
                        }
                    }
                    val queueSeed = CloudQueueDigitalXPUtil.getQueueSeedByIds(amazonResourceNames)
                    // The customer id comes from the account details for this context, and a null
                    // queue title is sent as an empty string.
                    CloudQueuePlaybackUtil.startLocalQueueInteraction(AccountDetailUtil.get(context).customerId,
                            queueTitle?: "",
                            cloudQueueClient,
                            context,
                            trackList,
                            startPosition,
                            shuffle,
                            queueSeed,
                            contentUri,
                            playbackPageType,
                            playbackListener,
                            isCustomerSelectedEntity, controlSource,
                            fullScreen,
                            additionalMediaCollectionId)
                } else {
                    // Reached when the client is a no-op client or when the cloud_queue_content
                    // feature is disabled.
                    noOpCloudQueueClientHandler.handlePlayback()
                }
            }, { throwable ->
                Log.error(TAG, "failed to start cloud queue", throwable)
                // The Throwable is wrapped in an Exception so it fits the listener signature, and
                // it is reported as CLOUDQUEUE_APP_ERROR.
                playbackListener?.onPlaybackFailure(PlaybackError.CLOUDQUEUE_APP_ERROR, Exception(throwable))
            })
    }

    /**
     * Start playback for music tracks online interaction.
     */
    @JvmStatic
    fun startMusicTracksOnlineInteractionPlayback(context: Context,
                                                  contentUri: Uri,
                                                  queueTitle: String?,
                                                  trackList: List<MusicTrack>,
                                                  startPosition: Int,
                                                  shuffle: Boolean,
                                                  fullScreen: Boolean,
                                                  playbackPageType: PlaybackPageType,
                                                  controlSource: ControlSource,
                                                  additionalMediaCollectionId: MediaCollectionId?,
                                                  playbackListener: PlaybackListener?,
                                                  noOpCloudQueueClientHandler: NoOpCloudQueueClientHandler) {
        // Unlike the local path, the online path uses the app client observable and has no
        // feature-gate check.
        CloudQueueClientSingleton.getCloudQueueAppClientObservable()
            .subscribeOn(Schedulers.io())
            .subscribe({ cloudQueueAppClient ->
                if (cloudQueueAppClient is NoOpCloudQueueAppClient) {
                    Log.warning(TAG, "Unable to retrieve cloud queue client, use NoOpCloudQueueClientHandler")
                    noOpCloudQueueClientHandler.handlePlayback()
                } else {
                    // The seed and upsell are both derived from the same startPosition, on the
                    // thread that receives the client.
                    val queueSeedContextInput = getQueueSeedContextInputForMusicTracks(trackList, startPosition, contentUri, context)
                    val upsellInformation = getUpsellInformation(trackList, startPosition)
                    var startAt: StartAt? = null;
                    // Only an ON_DEMAND seed gets an explicit start point built from the start
                    // track's asin; for every other mode, or when that track has no asin, startAt
                    // stays null.
                    if (queueSeedContextInput?.playMode == PlayModeEnum.ON_DEMAND) {
                         val amazonResourceName = trackList[startPosition].asin;
                         if (amazonResourceName != null) {
                             startAt = CloudQueueDigitalXPUtil.getStartAtWithEntityAsin(amazonResourceName, 0);
                         }
                    }
                    if (queueSeedContextInput != null) {
                        val playMode = queueSeedContextInput.playMode;
                        Log.debug(TAG, "queueSeedContextInput play mode = $playMode");
                        // The playback options combine the seed's play mode with the caller's
                        // shuffle flag.
                        val playbackOptionsInput = CloudQueueDigitalXPUtil.getPlayBackOptions(playMode, shuffle)
                        CloudQueuePlaybackUtil.startOnlineQueueInteraction(queueTitle,
                                cloudQueueAppClient,
                                context,
                                queueSeedContextInput,
                                playbackPageType,
                                playbackListener,
                                controlSource,
                                contentUri,
                                fullScreen,
                                additionalMediaCollectionId,
                                upsellInformation,
                                startAt,
                                playbackOptionsInput)
                    } else {
                        Log.error(TAG, "Cannot generate QueueSeedContextInput, unable to start online playback for track list")
                        // A failure to build a seed is reported as INITIATE_FAILURE with no
                        // exception attached.
                        playbackListener?.onPlaybackFailure(PlaybackError.INITIATE_FAILURE);
                    }
                }
            }, { throwable ->
                Log.error(TAG, "failed to start cloud queue", throwable)
                // Errors from the app client observable are reported the same way as in the local
                // path, as CLOUDQUEUE_APP_ERROR wrapping the Throwable.
                playbackListener?.onPlaybackFailure(PlaybackError.CLOUDQUEUE_APP_ERROR, Exception(throwable))
            })
    }
}
