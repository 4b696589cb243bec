/*
 * Collects the password during automotive sign-in, hands it to the hosting activity and starts the
 * activity's sign-in flow. onCreateView binds the views and styles the back and next buttons.
 * onViewCreated adds the highlighted terms text, the button handlers and the rules that enable
 * next. Next starts disabled, and two sources then set its state: the text watcher enables it
 * whenever the box holds any text, and the activity's signInFlowLiveData sets it to each value it
 * emits. Whichever of these updates last decides the button's state.
 */
package com.amazon.mp3.auto.signin.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

import com.amazon.mp3.auto.carmode.CarModeUtility
import com.amazon.mp3.auto.signin.AutomotiveSignInFlowLauncherActivity
import com.amazon.mp3.auto.signin.LayoutUtil
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp4.R
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.ui.foundations.views.BaseButton

/**
 * The fragment for input password for automotive
 */
class AutomotiveSignInPasswordFragment : Fragment {
    /**
     * This is set only by the one-argument constructor. With the no-argument constructor it stays
     * null, so back, next and the flow observer do nothing.
     */
    private var parent: AutomotiveSignInFlowLauncherActivity? = null

    private lateinit var root: View
    /**
     * Both buttons are null-checked at each use, so a layout without one of these ids skips that
     * button's styling and handlers instead of failing.
     */
    private var backButton: BaseButton? = null
    private var nextButton: BaseButton? = null
    private lateinit var disclaimerTextView: TextView
    private lateinit var passwordInput: EditText

    constructor() : super()

    constructor(activity: AutomotiveSignInFlowLauncherActivity) : super() {
        parent = activity
    }

    /**
     * Next calls this before startRxSignInFlow, so the activity already holds the typed password
     * when the flow begins.
     */
    private fun getPasswordInput() {
        parent?.setPassword(passwordInput.text.toString())
    }

    @Override
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        root = inflater.inflate(R.layout.automotive_sign_in_password_fragment, container, false)
        nextButton = root.findViewById(R.id.password_next_button)
        backButton = root.findViewById(R.id.password_back_button)
        passwordInput = root.findViewById(R.id.password_input_box)
        disclaimerTextView = root.findViewById(R.id.disclaimer_text)
        val signInBtnSheet = StyleSheetProvider.getStyleSheet() as LiveData<StyleSheet>
        // Each emitted style sheet restyles both buttons with the same LARGE and SOLID builder,
        // and only their labels differ.
        signInBtnSheet.observe(
            viewLifecycleOwner
        ) { styleSheet: StyleSheet ->
            backButton?.let {
                styleSheet
                    .getButtonBuilder(ButtonSizeKey.LARGE, ButtonStyleKey.SOLID)
                    ?.withText(getString(R.string.dmusic_automotive_back_button))
                    ?.applyStyle(it)
            }
            nextButton?.let {
                styleSheet
                    .getButtonBuilder(ButtonSizeKey.LARGE, ButtonStyleKey.SOLID)
                    ?.withText(getString(R.string.dmusic_automotive_next_button))
                    ?.applyStyle(it)
            }
        }
        return root
    }

    /**
     * This runs after onCreateView, so the lateinit disclaimer view and password box are already
     * bound here.
     */
    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set the highlighted "Terms of use" text
        LayoutUtil.setLinkText(
            getString(R.string.dmusic_automotive_disclaimer_text),
            getString(R.string.dmusic_automotive_terms_of_use),
            disclaimerTextView
        )

        // Back returns to the username step without passing the typed password to the activity.
        backButton?.setOnClickListener {
            parent?.switchFragment(this, parent!!.usernameFragment)
        }

        // Disable the next button by default
        nextButton?.isEnabled = false
        // The steps run in a fixed order: store the password, record the sign-in click metric,
        // then start the flow.
        nextButton?.setOnClickListener {
            getPasswordInput()
            // Send metrics for Amazon sign in
            CarModeUtility.sendUiClickMetric(
                ActionType.SELECT_AUTOMOTIVE_OS_SIGN_IN,
                PageType.AUTOMOTIVE_OS_SIGN_IN
            )
            parent?.startRxSignInFlow()
        }

        // Observe the text from input box
        passwordInput.addTextChangedListener(LayoutUtil.ButtonControlWatcher(nextButton))

        // Enable or disable the next button following the sign-in flow state
        parent?.signInFlowLiveData?.observe(
            viewLifecycleOwner
        ) { isEnable: Boolean ->
            nextButton?.isEnabled = isEnable
        }
    }
}
