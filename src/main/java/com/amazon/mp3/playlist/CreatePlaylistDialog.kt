/*
 * Builds the dialog for naming a new playlist or renaming an existing one. getDialog uses a styled
 * Bauhaus view when that feature flag is on and the style sheet has finished loading. Otherwise it
 * builds a standard alert dialog from the builder the implementer supplies. Both paths attach a
 * text watcher to the name field that enables the save button only while the trimmed name is
 * non-empty. Both also pass button clicks and field setup to the implementer's callbacks, but only
 * the styled path reports dismissal.
 */
package com.amazon.mp3.playlist

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ToggleButton
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.BauhausDialogBuilder
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.StyleSheet

interface CreatePlaylistDialog {
    /**
     * Returning Any? lets an implementer supply either a platform or an appcompat builder; any
     * other value, null included, makes getAlertDialog create a fresh appcompat builder.
     */
    fun getAlertDialogBuilder(): Any?
    fun isCreatePlaylist(): Boolean
    fun onDismissed()
    fun onEditTextInitialized(editText: EditText)
    fun onNegativeButtonClicked()
    fun onPositiveButtonClicked()
    fun onPublicToggleInitialized(publicToggleSwitch: ToggleButton)
    
    fun getDialog(context: Context): Dialog {
        val styleSheetResourceWrapper = StyleSheetProvider.getStyleSheet()
        val styleSheet = styleSheetResourceWrapper.getValue()
        // A null style sheet or one whose initialization is incomplete sends the call to the alert
        // dialog instead of the styled view.
        return if (BauhausDialogBuilder.isBauhausDialogEnabled() && 
                   styleSheet != null && 
                   styleSheet.isInitCompleted) {
            getBauhausDialog(context, styleSheet)
        } else {
            getAlertDialog(context)
        }
    }
    
    private fun getAlertDialog(context: Context): Dialog {
        val alertDialogBuilder = getAlertDialogBuilder()
        return when {
            alertDialogBuilder is AlertDialog.Builder -> {
                getAlertDialog(context, alertDialogBuilder)
            }
            alertDialogBuilder is androidx.appcompat.app.AlertDialog.Builder -> {
                getAlertDialog(context, alertDialogBuilder)
            }
            else -> {
                getAlertDialog(context, androidx.appcompat.app.AlertDialog.Builder(context))
            }
        }
    }
    
    private fun getAlertDialog(context: Context, builder: AlertDialog.Builder): Dialog {
        builder.setTitle(getTitleResId())
        builder.setPositiveButton(getPositiveButtonTextResId()) { _, _ -> 
            onPositiveButtonClicked() 
        }
        builder.setNegativeButton(getNegativeButtonTextResId()) { _, _ -> 
            onNegativeButtonClicked() 
        }
        
        val layout = View.inflate(context, R.layout.library_name_playlist, null)
        builder.setView(layout)
        
        // The dialog is created before the watcher is attached because the watcher's callback
        // needs the dialog to reach its positive button. getButton can return null until the
        // dialog has been shown, so the ?. skips the update in that case.
        val dialog = builder.create()
        val editText = layout.findViewById<EditText>(R.id.PlaylistName)
        
        initEditText(editText) { isEnabled ->
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setEnabled(isEnabled)
        }
        
        return dialog
    }
    
    /**
     * This repeats the platform version for the appcompat builder, since the two builder classes
     * share no common type these calls could go through.
     */
    private fun getAlertDialog(context: Context, builder: androidx.appcompat.app.AlertDialog.Builder): Dialog {
        builder.setTitle(getTitleResId())
        builder.setPositiveButton(getPositiveButtonTextResId()) { _, _ -> 
            onPositiveButtonClicked() 
        }
        builder.setNegativeButton(getNegativeButtonTextResId()) { _, _ -> 
            onNegativeButtonClicked() 
        }
        
        val layout = View.inflate(context, R.layout.library_name_playlist, null)
        builder.setView(layout)
        
        val dialog = builder.create()
        val editText = layout.findViewById<EditText>(R.id.PlaylistName)
        
        initEditText(editText) { isEnabled ->
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setEnabled(isEnabled)
        }
        
        return dialog
    }
    
    private fun getBauhausDialog(context: Context, styleSheet: StyleSheet): Dialog {
        val dialogBuilder = BauhausDialogBuilder(context)
        val createPlaylistView = getNewCreatePlaylistView(context, styleSheet)
        
        // The button starts disabled because the watcher only reacts to edits, so an untouched
        // empty field must not offer save.
        createPlaylistView.setPositiveButtonEnabled(false)
        initEditText(createPlaylistView.editText) { isEnabled ->
            createPlaylistView.setPositiveButtonEnabled(isEnabled)
        }
        onPublicToggleInitialized(createPlaylistView.publicToggleSwitch)
        
        // Only this path reports dismissal; the alert-dialog paths never call onDismissed.
        dialogBuilder.setOnDismissListener { onDismissed() }
        dialogBuilder.setView(createPlaylistView)
        
        return dialogBuilder.create()
    }
    
    private fun getNegativeButtonTextResId(): Int = R.string.dmusic_button_cancel
    
    private fun getNewCreatePlaylistView(context: Context, styleSheet: StyleSheet): CreatePlaylistView {
        val createPlaylistView = CreatePlaylistView(context, styleSheet)
        createPlaylistView.setTitle(getTitleResId())
        createPlaylistView.setPublicToggleTitle(getPublicToggleTitle())
        createPlaylistView.setPublicToggleDescription(getPublicToggleDescription())
        createPlaylistView.setPositiveButton(getPositiveButtonTextResId()) {
            onPositiveButtonClicked()
        }
        return createPlaylistView
    }
    
    private fun getPositiveButtonTextResId(): Int = R.string.dmusic_button_save
    
    private fun getPublicToggleDescription(): Int = R.string.dmusic_playlist_create_public_toggle_description
    
    private fun getPublicToggleTitle(): Int = R.string.dmusic_playlist_create_public_toggle_title
    
    /**
     * isCreatePlaylist chooses the title, so the same dialog serves both create and rename.
     */
    private fun getTitleResId(): Int {
        return if (isCreatePlaylist()) {
            R.string.dmusic_playlist_create_playlist
        } else {
            R.string.dmusic_playlist_rename_playlist
        }
    }
    
    private fun initEditText(editText: EditText, onAfterTextChanged: (Boolean) -> Unit) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Trimming every character up to the space removes spaces and ASCII control
                // characters. For example, three spaces trim to "" and disable the button, while "
                // a " trims to "a" and enables it.
                val trimmedText = editable.toString().trim { it <= ' ' }
                onAfterTextChanged(trimmedText.isNotEmpty())
            }

            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}

            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
        })
        
        // The hint text depends on whether the public-toggle capability is on, not on which dialog
        // style is in use.
        val hintResId = if (AmazonApplication.getCapabilities().isPlaylistCreationPublicToggleEnabled) {
            R.string.dmusic_playlist_create_name_text
        } else {
            R.string.dmusic_playlist_create_edit_hint
        }
        editText.setHint(hintResId)
        // This runs after the listener and hint are set. If the implementer fills in text here,
        // that change goes through afterTextChanged and updates the button state.
        onEditTextInitialized(editText)
    }
}
