/*
 * Lets the user rename a playlist through a dialog whose text field starts with the current title.
 * Each edit copies the field's text into the mutable `title`. The positive button calls
 * `renamePlaylist`, which writes that title to the media provider off the main thread. When the
 * write completes, the listener gets the new title and the playlist back on the main thread.
 */
package com.amazon.mp3.dialog

import android.content.ContentValues
import android.content.res.Resources
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.library.item.Playlist
import com.amazon.mp3.library.provider.MediaProvider
import com.amazon.mp3.library.util.PlaylistUtil
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.BauhausDialogBuilder
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.ui.foundations.utils.FontUtil

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RenamePlaylistDialog(
    private val activity: FragmentActivity,
    private val playlist: Playlist,
    private var title: String,
    private val listener: OnPlaylistRenamedListener?
) {

    private val styleSheet: StyleSheet? = StyleSheetProvider.getStyleSheet().value

    private val resources: Resources = activity.resources

    private val contentUri = playlist.contentUri

    fun show() {
        // Only the first attached fragment is looked up, and it is used just as a gate: with no
        // fragments, show() returns without building a dialog.
        val fragment = activity.supportFragmentManager.fragments.firstOrNull()

        if (fragment != null) {
            val editView = EditText(activity).apply {
                setBackgroundResource(R.drawable.bauhaus_dialog_form_field_border)
                setText(title)
                setHint(R.string.dmusic_playlist_create_edit_hint)
                styleSheet?.getFontStyle(FontStyleKey.PRIMARY)?.let { fontStyle -> FontUtil.applyFontStyle(this, fontStyle) }
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                        // Nothing to do
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        // Nothing to do
                    }

                    override fun afterTextChanged(s: Editable) {
                        // Keeps `title` equal to the field's text, so `renamePlaylist` sends the
                        // last typed value; an empty field is sent as an empty name.
                        title = s.toString()
                    }
                })
            }

            BauhausDialogBuilder(activity)
                .setTitle(resources.getString(R.string.dmusic_playlist_rename_playlist))
                .setView(editView)
                .setPositiveButton(resources.getString(R.string.dmusic_prime_search_apply_text)) { _, _ ->
                    renamePlaylist()
                }.create().show()
        }
    }

    private fun renamePlaylist() {
        Observable.create<Unit> {
            // The playlist id is taken from the playlist's own content URI and placed under the
            // "cirrus" source to address the row to update.
            val uri = MediaProvider.UdoPlaylists.getContentUri("cirrus", PlaylistUtil.getPlaylistId(contentUri))
            val values = ContentValues()
            values.put("name", title)
            // The returned row count is not checked, so completion is reported even if no row
            // matched.
            activity.contentResolver?.update(uri, values, null, null)

            it.onCompleted()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnCompleted {
                // observeOn moves this callback to the main thread, while the update itself ran on
                // Schedulers.io().
                listener?.onRenameCompleted(title, playlist)
            }.subscribe()
    }

    interface OnPlaylistRenamedListener {

        fun onRenameCompleted(title: String, playlist: Playlist)

    }

}
