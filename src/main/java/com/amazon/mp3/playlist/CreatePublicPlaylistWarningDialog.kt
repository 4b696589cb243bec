/*
 * Supplies a ready-made dialog that warns before a public playlist is created. getDialog takes the
 * current style sheet, builds a CreatePublicPlaylistWarningView with a title, a subtitle and two
 * buttons, and wraps it in a dialog. Implementers only supply the three callbacks: button clicks
 * call onPositiveButtonClicked or onNegativeButtonClicked, and any dismissal calls onDismissed.
 */
package com.amazon.mp3.playlist

import android.app.Dialog
import android.content.Context

import androidx.annotation.StringRes

import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.BauhausDialogBuilder
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.StyleSheet

interface CreatePublicPlaylistWarningDialog {
    fun onNegativeButtonClicked()
    fun onPositiveButtonClicked()
    fun onDismissed()

    fun getDialog(context: Context): Dialog {
        val styleSheet = StyleSheetProvider.getStyleSheet().value
        // If the provider has no style sheet yet, no view is built, the enable calls below are
        // skipped and the dialog is created with a null view.
        val createPublicPlaylistWarningView = styleSheet?.let {
            getNewCreatePublicPlaylistWarningView(context, it)
        }
        createPublicPlaylistWarningView?.setPositiveButtonEnabled(true)
        createPublicPlaylistWarningView?.setNegativeButtonEnabled(true)
        return BauhausDialogBuilder(context)
            .setOnDismissListener {
                onDismissed()
            }
            .setView(createPublicPlaylistWarningView)
            .create()
    }

    @StringRes
    private fun getNegativeButtonTextResId(): Int {
        return R.string.dmusic_playlist_create_public_toggle_warning_negative_button
    }

    private fun getNewCreatePublicPlaylistWarningView(context: Context, styleSheet: StyleSheet): CreatePublicPlaylistWarningView {
        return CreatePublicPlaylistWarningView(context, styleSheet).apply {
            setTitle(getTitleResId())
            setSubtitle(getSubtitleResId())
            // The click lambdas only forward to the callbacks, so closing the dialog after a click
            // is left to the implementer.
            setPositiveButton(getPositiveButtonTextResId()) { onPositiveButtonClicked() }
            setNegativeButton(getNegativeButtonTextResId()) { onNegativeButtonClicked() }
        }
    }

    @StringRes
    private fun getPositiveButtonTextResId(): Int {
        return R.string.dmusic_playlist_create_public_toggle_warning_positive_button
    }

    @StringRes
    private fun getSubtitleResId(): Int {
        return R.string.dmusic_playlist_create_public_toggle_warning_description
    }

    @StringRes
    private fun getTitleResId(): Int {
        return R.string.dmusic_playlist_create_public_toggle_warning_title
    }
}
