/*
 * Binds follow tiles. The shared vertical-tile body comes from the base class's bindView, and this
 * class adds a follow button that is shown only for artist metadata when follow support is
 * enabled. Button taps pass the artist, its current follow state and the model's updateFollowState
 * to the click provider, and handleStateChange later refreshes just the button from the model.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import com.amazon.music.subscription.UserSubscription
import com.amazon.music.views.library.click.ClickListenerFactory
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.models.FollowTileModel
import com.amazon.music.views.library.providers.ArtistClickListenerProvider
import com.amazon.music.views.library.providers.ContentEnabilityProvider
import com.amazon.music.views.library.providers.FollowProvider
import com.amazon.music.views.library.providers.MetadataContextMenuProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.FollowTileView
import kotlin.reflect.KClass

class FollowTileBinder(
    private val styleSheet: StyleSheet,
    private val userSubscription: UserSubscription,
    private val artworkFrameBinder: ArtworkFrameBinder,
    private val contextMenuProvider: MetadataContextMenuProvider?,
    private var clickListenerFactory: ClickListenerFactory,
    private val contentEnabilityProvider: ContentEnabilityProvider?,
    private val imageBinder: ImageBinder,
    private val followProvider: FollowProvider?,
    private val artistClickListenerProvider: ArtistClickListenerProvider?,
    private val isArtistFollowSupported: Boolean
) : AbstractVerticalTileBinder<FollowTileView, FollowTileModel>(
    styleSheet,
    userSubscription,
    artworkFrameBinder,
    contextMenuProvider,
    clickListenerFactory,
    contentEnabilityProvider,
    imageBinder
),
    BaseStateChangeBinder<FollowTileView, FollowTileModel> {

    override fun bind(view: FollowTileView, model: FollowTileModel) {
        // The width argument is forwarded unchanged to bindView, and -1 is passed when the caller
        // supplies none.
        bind(view, model, -1)
    }

    override fun createView(context: Context): FollowTileView {
        return FollowTileView(context, styleSheet)
    }

    override fun getModelClass(): KClass<FollowTileModel> {
        return FollowTileModel::class
    }

    fun bind(view: FollowTileView, model: FollowTileModel, width: Int) {
        showFollowButton(view, model)
        bindView(view, model, width)
    }

    /**
     * The button is shown for artist metadata and hidden otherwise, so a recycled view bound with a
     * non-artist model does not keep its previous follow state.
     */
    private fun showFollowButton(view: FollowTileView, model: FollowTileModel) {
        // Both checks are required, so with follow support turned off even artist tiles hide the
        // button.
        if (model.metadata is ArtistMetadata && isArtistFollowSupported) {
            view.showFollowButton(true)
            view.setIsFollowed((model.metadata as ArtistMetadata).isFollowing)
            view.setFollowButtonClickListener {
                // The metadata and its follow state are read when the tap happens, not at bind
                // time, and a null provider makes the tap do nothing.
                artistClickListenerProvider?.onFollowClick((model.metadata as ArtistMetadata),
                    (model.metadata as ArtistMetadata).isFollowing, model::updateFollowState)
            }
        } else {
            view.showFollowButton(false)
            // An empty listener replaces any earlier one, so a recycled hidden button cannot
            // trigger a previous artist's follow action.
            view.setFollowButtonClickListener { }
        }
    }

    override fun handleStateChange(view: FollowTileView, model: FollowTileModel, payload: Any) {
        // Payload 2 signals a follow state change
        if (payload == 2 && model.metadata is ArtistMetadata && isArtistFollowSupported) {
            // The state is read from the model, so the model must already be updated when this
            // payload arrives; only the follow indicator is redrawn, not the rest of the tile.
            view.setIsFollowed((model.metadata as ArtistMetadata).isFollowing)
        }
    }
}
