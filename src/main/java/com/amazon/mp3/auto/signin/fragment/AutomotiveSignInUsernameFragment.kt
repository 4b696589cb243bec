package com.amazon.mp3.auto.signin.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.amazon.mp3.auto.signin.AutomotiveSignInFlowLauncherActivity
import com.amazon.mp3.auto.signin.LayoutUtil
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.ui.foundations.views.BaseButton

/**
 * Fragment for username input in the automotive sign in flow for digital music
 */
class AutomotiveSignInUsernameFragment() : Fragment() {
    /**
     * Stays null when the no-argument constructor is used (for example, when the system recreates
     * the fragment); every parent call is then skipped and Next does nothing.
     */
    private var parent: AutomotiveSignInFlowLauncherActivity? = null
    lateinit var root: View

    private var nextButton: BaseButton? = null
    private lateinit var usernameInput : EditText
    private lateinit var disclaimerTextView : TextView

    /**
     * Secondary constructor that uses the parent to allow the fragment to switch contents
     * @param activity
     */
    constructor(activity: AutomotiveSignInFlowLauncherActivity) : this() {
        parent = activity
    }

    /**
     * Method that passes the username from the edit text field to the parent of the fragment
     */
    private fun getUsernameInput() {
        parent?.setUsername(usernameInput.text.toString())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        root =
            inflater.inflate(
                R.layout.automotive_sign_in_username_fragment,
                container,
                false
            )
        nextButton = root.findViewById(R.id.username_next_button)
        usernameInput = root.findViewById(R.id.username_input_box)
        disclaimerTextView = root.findViewById(R.id.disclaimer_text)

        // Tied to viewLifecycleOwner so the observer goes away with the view. The button is
        // restyled on every style sheet emission, and styling is skipped if any builder step
        // returns null.
        StyleSheetProvider.getStyleSheet().observe(viewLifecycleOwner,
            Observer {
                styleSheet ->
                nextButton?.let { button ->
                    styleSheet.getButtonBuilder(ButtonSizeKey.LARGE, ButtonStyleKey.SOLID)?.let { buttonBuilder ->
                        buttonBuilder.withText(getString(R.string.dmusic_automotive_next_button))?.let {
                            builder ->
                            builder.applyStyle(button)
                        }
                    }
                }
            }
        )

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //enable the button text to link to the document
        LayoutUtil.setLinkText(
            getString(R.string.dmusic_automotive_disclaimer_text), getString(R.string.dmusic_automotive_terms_of_use), disclaimerTextView)

        // Next starts disabled on every view creation; only the text watcher added below can
        // enable it.
        nextButton?.isEnabled = false

        // Store the username and move on to the password fragment when the next button is clicked
        nextButton?.setOnClickListener {
            // The username is stored before the switch, so the parent already has it when the
            // password fragment is shown.
            getUsernameInput()

            parent?.switchFragment(this, parent?.passwordFragment)
        }

        //configure the watcher for text input to control the button enabling
        usernameInput.addTextChangedListener(LayoutUtil.ButtonControlWatcher(nextButton))
    }
}
