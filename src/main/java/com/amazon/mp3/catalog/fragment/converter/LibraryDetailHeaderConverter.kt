/*
 * Turns one library item (an album, an artist or a playlist) into the view model for its detail
 * page header. That model carries a label, titles, metadata, an initial download state and a list
 * of action icons. convert dispatches on the item's type. For playlists, it chooses between a
 * story header and a collection header and builds icons with one of two generators, picked by the
 * page-header feature flag. The icon choices read mutable fields (the Nightwing-only flag, tracks,
 * ownership and the on-demand golden flag) that refreshUserSubscriptionValues sets, so a refresh
 * has to come before convert for the header to reflect the current playlist.
 */
package com.amazon.mp3.catalog.fragment.converter

import android.content.Context
import android.net.Uri

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.baseviews.model.configuration.PlaylistModelConfiguration
import com.amazon.mp3.card.prime.StationUtils
import com.amazon.mp3.detailpages.album.util.AlbumDetailPageHeaderUtil
import com.amazon.mp3.environment.MusicTerritory
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.library.data.impl.ContributorManagerImpl
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.Album
import com.amazon.mp3.library.item.Artist
import com.amazon.mp3.library.item.ItemWrapper
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.library.item.factory.CirrusSourceLibraryItemFactory
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.util.PlaylistUtil
import com.amazon.mp3.playlist.CatalogPlaylist
import com.amazon.mp3.prime.PrimePlaylistTracksTable
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp4.R
import com.amazon.music.platform.providers.EntityEligibilitiesProvider
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.metadata.ArtistMetadata
import com.amazon.music.views.library.metadata.PlaylistMetadata
import com.amazon.music.views.library.models.ArtistDetailHeaderModel
import com.amazon.music.views.library.models.CollectionDetailHeaderModel
import com.amazon.music.views.library.models.DownloadStateModel
import com.amazon.music.views.library.models.PageHeaderActionIconModel
import com.amazon.music.views.library.models.PageHeaderActionIconModel.ActionType
import com.amazon.music.views.library.models.StoryPageHeaderModel
import com.amazon.music.views.library.models.base.BaseViewModel

/**
 * Converter for a single item. The context may be null: then every label, button text and badge
 * string comes out null, and each CirrusSourceLibraryItemFactory is built with a null context.
 */
class LibraryDetailHeaderConverter(
    val context: Context?,
) : SingleBaseModelConverter<AbstractItem> {
    /**
     * Whether or not all the tracks within the given playlist are explicit. Computed on each read,
     * from the current tracks.
     */
    private val areAllTracksExplicit: Boolean
        get() = areAllTracksExplicit()

    /**
     * Read from the subscription at construction and replaced on every
     * refreshUserSubscriptionValues call, since its default argument reads it again. The playlist
     * icon builders and the playback, share and SFA checks all read it.
     */
    private var isNightwingOnly = UserSubscriptionUtil.isNightwingOnly()

    /**
     * Computed once at construction and never refreshed. It is true only for a subscription that
     * is not Hawkfire but reports isSonicRush. It empties the SR artist icons and gates the
     * playlist label badge.
     */
    private val isSonicRushTierOnly: Boolean = !UserSubscriptionUtil.isHawkfire() &&
            UserSubscriptionUtil.getUserSubscription().isSonicRush

    /**
     * Read once. It selects the SR icon generators for artists and playlists and is copied onto
     * album and playlist collection header models.
     */
    val isSonicRushEnabledForPageHeaders = Feature.SR_page_headers.isEnabled()

    /**
     * Stays null until a refresh supplies tracks. Both null and an empty list count as "no tracks"
     * in containsTracks, which disables most play, shuffle, download and follow buttons.
     */
    private var tracks: List<MusicTrack>? = null
    /**
     * This flag and the two ownership flags below change only when refreshUserSubscriptionValues
     * is given a playlist; otherwise they keep the values from the previous playlist.
     */
    private var isOnDemandGoldenPlaylist = false
    /**
     * convertPlaylist also overwrites this from the playlist metadata before building icons, so
     * the metadata value is the one the icon code sees.
     */
    private var isAllOwned = false
    private var isPartiallyOwned = false

    /**
     * Returns true when explicit language filtering is enabled, there are tracks, and every one of them
     * is explicit.
     */
    private fun areAllTracksExplicit(): Boolean {
        // Not supported unless settings and capabilities support it
        val explicitFilteringEnabled = AmazonApplication.getCapabilities().isExplicitLanguageFilterEnabled

        // With filtering off or no tracks the result is false. With filtering on, [explicit,
        // explicit] gives true and [explicit, clean] gives false, and a false here makes disabled
        // play and shuffle buttons clickable.
        return if (explicitFilteringEnabled && this.containsTracks) {
            // containsTracks already guarantees a non-null list here; the elvis below only
            // satisfies the nullable type of the safe call.
            tracks?.all { it.isExplicit }
        } else {
            false
        } ?: false
    }

    /**
     * First stamps the given parent eligibilities onto every track, so each track judges
     * availability against that playlist entity, then returns whether any track is available. For
     * example, three tracks with one available gives true. This mutates the shared tracks, and it
     * returns false with no tracks.
     */
    private fun areTracksAvailable(
        parentEligibilitiesProvider: EntityEligibilitiesProvider?,
    ): Boolean =
        if (this.containsTracks) {
            tracks?.let { tracks ->
                tracks.forEach {
                    // The provider may be null when the URI lookup finds nothing or the caller
                    // passes null; it is passed through unchanged.
                    it.setParentEligibilities(parentEligibilitiesProvider)
                }
                tracks.any { it.isAvailable }
            } ?: false
        } else {
            false
        }

    /**
     * Builds a collection header for an album. The album title is the headline, the artist name is
     * the primary title bound to the ArtistName view, and the secondary text is derived from the
     * album and the last refreshed tracks. Icons come from the downloaded-album helper whatever
     * the page-header flag says.
     */
    private fun convertAlbum(album: Album): BaseViewModel {
        val labelText = context?.getString(R.string.dmusic_library_item_name_album)
        val title = album.title

        val artistName = album.artistName
        // Uses whatever tracks the last refresh stored; when none were stored it receives null.
        val secondaryText = BauhausDetailHeaderTextUtil.getSecondaryText(album, tracks)
        val metaData = LibraryContentMetadataConverter.convert(album)

        val leftActionIcons = AlbumDetailPageHeaderUtil.generateDownloadedAlbumDetailHeaderIcons(album)
        // Each read of this property builds a new NO_STATE model with 0, so no download progress
        // is carried over.
        val downloadStateModel = this.InitialGroupDownloadState
        return CollectionDetailHeaderModel(
            "",
            labelText,
            title,
            headlineTitleId = R.id.AlbumName,
            primaryTitle = artistName,
            primaryTitleViewId = R.id.ArtistName,
            secondaryTitle = secondaryText,
            tertiaryTitle = null,
            actionIcons = leftActionIcons,
            metadata = metaData,
            downloadStateModel = downloadStateModel,
        ).apply { this.isSonicRushEnabled = isSonicRushEnabledForPageHeaders }
    }

    /**
     * Returns null when the metadata converter does not yield ArtistMetadata, which leaves the
     * header empty for that artist. isFollowing is always false here, and the hero image is the
     * first contributor's image for the artist's merged id.
     */
    private fun convertArtist(artist: Artist): BaseViewModel? {
        val artistMetadata = LibraryContentMetadataConverter.convert(artist)
        return if (artistMetadata is ArtistMetadata) {
            ArtistDetailHeaderModel(
                labelText = context?.getString(R.string.dmusic_library_item_name_artist),
                headlineTitle = artist.name,
                overrideTitleCaps = shouldOverrideTitleCaps(),
                heroImageUrl = getHeroImageUrl(artist.id),
                isFollowing = false,
                metadata = artistMetadata,
                actionIcons = if (isSonicRushEnabledForPageHeaders) {
                    // The SR path ignores the metadata, so the station icon does not depend on the
                    // artist's asin.
                    generateArtistDetailHeaderIconsSR()
                } else {
                    generateArtistDetailHeaderIcons(artistMetadata)
                }
            )
        } else {
            null
        }
    }

    /**
     * Builds the header for a library or catalog playlist. It derives label, titles, icons and
     * badge from the playlist metadata, then returns a story header for catalog playlists with a
     * video story, or a collection header otherwise. It must run after
     * refreshUserSubscriptionValues, because the icon builders read the tracks and ownership
     * state.
     */
    private fun convertPlaylist(playlist: AbstractItem): BaseViewModel {
        val metaData = LibraryContentMetadataConverter.convert(playlist)
        val playlistMetadata = metaData as? PlaylistMetadata
        // Overwrites the value set by the refresh, before any icon code runs; missing or
        // non-playlist metadata makes it false.
        isAllOwned = playlistMetadata?.isAllOwned ?: false

        val isCatalogPlaylist = playlist is CatalogPlaylist
        // Missing metadata falls back to an empty URI, so every later lookup by URI works on that
        // empty URI.
        val playlistUri = playlistMetadata?.uri ?: Uri.EMPTY

        val playlistCatalogStation = playlist as? CatalogPlaylist
        // True only for a catalog playlist that is both free and free on demand while the user is
        // Nightwing-only. It decides whether the free-tier branch shows a large shuffle or a large
        // station button.
        val isFreeOnDemandCatalogPlaylist =
            playlistCatalogStation != null && playlistCatalogStation.isFree && playlistCatalogStation.isFreeOnDemand &&
                    isNightwingOnly

        // The label depends only on the first content type; see getLabelResourceKey.
        val labelText = context?.getString(getLabelResourceKey(playlistMetadata))
        val title = playlistMetadata?.title
        val primaryText = BauhausDetailHeaderTextUtil.getPrimaryText(playlist)
        val curatedByProfileId = BauhausDetailHeaderTextUtil.getCuratedByProfileId(playlist)

        val secondaryText = BauhausDetailHeaderTextUtil.getSecondaryText(playlist, tracks)
        val descriptionText = BauhausDetailHeaderTextUtil.getDescriptionText(playlist)
        val leftActionIcons = if (isSonicRushEnabledForPageHeaders) {
            generatePlaylistDetailHeaderIconsSR(
                isCatalog = isCatalogPlaylist,
                playlistUri = playlistUri,
                isFreeOnDemand = isFreeOnDemandCatalogPlaylist,
            )
        } else {
            generatePlaylistDetailHeaderIcons(
                isCatalog = isCatalogPlaylist,
                playlistUri = playlistUri,
                isFreeOnDemand = isFreeOnDemandCatalogPlaylist,
            )
        }
        val downloadStateModel = this.InitialGroupDownloadState
        // The story header receives no artwork, curator or badge, and isSonicRushEnabled is not
        // set on it; its titles and icons match the collection header's.
        if (shouldUseStoryPageHeader(playlistCatalogStation)) {
            return StoryPageHeaderModel(
                "",
                labelText,
                title,
                primaryTitle = primaryText,
                secondaryTitle = descriptionText,
                tertiaryTitle = secondaryText,
                prevDotIndex = null,
                curDotIndex = null,
                actionIcons = leftActionIcons,
                metadata = playlistMetadata,
                downloadStateModel = downloadStateModel
            )
        }
        // The description is the secondary title and the track-derived text is the tertiary title,
        // the reverse of the album layout.
        return CollectionDetailHeaderModel(
            "",
            labelText,
            title,
            primaryTitle = primaryText,
            secondaryTitle = descriptionText,
            tertiaryTitle = secondaryText,
            actionIcons = leftActionIcons,
            metadata = playlistMetadata,
            downloadStateModel = downloadStateModel,
            artworkUrl = playlistCatalogStation?.takeIf { playlistMetadata?.contentTypes?.contains("VIDEO") == true }?.thumbnailArtUrl,
            curatedByProfileId = curatedByProfileId,
            labelBadgeText = getLabelBadgeText(playlistMetadata),
        ).apply { this.isSonicRushEnabled = isSonicRushEnabledForPageHeaders }
    }

    /**
     * Play and shuffle are always present. Station is added only when entity playlists are
     * unsupported and the artist has an asin, so an artist with a null asin gets two icons.
     */
    private fun generateArtistDetailHeaderIcons(artistMetadata: ArtistMetadata): List<PageHeaderActionIconModel> {
        val icons: MutableList<PageHeaderActionIconModel> = mutableListOf()
        icons.add(
            PageHeaderActionIconModel(
                actionType = ActionType.PLAY
            )
        )
        icons.add(
            PageHeaderActionIconModel(
                actionType = ActionType.SHUFFLE
            )
        )
        if (!AmazonApplication.getCapabilities().isEntityPlaylistSupported &&
            artistMetadata.asin != null
        ) {
            icons.add(
                PageHeaderActionIconModel(
                    actionType = ActionType.STATION
                )
            )
        }
        return icons
    }

    /**
     * SR-tier-only users get an empty list. Everyone else gets play, shuffle, station and overflow
     * in that fixed order, whatever the artist's metadata.
     */
    private fun generateArtistDetailHeaderIconsSR(): List<PageHeaderActionIconModel> {
        val icons: MutableList<PageHeaderActionIconModel> = mutableListOf()

        // Sonic Rush tier users get no action icons
        if (isSonicRushTierOnly) {
            return icons
        }

        icons.add(
            PageHeaderActionIconModel(
                actionType = ActionType.PLAY
            )
        )
        icons.add(
            PageHeaderActionIconModel(
                actionType = ActionType.SHUFFLE
            )
        )
        icons.add(
            PageHeaderActionIconModel(
                actionType = ActionType.STATION
            )
        )
        icons.add(
            PageHeaderActionIconModel(
                actionType = ActionType.OVERFLOW
            )
        )

        return icons
    }

    /**
     * Non-SR playlist icons. The first matching case wins: recently added playlists (to device or
     * to library), then the on-demand golden playlist, then Nightwing-only users without full
     * ownership, then the full set.
     */
    private fun generatePlaylistDetailHeaderIcons(
        isCatalog: Boolean,
        playlistUri: Uri,
        isFreeOnDemand: Boolean,
    ): List<PageHeaderActionIconModel> {
        val icons: MutableList<PageHeaderActionIconModel> = mutableListOf()
        // Computed once for every branch. It looks the playlist up by URI and stamps eligibilities
        // on the tracks as a side effect.
        val enablePlayButtons = shouldEnablePlayback(playlistUri)
        val isRecentlyAddedPlaylist = PlaylistUtil.isRecentlyAddedPlaylist(playlistUri)

        // Recently added playlists get only play and shuffle. The icons are large only for the
        // recently-added playlist itself, not the recently-added-to-device one, and they stay
        // clickable while disabled unless every track is explicit.
        return if (PlaylistUtil.isRecentlyAddedToDevicePlaylist(playlistUri) || isRecentlyAddedPlaylist) {
            icons.add(
                PageHeaderActionIconModel(
                    actionType = ActionType.PLAY,
                    isEnabled = enablePlayButtons,
                    canClickWhenDisabled = !areAllTracksExplicit,
                    isLargeIcon = isRecentlyAddedPlaylist
                )
            )
            icons.add(
                PageHeaderActionIconModel(
                    actionType = ActionType.SHUFFLE,
                    isEnabled = enablePlayButtons,
                    canClickWhenDisabled = !areAllTracksExplicit,
                    isLargeIcon = isRecentlyAddedPlaylist
                )
            )
            icons
        } else if (isOnDemandGoldenPlaylist) {
            onDemandGoldenPlaylistDetailHeaderIcons()
        } else if (isNightwingOnly && !isAllOwned) {
            // A partially owned library playlist gets its own set with share. Catalog playlists
            // and playlists with nothing owned fall through to the large shuffle or station
            // button.
            if (isPartiallyOwned && !isCatalog) {
                partiallyOwnedFreeTierPlaylistDetailHeaderIcons(playlistUri)
            } else {
                val shuffleActionIcon =
                    PageHeaderActionIconModel(
                        actionType = ActionType.SHUFFLE,
                        isEnabled = true,
                        isLargeIcon = true,
                    )
                val collectionActionIcon =
                    PageHeaderActionIconModel(
                        actionType = ActionType.STATION,
                        isEnabled = true,
                        isLargeIcon = true,
                    )

                // With catalog follow allowed for free tier, the station button carries the
                // shuffle-mix text as its large-button label.
                if (isCatalog && AmazonApplication.getCapabilities().canFreeTierUserFollowPlaylists()) {
                    collectionActionIcon.largeButtonText =
                        context?.getString(R.string.shuffle_mix)
                }
                // Exactly one of the two large buttons is shown: shuffle for free on-demand
                // catalog playlists, station otherwise.
                if (isFreeOnDemand) icons.add(shuffleActionIcon) else icons.add(collectionActionIcon)

                if (isCatalog && AmazonApplication.getCapabilities().canFreeTierUserFollowPlaylists()) {
                    // Favorite replaces follow when either the follow-button change or
                    // likes-everywhere capability is on; both are large and enabled.
                    val favoriteButtonIcon = if (AmazonApplication.getCapabilities().playlistFollowButtonChangeEnabled() ||
                        AmazonApplication.getCapabilities().isLikesEverywhereEnabled
                    ) {
                        PageHeaderActionIconModel(
                            actionType = ActionType.FAVORITE,
                            isEnabled = true,
                            isLargeIcon = true
                        )
                    } else {
                        PageHeaderActionIconModel(
                            actionType = ActionType.FOLLOW,
                            isEnabled = true,
                            isLargeIcon = true
                        )
                    }
                    icons.add(favoriteButtonIcon)
                }
                icons.add(
                    PageHeaderActionIconModel(
                        actionType = ActionType.OVERFLOW
                    )
                )
                icons
            }
        } else {
            // For this branch, "available" means some track is available against the looked-up
            // playlist entity and not all tracks are explicit; it only governs whether disabled
            // play and shuffle can still be tapped.
            val areTracksAvailable = areTracksAvailable(
                CirrusSourceLibraryItemFactory(context)
                    .getItem(playlistUri) as EntityEligibilitiesProvider?
            ) && !areAllTracksExplicit
            // Enabled when playback is allowed or the first track is a video, so a video playlist
            // stays playable even when shouldEnablePlayback is false.
            icons.add(
                PageHeaderActionIconModel(
                    actionType = ActionType.PLAY,
                    isEnabled = enablePlayButtons || isVideoTrackAvailable(),
                    canClickWhenDisabled = areTracksAvailable
                )
            )
            icons.add(
                PageHeaderActionIconModel(
                    actionType = ActionType.SHUFFLE,
                    isEnabled = enablePlayButtons || isVideoTrackAvailable(),
                    canClickWhenDisabled = areTracksAvailable
                )
            )
            // A playlist whose first track is a video gets exactly three icons: play, shuffle and
            // share. No station, follow, download or overflow is added.
            if (isVideoTrackAvailable()) {
                icons.add(
                    PageHeaderActionIconModel(
                        actionType = ActionType.SHARE,
                    )
                )
                icons
            } else {
                // See shouldShowSFAButton; an all-owned playlist never gets the station button.
                val showStationButton = shouldShowSFAButton(isCatalog, playlistUri)
                if (showStationButton) {
                    val stationButton = PageHeaderActionIconModel(
                        actionType = ActionType.STATION,
                    )
                    // Same shuffle-mix relabelling as in the free-tier branch.
                    if (isCatalog && AmazonApplication.getCapabilities().canFreeTierUserFollowPlaylists()) {
                        stationButton.largeButtonText =
                            context?.getString(R.string.shuffle_mix)
                    }
                    icons.add(stationButton)
                }

                // Only catalog playlists for users who are not Nightwing-only get follow or
                // favorite, and the button is enabled only when the playlist has tracks.
                if (isCatalog && !isNightwingOnly) {
                    val favoriteButtonIcon = if (AmazonApplication.getCapabilities().playlistFollowButtonChangeEnabled() ||
                        AmazonApplication.getCapabilities().isLikesEverywhereEnabled
                    ) {
                        PageHeaderActionIconModel(
                            actionType = ActionType.FAVORITE,
                            isEnabled = containsTracks
                        )
                    } else {
                        PageHeaderActionIconModel(
                            actionType = ActionType.FOLLOW,
                            isEnabled = containsTracks
                        )
                    }
                    icons.add(favoriteButtonIcon)
                }

                // Share and download exclude each other: a playlist eligible for user sharing
                // never gets the download button, even when it could be downloaded.
                if (isUserPlaylistShareEnabled(playlistUri)) {
                    icons.add(
                        PageHeaderActionIconModel(
                            actionType = ActionType.SHARE,
                        ),
                    )
                } else if (PlaylistUtil.canDownloadPlaylist(playlistUri)) {
                    icons.add(
                        PageHeaderActionIconModel(actionType = ActionType.DOWNLOAD,
                            isEnabled = containsTracks
                        )
                    )
                }
                // Overflow is always the last icon of this branch.
                icons.add(
                    PageHeaderActionIconModel(
                        actionType = ActionType.OVERFLOW
                    )
                )
                icons
            }
        }
    }

    /**
     * Icons used when SR page headers are enabled. A legacy feature flag switches between
     * ownership-based checks and the entity's on-demand capability. Both paths put play or a large
     * shuffle first and end with the overflow rule at the bottom, except that video playlists
     * return early.
     */
    private fun generatePlaylistDetailHeaderIconsSR(
        isCatalog: Boolean,
        playlistUri: Uri,
        isFreeOnDemand: Boolean
    ): List<PageHeaderActionIconModel> {
        // A single lookup by URI serves both the on-demand check and track availability; a null
        // item means no on-demand capability.
        val item = CirrusSourceLibraryItemFactory(context).getItem(playlistUri)
        val hasOnDemand = item?.let { libraryItem ->
            val playlistModelConfiguration = PlaylistModelConfiguration()
            playlistModelConfiguration.shouldShowOnDemandCapability(libraryItem as EntityEligibilitiesProvider)
        } ?: false

        val activeIcons: MutableList<PageHeaderActionIconModel> = mutableListOf()

        val areTracksAvailable = this.areTracksAvailable(item as EntityEligibilitiesProvider?) &&
                !this.areAllTracksExplicit

        val nativeDownloadFeatureFlagEnabled =
            Feature.supports_download_text_button.isEnabled()
        val legacyCapabilityChecksEnabled =
            Feature.supports_legacy_checks_for_capabilities.isEnabled()
        val isSmartPlaylist = MediaProvider.SmartPlaylists.isSmartPlaylist(playlistUri)
        // Owned library playlist with tracks that is not a smart playlist
        val showDownloadButton = if (isCatalog) {
            false
        } else {
            // Only library playlists with tracks, fully owned and not smart, show download.
            // Catalog playlists never do.
            containsTracks && item.isAllOwned && !isSmartPlaylist
        }
        // Play/shuffle buttons
        val playButton =
            PageHeaderActionIconModel(
                actionType = ActionType.PLAY,
                isEnabled = containsTracks, // Disable in empty playlist
                canClickWhenDisabled = areTracksAvailable,
            )
        val downloadButton =
            PageHeaderActionIconModel(
                actionType = ActionType.DOWNLOAD,
                isEnabled = containsTracks, // Disable in empty playlist
            )
        val lightDownloadButton =
            PageHeaderActionIconModel(
                actionType = ActionType.DOWNLOAD,
                isEnabled = containsTracks, // Disable in empty playlist
                isLargeIcon = true
            )
        val shuffleButton =
            PageHeaderActionIconModel(
                actionType = ActionType.SHUFFLE,
                isEnabled = containsTracks, // Disable in empty playlist
                canClickWhenDisabled = !areAllTracksExplicit,
            )
        // True for smart playlists when the song-history toolbar flag is on. The large shuffle
        // then follows showDownloadButton instead of containsTracks, and overflow is shown only
        // when showDownloadButton is true.
        val swizzleShuffleButton =
            Feature.song_history_toolbar_disabled.isEnabled() && isSmartPlaylist
        // A large shuffle that takes the place of play when the whole playlist cannot be played on
        // demand.
        val swizzleShuffle = PageHeaderActionIconModel(
            actionType = ActionType.SHUFFLE,
            isEnabled = if (swizzleShuffleButton) {
                showDownloadButton
            } else {
                containsTracks
            },
            canClickWhenDisabled = !areAllTracksExplicit,
            isLargeIcon = true
        )
        val overflowButton =
            PageHeaderActionIconModel(
                actionType = ActionType.OVERFLOW,
            )

        // Bottom buttons
        val followButton =
            if (AmazonApplication.getCapabilities().isLikesEverywhereEnabled) {
                PageHeaderActionIconModel(
                    actionType = ActionType.FAVORITE,
                    isEnabled = true,
                )
            } else {
                PageHeaderActionIconModel(
                    actionType = ActionType.FOLLOW,
                    isEnabled = true,
                )
            }
        val editButton = PageHeaderActionIconModel(
            actionType = ActionType.EDIT,
            isEnabled = true,
        )

        // In the legacy path, golden or downloadable owned playlists count as playable in full.
        // For example, a golden catalog playlist gives play, shuffle, then follow when free tier
        // can follow, then overflow.
        if (legacyCapabilityChecksEnabled) {
            val playsWholePlaylist = isOnDemandGoldenPlaylist || showDownloadButton
            activeIcons.add(if (playsWholePlaylist) playButton else swizzleShuffle)

            if (nativeDownloadFeatureFlagEnabled && showDownloadButton) {
                activeIcons.add(lightDownloadButton)
            }

            if (playsWholePlaylist) {
                activeIcons.add(shuffleButton)
            }

            // Follow is gated on the free-tier capability here but not in the non-legacy path.
            // Edit is for library playlists that are not smart.
            if (isCatalog && AmazonApplication.getCapabilities().canFreeTierUserFollowPlaylists()) {
                activeIcons.add(followButton)
            }
            if (!isSmartPlaylist && !isCatalog) {
                activeIcons.add(editButton)
            }
        } else {
            // In the capability path, on-demand playlists get play, optional light download, and
            // shuffle; others get only the large shuffle.
            activeIcons.add(if (hasOnDemand) playButton else swizzleShuffle)

            // The light download button is skipped for video playlists because they return right
            // after share.
            if (hasOnDemand && nativeDownloadFeatureFlagEnabled && !isVideoTrackAvailable()) {
                activeIcons.add(lightDownloadButton)
            }

            if (hasOnDemand) {
                activeIcons.add(shuffleButton)
            }

            // Video playlists only get a share button after play/shuffle
            if (isVideoTrackAvailable()) {
                activeIcons.add(
                    PageHeaderActionIconModel(
                        actionType = ActionType.SHARE,
                    )
                )
                // This early return skips the follow, edit, download and overflow buttons for
                // video playlists.
                return activeIcons
            }

            // Catalog playlists always get follow or favorite in this path; library playlists that
            // are not smart get edit instead.
            if (isCatalog) {
                activeIcons.add(followButton)
            } else if (!isSmartPlaylist) {
                activeIcons.add(editButton)
            }

            // The small download button is the fallback when the native download flag is off; it
            // comes after follow or edit.
            if (hasOnDemand && !nativeDownloadFeatureFlagEnabled && !isSmartPlaylist) {
                activeIcons.add(downloadButton)
            }
        }

        // Overflow is left out only for a swizzled smart playlist that cannot show download.
        if (!swizzleShuffleButton || showDownloadButton) {
            activeIcons.add(overflowButton)
        }

        return activeIcons
    }

    /**
     * False for both null and empty track lists; the non-null assertion is reached only after the
     * null check.
     */
    private val containsTracks: Boolean
        get() = if (tracks == null) false else !tracks!!.isEmpty()

    /**
     * Builds the merged-id artist URI, asks the contributor manager for its contributors, and
     * returns the first one's hero image URL. It returns null when there is no contributor or the
     * first has no image.
     */
    private fun getHeroImageUrl(artistId: String?): String? {
        val contributorId =
            ItemWrapper.IdType.MERGED_ID.getUri(ItemWrapper.ItemType.ARTIST, artistId)
        val contributors = ContributorManagerImpl.getInstance().getContributors(
            contributorId.toString()
        )
        val contributor = if (contributors.isNotEmpty()) contributors[0] else null
        return contributor?.heroImageURL
    }

    /**
     * A fresh NO_STATE model with 0 is created on every read, so album and playlist headers never
     * share one instance.
     */
    private val InitialGroupDownloadState: DownloadStateModel
        get() = DownloadStateModel(DownloadStateModel.DownloadState.NO_STATE, 0)

    /**
     * A badge appears only for SR-tier-only users with the SR capability on, and only when the
     * metadata shows on-demand capability. The lazy configuration is built only when metadata is
     * non-null. Every other case yields null.
     */
    private fun getLabelBadgeText(playlistMetadata: PlaylistMetadata?): String? =
        if (isSonicRushTierOnly && AmazonApplication.getCapabilities().isSonicRushEnabled) {
            val playlistModelConfiguration = lazy { PlaylistModelConfiguration() }
            playlistMetadata?.let { metadata ->
                playlistModelConfiguration.value.shouldShowOnDemandCapability(metadata as EntityEligibilitiesProvider)
                    .let { hasOnDemandCapability ->
                        if (hasOnDemandCapability) {
                            context?.getString(R.string.dmusic_sonic_rush_tier_onDemand_pageheader_label)
                        } else {
                            null
                        }
                    }
            }
        } else {
            null
        }

    /**
     * Only the first content type counts: ["VIDEO", "AUDIO"] gives the video playlist subtitle,
     * while ["AUDIO", "VIDEO"] or an empty list gives the plain playlist name.
     */
    private fun getLabelResourceKey(playlistMetadata: PlaylistMetadata?): Int =
        when (playlistMetadata?.contentTypes?.getOrNull(0)) {
            "VIDEO" -> R.string.dmusic_prime_search_top_hit_video_playlist_subtitle
            else -> R.string.dmusic_library_item_name_playlist
        }

    /**
     * All three must hold: Nightwing-only, free-tier playlist editing on, and a URI that is not a
     * smart playlist. When true, it replaces download with share and can satisfy the SFA check.
     */
    private fun isUserPlaylistShareEnabled(playlistUri: Uri): Boolean {
        val isNightwingTier = isNightwingOnly
        val isFreeUserPlaylistEditingEnabled =
            AmazonApplication.getCapabilities().isFreeTierUserPlaylistEditingEnabled
        val isSmartPlaylist = MediaProvider.isSmartPlaylist(playlistUri)

        return isNightwingTier && isFreeUserPlaylistEditingEnabled && !isSmartPlaylist
    }

    /**
     * Checks only the first track's asset type; null or empty tracks give false even if a later
     * track is a video.
     */
    private fun isVideoTrackAvailable(): Boolean {
        val contentType = this.tracks?.firstOrNull()?.assetType

        return contentType == PrimePlaylistTracksTable.AssetType.VIDEO
    }

    /**
     * Play and shuffle are always present, follow or favorite only when free tier can follow
     * playlists, and overflow is always last. No icon is disabled, whatever the tracks.
     */
    private fun onDemandGoldenPlaylistDetailHeaderIcons(): List<PageHeaderActionIconModel> {
        val icons = mutableListOf(
            PageHeaderActionIconModel(
                actionType = ActionType.PLAY
            ),
            PageHeaderActionIconModel(
                actionType = ActionType.SHUFFLE
            ),
        )
        // Follow/favorite button only when free tier users can follow playlists
        if (AmazonApplication.getCapabilities().canFreeTierUserFollowPlaylists()) {
            val followButtonIcon = if (AmazonApplication.getCapabilities().playlistFollowButtonChangeEnabled() ||
                AmazonApplication.getCapabilities().isLikesEverywhereEnabled
            ) {
                PageHeaderActionIconModel(
                    actionType = ActionType.FAVORITE,
                )
            } else {
                PageHeaderActionIconModel(
                    actionType = ActionType.FOLLOW,
                )
            }
            icons.add(followButtonIcon)
        }
        icons.add(
            PageHeaderActionIconModel(
                actionType = ActionType.OVERFLOW
            )
        )
        return icons
    }

    /**
     * Fixed set for partially owned free-tier library playlists: play, shuffle, share and
     * overflow. Play and shuffle follow shouldEnablePlayback, and the list is returned as a
     * read-only copy.
     */
    private fun partiallyOwnedFreeTierPlaylistDetailHeaderIcons(playlistUri: Uri): List<PageHeaderActionIconModel> {
        val shouldEnablePlaybackButtons = shouldEnablePlayback(playlistUri)
        val icons: MutableList<PageHeaderActionIconModel> = mutableListOf()
        icons.add(
            PageHeaderActionIconModel(
                actionType = ActionType.PLAY,
                isEnabled = shouldEnablePlaybackButtons,
                canClickWhenDisabled = !areAllTracksExplicit
            )
        )
        icons.add(
            PageHeaderActionIconModel(
                actionType = ActionType.SHUFFLE,
                isEnabled = shouldEnablePlaybackButtons,
                canClickWhenDisabled = !areAllTracksExplicit
            )
        )
        icons.add(
            PageHeaderActionIconModel(
                actionType = ActionType.SHARE
            )
        )
        icons.add(
            PageHeaderActionIconModel(
                actionType = ActionType.OVERFLOW
            )
        )
        return icons.toList()
    }

    /**
     * Always replaces the Nightwing-only flag and the tracks; calling it with no arguments reads
     * the subscription again and clears tracks to null. The golden and ownership flags change only
     * when a playlist is passed, and golden defaults to false then. Call it before convert so the
     * icons match the current playlist.
     */
    fun refreshUserSubscriptionValues(
        isNightwingOnly: Boolean = UserSubscriptionUtil.isNightwingOnly(),
        playlist: AbstractItem? = null,
        tracks: List<MusicTrack>? = null,
        isOnDemandGoldenPlaylist: Boolean = false,
    ) {
        this.isNightwingOnly = isNightwingOnly
        this.tracks = tracks

        playlist?.let {
            updatePlaylistDependentValues(it, isOnDemandGoldenPlaylist)
        }
    }

    private fun shouldEnablePlayback(playlistUri: Uri): Boolean {
        val entityProvider = CirrusSourceLibraryItemFactory(context).getItem(
            playlistUri,
        ) as EntityEligibilitiesProvider?
        val areTracksAvailable = areTracksAvailable(entityProvider)
        // Nightwing-only users may play only playlists they own fully or partly. For example, with
        // nothing owned this is true and playback is disabled even when tracks are available.
        val isSkuRestricted = isNightwingOnly && !isAllOwned && !isPartiallyOwned

        return areTracksAvailable && !isSkuRestricted
    }

    /**
     * Headline caps are overridden only for accounts whose territory of residence is Japan,
     * compared without case.
     */
    private fun shouldOverrideTitleCaps(): Boolean =
        MusicTerritory.JAPAN.equalsIgnoreCase(AccountDetailUtil.getMusicTerritoryOfResidence())

    /**
     * Never shown for all-owned playlists, nor when the customer may not play SFA stations or
     * entity playlists are supported. Catalog playlists then need only Nightwing-only. Library
     * playlists also need asins in the playlist and either an available track or user sharing.
     */
    private fun shouldShowSFAButton(
        isCatalog: Boolean,
        playlistUri: Uri,
    ): Boolean {
        if (isAllOwned) return false
        return if (StationUtils.isCustomerAllowedToPlaySFAStation() &&
            !AmazonApplication.getCapabilities().isEntityPlaylistSupported
        ) {
            if (isCatalog) {
                isNightwingOnly
            } else {
                val containsAsins = PlaylistUtil.hasAsinsInUdoPlaylist(context, playlistUri)
                // The lookup and availability check run only for library playlists, so catalog
                // playlists skip the extra lookup and the eligibility stamping.
                val entity = CirrusSourceLibraryItemFactory(context).getItem(
                    playlistUri,
                )

                containsAsins && (areTracksAvailable(entity as EntityEligibilitiesProvider?) ||
                        isUserPlaylistShareEnabled(playlistUri)) &&
                        isNightwingOnly && !isAllOwned
            }
        } else {
            false
        }
    }

    /**
     * Only catalog playlists flagged with a video story use the story header; null gives false.
     */
    private fun shouldUseStoryPageHeader(catalogPlaylist: CatalogPlaylist?): Boolean =
        catalogPlaylist?.hasVideoStory ?: false

    /**
     * Copies ownership and the golden flag from the playlist. isAllOwned is overwritten again in
     * convertPlaylist from the metadata.
     */
    private fun updatePlaylistDependentValues(
        playlist: AbstractItem,
        isOnDemandGoldenPlaylist: Boolean
    ) {
        this.isAllOwned = playlist.isAllOwned
        // Partially owned: neither all nor none of the playlist is owned
        this.isPartiallyOwned = !playlist.isAllOwned && !playlist.isNotOwned
        this.isOnDemandGoldenPlaylist = isOnDemandGoldenPlaylist
    }

    /**
     * Dispatches on runtime type in the order album, artist, playlist; any other item type gives
     * null, as does an artist without artist metadata.
     */
    override fun convert(data: AbstractItem): BaseViewModel? =
        when {
            data is Album -> convertAlbum(data)
            data is Artist -> convertArtist(data)
            data is Playlist || data is CatalogPlaylist -> convertPlaylist(data)
            else -> null
        }
}
