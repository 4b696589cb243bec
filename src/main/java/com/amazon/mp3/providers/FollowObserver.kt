/*
 * Receives the result of a follow or unfollow request. On completion it shows a success toast,
 * updates the button model and emits a click metric; on error it logs the failure and shows a
 * failure toast. The shouldFollow flag chooses both the success message and the metric action.
 */
package com.amazon.mp3.providers

import android.widget.Toast

import com.amazon.mp3.util.BauhausToastUtils
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.ButtonModel
import com.amazon.music.views.library.models.base.BaseViewModel

import rx.Observer

internal class FollowObserver(
    private val shouldFollow: Boolean,
    private val provider: DefaultFollowProvider,
    private val model: BaseViewModel,
    private val metadata: ContentMetadata
) : Observer<Any> {

    override fun onCompleted() {
        val id = if(shouldFollow) {
            R.string.dmusic_follow_artist_request_success_text
        } else {
            R.string.dmusic_unfollow_artist_request_success_text
        }

        // Success uses a long toast and failure a short one.
        BauhausToastUtils.showTextToast(provider.context, id, Toast.LENGTH_LONG)

        (model as? ButtonModel)?.also {
            // Sets the active state to the requested outcome: a follow makes the button active and
            // an unfollow makes it inactive.
            it.updateActiveState(shouldFollow)
        }
        UIEventHandler.emitUiClickMetric(if(shouldFollow) ActionType.FOLLOW_ARTIST else ActionType.UNFOLLOW_ARTIST, metadata)
    }

    override fun onError(error: Throwable) {
        // The same failure text is shown for failed follows and failed unfollows.
        Log.error(provider.TAG, "Cannot update artist follow status " + error.localizedMessage)
        BauhausToastUtils.showTextToast(provider.context, R.string.dmusic_follow_artist_request_failed_text, Toast.LENGTH_SHORT)
    }

    /**
     * Emitted items are ignored; only completion or error affects the UI.
     */
    override fun onNext(nothing: Any?) {}
}
