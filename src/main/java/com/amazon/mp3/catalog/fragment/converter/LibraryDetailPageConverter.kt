/*
 * Builds the view models for library detail pages of albums, artists and playlists. The convert
 * method wraps an already built list of child models in a page grid model titled from the item.
 * The get...ChildrenModels methods build that list from a header (from headerConverter), an
 * optional refinements row, and track sections produced by LibraryDetailSectionGridConverter over
 * contentConverter. The two halves meet only through the dataObject argument, so children are
 * built first and then handed to convert. Playlist pages also add a navigator button, a shuffle
 * text row, and an empty state when there are no tracks.
 */
package com.amazon.mp3.catalog.fragment.converter

import android.content.Context
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.baseviews.model.configuration.ContainerModelConfiguration
import com.amazon.mp3.baseviews.model.configuration.PlaylistModelConfiguration
import com.amazon.mp3.eligibility.CachedCapabilityActionProviderImpl
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.Album
import com.amazon.mp3.library.item.Artist
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.library.util.PlaylistUtil
import com.amazon.mp3.likes.LikesHelper
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp3.prime.PrimePlaylistTracksTable
import com.amazon.mp4.R
import com.amazon.music.platform.providers.EntityEligibilitiesProvider
import com.amazon.music.views.library.converter.BaseContainerModelConverter
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.EmptyStateModel
import com.amazon.music.views.library.models.PageGridViewModel
import com.amazon.music.views.library.models.PageHeaderModel
import com.amazon.music.views.library.models.TextRowItemModel
import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.views.TextRowItemView

/**
 * Optional collaborators default to null. When refinementConverter is null, getChildrenModels and
 * getAlbumChildrenModels build a fresh LibraryDetailRefinementsConverter from isOffline alone on
 * each call.
 */
class LibraryDetailPageConverter @JvmOverloads constructor(
    private val context: Context?,
    private val contentConverter: SingleBaseModelConverter<AbstractItem>,
    private val headerConverter: LibraryDetailHeaderConverter,
    private val isOffline: Boolean = false,
    private val refinementConverter: LibraryDetailRefinementsConverter? = null,
    private val buttonNavigatorConverter: LibraryDetailButtonNavigatorConverter? = null,
    private val configuration: ContainerModelConfiguration? = null,
    private val cachedActionProviderImpl: CachedCapabilityActionProviderImpl? = null
) : BaseContainerModelConverter<AbstractItem> {

    /**
     * This is separate from the nullable refinementConverter parameter: it is created once on
     * first use, carries configuration, and only getPlaylistChildrenModels reads it, so an
     * injected refinementConverter has no effect on playlists.
     */
    private val refinementsConverter: LibraryDetailRefinementsConverter by lazy {
        LibraryDetailRefinementsConverter(isOffline, configuration = configuration)
    }

    /**
     * Dispatches on runtime type, checking Album, Artist, Playlist and then CatalogPlaylist; any
     * other item yields null. A null dataObject gives a page with no models rather than failing.
     */
    override fun convert(
        data: AbstractItem,
        dataObject: List<BaseViewModel>?
    ): PageGridViewModel? {
        (data as? Album)?.let {
            return convertAlbum(it, dataObject)
        }

        (data as? Artist)?.let {
            return convertArtist(it, dataObject)
        }
        (data as? Playlist)?.let {
            return convertPlaylist(it, dataObject)
        }
        (data as? CatalogPlaylist)?.let {
            return convertPlaylist(it, dataObject)
        }
        return null
    }

    private fun convertAlbum(
        data: Album,
        dataObject: List<BaseViewModel>?
    ): PageGridViewModel {
        // All three page builders share tileType 2, pageIndex 0 and the same nextPageToken, and
        // differ only in where the title comes from.
        return PageGridViewModel(
            title = data.title,
            models = dataObject ?: emptyList(),
            tileType = 2,
            pageIndex = 0,
            nextPageToken = ""
        )
    }

    private fun convertArtist(
        data: Artist,
        dataObject: List<BaseViewModel>?
    ): PageGridViewModel {
        return PageGridViewModel(
            title = data.name,
            models = dataObject ?: emptyList(),
            tileType = 2,
            pageIndex = 0,
            nextPageToken = ""
        )
    }

    private fun convertPlaylist(
        data: AbstractItem,
        dataObject: List<BaseViewModel>?
    ): PageGridViewModel {
        // Playlist and CatalogPlaylist expose their titles under different properties. The else
        // branch yields a null title, though convert only routes these two types here.
        val title = when (data) {
            is Playlist -> data.name
            is CatalogPlaylist -> data.title
            else -> null
        }
        return PageGridViewModel(
            title = title,
            models = dataObject ?: emptyList(),
            tileType = 2,
            pageIndex = 0,
            nextPageToken = ""
        )
    }

    /**
     * listOfNotNull drops any converter that returns null, so an unsupported item can yield fewer
     * than three entries or none. The section converter derives its own children from data.
     */
    override fun getChildrenModels(data: AbstractItem): List<BaseViewModel> {
        return listOfNotNull(
            headerConverter.convert(data),
            (refinementConverter ?: LibraryDetailRefinementsConverter(isOffline)).convert(data),
            LibraryDetailSectionGridConverter(contentConverter).let { converter ->
                converter.convert(
                    data,
                    converter.getChildrenModels(data)
                )
            }
        )
    }

    fun getPlaylistChildrenModels(data: AbstractItem, trackList: List<MusicTrack>?): List<BaseViewModel> {
        // An empty list is treated like null, so first() below cannot throw and the refinements
        // check sees no tracks.
        val tracks = trackList?.takeIf { it.isNotEmpty() }
        // Only the first track decides this: if it is a VIDEO asset, the whole playlist counts as
        // prime and refinements are hidden.
        val isPrime = tracks?.first()?.assetType == PrimePlaylistTracksTable.AssetType.VIDEO
        val header = headerConverter.convert(data)
        val refinement = refinementsConverter.convert(data)
        val button = buttonNavigatorConverter?.convert(data)
        // This uses the raw trackList, so an empty list still reaches the section converter, and
        // its result decides between tracks and the empty state below.
        val sectionChild = trackList?.let { trackList ->
            LibraryDetailSectionGridConverter(contentConverter).getSectionChildrenModels(trackList)
        }

        // data must implement EntityEligibilitiesProvider; otherwise the cast throws.
        val shuffleVisibility = PlaylistModelConfiguration(cachedActionProviderImpl).shouldShowShuffleText(data as EntityEligibilitiesProvider)
        val shuffleText = if (shuffleVisibility) {
                // With a null context the row is still added, only with null text.
                TextRowItemModel(
                    text = context?.getString(R.string.dmusic_shuffle_playlist_text_SR),
                    shouldCenter = true,
                    textStyle = TextRowItemView.TextStyle.HEADER
                )
            } else {
                null
            }

        // The display order is header, refinements, navigator button, shuffle row, then tracks or
        // the empty state.
        val result = mutableListOf<BaseViewModel>()
        header?.let { result.add(it) }
        // Refinements show only when the playlist is not video-first, is not the recently added
        // playlist, and has at least one track.
        if (!isPrime && !PlaylistUtil.isRecentlyAddedPlaylist(data.contentUri) && tracks?.isNotEmpty() == true) {
            refinement?.let { result.add(it) }
        }
        if (button != null) {
            result.add(button)
        }
        if (shuffleText != null) {
            result.add(shuffleText)
        }

        if (sectionChild?.isNotEmpty() == true) {
            result.addAll(sectionChild)
        } else {
            // A CatalogPlaylist gets the cirrus message without subtext, while other items get a
            // header plus subtext. With no context the title is null, so nothing is added.
            getEmptyStateModelForPlaylist(data is CatalogPlaylist)?.let { result.add(it) }
        }

        return result
    }

    /**
     * Get the children models for an album.
     * The tracks for the album are passed to the section grid converter.
     *
     * @param data         The album data item
     * @param tracks       The list of tracks for the album. If null, no tracks are shown.
     */
    fun getAlbumChildrenModels(data: AbstractItem, tracks: List<MusicTrack>?): List<BaseViewModel> {
        val header = headerConverter.convert(data)
        val refinements = (refinementConverter ?: LibraryDetailRefinementsConverter(isOffline)).convert(data)

        val sectionConverter = LibraryDetailSectionGridConverter(contentConverter)
        // Null tracks become an empty list, so the section model is still built, just with no
        // track children.
        val sectionChild = sectionConverter.getChildrenModelsWithTracks(tracks ?: emptyList())
        val section = sectionConverter.convert(data, sectionChild)

        return listOfNotNull(
            header,
            refinements,
            section
        )
    }

    fun getArtistChildrenModels(
        data: AbstractItem,
        albums: List<Album>,
        followerCount: String?,
        catalogArtistName: String?
    ): List<BaseViewModel> {
        // The header object is changed in place, and only when it is a PageHeaderModel. Each title
        // is replaced only if its argument is non-null, so a null keeps the converter's value.
        val header = headerConverter.convert(data)
        (header as? PageHeaderModel)?.let {
            if (catalogArtistName != null) {
                it.headlineTitle = catalogArtistName
            }
            if (followerCount != null) {
                it.secondaryTitle = followerCount
            }
        }
        // Offline pages get no refinements. Online pages use a default converter and ignore
        // refinementConverter and configuration.
        val refinement = if (isOffline) null else LibraryDetailRefinementsConverter().convert(data)

        val tracksHeader = TextRowItemModel(
            text = context?.getString(R.string.dmusic_library_songs_tab)
        )
            val sectionConverter = LibraryDetailSectionGridConverter(contentConverter)
            val sections = mutableListOf<BaseViewModel>()
            // The tracks of every album are joined into one run of section models, keeping only
            // tracks whose isInLibrary is true.
            albums.forEach { album ->
                var tracks = album.tracks as? List<MusicTrack>
                // Unlike the safe cast above, this hard cast throws if album.tracks is null or not
                // a list. The tracks go to LikesHelper before the filter below.
                if (AmazonApplication.getCapabilities().isLikesEverywhereEnabled) {
                    tracks = album.tracks as List<MusicTrack>
                    LikesHelper.getLikesStateForMusicTrack(context, tracks)
                }
                tracks?.filter { it.isInLibrary }?.let { musicTracks ->
                    sectionConverter.getSectionChildrenModels(musicTracks)?.let {
                        sections.addAll(it)
                    }
                }
            }


        // The songs header is present even when sections is empty, and flatten merges both groups
        // into one list.
        return listOfNotNull(
            listOfNotNull(
                header,
                refinement,
                tracksHeader
            ),
            sections
        ).flatten()
    }

    /**
     * A null title yields no empty state, even when a description exists.
     */
    private fun getEmptyStateModel(title: String?, description: String?) =
        title?.let { EmptyStateModel(title = it, message = description) }

    private fun getEmptyStateModelForPlaylist(isCirrusPlaylist: Boolean):
            EmptyStateModel? {
        var title: String?
        var subtext: String? = null
        if (isCirrusPlaylist) {
            title =
                context?.resources?.getString(R.string.dmusic_library_empty_cirrus_bottom_txt)
        } else {
            title = context?.resources?.getString(R.string.dmusic_empty_songs_header)
            subtext = context?.resources?.getString(R.string.dmusic_empty_songs_subtext)
        }
        return getEmptyStateModel(title, subtext)
    }
}
