/*
 * Binds a podcast horizontal tile model onto its view: createView builds the view with the style
 * sheet, and bind pushes the model's width, click handlers, image, number, title, subtitle and
 * play-overlay flag onto it in one pass. The interface's two-argument bind forwards to the
 * three-argument form, which lets a caller choose the width.
 */
package com.amazon.music.views.library.binders

import android.content.Context

import com.amazon.music.views.library.click.ClickListenerFactory
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.models.PodcastHorizontalTileModel
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.PodcastHorizontalTileView

import kotlin.reflect.KClass

class PodcastHorizontalTileBinder: UniversalBinder<PodcastHorizontalTileView, PodcastHorizontalTileModel> {
    override fun getModelClass(): KClass<PodcastHorizontalTileModel> = PodcastHorizontalTileModel::class

    override fun createView(context: Context): PodcastHorizontalTileView {
        return PodcastHorizontalTileView(context, styleSheet)
    }

    override fun bind(view: PodcastHorizontalTileView, model: PodcastHorizontalTileModel) {
        // Uses -1 as the width when none is given; how the view treats -1 is up to
        // updateViewWidth.
        bind(view, model, -1)
    }

    fun bind(view: PodcastHorizontalTileView, model: PodcastHorizontalTileModel, width: Int) {
        view.run {
            updateViewWidth(width)
            setOnClickListener(clickListenerFactory.create(model.metadata))
            setPodcastImage(model.imageUrl)
            // playMetadata is cast so the factory can build a separate listener for taps on the
            // image, apart from the whole-tile listener built from metadata; the cast throws if
            // playMetadata holds another type.
            setImageOnClickListener(clickListenerFactory.create(model.playMetadata as ContentMetadata))
            setNumber(model.number)
            setTitle(model.title)
            setSubTitle(model.subTitle)
            showPlayOverlay(model.showPlayOverlay)
        }
    }

    private lateinit var styleSheet: StyleSheet
    private lateinit var clickListenerFactory: ClickListenerFactory
}
