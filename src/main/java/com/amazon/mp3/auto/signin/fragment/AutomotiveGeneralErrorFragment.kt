/*
 * Shows an automotive sign-in error with a title, a message and a dismiss button, and sends the
 * user back to the hosting activity's username fragment when it is dismissed. onCreateView
 * inflates the layout, binds the lateinit views and styles the button. onViewCreated then fills
 * the texts from the optional error and wires the click handler, so it relies on those views
 * already being bound. When shouldSignUserOut is true, dismissing first signs the user out and
 * only returns to the flow once sign-out completes; a cancelled sign-out finishes the activity
 * instead.
 */
package com.amazon.mp3.auto.signin.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

import com.amazon.mp3.auto.AutomotiveSignOutHelper
import com.amazon.mp3.auto.signin.AutomotiveError
import com.amazon.mp3.auto.signin.AutomotiveSignInFlowLauncherActivity
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.ui.foundations.views.BaseButton

/**
 * The fragment for automotive error
 * It should be initiated with a cause
 */
class AutomotiveGeneralErrorFragment @JvmOverloads constructor(
    var parent: AutomotiveSignInFlowLauncherActivity? = null,
    private val error: AutomotiveError? = null,
    private val shouldSignUserOut: Boolean = false
) : Fragment() {
    private lateinit var root: View
    private lateinit var errorTextView: TextView
    private lateinit var errorTitleTextView: TextView
    private lateinit var dismissButton: BaseButton

    @Override
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        root = inflater.inflate(R.layout.automotive_general_error_fragment, container, false)
        errorTextView = root.findViewById(R.id.error_message_text)
        errorTitleTextView = root.findViewById(R.id.error_title_text)
        dismissButton = root.findViewById(R.id.error_dismiss_button)
        // The style sheet is observed against the view lifecycle, so the button is restyled on
        // each emitted sheet and observation ends with the view; if no builder exists for LARGE
        // and SOLID, the null-safe chain leaves the button as the layout styled it.
        val signOutButtonSheet = StyleSheetProvider.getStyleSheet() as LiveData<StyleSheet>
        signOutButtonSheet.observe(
            viewLifecycleOwner
        ) { styleSheet: StyleSheet ->
            styleSheet
                .getButtonBuilder(ButtonSizeKey.LARGE, ButtonStyleKey.SOLID)
                ?.withText(getString(R.string.dmusic_automotive_dismiss_button))
                ?.applyStyle(dismissButton)
        }
        return root
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without an error, both text views keep whatever text the layout gives them.
        error?.let {
            errorTitleTextView.text = getString(error.titleId)
            errorTextView.text = getString(error.messageId)
        }
        dismissButton.setOnClickListener {
            if (shouldSignUserOut) {
                AutomotiveSignOutHelper.signUserOut(
                    requireContext().applicationContext,
                    object : AutomotiveSignOutHelper.SignOutCallback {
                        override fun signOutComplete() {
                            returnToAuthenticationFlow()
                        }

                        // A cancelled sign-out leaves the sign-in flow entirely rather than going
                        // back to username entry.
                        override fun signOutCancel() {
                            parent?.finish()
                        }
                    }
                )
            } else {
                returnToAuthenticationFlow()
            }
        }
    }

    /**
     * Swaps this fragment for the activity's username fragment; with no parent set, nothing
     * happens and the error stays on screen.
     */
    internal fun returnToAuthenticationFlow() {
        parent?.switchFragment(this, parent!!.usernameFragment)
    }
}
