/*
 * Shows a full-screen confirmation dialog over a casting tile that lets the user either pull the
 * active device's cloud queue onto this device or just disconnect from the casting session.
 * onCreateView inflates the layout into rootView, which the lazily found views depend on. It then
 * observes the style sheet and runs init on each emission to style the views, fill in the texts
 * and wire the two buttons. The play button dismisses the dialog and hands the active playback to
 * CloudQueueMiniPlayerController. The cancel button dismisses it, ends the casting session and
 * shows the tile's spinner.
 */
package com.amazon.mp3.playback.view.multiminiplayer

import android.bluetooth.BluetoothAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp4.R
import com.amazon.music.casting.CastingCategory
import com.amazon.music.casting.session.CastingSessionManager
import com.amazon.music.metrics.mts.event.types.TerminationReason
import com.amazon.music.views.library.models.CastingListItemHorizontalTileModel
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.views.library.views.CastingListItemHorizontalTileView
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.views.BaseButton

class CloudQueueCastingDisconnectConfirmDialog(
    private val view: CastingListItemHorizontalTileView,
    private val model: CastingListItemHorizontalTileModel
) : DialogFragment() {

    private val TAG = CloudQueuePullConfirmDialog::class.java.simpleName
    /**
     * Set in onCreateView, so the lazy view properties below must not be read before that call.
     */
    lateinit var rootView : View

    /**
     * Each view is looked up once on first access and then cached for the life of this fragment.
     */
    private val titleTextView: TextView by lazy {
        rootView.findViewById(androidx.media.R.id.title)
    }

    private val descriptionTextView: TextView by lazy {
        rootView.findViewById(R.id.description)
    }

    private val playButton: BaseButton by lazy {
        rootView.findViewById(R.id.play_button)
    }

    private val cancelButton: BaseButton by lazy {
        rootView.findViewById(R.id.cancel_button)
    }

    /**
     * Runs on every style sheet emission, so texts and styles are reapplied and the click
     * listeners are replaced each time.
     */
    private fun init(styleSheet: StyleSheet) {

        val buttonBuilder01 = styleSheet.getButtonBuilder(ButtonSizeKey.LARGE, ButtonStyleKey.SOLID)
        val iconBuilder02 = styleSheet.getIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.GLASS)
        // The local Bluetooth adapter's name stands in for this device's display name in the
        // button, title and description.
        val castDeviceName = BluetoothAdapter.getDefaultAdapter().name

        // Both builders may be null when the style sheet has no entry for the key; the button is
        // then left without this text and style.
        buttonBuilder01?.withText(getString(R.string.cloudqueue_disconnect_dialog_confirm_button, castDeviceName))
            ?.applyStyle(playButton)
        iconBuilder02?.withIcon(resources.getDrawable(R.drawable.ic_action_cancel))
            ?.applyStyle(cancelButton)

        val dialogTitle = styleSheet.getFontStyle(FontStyleKey.HEADLINE_4)
        if (dialogTitle != null) {
            FontUtil.applyFontStyle(titleTextView, dialogTitle)
        }

        val dialogText = styleSheet.getFontStyle(FontStyleKey.PRIMARY)
        if (dialogText != null) {
            FontUtil.applyFontStyle(descriptionTextView, dialogText)
        }

        // Assumes the tile's metadata is ActiveDeviceMetadata; any other type throws a
        // ClassCastException here.
        val activeDevicePlayback = (model.metadata as ActiveDeviceMetadata).activeDevicePlayback
        descriptionTextView.text = getString(R.string.cloudqueue_disconnect_dialog_description, castDeviceName, activeDevicePlayback?.deviceName)
        descriptionTextView.textAlignment = View.TEXT_ALIGNMENT_CENTER

        titleTextView.text = getString(R.string.cloudqueue_disconnect_dialog_title, castDeviceName)

        val gradientDrawable = resources.getDrawable(R.drawable.bauhaus_gradient_background)
        // The safe calls skip the background when the dialog or its window does not exist yet.
        dialog?.window?.setBackgroundDrawable(gradientDrawable)

        playButton.setOnClickListener { startPullQueue() }
        cancelButton.setOnClickListener {
            dismiss()
            disconnect(view, model)
        }
    }

    /**
     * Dismisses first; if the tile has no active playback, nothing further happens.
     */
    private fun startPullQueue() {
        dismiss()
        val device = (model.metadata as ActiveDeviceMetadata).activeDevicePlayback ?: return
        CloudQueueMiniPlayerController.callInitiateQueue(device, requireActivity())
    }

    /**
     * Chromecast sessions are ended with a null termination reason, every other category with
     * USER_DISCONNECT; the spinner stays on the tile until it is redrawn.
     */
    fun disconnect(view: CastingListItemHorizontalTileView, model: CastingListItemHorizontalTileModel) {
        val sessionManager = CastingSessionManager.getInstance()
        val terminationReason = if (CastingCategory.CHROMECAST.name != model.category) TerminationReason.USER_DISCONNECT else null
        sessionManager.disconnect(terminationReason)
        view.showSpinner(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A translucent full-screen theme without a title lets the gradient set in init cover the
        // whole window.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.cloud_queue_disconnect_dialog, container)
        // The fragment is the lifecycle owner, so emissions reach init only while it is active.
        StyleSheetProvider.getStyleSheet().observe(
            this
        ) { styleSheet ->
            init(styleSheet)
        }
        return rootView
    }
}
