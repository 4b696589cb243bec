/*
 * Builds the live event detail page as one page grid made of section models. A caller first calls
 * getChildrenModels, which runs the section converters in a fixed order: header, ways to watch,
 * description, lineup, albums, event merch, artist merch, playlists and sponsor image. Each
 * section is added only when its converter returns a model, so that order is the display order.
 * The caller then passes that list to convert to wrap it in a PageGridViewModel. The artist merch
 * section depends on state set through setArtistMerch, which must be called before
 * getChildrenModels for that section to appear.
 */
package com.amazon.music.alps.liveevent.converters

import com.amazon.music.alps.gating.AlpsFeatureGating
import com.amazon.music.alps.liveevent.LiveEventStatus
import com.amazon.music.alps.liveevent.enums.ImageType
import com.amazon.music.platform.graphql.generated.ArtistMerchQuery
import com.amazon.music.platform.graphql.generated.fragment.LiveEvent
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.base.BaseViewContainerModel
import com.amazon.music.views.library.models.base.BaseViewModel

class LiveEventDetailPageGridConverter(
    private val eventHeaderConverter: EventHeaderConverter,
    private val waysToWatchSectionConverter: WaysToWatchSectionConverter,
    private val descriptionSectionConverter: EventDescriptionSectionConverter,
    private val lineupGroupsSectionConverter: LineupGroupsSectionConverter,
    private val albumShovelerConverter: AlbumShovelerConverter,
    private val merchListShovelerConverter: MerchListShovelerConverter,
    private val artistMerchShovelerConverter: ArtistMerchShovelerConverter,
    private val playlistShovelerConverter: PlaylistShovelerConverter,
    private val sponsoredImageConverter: SponsoredImageConverter,
) : BaseContainerModelConverter<LiveEvent> {

    /**
     * Holds the artist for the artist merch section. It stays null until setArtistMerch is called,
     * and it is never cleared, so every later getChildrenModels call on this instance reuses it.
     */
    private var artist: ArtistMerchQuery.Artist? = null
    override fun convert(
        data: LiveEvent,
        children: List<BaseViewModel>?,
    ): BaseViewContainerModel<out BaseViewModel>? {
        // A null or empty child list gives null, so a page with no sections produces no grid. Page
        // index 0 with no next token means the grid is a single page.
        return children?.takeIf { it.isNotEmpty() }?.let {
            val pageGrid = PageGridViewModel(
                models = it,
                tileType = 2,
                pageIndex = 0,
                nextPageToken = null,
                header = null,
            )
            pageGrid
        }
    }

    override fun getChildrenModels(data: LiveEvent): List<BaseViewModel>? {
        val childrenModels = mutableListOf<BaseViewModel>()
        // Header first; each later block appends, so the order of these blocks sets the
        // top-to-bottom order of the sections.
        eventHeaderConverter.convert(data)?.let { childrenModels.add(it) }
        val waysToWatch = waysToWatchSectionConverter.getChildrenModels(data)
        waysToWatchSectionConverter.convert(data, waysToWatch)?.let { childrenModels.add(it) }
        val description = descriptionSectionConverter.getChildrenModels(data)
        descriptionSectionConverter.convert(data, description)?.let { childrenModels.add(it) }
        val lineupGroups = lineupGroupsSectionConverter.getChildrenModels(data)
        lineupGroupsSectionConverter.convert(data, lineupGroups)?.let { childrenModels.add(it) }
        // Null entries are dropped, and when no albums remain the album converter is never called.
        data.albums?.filterNotNull()?.let {
            if (it.isNotEmpty()) {
                val albumModels = albumShovelerConverter.getChildrenModels(it)
                albumShovelerConverter.convert(it, albumModels)?.let { model ->
                    childrenModels.add(model)
                }
            }
        }

        // Unwraps each event merch wrapper to its merch fragment before the emptiness check.
        data.merch?.filterNotNull()?.map { it.merch }?.let {
            if (it.isNotEmpty()) {
                val merchListModels = merchListShovelerConverter.getChildrenModels(it)
                merchListShovelerConverter.convert(it, merchListModels)?.let { model ->
                    childrenModels.add(model)
                }
            }
        }

        // Runs only after setArtistMerch has been called on this instance.
        artist?.let {
            val artistMerchModels = artistMerchShovelerConverter.getChildrenModels(it)
            artistMerchShovelerConverter.convert(it, artistMerchModels)?.let { model ->
                childrenModels.add(model)
            }
        }

        // Playlists need both a non-empty list and the AFTERGLOW status. For example, three
        // playlists on an event whose status maps to anything else add nothing.
        data.playlists?.filterNotNull()?.let {
            val status = LiveEventStatus.from(data.status)
            if (status == LiveEventStatus.AFTERGLOW && it.isNotEmpty()) {
                val playlistModels = playlistShovelerConverter.getChildrenModels(it)
                playlistShovelerConverter.convert(it, playlistModels)?.let { model ->
                    childrenModels.add(model)
                }
            }
        }
        // Reduces the images to a yes or no answer about whether any has an image type that maps
        // to SPONSOR. A null image list ends the chain, and nothing is added. The sponsor
        // converter then receives the whole event, not the filtered images.
        data.images?.filterNotNull()?.filter {
            val imageType = ImageType.from(it.image.imageType)
            return@filter imageType == ImageType.SPONSOR
        }?.isNotEmpty()?.let {
            // The feature gate is consulted only once a sponsor image exists.
            if (it && isSponsorImageFeatureAvailable()) {
                sponsoredImageConverter.convert(data)?.let { model ->
                    childrenModels.add(model)
                }
            }
        }

        // Returns null instead of an empty list, which convert also treats as no page.
        return if (childrenModels.isEmpty()) null else childrenModels
    }

    /**
     * Reads the gate on every call, so a change to the gate shows on the next page build.
     */
    fun isSponsorImageFeatureAvailable(): Boolean {
        val sponsorImage = AlpsFeatureGating.SPONSOR_IMAGE
        return sponsorImage.isEnabled()
    }

    fun setArtistMerch(artist: ArtistMerchQuery.Artist) {
        this.artist = artist
    }
}
