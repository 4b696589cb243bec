/*
 * Follows or unfollows an artist when its button model is tapped, running the request on an IO
 * thread and handling the result in FollowObserver. The public follow and unfollow differ only in
 * the flag they pass to the shared private method. A non-button model, missing metadata,
 * non-artist metadata or a null ASIN leads to no request. context and TAG are internal so
 * FollowObserver can use them for its toasts and logs.
 */
package com.amazon.mp3.providers

import android.content.Context

import com.amazon.mp3.social.MusicRelationshipProvider
import com.amazon.mp3.util.ChildUserUtil
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.ButtonModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.providers.FollowProvider

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DefaultFollowProvider(
    internal val context: Context,
    private val musicRelationshipProvider : MusicRelationshipProvider
) : FollowProvider {
    internal val TAG = DefaultPlaybackProvider::class.java.simpleName

    private fun follow(shouldFollow: Boolean, model: BaseViewModel, metadata: ContentMetadata) {
        when(metadata) {
            is ArtistMetadata -> {
                val asin = metadata.asin ?: return

                // Following also passes the child-user flag, while unfollowing needs only the
                // ASIN.
                val followInteraction = if(shouldFollow) musicRelationshipProvider.followArtist(
                    asin,
                    ChildUserUtil.isChildUser(context)
                ) else musicRelationshipProvider.unFollowArtist(asin)

                // The work is subscribed on the IO scheduler and observed on the Android main
                // thread, so the observer's toasts and model updates run on the main thread.
                followInteraction.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(FollowObserver(shouldFollow, this, model, metadata))
            }
        }
    }

    override fun follow(model: BaseViewModel) {
        (model as? ButtonModel)?.metadata?.also {
            follow(true, model, it)
        }
    }

    override fun unfollow(model: BaseViewModel) {
        (model as? ButtonModel)?.metadata?.also {
            follow(false, model, it)
        }
    }
}
