/*
 * Shows a car mode welcome screen whose close, start-onboarding and remind-later buttons each pass
 * the current context to CarModeUtility. onCreateView inflates the layout, fills the lateinit view
 * fields and hides the action bar. onViewCreated depends on those fields being set: it locks the
 * activity to portrait, sends back presses to the home screen, styles the buttons from the shared
 * style sheet and then attaches click listeners. Every action is skipped when the fragment has no
 * context.
 */
package com.amazon.mp3.auto.carmode.fragment

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

import com.amazon.mp3.auto.carmode.CarModeUtility
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.util.extensions.hideActionBar
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.ui.foundations.views.BaseButton

class CarModeWelcomeFragment : Fragment() {
    private lateinit var root: View
    private lateinit var closeButton: BaseButton
    private lateinit var carModeIntroductionTextView: TextView
    private lateinit var onBoardingStartButton: BaseButton
    private lateinit var dismissButton: BaseButton

    /**
     * Each listener reads context at click time rather than capturing it, so a click that arrives
     * after the fragment is detached does nothing. Close passes false as the second argument to
     * onUserCloseOnBoarding.
     */
    private fun registerButtonClickListener() {
        closeButton.setOnClickListener {
            context?.also {
                CarModeUtility.onUserCloseOnBoarding(it, false)
            }
        }
        dismissButton.setOnClickListener {
            context?.also {
                CarModeUtility.onUserDismissOnBoarding(it)
            }
        }
        onBoardingStartButton.setOnClickListener {
            context?.also {
                CarModeUtility.onUserStartOnBoarding(it)
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without attaching it to container because the fragment manager
        // adds the returned root itself. The lookups below must succeed before onViewCreated uses
        // the lateinit buttons.
        root = inflater.inflate(R.layout.fragment_car_mode_welcome, container, false)
        closeButton = root.findViewById(R.id.close_button)
        carModeIntroductionTextView = root.findViewById(R.id.car_mode_introduction)
        onBoardingStartButton = root.findViewById(R.id.onboarding_start_button)
        dismissButton = root.findViewById(R.id.welcome_dismiss_button)
        hideActionBar()
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // The callback is bound to this fragment's lifecycle and enabled from the start. While the
        // welcome screen is shown, back navigates home with true, and the callback stops
        // intercepting once the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                context?.let { context ->
                    CarModeUtility.navigateToHome(context, true)
                }
            }
        })

        // Set styling
        StyleSheetProvider.getStyleSheet().observe(this) {
            // The style sheet is observed with this fragment as owner, so the buttons are restyled
            // each time a new sheet is emitted. A null builder leaves that button unstyled.
            it.getIconBuilder(
                    IconSizeKey.SMALL,
                    IconStyleKey.GLASS
            )?.withIcon(resources.getDrawable(R.drawable.btn_close))?.applyStyle(closeButton)

            it.getButtonBuilder(
                    ButtonSizeKey.LARGE,
                    ButtonStyleKey.SOLID
            )?.withText(getString(R.string.dmusic_car_mode_welcome_onboarding_start_button))?.applyStyle(onBoardingStartButton)

            it.getButtonBuilder(
                    ButtonSizeKey.LARGE,
                    ButtonStyleKey.GLASS
            )?.withText(getString(R.string.dmusic_car_mode_welcome_remind_later_button))?.applyStyle(dismissButton)
        }

        // Listeners are attached last, after onCreateView has found the buttons.
        registerButtonClickListener()
    }

}
