/*
 * Dialog fragment shown before a playlist is created, asking whether it should be public; both
 * buttons create the playlist and differ only in the public flag. Each choice stores that flag in
 * shared preferences. It then either returns the name to the calling activity as a result and
 * finishes that activity, or, in the library case, creates the playlist directly through
 * CreatePlaylistHelper. From onResume until onDestroy it requests portrait orientation, and when
 * its view is destroyed it records that the warning has been seen.
 */
package com.amazon.mp3.playlist

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.core.content.edit
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.amazon.mp3.catalog.fragment.helper.CreatePlaylistHelper
import com.amazon.mp4.R
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

class CreatePublicPlaylistWarningDialogFragment() : DialogFragment(), CreatePublicPlaylistWarningDialog {
    // The values travel in the arguments, so a fragment that the fragment manager rebuilds through
    // the no-argument constructor keeps them.
    constructor(playlistName: String, pageType: PageType, isLibrary: Boolean) : this() {
        arguments = bundleOf("playlistName" to playlistName, "pageType" to pageType, "isLibrary" to isLibrary)
    }

    /**
     * These getters read the arguments on every access. requireArguments throws if the fragment
     * has no arguments, and the !! or the cast throws if a key is missing.
     */
    private val playlistName get() = requireArguments().getString("playlistName")!!
    private val pageType get() = requireArguments().getSerializable("pageType") as PageType
    private val isLibrary get() = requireArguments().getBoolean("isLibrary")
    private val TAG = CreatePlaylistDialogFragment::class.java.simpleName
    private val SHARED_PREF_NAME = "com.amazon.mp3.CreatePlaylistDialogFragment"

    /**
     * Sent as the mode extra in the result intent.
     */
    var MODE_CREATE_PLAYLIST = 0
        private set

    private var playlistCreationTriggered = false

    companion object {
        fun create(): Builder {
            return Builder()
        }
    }

    class Builder {
        fun build(
            playlistName: String,
            pageType: PageType,
            isLibrary: Boolean
        ): CreatePublicPlaylistWarningDialogFragment {
            return CreatePublicPlaylistWarningDialogFragment(playlistName, pageType, isLibrary)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return getDialog(requireContext())
    }

    override fun onNegativeButtonClicked() {
        createPlaylist(playlistName, isPublicToggleEnabled = false, pageType = pageType)
        playlistCreationTriggered = true
        dismiss()
    }

    override fun onPositiveButtonClicked() {
        createPlaylist(playlistName, isPublicToggleEnabled = true, pageType = pageType)
        playlistCreationTriggered = true
        dismiss()
    }

    override fun onDismissed() {}

    override fun onDestroy() {
        super.onDestroy()
        // Releases the portrait request made in onResume, so the host activity may rotate again
        // once the warning is gone.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs whenever the view is torn down, so the warning counts as seen whether a button was
        // pressed or the dialog was dismissed some other way.
        setHasSeenPublicPlaylistCreationWarning()
    }

    override fun onResume() {
        super.onResume()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    private fun createPlaylist(playlistName: String, isPublicToggleEnabled: Boolean, pageType: PageType) {
        // The choice is saved before branching so that both paths record it; without an attached
        // activity nothing is saved.
        setPublicPlaylistCreationToggleSavedState(isPublicToggleEnabled)

        // Outside the library, the caller gets RESULT_OK with the mode and name and its activity
        // is finished. The intent carries no public flag; the choice exists only in the saved
        // preference.
        if (!isLibrary) {
            val intent = Intent().apply {
                putExtra("com.amazon.mp3.library.activity.playlist.EXTRA_PLAYLIST_MODE", MODE_CREATE_PLAYLIST)
                putExtra("com.amazon.mp3.library.activity.playlist.EXTRA_PLAYLIST_NAME", playlistName)
            }
            requireActivity().setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        } else {
            CreatePlaylistHelper(requireActivity()).createPlaylist(requireContext(), playlistName, isPublicToggleEnabled, pageType)
        }
    }

    private fun setHasSeenPublicPlaylistCreationWarning() {
        val sharedPreferences = activity?.getSharedPreferences(
            SHARED_PREF_NAME,
            Context.MODE_PRIVATE
        ) ?: return
        // Writes the flag only the first time; after that it is already true and no edit is made.
        if (!sharedPreferences.getBoolean(getString(R.string.playlist_creation_flow_public_toggle_warning_shown), false)) {
            sharedPreferences.edit {
                putBoolean(getString((R.string.playlist_creation_flow_public_toggle_warning_shown)), true)
            }
        }
    }

    private fun setPublicPlaylistCreationToggleSavedState(stateToSave: Boolean) {
        val sharedPreferences = activity?.getSharedPreferences(
            SHARED_PREF_NAME, Context.MODE_PRIVATE
        ) ?: return
        sharedPreferences.edit {
            putBoolean(getString(R.string.playlist_creation_public_toggle_last_state), stateToSave)
        }
    }
}
