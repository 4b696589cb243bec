/*
 * Chooses the empty-state model for a library list with no items. A filter-reset state wins
 * whenever refinements are applied. Otherwise the item's runtime type picks a per-type method, and
 * each of those picks one of three variants. A subscriber gets an explore button. Without a
 * subscription, a supported store gives a buy button under the shared purchased-music header.
 * Otherwise no button is shown. The three conditions are lambdas evaluated on every call, and
 * their defaults read app-wide subscription and capability state. getEmptyStateModel turns the
 * chosen string ids into text.
 */
package com.amazon.mp3.catalog.fragment.converter

import android.content.res.Resources
import androidx.annotation.StringRes

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.library.item.AbstractItem
import com.amazon.mp3.library.item.Album
import com.amazon.mp3.library.item.Artist
import com.amazon.mp3.library.item.MusicTrack
import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp4.R
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.EmptyStateButtonType
import com.amazon.music.views.library.models.EmptyStateModel
import com.amazon.music.views.library.models.base.BaseViewModel

// Display empty state when 0 results for items (track/album/artist/playlist) for library
// Show a reset-filters state when refinements are applied

class LibraryListPageEmptyStateConverter(
    private val resources: Resources,
    private val areRefinementsApplied: () -> Boolean,
    private val userHasSubscription: () -> Boolean = { UserSubscriptionUtil.getUserSubscription().hasSubscription() },
    private val isStoreSupported: () -> Boolean = { AmazonApplication.getCapabilities().isStoreSupported() }
) : SingleBaseModelConverter<AbstractItem> {

    // data is used only for its type; any type other than the four library item types yields null,
    // and the caller then adds no row.
    override fun convert(data: AbstractItem): BaseViewModel? {
        // This check runs before the type dispatch, so even an unsupported item type gets the
        // reset state when filters are on. That state carries a title and a reset button but no
        // message.
        if (areRefinementsApplied()) {
            return getEmptyStateModel(
                titleStringID = R.string.dmusic_filter_empty_screen,
                messageStringID = null,
                buttonType = EmptyStateButtonType.RESET(
                    resources.getString(R.string.dmusic_reset_all_filters)
                )
            )
        }

        return when (data) {
            is Album -> convertAlbum()
            is Artist -> convertArtist()
            is Playlist -> convertPlaylist()
            is MusicTrack -> convertTrack()
            else -> null
        }
    }

    // Branch order matters: subscription is tested first, so a subscriber on a store-supported
    // device still sees explore. isStoreSupported is only called when there is no subscription.
    private fun convertAlbum(): EmptyStateModel {
        val message: Int? = R.string.dmusic_empty_albums_subtext
        return when {
            userHasSubscription() -> {
                getEmptyStateModel(
                    titleStringID = R.string.dmusic_empty_albums_header,
                    messageStringID = message,
                    buttonType = EmptyStateButtonType.EXPLORE(
                        resources.getString(R.string.dmusic_button_explore_text)
                    )
                )
            }
            // The buy variant replaces both the album header and the subtext with
            // purchase-specific strings.
            isStoreSupported() -> {
                getEmptyStateModel(
                    titleStringID = R.string.dmusic_empty_purchased_music_header,
                    messageStringID = R.string.dmusic_empty_albums_purchase_subtext,
                    buttonType = EmptyStateButtonType.BUY(
                        resources.getString(R.string.dmusic_button_buy_text)
                    )
                )
            }
            else -> {
                // The fallback reuses the subscriber title and message but shows no button.
                getEmptyStateModel(
                    titleStringID = R.string.dmusic_empty_albums_header,
                    messageStringID = message,
                    buttonType = null
                )
            }
        }
    }

    // Same three-way choice as convertAlbum; artists use the general added-music header rather
    // than an artist-specific one.
    private fun convertArtist(): EmptyStateModel {
        val message: Int? = R.string.dmusic_empty_artists_subtext
        return when {
            userHasSubscription() -> {
                getEmptyStateModel(
                    titleStringID = R.string.dmusic_empty_added_music_header,
                    messageStringID = message,
                    buttonType = EmptyStateButtonType.EXPLORE(
                        resources.getString(R.string.dmusic_button_explore_text)
                    )
                )
            }
            // As for albums, the buy variant swaps in a purchase-specific artist subtext under the
            // shared purchased-music header.
            isStoreSupported() -> {
                getEmptyStateModel(
                    titleStringID = R.string.dmusic_empty_purchased_music_header,
                    messageStringID = R.string.dmusic_empty_artists_purchase_subtext,
                    buttonType = EmptyStateButtonType.BUY(
                        resources.getString(R.string.dmusic_button_buy_text)
                    )
                )
            }
            else -> {
                getEmptyStateModel(
                    titleStringID = R.string.dmusic_empty_added_music_header,
                    messageStringID = message,
                    buttonType = null
                )
            }
        }
    }

    private fun convertPlaylist(): EmptyStateModel {
        val message: Int? = R.string.dmusic_empty_playlists_subtext
        return when {
            userHasSubscription() -> {
                getEmptyStateModel(
                    titleStringID = R.string.dmusic_empty_playlists_header,
                    messageStringID = message,
                    buttonType = EmptyStateButtonType.EXPLORE(
                        resources.getString(R.string.dmusic_button_explore_text)
                    )
                )
            }
            // Unlike the other types, the playlist buy variant shows no message, only the title
            // and the button.
            isStoreSupported() -> {
                getEmptyStateModel(
                    titleStringID = R.string.dmusic_empty_purchased_music_header,
                    messageStringID = null,
                    buttonType = EmptyStateButtonType.BUY(
                        resources.getString(R.string.dmusic_button_buy_text)
                    )
                )
            }
            else -> {
                getEmptyStateModel(
                    titleStringID = R.string.dmusic_empty_playlists_header,
                    messageStringID = message,
                    buttonType = null
                )
            }
        }
    }

    private fun convertTrack(): EmptyStateModel {
        val message: Int? = R.string.dmusic_empty_songs_subtext
        return when {
            userHasSubscription() -> {
                getEmptyStateModel(
                    titleStringID = R.string.dmusic_empty_songs_header,
                    messageStringID = message,
                    buttonType = EmptyStateButtonType.EXPLORE(
                        resources.getString(R.string.dmusic_button_explore_text)
                    )
                )
            }
            // For tracks the buy variant uses the recently-purchased subtext instead of the songs
            // subtext.
            isStoreSupported() -> {
                getEmptyStateModel(
                    titleStringID = R.string.dmusic_empty_purchased_music_header,
                    messageStringID = R.string.dmusic_empty_recently_purchased_subtext,
                    buttonType = EmptyStateButtonType.BUY(
                        resources.getString(R.string.dmusic_button_buy_text)
                    )
                )
            }
            else -> {
                getEmptyStateModel(
                    titleStringID = R.string.dmusic_empty_songs_header,
                    messageStringID = message,
                    buttonType = null
                )
            }
        }
    }

    // Callers pass button labels already resolved. Here the title is always looked up, while a
    // null message id gives a null message without any lookup. An id with no matching resource
    // makes Resources.getString throw Resources.NotFoundException.
    private fun getEmptyStateModel(
        @StringRes titleStringID: Int,
        @StringRes messageStringID: Int?,
        buttonType: EmptyStateButtonType?
    ): EmptyStateModel {
        val message = messageStringID?.let { resources.getString(it) }
        return EmptyStateModel(
            title = resources.getString(titleStringID),
            message = message,
            buttonType = buttonType
        )
    }
}
