package com.amazon.mp3.playback.view.multiminiplayer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.amazon.digitalmusicxp.types.ActiveDevicePlayback
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.views.BaseButton

/**
 * Dialog allows user to confirm whether they want to pull listen to the cloud queue.
 * User has the option to opt out of seeing this confirmation.
 */
class CloudQueuePullConfirmDialog() : DialogFragment() {

    /**
     * Given only by the caller's constructor; the no-argument one is what the fragment manager
     * uses to rebuild the dialog after rotation or a restored process, and it leaves this null.
     */
    private var activeDevicePlayback: ActiveDevicePlayback? = null

    constructor(activeDevicePlayback: ActiveDevicePlayback) : this() {
        this.activeDevicePlayback = activeDevicePlayback
    }

    private val TAG = CloudQueuePullConfirmDialog::class.java.simpleName

    /**
     * Assigned in onCreateView; the lazy view lookups below must not be touched before that.
     */
    lateinit var rootView: View

    private val titleTextView: TextView by lazy { rootView.findViewById(androidx.media.R.id.title) }
    private val descriptionTextView: TextView by lazy {
        rootView.findViewById(R.id.description)
    }
    private val moveStreamTextView: TextView by lazy {
        rootView.findViewById(R.id.move_stream_checkbox_text)
    }
    private val checkBox: CheckBox by lazy { rootView.findViewById(R.id.move_stream_checkbox) }
    private val playButton: BaseButton by lazy { rootView.findViewById(R.id.play_button) }
    private val cancelButton: BaseButton by lazy { rootView.findViewById(R.id.cancel_button) }

    private fun init(styleSheet: StyleSheet) {
        // Set button styles
        styleSheet.getButtonBuilder(ButtonSizeKey.LARGE, ButtonStyleKey.SOLID)
            ?.withText(getString(R.string.play))
            ?.applyStyle(playButton)

        styleSheet.getIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.GLASS)
            ?.withIcon(resources.getDrawable(R.drawable.ic_action_cancel))
            ?.applyStyle(cancelButton)

        // Set fonts
        styleSheet.getFontStyle(FontStyleKey.HEADLINE_4)?.also {
            FontUtil.applyFontStyle(titleTextView, it)
        }
        styleSheet.getFontStyle(FontStyleKey.PRIMARY)?.also {
            FontUtil.applyFontStyle(descriptionTextView, it)
            FontUtil.applyFontStyle(moveStreamTextView, it)
        }

        descriptionTextView.text = getString(R.string.cloudqueue_pull_dialog_description,
            activeDevicePlayback?.deviceName)

        descriptionTextView.textAlignment = View.TEXT_ALIGNMENT_CENTER

        val gradientBackground = resources.getDrawable(R.drawable.bauhaus_gradient_background)
        // The window background is set here instead of in onCreate because the dialog window only
        // exists once the view is being created.
        dialog?.window?.setBackgroundDrawable(gradientBackground)

        // Set button click callbacks
        playButton.setOnClickListener {
            // The checkbox state is saved only when Play is tapped; Cancel leaves the stored
            // preference unchanged.
            updatePreference(checkBox.isChecked)
            startPullQueue()
        }

        cancelButton.setOnClickListener {
            dismiss()
        }
    }

    private fun startPullQueue() {
        // Dismisses before starting the queue pull; requireActivity still succeeds here because
        // dismissal is not synchronous.
        dismiss()
        val device = activeDevicePlayback ?: return
        CloudQueueMiniPlayerController.callInitiateQueue(device, requireActivity())
    }

    /**
     * Update boolean value in shared preferences accordingly
     */
    private fun updatePreference(alwaysAllow: Boolean) {
        // Without an attached activity there are no preferences to write, so the choice is
        // silently dropped.
        val preferences = activity?.getPreferences(Context.MODE_PRIVATE) ?: return
        preferences.edit().also {
            it.putBoolean(CloudQueueMiniPlayerController.ALWAYS_MOVE_STREAM, alwaysAllow)
            // commit writes synchronously on the calling thread, so the value is stored before the
            // pull begins.
            it.commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A rebuilt dialog has no device playback to pull from (it cannot go in a Bundle), so it
        // closes instead of showing.
        if (activeDevicePlayback == null) {
            dismissAllowingStateLoss()
        }
        // A translucent full-screen theme lets the gradient background fill the whole screen.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The stylesheet is observed with the fragment as owner, so init runs again on every
        // stylesheet change and re-binds the listeners and styles.
        rootView = inflater.inflate(R.layout.cloud_queue_pull_dialog, container).also {
            StyleSheetProvider.getStyleSheet().observe(this) { init(it) }
        }
        return rootView
    }
}
