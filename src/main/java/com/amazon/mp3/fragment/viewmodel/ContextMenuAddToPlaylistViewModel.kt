/*
 * Queries the playlists content URI on the IO scheduler, turns the cursor into playlist items and
 * posts the list on the main thread into a private MutableLiveData, which observers read through
 * playlists.
 */
package com.amazon.mp3.fragment.viewmodel

import android.database.Cursor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.amazon.mp3.fragment.contextmenu.SeeAllPlaylistItem
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.util.Log

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ContextMenuAddToPlaylistViewModel : ViewModel() {
  private val _playlists = MutableLiveData<List<SeeAllPlaylistItem>>()
  val playlists: LiveData<List<SeeAllPlaylistItem>> = _playlists

  private val TAG = ContextMenuAddToPlaylistViewModel::class.simpleName

  init {
    // Observers see null until the first fetch succeeds; a failed fetch only logs and leaves the
    // value as it was.
    _playlists.value = null
  }

  private fun getPlaylistItem(cursor: Cursor, position: Int): SeeAllPlaylistItem {
    val id = cursor.getString(cursor.getColumnIndex("_id"))
    val luid = cursor.getString(cursor.getColumnIndex("luid"))
    val name = cursor.getString(cursor.getColumnIndex("name"))
    return SeeAllPlaylistItem(id, luid, name, position)
  }

  /**
   * Reads rows from the first, numbering positions from 1; with isShoveler it stops after five, so
   * eight rows yield items at positions 1 to 5. The cursor is closed here once reading ends.
   */
  private fun getPlaylistsFromCursor(cursor: Cursor,
                                     isShoveler: Boolean): Observable<List<SeeAllPlaylistItem>> {
    val items = mutableListOf<SeeAllPlaylistItem>()
    if (cursor.moveToFirst()) {
      var position = 1
      do {
        if (cursor.isAfterLast || (isShoveler && position > 5)) {
          break
        }
        items.add(getPlaylistItem(cursor, position))
        position++
      } while (cursor.moveToNext())
    }
    cursor.close()
    return Observable.just(items)
  }

  fun fetchPlaylists(uri: String = "cirrus", isShoveler: Boolean = false) {

    // Shoveler results are sorted by dateLastModified; otherwise no sort order is passed to the
    // query.
    val sortOrder = if (isShoveler) "dateLastModified" else null
    Observable.fromCallable {
      MediaProvider.getInstance().query(
              MediaProvider.UdoPlaylists.getContentUri(uri),
              arrayOf("_id", "name", "type", "luid"),
              null,
              null,
              sortOrder
      )
    }.flatMap { cursor ->
      cursor?.let { getPlaylistsFromCursor(it, isShoveler) }
    }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ items -> _playlists.value = items }, { error ->
              Log.error(TAG, "Error fetching playlists", error)
            })
  }
}
