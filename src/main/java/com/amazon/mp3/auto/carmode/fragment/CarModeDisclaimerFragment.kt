/*
 * Shows the car-mode disclaimer in a scrollable text view with an OK button, locking the activity
 * to portrait and hiding the action bar. Back presses go home through CarModeUtility, and OK hands
 * the dismissal to CarModeUtility.onUserDismissDisclaimer. The views are looked up in
 * onCreateView, and onViewCreated then fills the text and styles the button.
 */
package com.amazon.mp3.auto.carmode.fragment

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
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
import com.amazon.ui.foundations.views.BaseButton

class CarModeDisclaimerFragment : Fragment() {
    private lateinit var root: View
    private lateinit var carModeDisclaimerTextView: TextView
    private lateinit var carModeOKButton: BaseButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The lateinit fields are assigned here, and onViewCreated reads them, so this must run
        // first.
        root = inflater.inflate(R.layout.fragment_car_mode_disclaimer, container, false)
        carModeDisclaimerTextView = root.findViewById(R.id.preset_ingress_title)
        carModeOKButton = root.findViewById(R.id.presets_ingress_dismiss_button)
        hideActionBar()
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        activity?.let { activity ->
            activity.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        context?.let {
                            CarModeUtility.navigateToHome(it, true)
                        }
                    }
                })
        }

        context?.let {
            // If the fragment has no context, the layout's own text stays in place.
            carModeDisclaimerTextView.text = CarModeUtility.getDisclaimer(it)
        }
        // This lets long disclaimer text scroll inside the TextView itself.
        carModeDisclaimerTextView.movementMethod = ScrollingMovementMethod()
        // The style sheet is observed with this fragment as owner. Each emission restyles the
        // button and sets a new click listener, which replaces the previous one.
        StyleSheetProvider.getStyleSheet().observe(this) { sheet ->

            sheet.getButtonBuilder(ButtonSizeKey.LARGE, ButtonStyleKey.SOLID)?.withText(getString(R.string.dmusic_button_ok))?.applyStyle(carModeOKButton)

            carModeOKButton.setOnClickListener {
                // The context is null once the fragment is detached, and then the tap does
                // nothing.
                context?.let { CarModeUtility.onUserDismissDisclaimer(it) }
            }
        }
    }
}
