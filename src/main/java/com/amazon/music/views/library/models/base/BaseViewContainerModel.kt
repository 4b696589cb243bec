package com.amazon.music.views.library.models.base

/**
 * Container of other models with the ability to notify subscribers of changes to the top-level
 * container and any of the underlying models.
 *
 * @see [BaseViewModel] for an explanation of notifications.
 */
abstract class BaseViewContainerModel<out T : BaseViewModel> protected constructor (
    viewId: String?,
    models: List<T>,
    open val tileType: Int = 2,
    tags: List<String>? = null
) : BaseViewModel(viewId, tags) {

    /**
     * The children models of this container.
     */
    open var models: List<@UnsafeVariance T> = models

    /**
     * Replace the children models with the [models]. This will only notify change if the lists
     * are different (via [Object#equals]).
     */
    fun updateModels(models: List<@UnsafeVariance T>) {
        // List equality compares elements with equals, so a new list with equal contents causes no
        // notification and is not stored.
        if (this.models != models) {
            this.models = models
            // Container changed
            notifyChanged(5)
        }
    }

    /**
     * Payloads 7 to 10 carry no state; listeners re-read this container to find what changed.
     */
    fun notifyArtistFollowed() {
        notifyChanged(7)
    }

    fun notifyPodcastFollowState() {
        notifyChanged(8)
    }

    fun notifyPodcastSaveState() {
        notifyChanged(9)
    }

    fun notifyPodcastJumpBackInState() {
        notifyChanged(10)
    }
}
