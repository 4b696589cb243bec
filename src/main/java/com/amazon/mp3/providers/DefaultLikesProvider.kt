/*
 * Handles taps on the like/add row button of library rows. onClickAction first checks
 * connectivity, then sends track rows to animateAndLikeTrack and album rows to
 * addAlbumTracksToLibrary. The like path toggles the model's state, shows a toast, and when the
 * button animation finishes pushes the new state to the likes service, the likes cache, a local
 * broadcast, the likes playlist DB and the library state provider. Both paths record a UI click
 * metric through sendMetricEvent, using the pageType given at construction. shouldDisplayRowButton
 * decides whether the button appears at all.
 */
package com.amazon.mp3.providers

import android.content.Intent
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.animation.AddButtonAnimation
import com.amazon.mp3.artist.view.PrimeItemsTransformationUtil
import com.amazon.mp3.dialog.fragment.NetworkErrorDialogHandler
import com.amazon.mp3.fragment.contextmenu.OnAddLibraryContentListener
import com.amazon.mp3.library.cache.likes.LikesStateCacheManager
import com.amazon.mp3.library.fragment.AddAndDownloadAlbumTask
import com.amazon.mp3.library.provider.LibraryStateProvider
import com.amazon.mp3.library.service.sync.MyLikesPlaylistDBUpdater
import com.amazon.mp3.likes.LikesServiceProvider
import com.amazon.mp3.prime.ContentUnavailableReason
import com.amazon.mp3.prime.browse.metadata.PrimeAlbum
import com.amazon.mp3.util.BauhausToastUtils
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.ContentEnabilityDialogUtil
import com.amazon.mp3.util.extensions.showDialogFragment
import com.amazon.mp4.R
import com.amazon.music.connect.firefly.LikesService
import com.amazon.music.metrics.MetricsHolder
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent
import com.amazon.music.metrics.mts.event.types.SelectionSourceType
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.HorizontalTileModel
import com.amazon.music.views.library.models.SimpleHorizontalTileModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.base.LibraryAddableModel
import com.amazon.music.views.library.providers.RowButtonOnClickProvider
import com.amazon.music.views.library.views.AddButtonPresenter

/**
 * An implementation class for [RowButtonOnClickProvider]
 *
 * It provides click operation for Add/Like functionality of the row button.
 */
class DefaultLikesProvider(
    @JvmField
    val mActivity: FragmentActivity,
    val libraryStateProvider: LibraryStateProvider?,
    private val onAddLibraryContentListener: OnAddLibraryContentListener?,
    private val canLikeTracks: Boolean,
    private var pageType: PageType?
) : RowButtonOnClickProvider {

    var selectionSourceType: SelectionSourceType = SelectionSourceType.SONGS
    var selectionSourceId: String? = null

    override fun isLikesProvider(): Boolean {
        return true
    }

    /**
     * When offline, only the network error dialog is shown and nothing else changes.
     * LibraryAddableModel is tested first, and its metadata picks the track or album path. Tile
     * models are handed on as LibraryAddableModel, and only those carrying track metadata get
     * liked. Any other model or metadata type is ignored.
     */
    override fun onClickAction(model: BaseViewModel, addButtonPresenter: AddButtonPresenter) {
        if (ConnectivityUtil.hasAnyInternetConnection(mActivity)) {
            if (model is LibraryAddableModel) {
                val metadata = model.metadata
                if (metadata is TrackMetadata) {
                    animateAndLikeTrack(model, addButtonPresenter)
                } else if (metadata is AlbumMetadata) {
                    addAlbumTracksToLibrary(model, addButtonPresenter)
                }
            } else if (model is HorizontalTileModel) {
                animateAndLikeTrackFromMetadata(model, addButtonPresenter)
            } else if (model is SimpleHorizontalTileModel) {
                animateAndLikeTrackFromMetadata(model, addButtonPresenter)
            }
        } else {
            val networkErrorDialogHandler = NetworkErrorDialogHandler(mActivity)
            networkErrorDialogHandler.showNetworkErrorDialog()
        }
    }

    /**
     * The animation starts with no finish listener, so nothing waits on it. An album whose ASIN is
     * null still animates but gets no add task and no metric. The PrimeAlbum passed to the task
     * carries only the ASIN; its other fields are null or 0.
     */
    private fun addAlbumTracksToLibrary(model: LibraryAddableModel, addButtonPresenter: AddButtonPresenter) {
        AddButtonAnimation.startAnimation(
            mActivity, addButtonPresenter.rowButtonContainerView, addButtonPresenter.rowButtonView,
            addButtonPresenter.rowButtonClickedImageView, null, false
        )
        val metadata = model.metadata
        if (metadata is AlbumMetadata) {
            val albumAsin = metadata.asin
            if (albumAsin != null) {
                val primeAlbum = PrimeAlbum(null, albumAsin, null, null, null, 0, null, null)
                AddAndDownloadAlbumTask(
                    AmazonApplication.getApplication().applicationContext,
                    primeAlbum,
                    false
                )
                    .execute()
                // send metric for album ADD.
                sendMetricEvent(ActionType.ADD_ALBUM_TO_LIBRARY, albumAsin, model.metadata.viewId)
            }
        }
    }

    /**
     * animate the track like/unlike and call webservice
     * @param model,
     * @param addButtonPresenter
     */
    private fun animateAndLikeTrack(model: LibraryAddableModel, addButtonPresenter: AddButtonPresenter) {
        // The cast holds because both callers check for TrackMetadata first. The converted track
        // may be null, so every later use goes through a null check.
        val track = PrimeItemsTransformationUtil.convertToPrimeTrack(model.metadata as TrackMetadata)

        // With the explicit filter on, an explicit track only gets the disabled-content dialog.
        // The early return means no toast, no animation and no change to the model or any store.
        if (AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled() && track?.isExplicit == true) {
            val dialogFragment = ContentEnabilityDialogUtil.getDialogForDisabledReason(
                mActivity,
                ContentUnavailableReason.EXPLICIT_CONTENT_FILTERED,
                null,
                track?.title
            )
            if (mActivity != null) {
                mActivity.showDialogFragment(dialogFragment)
            }
            return
        }

        // The track is written to the DB before the toggle, whichever way the toggle goes.
        if (track != null) {
            MyLikesPlaylistDBUpdater.addTrackToDB(track)
        }
        // The new state is fixed here and captured by the listener, so the toast and the later
        // updates always agree. For example, isLiked false gives true: the like toast,
        // LikeState.LIKE and THUMBS_UP. Unliking maps to NEUTRAL and THUMBS_UP_UNDO.
        val newLikeState = !model.isLiked
        if (newLikeState) {
            BauhausToastUtils.showTextToast(mActivity, R.string.dmusic_like_action_toast, Toast.LENGTH_SHORT)
        } else {
            BauhausToastUtils.showTextToast(mActivity, R.string.dmusic_un_like_action_toast, Toast.LENGTH_SHORT)
        }
        AddButtonAnimation.startAnimation(
            mActivity,
            addButtonPresenter.rowButtonContainerView,
            addButtonPresenter.rowButtonView,
            addButtonPresenter.rowButtonClickedImageView,
            object : AddButtonAnimation.AnimationFinishedListener {
                // Cancellation does nothing, so none of the updates in onAnimationFinished run.
                override fun onAnimationCanceled() {
                }

                // The icon is restyled first. The service, cache and metric follow only when an
                // ASIN exists, then come the model flag, the broadcast, the playlist DB and the
                // state request, in that order.
                override fun onAnimationFinished() {
                    addButtonPresenter.restyleLikeIcons(newLikeState)
                    val likeState = if (newLikeState) LikesService.LikeState.LIKE else LikesService.LikeState.NEUTRAL
                    val actionType = if (newLikeState)
                        ActionType.THUMBS_UP
                    else
                        ActionType.THUMBS_UP_UNDO
                    // A null ASIN skips the service call, the cache entry, the metric and the
                    // broadcast. The model flag, the playlist DB update and the state request
                    // still run.
                    val asin = track?.asin
                    if (asin != null) {
                        // The metadata's viewId is sent as the metric's block reference.
                        val blockRef = model.metadata.viewId
                        LikesServiceProvider(mActivity).get()?.setLikeState(asin, likeState)
                        LikesStateCacheManager.getInstance()
                            ?.add(asin, newLikeState)
                        sendMetricEvent(actionType, asin, blockRef)
                    }

                    // Update the model's like state
                    model.isLiked = newLikeState
                    notifyTrackLikeStateUpdate(track?.asin, likeState)

                    // Update mylikes updater for playlist
                    MyLikesPlaylistDBUpdater.updateMyLikesPlaylistInDB(mActivity, track, likeState)

                    // Request state update for the searchItem
                    libraryStateProvider?.requestState(track)
                }
            },
            false,
            true,
        R.animator.add_button_animation,
            R.animator.add_successful_animation_retain)
    }

    /**
     * Only track metadata leads to a like. Tile models with other metadata are silently ignored.
     */
    private fun animateAndLikeTrackFromMetadata(
        model: LibraryAddableModel,
        addButtonPresenter: AddButtonPresenter
    ) {
        if (model.metadata is TrackMetadata) {
            animateAndLikeTrack(model, addButtonPresenter)
        }
    }

    /**
     * The model must be a LibraryAddableModel, or the cast throws. All five conditions must hold:
     * the constructor flag, the likes-everywhere capability, track metadata, a non-null ASIN, and
     * assetType exactly "AUDIO". A track with an ASIN and assetType "VIDEO" therefore gets no
     * button.
     */
    override fun shouldDisplayRowButton(model: BaseViewModel): Boolean {
        val metadata = (model as LibraryAddableModel).metadata
        val showLikes: Boolean = AmazonApplication.getCapabilities().isLikesEverywhereEnabled
        return (canLikeTracks && showLikes && metadata is TrackMetadata && metadata.asin != null
            && metadata.assetType == "AUDIO")
    }

    /**
     * Sends local broadcast for like state update of a track with [asin] and new [state]
     */
    internal fun notifyTrackLikeStateUpdate(asin: String?, state: LikesService.LikeState) {
        // Receivers must use the same action string and extra keys. The state travels as its
        // toString form, not as the enum value. A null ASIN sends nothing.
        if (mActivity != null && asin != null) {
            val intent = Intent("LIKE_TRACK_BROADCAST")
            intent.putExtra("LIKE_TRACK_ASIN", asin)
            intent.putExtra("TRACK_LIKE_STATE", state.toString())
            LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent)
        }
    }

    /**
     * A null action type sends nothing. The entity is always typed as ASIN, even when asin is
     * null, and pageType may be null. The event time is taken when the event is sent, not when the
     * tap happened.
     */
    internal fun sendMetricEvent(actionType: ActionType?, asin: String?, blockRef: String?) {
        if (actionType != null) {
            // create the click metric event
            val clickEvent = UiClickEvent.builder(actionType)
                .withPageType(pageType)
                .withInteractionType(InteractionType.TAP)
                .withEventTime(System.currentTimeMillis())
                .withEntityId(asin)
                .withEntityIdType(EntityIdType.ASIN)
                .withBlockRef(blockRef)
                .build()
            MetricsHolder.getManager().handleEvent(clickEvent)
        }
    }

    companion object
}
