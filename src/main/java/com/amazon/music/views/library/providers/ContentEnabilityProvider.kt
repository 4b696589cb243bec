package com.amazon.music.views.library.providers

import android.util.Log
import android.view.View
import com.amazon.music.views.library.metadata.ContentMetadata
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Provider used to handle content that can be disabled based on the subscription tier or other policies
 */
interface ContentEnabilityProvider {
    /**
     * Returns if the given [metadata] allows for interaction or if it should be disabled in the UI
     */
    fun isContentAccessAvailable(metadata: ContentMetadata): Boolean

    /**
     * Defines the policies to enable or not the given [metadata] content
     *
     * Preconditions:
     *  - Metadata must be valid
     */
    fun shouldEnableContent(metadata: ContentMetadata): Boolean

    /**
     * Convenience method to centralize the way content is enabled or disabled in Applications using Composable lists
     *
     * Preconditions:
     *  - Metadata must be valid
     *
     * /!\ Run on an non-UI thread
     */
    suspend fun isContentAvailable(contentMetadata: ContentMetadata): Boolean =
        shouldEnableContent(contentMetadata) && isContentAccessAvailable(contentMetadata)

    /**
     * Enables or disables the [view] depending on the [contentMetadata] states
     */
    fun setContentEnabled(view: View, contentMetadata: ContentMetadata) {
        // Policy check runs synchronously; a disabled view skips the slower access check entirely.
        view.isEnabled = shouldEnableContent(contentMetadata)

        // The access check runs on the computation scheduler and the result is applied on the main
        // thread, since views may only be touched there.
        if (view.isEnabled) {
            //If the card is not positively disabled, we need to check if the content access is
            //available or not. Due of the time this check takes, it's run asynchronously.
            Observable.create<Boolean> { subscriber ->
                subscriber.onNext(isContentAccessAvailable(contentMetadata))
                // Completes right after the single value, so the subscription ends on its own.
                subscriber.onCompleted()
            }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { isAvailable ->
                        updateViewEnability(view, isAvailable)
                    },
                    { error ->
                        Log.e(
                            TAG,
                            "An error happened when checking if a content is enabled or not. The error is: ${error.message}"
                        )
                    })
        }
    }

    /**
     * Updates the view styling for disables content. This method can be overriden if external
     * custom styling is desired for disabled content, or if adittional logic needs to be handled
     * when modifying the views.
     */
    fun updateViewEnability(view: View, isAvailable: Boolean) {
        // Nested views get their inner content styled so the outer container keeps its own
        // appearance.
        val contentInternalView = if (view is NestedContentView) {
            view.getContentView()
        } else {
            view
        }

        // A hardware layer is used only while dimmed, where alpha is below 1.
        contentInternalView.setLayerType(
            if (isAvailable) View.LAYER_TYPE_NONE else View.LAYER_TYPE_HARDWARE,
            null
        )

        // Unavailable content is shown at 30% opacity; available content is fully opaque.
        contentInternalView.alpha = if (isAvailable) 1f else 0.3f
    }

    /**
     * What should be done when a user interacts with a content that should not be played
     */
    fun handleContentAccessUnavailable(metadata: ContentMetadata)

    /**
     * Runs both checks synchronously on the calling thread.
     */
    fun getAvailabilityState(metadata: ContentMetadata): AvailabilityState =
        when {
            !shouldEnableContent(metadata) -> AvailabilityState.DISABLED
            isContentAccessAvailable(metadata) -> AvailabilityState.AVAILABLE
            else -> AvailabilityState.UNAVAILABLE
        }

    companion object {
        /**
         * Log tag for errors from the asynchronous access check.
         */
        private val TAG = ContentEnabilityProvider::class.simpleName
    }
}
