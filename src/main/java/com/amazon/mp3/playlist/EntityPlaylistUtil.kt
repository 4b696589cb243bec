/*
 * Builds the objects for opening an entity playlist: the fetch fragment, an intent that carries
 * the same entity arguments to MusicHomeActivity, and the detail fragment for the playlist that
 * results. It also maps each seed entity type to a localized name. The fetch fragment calls back
 * into it for the detail fragment and for the name shown in its error message.
 */
package com.amazon.mp3.playlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.detailpages.playlist.PlaylistDetailFactory
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp4.R
import com.amazon.music.destination.parser.Action

/**
 * Utility class for building entity playlist intent and fragment
 */
object EntityPlaylistUtil {
    @JvmStatic
    fun buildEntityPlaylistFetchFragment(entityId: String, entityType: PlaylistSeedEntityType): Fragment {
        return EntityPlaylistFetchFragment.newInstance(entityId, entityType)
    }

    @JvmStatic
    fun buildEntityPlaylistIntent(context: Context,
                                  entityId: String,
                                  entityType: PlaylistSeedEntityType): Intent {
        return Intent().apply {
            setClass(context, MusicHomeActivity::class.java)
            // The extra holds the fetch fragment's simple class name, so renaming the class
            // changes this value.
            putExtra(
                "com.amazon.mp3.fragment.extra",
                EntityPlaylistFetchFragment::class.java.simpleName)
            // Same argument keys that EntityPlaylistFetchFragment.newInstance writes and onCreate
            // reads.
            putExtra("ARG_ENTITY_ID", entityId)
            putExtra("ARG_ENTITY_TYPE", entityType)
        }
    }

    fun buildEntityPlaylistFragment(
        playlistId: String?,
        playlistTitle: String?,
        addToLibrary: Boolean,
        initiatePlayback: Boolean): Fragment {
        // The playlist is addressed as a shared user playlist under the "cirrus" source, which is
        // also set as the source id below.
        val uri = MediaProvider.SharedUserPlaylists.getContentUri(
            "cirrus",
            playlistId)
        val extras = Bundle().apply {
            putParcelable("com.amazon.mp3.library.EXTRA_CONTENT_URI", uri)
            putString(
                "com.amazon.mp3.library.EXTRA_SOURCE_ID",
                "cirrus")
            putBoolean("com.amazon.mp3.library.EXTRA_SHOW_HEADER", true)
            putBoolean("com.amazon.mp3.EXTRA_ALWAYS_SHOW_NON_LIB_CONTENT", true)
            putBoolean("EXTRA_IS_ENTITY", true)
            // The PLAY deeplink action is added only when the caller asks for playback and the app
            // capability allows it; otherwise the detail page opens without starting playback.
            if (initiatePlayback && AmazonApplication.getCapabilities().isEntityPlaylistAutoPlaybackSupported) {
                putSerializable("com.amazon.mp3.library.fragment.EXTRA_DEEPLINK_ACTION", Action.PLAY)
            }
        }

        return PlaylistDetailFactory.createFragment(
            playlistId,
            playlistTitle,
            addToLibrary,
            extras)
    }

    fun getLocalizedEntityType(context: Context, entityType: PlaylistSeedEntityType): String {
        // As an expression with no else branch, this when must cover every PlaylistSeedEntityType
        // value, so any new value needs its own string here.
        return when (entityType) {
            PlaylistSeedEntityType.PLAYLIST -> context.getString(R.string.dmusic_seed_entity_type_playlist)
            PlaylistSeedEntityType.TRACK -> context.getString(R.string.dmusic_seed_entity_type_track)
            PlaylistSeedEntityType.ALBUM -> context.getString(R.string.dmusic_seed_entity_type_album)
            PlaylistSeedEntityType.ARTIST -> context.getString(R.string.dmusic_seed_entity_type_artist)
            PlaylistSeedEntityType.GENRE -> context.getString(R.string.dmusic_seed_entity_type_genre)
        }
    }
}
