/*
 * Maps a brush entity to a button navigator model. Buttons and navigation entities become buttons
 * that carry their title and target. An album becomes a medium glass-outline upsell button only
 * when its metadata calls for an upsell. Any other entity, or an album without an upsell, converts
 * to null, and the optional model configuration is read only while building album metadata.
 */
package com.amazon.mp3.brush.converters

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.baseviews.model.configuration.AlbumModelConfiguration
import com.amazon.mp3.baseviews.model.configuration.ModelConfiguration
import com.amazon.mp4.R
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.ButtonNavigatorModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.musicensembleservice.brush.Album
import com.amazon.musicensembleservice.brush.Button
import com.amazon.musicensembleservice.brush.Entity
import com.amazon.musicensembleservice.brush.NavigationEntity

class BrushButtonNavigatorConverter(
    var modelConfiguration: ModelConfiguration? = null
) : SingleBaseModelConverter<Entity> {

    /**
     * Branches are tried in order, so the first type the entity matches decides which builder
     * runs.
     */
    override fun convert(data: Entity): BaseViewModel? = when (data) {
        is Button -> getModelFromButton(data)
        is Album -> convertAlbum(data)
        is NavigationEntity -> getModelFromNavigationEntity(data)
        else -> null
    }

    private fun convertAlbum(data: Album): ButtonNavigatorModel? {
        val albumMetadata = BrushConverterUtils.getAlbumMetadata(data, modelConfiguration)
        // The upsell decision comes from a new AlbumModelConfiguration applied to metadata built
        // with this converter's configuration.
        if (AlbumModelConfiguration().shouldShowUpsellOption(albumMetadata)) {
            // The title is a localized string read through the application context, and the target
            // is empty.
            return ButtonNavigatorModel(
                data.getBlockRef(),
                AmazonApplication.getContext().resources.getString(R.string.dmusic_sonicrush_upsell_dialog),
                "",
                buttonSizeKey = ButtonSizeKey.MEDIUM,
                buttonStyleKey = ButtonStyleKey.GLASS_OUTLINE,
                sideMarginSpacer = SpacerKey.MEDIUM
            )
        }
        return null
    }

    /**
     * Buttons and navigation entities pass the same three values, block ref, title and target, in
     * that order.
     */
    private fun getModelFromButton(data: Button) = ButtonNavigatorModel(
        data.getBlockRef(),
        data.getTitle(),
        data.getTarget()
    )

    private fun getModelFromNavigationEntity(data: NavigationEntity) = ButtonNavigatorModel(
        data.getBlockRef(),
        data.getTitle(),
        data.getTarget()
    )
}
