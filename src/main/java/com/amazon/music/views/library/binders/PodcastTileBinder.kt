/*
 * Binds podcast tile models by passing the model, the lifecycle owner and the click listener
 * factory to the view's own bind, so the view handles its content and clicks itself, while
 * createView builds the view with the shared style sheet.
 */
package com.amazon.music.views.library.binders

import android.content.Context

import androidx.lifecycle.LifecycleOwner

import com.amazon.music.views.library.click.ClickListenerFactory
import com.amazon.music.views.library.models.PodcastTileModel
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.PodcastTileView

class PodcastTileBinder(
    private val styleSheet: StyleSheet,
    private val lifecycleOwner: LifecycleOwner,
    private val clickListenerFactory: ClickListenerFactory
) : UniversalBinder<PodcastTileView, PodcastTileModel> {
    override fun getModelClass() = PodcastTileModel::class
    override fun bind(view: PodcastTileView, model: PodcastTileModel) {
        view.bind(model, lifecycleOwner, clickListenerFactory)
    }

    override fun createView(context: Context): PodcastTileView {
        return PodcastTileView(context, styleSheet)
    }
}
