package com.amazon.mp3.providers

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.brush.FollowStateUseCase
import com.amazon.mp3.card.prime.StationUtils
import com.amazon.mp3.environment.url.EndpointsProvider
import com.amazon.mp3.prime.browse.PrimeArtistPlaybackHandler
import com.amazon.mp3.prime.browse.metadata.PrimeArtist
import com.amazon.mp3.prime.upsell.nightwing.UpsellUtil
import com.amazon.mp3.prime.upsell.nightwing.model.UpsellSourceEntity
import com.amazon.mp3.social.MusicRelationshipProvider
import com.amazon.mp3.util.BauhausToastUtils
import com.amazon.mp3.util.ChildUserUtil
import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.mp3.util.Log
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp4.R
import com.amazon.music.media.playback.MediaCollectionType
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.PlaybackPageType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.share.ArtistShareProvider
import com.amazon.music.views.library.deeplinks.ContentMetadataOnClickListener
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.ArtistDetailHeaderModel
import com.amazon.music.views.library.providers.ArtistClickListenerProvider

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 *  A provider to handle all logic in the Artist Detail Page.
 */
class ArtistClickHandler(
    val activity: FragmentActivity,
    private val musicRelationshipProvider: MusicRelationshipProvider?,
    val followStateUseCase: FollowStateUseCase?,
    private val contentMetadataOnClickListener: ContentMetadataOnClickListener?
) : ArtistClickListenerProvider {

    val TAG: String = ArtistClickHandler::class.java.simpleName

    /**
     * Created on first use, which is after the activity passed in has been set.
     */
    private val artistPlaybackHandler by lazy { PrimeArtistPlaybackHandler(activity) }

    /**
     * Helper function to emit event for a user clicks.
     *
     * @param actionType the action type associated by the click action (e.g. ActionType.PLAY_ARTIST, ActionType.SHARE)
     * @param metadata   ArtistMetadata associated with artist content
     */
    internal fun emitUiClickMetric(
        actionType: ActionType,
        metadata: ArtistMetadata
    ) {
        val uiClickEvent = UiClickEvent
            .builder(actionType)
            .withInteractionType(InteractionType.TAP)
            .withEntityType(EntityType.ARTIST)
            .withEntityIdType(EntityIdType.ASIN)
            .withEntityId(metadata.asin)
            .withEventTime(System.currentTimeMillis())
            .withBlockRef(metadata.viewId)
            .build()
        MetricsHolder.getManager().handleEvent(uiClickEvent)
    }

    private fun startArtistSFA(
        context: Context,
        asin: String?,
        collectionType: MediaCollectionType?
    ) {
        // When stations are turned off for free-tier customers, the request goes through the
        // upsell path instead of starting the station directly.
        if (AmazonApplication.getCapabilities().areCloudQueueStationsDisabledForFreeTierCustomer()) {
            UpsellUtil.startStationFromAnything(
                context,
                asin,
                UpsellSourceEntity.ARTIST,
                collectionType
            )
        } else {
            StationUtils.startSFA(
                context,
                asin,
                "ARTIST_SEED",
                PlaybackPageType.ARTIST_DETAIL
            )
        }
    }

    /**
     * A callback when the user clicks on the follow icon. If the user is already following the artist, this would
     * trigger the unfollow call. Otherwise, this would trigger a call to follow the artist.
     *
     * @param metadata ArtistMetadata associated with artist content
     * @param isFollowing whether the artist is followed currently by the user.
     * @param callback the callback that updates the following state of the artist follow UI element.
     */
    override fun onFollowClick(
        metadata: ArtistMetadata,
        isFollowing: Boolean,
        callback: (isFollowing: Boolean) -> Unit
    ) {
        val followObservable = when {
            // A null asin or a null provider leaves followObservable null, and then no request,
            // toast, callback or metric follows.
            isFollowing -> metadata.asin?.let { musicRelationshipProvider?.unFollowArtist(it) }
            else -> {
                metadata.asin?.let {
                    musicRelationshipProvider?.followArtist(
                        it,
                        ChildUserUtil.isChildUser(AmazonApplication.getApplication().applicationContext)
                    )
                }
            }
        }
        followObservable?.run {
            subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Void> {
                    override fun onCompleted() {
                        val toastText = when {
                            isFollowing -> R.string.dmusic_unfollow_artist_request_success_text
                            else -> R.string.dmusic_follow_artist_request_success_text
                        }
                        // The last argument is 1 on success and 0 on failure, so the two toasts
                        // use different lengths.
                        BauhausToastUtils.showTextToast(activity, toastText, 1)
                        if (!isFollowing) {
                            // Only a successful follow is reported to the follow-state use case;
                            // an unfollow is not.
                            followStateUseCase?.artistFollowedUpdate()
                        }
                        // The callback receives the new state, the inverse of the state the click
                        // started from.
                        callback(!isFollowing)
                        // The metric is sent only after the server call completes, so a failed
                        // follow or unfollow emits none.
                        emitUiClickMetric(
                            if (!isFollowing) ActionType.FOLLOW_ARTIST else ActionType.UNFOLLOW_ARTIST,
                            metadata
                        )
                    }

                    override fun onError(throwable: Throwable) {
                        Log.error(
                            TAG,
                            "Cannot update artist follow status ${throwable.localizedMessage}"
                        )
                        BauhausToastUtils.showTextToast(
                            activity,
                            R.string.dmusic_follow_artist_request_failed_text,
                            0
                        )
                    }

                    // The call emits no value that matters; success is signalled only by
                    // onCompleted.
                    override fun onNext(aVoid: Void?) {}
                })
        }
    }

    override fun onFollowClick(model: ArtistDetailHeaderModel) {
        onFollowClick(
            model.metadata,
            model.isFollowing, model::updateFollowState
        )
    }

    /**
     * A callback when the user clicks on the play action icon.
     *
     * @param metadataList the list of metadata containing either tracks or albums to trigger the play action.
     */
    override fun onPlayActionIconClick(
        context: Context,
        metadata: ArtistMetadata,
        metadataList: List<ContentMetadata>?,
    ) {
        metadataList?.let {
            // Starts playback from the first item of the list; a null list skips playback while
            // the metric below is still sent.
            contentMetadataOnClickListener?.onContentListClicked(metadataList!!, 0)
        }
        emitUiClickMetric(ActionType.PLAY_ARTIST, metadata)
    }

    /**
     * A callback when the user clicks on the share icon. This would enable the native share pop
     * up and pass the appropriate metadata.
     *
     * @param metadata ArtistMetadata associated with artist content
     */
    override fun onShareClick(metadata: ArtistMetadata) {
        ArtistShareProvider(
            activity,
            EndpointsProvider.get().musicDomain,
            metadata.asin,
            metadata.title
        ).startShare()
        emitUiClickMetric(ActionType.SHARE, metadata)
    }

    /**
     * A callback when the user clicks on the shuffle action icon. The shuffle action would be to
     * play a random item from the list of metadata.
     *
     * @param metadataList the list of metadata containing either tracks or albums to trigger the shuffle action.
     */
    override fun onShuffleActionIconClick(
        context: Context,
        metadata: ArtistMetadata,
        metadataList: List<ContentMetadata>?
    ) {
        // A Nightwing-only user gets an artist station in place of shuffling the list, with no
        // collection type passed.
        if (UserSubscriptionUtil.isNightwingOnly()) {
            startArtistSFA(
                context,
                metadata.asin,
                null
            )
        } else {
            if (metadataList != null) {
                metadataList?.let {
                    // The range stops before size, so for a list of 3 the index is one of 0, 1
                    // or 2; an empty list still gets index 0.
                    val randomIndex = (0 until maxOf(it.size, 1)).random()
                    contentMetadataOnClickListener?.onContentListClicked(
                        metadataList!!,
                        randomIndex
                    )
                }
            }
        }
        // The shuffle metric is sent on every path, including when nothing was played.
        emitUiClickMetric(ActionType.PLAY_SHUFFLE_ALL, metadata)
    }

    override fun onStationActionIconClick(context: Context, metadata: ArtistMetadata) {
        if (AmazonApplication.getCapabilities().areCloudQueueStationsDisabledForFreeTierCustomer()) {
            startArtistSFA(context, metadata.asin, MediaCollectionType.ARTIST)
        } else {
            val primeArtist: PrimeArtist = PrimeItemsTransformationUtil.convertToPrimeArtist(metadata)
            // The station starts only if streaming is allowed for this artist; otherwise nothing
            // starts, but the SFA metric below is still sent.
            if (ContentAccessUtil.canContinueCatalogAction(activity, primeArtist,
                    ContentAccessUtil.ContentAccessOperation.STREAM)
            ) {
                StationUtils.startSFA(
                    activity,
                    metadata.asin,
                    "ARTIST_SEED",
                    PlaybackPageType.ARTIST_DETAIL
                )
            }
        }

        StationUtils.sendStartSFAUiClickMetrics(
            metadata.asin,
            EntityIdType.SFA_ARTIST_SEED
        )
    }
}
