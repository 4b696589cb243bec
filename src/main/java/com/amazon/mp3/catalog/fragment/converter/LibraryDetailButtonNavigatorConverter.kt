/*
 * Builds an upsell button for playlist detail pages. convert accepts CatalogPlaylist and Playlist
 * and returns null for anything else. The button is produced only when the injected configuration
 * says the upsell option should show for that item. Its label comes from an app string resource.
 */
package com.amazon.mp3.catalog.fragment.converter

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.baseviews.model.configuration.ContainerModelConfiguration
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp4.R
import com.amazon.music.platform.providers.EntityEligibilitiesProvider
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.ButtonNavigatorModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey

class LibraryDetailButtonNavigatorConverter(
    private val configuration: ContainerModelConfiguration
) : SingleBaseModelConverter<AbstractItem> {
    /**
     * Both playlist types go to the same builder, which takes any AbstractItem.
     */
    override fun convert(data: AbstractItem): BaseViewModel? =
        when (data) {
            is CatalogPlaylist -> convertPlaylist(data)
            is Playlist -> convertPlaylist(data)
            else -> null
        }

    /**
     * The item must implement EntityEligibilitiesProvider, otherwise the cast throws
     * ClassCastException. The button is given an empty target.
     */
    private fun convertPlaylist(data: AbstractItem) =
        if (configuration.shouldShowUpsellOption(data as EntityEligibilitiesProvider)) {
            // The item's asin is used directly as the view id.
            ButtonNavigatorModel(
                viewId = data.asin,
                text = AmazonApplication.getContext().resources.getString(R.string.dmusic_sonicrush_upsell_dialog),
                target = "",
                buttonSizeKey = ButtonSizeKey.MEDIUM,
                buttonStyleKey = ButtonStyleKey.GLASS_OUTLINE,
                sideMarginSpacer = SpacerKey.MEDIUM)
        } else null
}
