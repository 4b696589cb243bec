/*
 * Shows a full-screen first-run dialog that asks whether to turn on automatic import. onAttach
 * creates the AutomaticImportManager that both button handlers use, so the buttons act only once
 * the fragment is attached. onCreateView inflates the layout, wires the yes and no buttons and
 * sets the gradient background. Either button records the choice through the manager, marks the
 * first-run flow completed, opens an ImportSettingDialogFragment describing the outcome and then
 * dismisses this dialog.
 */
package com.amazon.mp3.dialog.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorInt
import androidx.fragment.app.DialogFragment

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.automaticimport.AutomaticImportManager
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.ui.foundations.views.BaseButton

class AutomaticImportFtuDialogFragment : DialogFragment() {
    private var rootView: View? = null
    /**
     * Created in onAttach and null before that, so every call on it is null-safe and is skipped
     * while the fragment is unattached.
     */
    private var autoImportManager: AutomaticImportManager? = null

    private fun getAction(): ImportSettingDialogFragment.ConfirmAction {
        return object : ImportSettingDialogFragment.ConfirmAction {
            override fun execute() {

            }
        }
    }

    private fun initAcceptButton(acceptButton: BaseButton?) {
        // The stylesheet is observed with this fragment as lifecycle owner, so each emitted
        // stylesheet restyles the button as large solid and sets its yes text; if no builder is
        // returned, nothing is applied.
        StyleSheetProvider.getStyleSheet().observe(this) {
            it.getButtonBuilder(ButtonSizeKey.LARGE, ButtonStyleKey.SOLID)
                ?.withText(getString(R.string.dmusic_button_yes))
                ?.applyStyle(acceptButton!!)
        }

        // The enabled state is persisted and the first-run flow marked done before the
        // confirmation appears, and this dialog is dismissed last.
        acceptButton?.setOnClickListener {
            autoImportManager?.setAutomaticImportPersistedState(true)
            autoImportManager?.automaticImportFtuCompleted()
            showConfirmationDialog(getString(R.string.automatic_import_enabled),
                getString(
                    R.string.automatic_import_enabled_description),
                getString(R.string.dmusic_button_ok),
                resources.getColor(R.color.black),
                resources.getColor(R.color.prime_blue),
                getAction())
            dismiss()
        }
    }

    private fun initDeclineButton(declineButton: BaseButton?) {
        StyleSheetProvider.getStyleSheet().observe(this) {

            // Same observer pattern as the accept button, but with the outline style and the no
            // text.
            it.getButtonBuilder(ButtonSizeKey.LARGE, ButtonStyleKey.OUTLINE)
                ?.withText(getString(R.string.dmusic_button_no))?.applyStyle(declineButton!!)
        }
        declineButton?.setOnClickListener {
            autoImportManager?.setAutomaticImportPersistedState(false)
            // Declining also clears content that was already imported, handing the work to the
            // application's background handler instead of running it inside the click.
            autoImportManager?.removeImportedContent(AmazonApplication.getBackgroundHandler())
            autoImportManager?.automaticImportFtuCompleted()
            showConfirmationDialog(getString(R.string.automatic_import_disabled),
                getString(R.string.automatic_import_disabled_description),
                getString(R.string.dmusic_button_ok),
                resources.getColor(R.color.black),
                resources.getColor(R.color.prime_blue),
                getAction())
            dismiss()
        }
    }

    /**
     * Set the background for the dialog fragment
     */
    private fun setBackground() {
        val drawable = resources.getDrawable(R.drawable.bauhaus_gradient_background)
        this.dialog?.window?.setBackgroundDrawable(drawable)
    }

    private fun showConfirmationDialog(
        title: String,
        description: String,
        buttonText: String,
        @ColorInt buttonTextColor: Int,
        @ColorInt buttonColor: Int,
        action: ImportSettingDialogFragment.ConfirmAction
    ) {
        // Begins a transaction on the activity's platform fragment manager, not the androidx one,
        // and the confirmation is shown through it with its class's simple name as tag.
        val fragmentManager =
            activity?.fragmentManager?.beginTransaction()
        val dialogFragment = ImportSettingDialogFragment.newInstance(
            title, description, buttonText, buttonTextColor, buttonColor, getAction()
        )
        dialogFragment.show(fragmentManager, ImportSettingDialogFragment::class.java.simpleName)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Building the manager here means it exists before onCreateView wires the click listeners
        // that use it.
        autoImportManager = AutomaticImportManager(context)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, which is why it sits in onCreate; the
        // theme makes the dialog full screen with no title bar.
        setStyle(DialogFragment.STYLE_NORMAL,
            android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.automatic_import_ftu_layout, container)
        // Both buttons get their style observers and click listeners before the view is returned.
        initAcceptButton(rootView?.findViewById(R.id.accept_button))
        initDeclineButton(rootView?.findViewById(R.id.decline_button))
        setBackground()
        return rootView
    }

}
