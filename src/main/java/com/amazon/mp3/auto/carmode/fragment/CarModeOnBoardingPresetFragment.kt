/*
 * Shows one preset onboarding page whose title, subtitle, description and image are resource IDs
 * that newInstance stores in the argument Bundle. onCreateView binds the views, and onViewCreated
 * then fills them from those arguments. It also styles the close button whenever the style sheet
 * is delivered and sends close clicks to CarModeUtility.onUserCloseOnBoarding.
 */
package com.amazon.mp3.auto.carmode.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.amazon.mp3.auto.carmode.CarModeUtility
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp4.R
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.ui.foundations.views.BaseButton

/**
 * Fragment that displays info about using or editing a preset
 */
class CarModeOnBoardingPresetFragment : Fragment() {
    private lateinit var root: View
    private lateinit var titleTextView: TextView
    private lateinit var subtitleTextView: TextView
    private lateinit var closeButton: BaseButton
    private lateinit var descriptionTextView: TextView
    private lateinit var exampleImageView: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.fragment_car_mode_onboarding_preset, container, false)
        titleTextView = root.findViewById(R.id.example_title)
        subtitleTextView = root.findViewById(R.id.example_subtitle)
        closeButton = root.findViewById(R.id.example_close_button)
        descriptionTextView = root.findViewById(R.id.example_description)
        exampleImageView = root.findViewById(R.id.example_image)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A local copy lets the nullable arguments be smart-cast. When there are no arguments, the
        // views keep their layout defaults.
        val arguments = arguments
        if (arguments != null) {
            // Each value is a resource ID that is resolved through the context. A null context
            // leaves the text null.
            titleTextView.text = context?.getString(arguments.getInt(ARGUMENT_TITLE))
            subtitleTextView.text = context?.getString(arguments.getInt(ARGUMENT_SUBTITLE))
            descriptionTextView.text = context?.getString(arguments.getInt(ARGUMENT_DESCRIPTION))
            exampleImageView.setImageDrawable(resources.getDrawable(arguments.getInt(ARGUMENT_IMAGE_ID)))
        }

        // Sets the close icon each time a style sheet is delivered. The safe calls skip styling
        // when no icon builder exists for the SMALL and GLASS keys.
        StyleSheetProvider.getStyleSheet().observe(this) {
            it.getIconBuilder(IconSizeKey.SMALL, IconStyleKey.GLASS)?.withIcon(
                resources.getDrawable(
                    R.drawable.btn_close,
                ),
            )?.applyStyle(closeButton)
        }

        closeButton.setOnClickListener {
            // Onboarding was closed by the user
            context?.let { CarModeUtility.onUserCloseOnBoarding(it, true) }
        }
    }

    /**
     * These keys tie what newInstance writes to what onViewCreated reads, so renaming one side
     * alone leaves the views unfilled.
     */
    companion object {
        private const val ARGUMENT_TITLE = "argument_title"
        private const val ARGUMENT_SUBTITLE = "argument_subtitle"
        private const val ARGUMENT_DESCRIPTION = "argument_description"
        private const val ARGUMENT_IMAGE_ID = "argument_image_id"

        /**
         * Helper to initialize a new CarModeOnBoardingPresetFragment with the appropriate parameters based on
         * which page of onboarding it is.
         */
        fun newInstance(title: Int, subtitle: Int, description: Int, image: Int): CarModeOnBoardingPresetFragment {
            // The values go through arguments rather than a constructor, because Android recreates
            // fragments with the no-argument constructor and restores the same arguments Bundle.
            val result = CarModeOnBoardingPresetFragment()

            val bundle = Bundle()
            bundle.putInt(ARGUMENT_TITLE, title)
            bundle.putInt(ARGUMENT_SUBTITLE, subtitle)
            bundle.putInt(ARGUMENT_DESCRIPTION, description)
            bundle.putInt(ARGUMENT_IMAGE_ID, image)

            result.arguments = bundle

            return result
        }
    }
}
