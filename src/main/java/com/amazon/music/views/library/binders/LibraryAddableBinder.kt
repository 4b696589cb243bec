package com.amazon.music.views.library.binders

import android.util.Log
import com.amazon.music.subscription.UserSubscription
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.HorizontalTileModel
import com.amazon.music.views.library.models.base.LibraryAddableModel
import com.amazon.music.views.library.providers.ContentEligibilityProvider
import com.amazon.music.views.library.providers.RowButtonOnClickProvider
import com.amazon.music.views.library.providers.TrackDownloadButtonProvider
import com.amazon.music.views.library.views.AddButtonPresenter
import com.amazon.music.views.library.views.LibraryAddableView
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.WeakHashMap

/**
 * LibraryAddableBinder is a basic Binder implementation which contains most of the basic bindings for LibraryAddableViews.
 *
 * The abstract class extends BaseStateChangeBinder because all {@link com.amazon.music.views.library.models.base.LibraryAddableModel}s will have a library state & therefore
 * all subclasses will have access to the functions and overrides defined by this Binder. In particular, the Binder overrides
 * {@link #handleStateChange} from {@link BaseStateChangeBinder}, which is designed to reflect changes in a View's Model to the View itself.
 *
 * @param <V> Type of LibraryAddableView associated with this Binder
 * @param <M> Type of LibraryAddableModel which should be bound to the ViewType
 */
abstract class LibraryAddableBinder<V : LibraryAddableView, M : LibraryAddableModel>(
        userSubscription: UserSubscription,
        private val contentEligibilityProvider: ContentEligibilityProvider?,
        private val rowButtonOnClickProvider: RowButtonOnClickProvider?,
        private val trackDownloadButtonProvider: TrackDownloadButtonProvider?
) : BaseStateChangeBinder<V, M> {

    companion object {
        private val TAG = LibraryAddableBinder::class.simpleName
    }

    /**
     * Read once at construction, so subscription changes after this binder is made are not seen.
     */
    private val isNightwingOnly = userSubscription.isNightwingOnly

    /**
     * Pending asynchronous row button bindings, keyed by the view they will update.
     */
    private val pendingRowButtonBindings = WeakHashMap<V, Subscription>()

    /**
     * Download and add/like share the row button slot, so a visible download button always hides
     * add/like.
     */
    private fun shouldShowAddOrLikeButton(model: M): Boolean {
        if (shouldShowDownloadButton(model)) {
            return false
        }

        // Without an eligibility provider, track rows are badged only for Nightwing-only
        // subscribers.
        val shouldBadgeStationArtworkTrue = contentEligibilityProvider?.shouldBadgeStationArtwork(model) ?: (isNightwingOnly && model.metadata is TrackMetadata)
        val supportLike = rowButtonOnClickProvider?.isLikesProvider() ?: false
        // Upsell never applies when the row button is a like button, so in the like case
        // showUpsell is always false.
        val showUpsell = if (contentEligibilityProvider != null) (contentEligibilityProvider.shouldDisplayHawkfireUpsell(model) ?: false) && !supportLike else false
        val shouldDisplayRowButton = rowButtonOnClickProvider?.shouldDisplayRowButton(model) ?: false
        // Like buttons ignore enableAdd and station badging; add buttons need all four conditions.
        return if (supportLike)     // if the row button is a like button
            (!showUpsell && shouldDisplayRowButton)
        else {
            (model.enableAdd && !shouldBadgeStationArtworkTrue && !showUpsell && shouldDisplayRowButton)
        }
    }

    private fun updateRowButton(view: V, model: M, shouldShowAddOrLikeButton: Boolean) {
        if (shouldShowAddOrLikeButton) {
            view.showRowButton(shouldShowAddOrLikeButton)
            // Suggestion rows show the button but get no click listener or like restyling.
            if (!model.isSuggestion) {
                // The cast assumes every V here also implements AddButtonPresenter; otherwise the
                // click throws.
                view.setRowButtonOnClickListener { rowButtonOnClickProvider?.onClickAction(model, view as AddButtonPresenter) }
                if (rowButtonOnClickProvider?.isLikesProvider() == true) {
                    view.restyleLikeIcons(model.isLiked)
                }
            }
        }
        else {
            view.disableRowButtonIcon()
        }
    }

    /**
     * Updates the row button of the view, computing its state off the main thread.
     */
    protected fun bindLibraryState(view: V, model: M) {
        // The eligibility checks run on the computation scheduler and the result is applied to the
        // view on the main thread. A rebind of the view drops any result still pending for it.
        pendingRowButtonBindings.remove(view)?.unsubscribe()
        pendingRowButtonBindings[view] = Observable.create(Observable.OnSubscribe<Boolean> {
            subscriber ->
            subscriber.onNext(shouldShowAddOrLikeButton(model))
            subscriber.onCompleted()
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ shouldShowAddOrLikeButton ->
                    pendingRowButtonBindings.remove(view)
                    updateRowButton(view, model, shouldShowAddOrLikeButton)
                },{
                    // Errors are only logged, so the row button keeps whatever state it had.
                    error ->
                    pendingRowButtonBindings.remove(view)
                    Log.e(TAG, "An error happened when binding library state. The error is: ${error.message}")
                })
    }

    /**
     * For callers already on the main thread that need the button state applied immediately.
     */
    protected fun bindLibraryStateSynchronously(view: V, model: M) {
        pendingRowButtonBindings.remove(view)?.unsubscribe()
        updateRowButton(view, model, shouldShowAddOrLikeButton(model))
    }

    override fun handleStateChange(view: V, model: M, payload: Any) {
        // Only a payload equal to 0 refreshes the row button, and only when neither the playback
        // icon nor the download feature owns that slot.
        if (payload == 0 && !shouldDisplayPlaybackIcon(model) && !isDownloadFeatureEnabled(model)) {
            bindLibraryState(view, model)
        }
    }

    protected fun isDownloadFeatureEnabled(model: M): Boolean {
        return trackDownloadButtonProvider?.isFeatureEnabled(model) ?: false
    }

    protected fun shouldDisplayPlaybackIcon(model: M): Boolean {
        return if (model is HorizontalTileModel) model.shouldDisplayPlaybackIcon else false
    }

    protected fun shouldShowDownloadButton(model: M): Boolean{
        return trackDownloadButtonProvider?.shouldShowDownloadIcon(model) ?: false
    }
}
