/*
 * Adapts the app's playlist editing and its suggested-track list to the curate PlaylistProvider
 * interface. Suggestions live in one LiveData that setSuggestionData fills only while it is null
 * or empty. getCappedSuggestions reads that LiveData to build a header plus at most
 * maximumSuggestions rows, clearSuggestionByAsin drops one track from it, and
 * insertSuggestionsIntoTrackTable writes every held suggestion into the Cirrus Track table. The
 * last three paths cast each suggestion to VisualRowItemModel with TrackMetadata, so any other
 * model type makes them throw.
 */
package com.amazon.mp3.curate.provider

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.util.Log

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData

import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase
import com.amazon.mp3.library.util.PlaylistUtil
import com.amazon.mp3.util.DbUtil
import com.amazon.mp3.util.IdGenerator
import com.amazon.music.curate.model.Playlist
import com.amazon.music.curate.provider.PlaylistProvider
import com.amazon.music.views.library.metadata.TrackMetadata
import com.amazon.music.views.library.models.TextRowItemModel
import com.amazon.music.views.library.models.VisualRowItemModel
import com.amazon.music.views.library.models.base.BaseViewModel

import java.util.Collections

class CuratePlaylistProvider: PlaylistProvider {
    private val TAG: String = CuratePlaylistProvider::class.java.simpleName
    private var suggestionsHeader: String = "Suggestions"
    /**
     * Cap on visible suggestion rows. It is also the index that clearSuggestionByAsin swaps a
     * removed track into, so it must stay non-negative for subList and swap.
     */
    var maximumSuggestions: Int = 6
    val suggestions: MutableLiveData<List<BaseViewModel>> by lazy {
        MutableLiveData<List<BaseViewModel>>()
    }

    override fun editPlaylist(playlist: Playlist, activity: FragmentActivity) {
        val playlistTracksUri = getPlaylistTracksUri(playlist, activity)
        // The last argument tells the editor whether the playlist has no songs yet.
        PlaylistUtil.startEditPlaylist(activity, playlistTracksUri, playlist.numSongs <= 0)
    }

    fun getCappedSuggestions(): MutableList<BaseViewModel> {
        val header = TextRowItemModel(text = suggestionsHeader).apply { insetHorizontally = true }
        val cappedList = mutableListOf<BaseViewModel>(header)
        // Mutates the held models in place, so the inset persists in the LiveData list, not just
        // in the returned copy.
        suggestions.value?.forEach {
            (it as VisualRowItemModel).apply { insetHorizontally = true }
        }
        suggestions.value?.let {
            // Example: 10 suggestions with a cap of 6 give the header plus items 0 to 5, 7 rows in
            // all; 4 suggestions give all 4. A null list leaves only the header.
            cappedList.addAll(it.subList(0, maximumSuggestions.coerceAtMost(it.size)))
        }
        return cappedList
    }

    override fun setSuggestionData(suggestionModels: List<BaseViewModel>, maxSuggestions: Int, header: String?) {
        maximumSuggestions = maxSuggestions
        if (!header.isNullOrBlank()) {
            suggestionsHeader = header
        }
        // Once a non-empty list is held, later calls still update the cap and the header but keep
        // the existing models.
        if (suggestions.value == null || suggestions.value?.isEmpty() == true) {
            suggestions.value = suggestionModels
        }
    }

    fun insertSuggestionsIntoTrackTable(context: Context) {
        val db = CirrusDatabase.getWritableDatabase(context)
        db.run {
            try {
                // All inserts share one transaction. endTransaction in finally commits only if
                // setTransactionSuccessful was reached; otherwise every row from this call is
                // rolled back.
                DbUtil.beginTransaction(this)
                suggestions.value?.forEach {
                    val metadata = (it as VisualRowItemModel).metadata as TrackMetadata
                    val asin = metadata.asin
                    val albumId = IdGenerator.generateAlbumId(metadata.albumAsin, metadata.albumTitle)
                    val values = ContentValues().apply {
                        put("luid", asin)
                        put("luid_hash", asin.hashCode())
                        put("asin", asin)
                        put("title", metadata.title)
                        put("artist", metadata.artistTitle)
                        put("artist_asin", metadata.artistAsin)
                        put("album", metadata.albumTitle)
                        put("album_asin", metadata.albumAsin)
                        put("album_id", albumId)
                        put("album_art_id", albumId)
                    }
                    // CONFLICT_IGNORE keeps any existing row that clashes on a constraint instead
                    // of overwriting it. The ASIN serves as both luid and asin, and the generated
                    // album id doubles as album_art_id.
                    insertWithOnConflict("Track", null, values, SQLiteDatabase.CONFLICT_IGNORE)
                }
                setTransactionSuccessful()
            }
            finally {
                endTransaction()
            }
        }
    }

    fun clearSuggestionByAsin(asin: String) {
        val suggestionList = suggestions.value?.toMutableList()?: return
        if (suggestionList.isEmpty()) {
            return
        }
        // With more rows than the cap, the target is first swapped with the item at index
        // maximumSuggestions, the first hidden one, so that item fills the gap. Example: cap 6,
        // list A to H, removing C: swapping 2 and 6 gives A B G D E F C H, and filtering gives A B
        // G D E F H, so the visible six are A B G D E F.
        if (suggestionList.size > maximumSuggestions) {
            val index = suggestionList.indexOfFirst {
                (it is VisualRowItemModel && (it.metadata as TrackMetadata).asin.equals(asin))
            }
            // A target that is absent leaves the list untouched.
            if (index < 0) {
                Log.d(TAG, "Failed to add suggested track. Asin not found.")
                return
            }
            Collections.swap(suggestionList, index, maximumSuggestions)
        }
        // Removes every entry with that ASIN. Assigning value notifies observers, and as
        // LiveData.setValue it must run on the main thread.
        suggestions.value = suggestionList.filterNot {
            it is VisualRowItemModel && (it.metadata as TrackMetadata).asin.equals(asin)
        }
    }

    private fun getPlaylistTracksUri(playlist: Playlist, context: Context): Uri {
        // Resolves the playlist id as a luid under the cirrus source, then adds the tracks path.
        var uri = MediaProvider.UdoPlaylists.getContentUriFromLuid(context, "cirrus", playlist.id)
        uri = MediaProvider.UdoPlaylists.Tracks.appendTracksToUri(uri)
        return uri
    }
}
