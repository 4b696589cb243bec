/*
 * Turns a page of service blocks into car media browse items grouped by block title. The public
 * convert first drops blocks holding any entity outside six supported kinds, then builds per-title
 * track metadata lists for blocks made only of tracks, and moves the first block tagged
 * "recently-played" to the front. It then walks the blocks in order and hands each entity to a
 * per-kind converter. Each converter builds matching metadata, using ContentPlaybackUtil for the
 * playback URI and BrushConverterUtil for tiers, and returns null when the entity lacks its key.
 * Null results are skipped.
 */
package com.amazon.music.media.auto.tab.home.brush

import com.amazon.music.media.auto.AutoBrowserConstants
import com.amazon.music.media.auto.provider.AutoMediaItem
import com.amazon.music.media.auto.util.AutoLog
import com.amazon.music.media.auto.util.BrushConverterUtil
import com.amazon.music.media.auto.util.ContentPlaybackUtil
import com.amazon.music.views.library.metadata.AlbumMetadata
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.ContentMetadata
import com.amazon.music.views.library.metadata.GenreMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.metadata.StationMetadata
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.metadata.UserPlaylistMetadata
import com.amazon.musicensembleservice.brush.Album
import com.amazon.musicensembleservice.brush.Artist
import com.amazon.musicensembleservice.brush.Block
import com.amazon.musicensembleservice.brush.Entity
import com.amazon.musicensembleservice.brush.Genre
import com.amazon.musicensembleservice.brush.Station
import com.amazon.musicensembleservice.brush.Track
import com.amazon.musicensembleservice.brush.Playlist
import com.amazon.musicensembleservice.brush.UserPlaylist

import java.util.concurrent.TimeUnit

class BrushPageConverter (
        val contentPlaybackUtil: ContentPlaybackUtil,
        private val brushConverterUtil: BrushConverterUtil
) {

    /**
     * Maps block title to block URI, filled by convert only when isHomeTab is true. Entries are
     * never removed, a later block with the same title overwrites the URI, and a block gets an
     * entry even if none of its entities convert.
     */
    val widgetUriMap = mutableMapOf<String, String>()

    companion object {
        private val TAG = BrushPageConverter::class.java.simpleName
    }

    private fun areAllEntitiesTrackEntities(entities: List<Entity>): Boolean {
        // Also true for an empty list, because all() holds vacuously.
        return entities.all { it is Track }
    }

    private fun convertAlbum(
            item: Album, block: Block
    ): AutoMediaItem? {
        // Without an ASIN no item is built; convert skips the null.
        val albumAsin = item.asin ?: return null
        // The display title falls back to the block title. The first listed artist supplies both
        // the name used in the album URI (empty string if absent) and the artist fields.
        return AutoMediaItem(
                item.title ?: block.title, item.secondaryTitle, AlbumMetadata(
                item.blockRef, // contentId
                contentPlaybackUtil.getAlbumUri(
                        item.artists?.firstOrNull()?.name.orEmpty(), item.title, albumAsin
                ), // playbackUri
                block.tags,    // tags
                albumAsin, // albumAsin
                item.title, // albumTitle
                item.image?.url, // artUrl
                null, // artLarge
                item.artists?.firstOrNull()?.asin, // artistAsin
                item.artists?.firstOrNull()?.name, // artistName
                item.isIsInLibrary ?: false, // isLibrary
                item.isIsOwned ?: false, // isOwned
                brushConverterUtil.convertTiers(item.contentTiers) //Content tiers
        ), item.blockRef,
                0, // album item type
                blockTitle = block.title
        )
    }

    private fun convertArtist(
            item: Artist,
            block: Block
    ): AutoMediaItem? {
        // The display title comes from primaryTitle, not name, and falls back to the block title.
        val artistAsin = item.asin ?: return null
        return AutoMediaItem(
                item.primaryTitle ?: block.title, item.secondaryTitle, ArtistMetadata(
                item.blockRef,
                contentPlaybackUtil.getArtistUri(),
                block.tags,
                asin = artistAsin,
                name = item.name,
                imageUrl = item.image?.url,
                contributorAsin = item.contributorAsin,
                isFollowing = item.isIsFollowing ?: false),
                item.blockRef,
                4, // artist item type
                blockTitle = block.title)
    }

    private fun convertGenre(item: Genre, block: Block): AutoMediaItem? {
        // Genres are keyed by browseId rather than an ASIN; without one the genre is skipped.
        val browseId = item.browseId ?: return null
        return AutoMediaItem(
                item.title ?: block.title, item.secondaryTitle, GenreMetadata(
                item.blockRef, contentPlaybackUtil.getGenreUri(), block.tags, browseId = browseId, title = item.title, imageUrl = item.image?.url
        ), item.blockRef,
                5, // genre item type
                blockTitle = block.title)
    }

    private fun convertPlaylist(item: Playlist, block: Block): AutoMediaItem? {
        val playlistAsin = item.asin ?: return null
        // contentTypes defaults to a single AUDIO entry when absent, and only its first entry
        // picks the item type below.
        return AutoMediaItem(
                item.title ?: block.title, item.secondaryTitle, PlaylistMetadata(
                item.blockRef, contentPlaybackUtil.getPlaylistUri(playlistAsin), block.tags, asin = playlistAsin, title = item.title, imageUrl = item.image?.url, isInLibrary = item.isIsInLibrary
                ?: false, supportedTiers = brushConverterUtil.convertTiers(item.contentTiers), contentTypes = item.contentTypes
                ?: listOf("AUDIO")
        ), item.blockRef,
                // video playlist or playlist item type
                if (item.contentTypes?.firstOrNull() == "VIDEO") {
                    // For example, contentTypes [VIDEO, AUDIO] gives 8, while [AUDIO, VIDEO] or
                    // null gives 1.
                    8
                } else {
                    1
                },
                blockTitle = block.title)
    }

    private fun convertStation(item: Station, block: Block): AutoMediaItem? {
        // Stations are keyed by stationKey. The converted explicit map is copied into a mutable
        // map for StationMetadata.
        val stationKey = item.stationKey ?: return null
        return AutoMediaItem(
                item.title ?: block.title, item.secondaryTitle, StationMetadata(
                item.blockRef, contentPlaybackUtil.getStationUri(stationKey), block.tags, key = stationKey, title = item.title, imageUrl = item.image?.url, explicitMap = brushConverterUtil.convertExplicitMap(item.parentalControlsPerContentTier).toMutableMap(), supportedTiers = brushConverterUtil.convertTiers(item.contentTiers)
        ), item.blockRef,
                3, // station item type
                blockTitle = block.title)
    }

    private fun convertTrack(
            item: Track,
            block: Block,
            metadataList: List<ContentMetadata>?
    ): AutoMediaItem? {
        // The ASIN is only checked for presence here; the metadata itself comes from the list
        // convert prepared for this block title.
        item.asin ?: return null
        // track item type, or video track item type
        var type = 2
        if (item.assetType == "VIDEO") {
            type = 7
        }
        // Every track item in a block takes the first entry of the block's metadata list as its
        // own metadata and also carries the whole list. Items therefore differ only in title,
        // secondary title, blockRef and type. A null list yields null.
        return metadataList?.first()?.let {
            AutoMediaItem(
                    item.title ?: block.title,
                    item.secondaryTitle,
                    it,
                    item.blockRef,
                    type,
                    metadataList,
                    blockTitle = block.title
            )
        }
    }

    private fun convertUserPlaylist(item: UserPlaylist, block: Block): AutoMediaItem? {
        val title = item.title ?: block.title
        val playlistId = item.playlistId ?: return null
        // Only an image typed ORIGINAL_ART supplies the art. Otherwise the art URL is an empty
        // string, not null.
        val artUrl = item.images?.firstOrNull { it.type == "ORIGINAL_ART" }?.url ?: ""
        // User playlists share item type 1 with catalog audio playlists.
        return AutoMediaItem(
                title, item.secondaryTitle, UserPlaylistMetadata(
                item.blockRef, contentPlaybackUtil.getUserPlaylistUri(), block.tags, title = title, imageUrl = artUrl, description = item.description, trackCount = item.tracksCount, playlistId = playlistId, isOwned = item.isIsOwned
        ), item.blockRef,
                1, // playlist item type
                blockTitle = block.title)
    }


    /**
     * One unsupported entity drops the whole block. Blocks with no entities pass and are left for
     * convert to log and skip. The list is mutable because convert reorders it.
     */
    private fun filterUnsupportedBlocks(blocks: List<Block>): MutableList<Block> {
        val newBlocks = mutableListOf<Block>()

        for(block in blocks) {
            var allEntitiesSupported = true
            for (entity in block.content.entities) {
                if(!checkEntityValidity(entity)){
                    allEntitiesSupported = false
                    break
                }
            }

            if(allEntitiesSupported) {
                newBlocks.add(block)
            }
        }
        return newBlocks
    }

    private fun checkEntityValidity(entity : Entity) : Boolean {
        // Track and any other entity type fail this check.
        return entity is Album || entity is Playlist || entity is UserPlaylist || entity is Station || entity is Genre || entity is Artist
    }

    private fun getTrackMetadata(item: Track): TrackMetadata? {
        val trackAsin = item.asin ?: return null
        val itemAlbum = item.album
        val itemArtist = item.artists?.firstOrNull()
        // The image falls back to the album's art, and missing flags default to false. Asset type
        // defaults to AUDIO. Duration is seconds turned into milliseconds, e.g. 215 becomes
        // 215000, or 0 when absent.
        return TrackMetadata(
                item.blockRef, contentPlaybackUtil.getTrackUri(trackAsin),
                asin = trackAsin,
                title = item.title,
                albumAsin = itemAlbum?.asin,
                imageUrl = item.image.url ?: itemAlbum?.image?.url,
                albumTitle = itemAlbum?.title,
                artistAsin = itemArtist?.asin, artistTitle = itemArtist?.name, isOwned = item.isIsOwned ?: false,
                isInLibrary = item.isIsInLibrary ?: false,
                isExplicit = item.parentalControls?.isHasExplicitLanguage, supportedTiers = brushConverterUtil.convertTiers(item.contentTiers),
                assetType = item.assetType ?: "AUDIO",
                assetQuality = brushConverterUtil.convertAssetQuality(item.assetQualities ?: emptyList()),
                duration = TimeUnit.SECONDS.toMillis(item.duration ?: 0).toInt()
        )
    }


    /**
     * Converts the supported blocks into media items grouped by block title,
     * with the recently played block first.
     */
    fun convert(
        blocks: List<Block>,
        isHomeTab : Boolean = true
    ): Map<String, MutableList<AutoMediaItem>> {
        val newBlocks = filterUnsupportedBlocks(blocks)

        val autoMediaItemMap: MutableMap<String, MutableList<AutoMediaItem>> = mutableMapOf()
        // Holds, per block title, the TrackMetadata of each ASIN-bearing track in blocks made
        // solely of tracks. A later block with the same title replaces the earlier list.
        val blockTitleAutoMediaItemListMap = HashMap<String, List<ContentMetadata>>()

        for (block in newBlocks) {
            val trackEntitiesInBlockContent = block.content.entities

            if (areAllEntitiesTrackEntities(trackEntitiesInBlockContent)) {
                val metadataList = mutableListOf<ContentMetadata>()
                for (entity in block.content.entities) {
                    getTrackMetadata(entity as Track)?.let { metadataList.add(it) }
                }
                blockTitleAutoMediaItemListMap[block.title] = metadataList
            }
        }

        var blocksWithTags = newBlocks.filter { it.tags?.isNotEmpty() == true}
        // Only the first block carrying the tag moves; the rest keep their relative order. For
        // example, [A, B, RP] becomes [RP, A, B].
        var recentlyPlayedBlock = blocksWithTags.firstOrNull { it.tags?.contains("recently-played") == true}
        if(recentlyPlayedBlock != null){
            newBlocks.remove(recentlyPlayedBlock)
            newBlocks.add(0, recentlyPlayedBlock)
        }

        for (block in newBlocks) {
            // The limit counts titles that already produced at least one item, checked before each
            // block. Blocks yielding nothing use no slot, and blocks sharing a title share one
            // entry.
            if(autoMediaItemMap.size == AutoBrowserConstants.NUMBER_OF_WIDGETS_PER_PAGE) {
                return autoMediaItemMap
            }

            val blockTitle = block.title
            var entities = block.content.entities

            // An empty block is logged and skipped.
            if(entities.isEmpty()){
                AutoLog.error(TAG, "This converter needs at least 1 entity to convert to a AutoMediaItem")
                continue
            }
            // Only the home tab caps each block to NUMBER_OF_ENTITIES_PER_WIDGET entities and
            // records its URI. Other tabs convert every entity.
            if (isHomeTab) {
                widgetUriMap[blockTitle] = block.uri
                entities = entities.take(AutoBrowserConstants.NUMBER_OF_ENTITIES_PER_WIDGET)
            }
            for (entity in entities) {
                val listOfMetadata = blockTitleAutoMediaItemListMap[blockTitle] ?: emptyList()
                // A null from a converter, or an entity of any other type, skips just that entity.
                val autoMediaItem = when (entity) {
                    is Track -> convertTrack(entity, block, listOfMetadata)
                    is Playlist -> convertPlaylist(entity, block)
                    is Album -> convertAlbum(entity, block)
                    is Artist -> convertArtist(entity, block)
                    is Station -> convertStation(entity, block)
                    is UserPlaylist -> convertUserPlaylist(entity, block)
                    is Genre -> convertGenre(entity, block)
                    else -> null
                } ?: continue
                // mutableMapOf keeps insertion order, so titles appear in block order with the
                // recently played block first. Items from blocks with the same title append to one
                // list.
                autoMediaItemMap.getOrPut(blockTitle) { mutableListOf() }.add(autoMediaItem)
            }
        }

        return autoMediaItemMap
    }
}
