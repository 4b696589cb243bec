/*
 * Binds a VerticalTileModel into a VerticalTileView. Layout and content come from
 * AbstractVerticalTileBinder.bindView, and this class adds podcast handling and partial updates
 * for individual state changes.
 */
package com.amazon.music.views.library.binders

import android.content.Context

import com.amazon.music.subscription.UserSubscription
import com.amazon.music.views.library.click.ClickListenerFactory
import com.amazon.music.views.library.models.VerticalTileModel
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.providers.MetadataContextMenuProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.VerticalTileView

class VerticalTileBinder(
    private val styleSheet: StyleSheet,
    private val userSubscription: UserSubscription,
    private val artworkFrameBinder: ArtworkFrameBinder,
    contextMenuProvider: MetadataContextMenuProvider? = null,
    clickListenerFactory: ClickListenerFactory,
    contentEnabilityProvider: ContentEnabilityProvider? = null,
    imageBinder: ImageBinder,
) : AbstractVerticalTileBinder<VerticalTileView, VerticalTileModel>(
    styleSheet,
    userSubscription,
    artworkFrameBinder,
    contextMenuProvider,
    clickListenerFactory,
    contentEnabilityProvider,
    imageBinder
), BaseStateChangeBinder<VerticalTileView, VerticalTileModel> {
    override fun getModelClass() = VerticalTileModel::class
    override fun createView(context: Context) = VerticalTileView(context, styleSheet)
    /**
     * The interface bind passes a width of -1 when the caller has none; bindView decides what that
     * value means.
     */
    override fun bind(view: VerticalTileView, model: VerticalTileModel) = bind(view, model, -1)
    fun bind(
        view: VerticalTileView,
        model: VerticalTileModel,
        width: Int
    ) {
        super.bindView(view, model, width)

        // This must run after bindView so it clears any long-click listener the base set. A null
        // flag counts as not podcast.
        if (model.isPodcastContent == true) {
            view.setOnLongClickListener(null)
        }
    }

    /**
     * state is compared against boxed Int codes. Any other value, including non-Int values, is
     * ignored.
     */
    public override fun handleStateChange(
        view: VerticalTileView,
        model: VerticalTileModel,
        state: Any
    ) {
        // 1: artwork frame state change, 4: subtitle change
        if (state == 1) {
            // Throws if a state-1 change arrives for a model without an artwork frame model.
            this.artworkFrameBinder.handleStateChange(view.artworkFrameView, model.artworkFrameModel!!, state)
        } else if (state == 4) {
            // A null subtitle leaves the subtitle already shown in place.
            model.subTitle?.let { view.setSubtitle(it) }
        }
    }
}
