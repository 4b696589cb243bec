/*
 * Shows a full-screen confirmation dialog whose title, description, button label and button colors
 * come from an arguments Bundle built by newInstance. Confirming runs a ConfirmAction and then
 * dismisses, while the close button only dismisses. The fragment keeps its own LifecycleRegistry
 * so it can observe StyleSheetProvider's style sheet and style the close icon. The action is
 * passed in through setConfirmAction; after recreation with saved state, onActivityCreated gets it
 * again from the host that onAttach cast to ConfirmActionProvider. onCreate must run before
 * anything reads lifecycle.
 */
package com.amazon.mp3.dialog.fragment

import android.app.DialogFragment
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.ui.foundations.views.BaseButton

class ImportSettingDialogFragment : DialogFragment(), LifecycleOwner {

    /**
     * Null until onCreate runs; the lifecycle getter force-unwraps it.
     */
    private var lifecycleRegistry: LifecycleRegistry? = null

    private var rootView: View? = null
    private var confirmActionProvider: ConfirmActionProvider? = null
    /**
     * A plain field, not stored in the arguments, so a recreated fragment starts with null here
     * until onConfigurationChange fills it from the provider.
     */
    private var confirmAction: ConfirmAction? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        // The fragment supplies its own lifecycle so it can act as the owner for style sheet
        // observation; only CREATED, STARTED and DESTROYED are ever marked.
        lifecycleRegistry = LifecycleRegistry(this)
        lifecycleRegistry?.markState(Lifecycle.State.CREATED)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.import_setting_confirmation_layout, container)

        val titleTextView: TextView? = rootView?.findViewById(androidx.media.R.id.title)
        val descriptionTextView: TextView? = rootView?.findViewById(R.id.description)
        val confirmButton: Button? = rootView?.findViewById(R.id.confirm_button)
        val closeButton: BaseButton? = rootView?.findViewById(R.id.closeButton)
        // Requires arguments such as those set by newInstance; without them this throws a
        // NullPointerException.
        val args = arguments!!

        initializeTitleTextView(titleTextView, args)
        initializeDescriptionTextView(descriptionTextView, args)
        initializeConfirmButton(confirmButton, args)
        initializeCloseButton(closeButton)
        setBackground()
        return rootView
    }

    /**
     * Initializes the Confirm [Button],
     * the button color,
     * the text color,
     * and the click listener
     */
    private fun initializeConfirmButton(confirmationButton: Button?, args: Bundle) {
        confirmationButton?.text = args.getString(BUTTON_TEXT_KEY)
        // The colors are read with getInt, so a missing key gives 0.
        confirmationButton?.background?.setTint(args.getInt(BUTTON_COLOR_KEY))
        confirmationButton?.setTextColor(args.getInt(BUTTON_TEXT_COLOR_KEY))
        confirmationButton?.setOnClickListener {
            // The field is read when the click happens, not when the listener is set; if it is
            // still null, the dialog only dismisses.
            confirmAction?.execute()
            dismiss()
        }
    }

    /**
     * Initializes the [ImportSettingDialogFragment] title [TextView],
     * the appropriate text from the arguments,
     * and the textSize
     */
    private fun initializeTitleTextView(titleTextView: TextView?, args: Bundle) {
        titleTextView?.text = args.getString(TITLE_KEY)
        // getDimension already returns pixels, so the size is set in PX units to avoid scaling it
        // a second time.
        titleTextView?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.text_size_large)
        )
    }

    /**
     * Initializes the [ImportSettingDialogFragment] description [TextView],
     * the appropriate text from the arguments,
     * and the textSize
     */
    private fun initializeDescriptionTextView(descriptionTextView: TextView?, args: Bundle) {
        descriptionTextView?.text = args.getString(DESCRIPTION_KEY)
        descriptionTextView?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.text_size_medium)
        )
    }

    /**
     * Initializes the [ImportSettingDialogFragment] close [BaseButton],
     * the appropriate Icon,
     * and the [View.OnClickListener]
     */
    private fun initializeCloseButton(closeButton: BaseButton?) {
        // Observing with this fragment as owner depends on the registry created in onCreate. The
        // block runs on each style sheet value it receives, and closeButton!! throws if the layout
        // has no closeButton.
        StyleSheetProvider.getStyleSheet().observe(this) {
            it.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.GLASS)
                ?.withIcon(activity.resources.getDrawable(R.drawable.ic_action_cancel))
                ?.applyStyle(closeButton!!)
        }

        closeButton?.setOnClickListener {
            this.dismiss()
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        try {
            // A host that does not implement the interface throws here. The exception is caught
            // and logged, and the provider stays null, so a later onConfigurationChange leaves
            // confirmAction null.
            confirmActionProvider = context as ConfirmActionProvider
        } catch (e: Exception) {
            Log.error(TAG, "Failed to cast host activity to a ${ConfirmActionProvider::class.java.simpleName}")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A non-null bundle means the fragment is being recreated, which is the only case where
        // the action must be fetched again.
        savedInstanceState?.let { onConfigurationChange() }
    }

    override fun onStart() {
        super.onStart()
        // Moving to STARTED is what lets the style sheet observer from initializeCloseButton start
        // getting values.
        lifecycleRegistry?.markState(Lifecycle.State.STARTED)
    }

    override fun onDestroy() {
        // DESTROYED is marked before super so observers tied to this owner are released while the
        // fragment still exists.
        lifecycleRegistry?.markState(Lifecycle.State.DESTROYED)
        super.onDestroy()
    }

    private fun onConfigurationChange() {
        // With no provider, this sets confirmAction to null, and confirming then only dismisses.
        confirmAction = confirmActionProvider?.getConfirmAction()
        val confirmationButton: Button? = rootView?.findViewById(R.id.confirm_button)
        confirmationButton?.setOnClickListener {
            confirmAction?.execute()
            dismiss()
        }
    }

    fun setConfirmAction(confirmAction: ConfirmAction) {
        this.confirmAction = confirmAction
    }

    /**
     * Sets the background
     * of the [DialogFragment].
     */
    private fun setBackground() {
        val background: Drawable = resources.getDrawable(R.drawable.bauhaus_gradient_background)
        dialog?.window?.setBackgroundDrawable(background)
    }

    interface ConfirmActionProvider {
        fun getConfirmAction(): ConfirmAction
    }

    interface ConfirmAction {
        fun execute()
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry!!

    companion object {
        private val TAG: String = ImportSettingDialogFragment::class.java.simpleName

        private val TITLE_KEY = "TITLE_KEY"
        private val DESCRIPTION_KEY = "DESCRIPTION_KEY"
        private val BUTTON_TEXT_KEY = "BUTTON_TEXT_KEY"
        private val BUTTON_TEXT_COLOR_KEY = "BUTTON_TEXT_COLOR_KEY"
        private val BUTTON_COLOR_KEY = "BUTTON_COLOR_KEY"

        fun newInstance(title: String, description: String, buttonText: String, buttonTextColor: Int, buttonColor: Int, action: ConfirmAction): ImportSettingDialogFragment {
            val args = Bundle()
            args.putString(TITLE_KEY, title)
            args.putString(DESCRIPTION_KEY, description)
            args.putString(BUTTON_TEXT_KEY, buttonText)
            args.putInt(BUTTON_TEXT_COLOR_KEY, buttonTextColor)
            args.putInt(BUTTON_COLOR_KEY, buttonColor)
            val dialog = ImportSettingDialogFragment()
            // The action stays only in the instance field. Display values go into the Bundle so
            // they outlive recreation, but the action does not.
            dialog.setConfirmAction(action)
            dialog.arguments = args
            return dialog
        }
    }
}
