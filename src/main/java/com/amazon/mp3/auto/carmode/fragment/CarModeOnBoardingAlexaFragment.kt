/*
 * Shows the car-mode onboarding page of Alexa voice examples. onCreateView inflates the layout and
 * caches its views, and onViewCreated fills the texts and styles the close button from the style
 * sheet. Tapping close reports finished onboarding to CarModeUtility. setupText picks which
 * example phrases are visible depending on whether preset control is supported.
 */
package com.amazon.mp3.auto.carmode.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.amazon.mp3.auto.carmode.CarModeUtility
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.ui.foundations.views.BaseButton

class CarModeOnBoardingAlexaFragment : Fragment() {

    private lateinit var root: View
    private lateinit var closeButton: BaseButton
    private lateinit var alexaDescription: TextView
    private lateinit var alexaPresetControlText: TextView
    private lateinit var alexaSkipSongText: TextView
    private lateinit var alexaPlayFromSearchText: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        root = inflater.inflate(R.layout.fragment_car_mode_onboarding_alexa, container, false)
        closeButton = root.findViewById(R.id.example_close_button)
        alexaDescription = root.findViewById(R.id.example_description)
        alexaPresetControlText = root.findViewById(R.id.alexa_example_play_index)
        alexaSkipSongText = root.findViewById(R.id.alexa_example_skip)
        alexaPlayFromSearchText = root.findViewById(R.id.alexa_example_play_from_search)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupText()
        val styleSheet = StyleSheetProvider.getStyleSheet()
        // Observed with the fragment itself as lifecycle owner; each emitted sheet restyles the
        // close button with a small glass close icon, and a sheet without that builder leaves it
        // unstyled.
        styleSheet.observe(this) {
            it.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.GLASS)?.withIcon(resources.getDrawable(R.drawable.btn_close))
                ?.applyStyle(closeButton)
        }
        closeButton.setOnClickListener {
            // When the fragment has no context, for example after detaching, the tap does nothing.
            context?.run {
                CarModeUtility.onUserCompleteOnBoarding(this)
            }
        }
    }

    private fun setupText() {
        // Without a context, the texts and visibilities keep their layout defaults.
        context?.run {
            alexaDescription.text = CarModeUtility.getAlexaDescription(this)
            // With preset control, the preset and search examples show and skip is hidden;
            // otherwise only the skip example shows.
            if (CarModeUtility.isPresetControlSupported(this)) {
                alexaPlayFromSearchText.visibility = View.VISIBLE
                alexaSkipSongText.visibility = View.GONE
                alexaPresetControlText.visibility = View.VISIBLE
            } else {
                alexaPresetControlText.visibility = View.GONE
                alexaPlayFromSearchText.visibility = View.GONE
                alexaSkipSongText.visibility = View.VISIBLE
            }
        }
    }
}
