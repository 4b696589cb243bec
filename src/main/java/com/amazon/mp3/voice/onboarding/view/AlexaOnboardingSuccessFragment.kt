/*
 * Shows the final success step of onboarding as a dialog fragment that shares the host activity's
 * view model. Both the close button and the system back press report to the view model, tagged
 * with the success page type. The fragment does no navigation itself and leaves the outcome to the
 * view model events that the activity observes. Once the view exists, it styles the hint text with
 * the HEADLINE_4 font from the style sheet and reapplies it whenever the sheet changes.
 */
package com.amazon.mp3.voice.onboarding.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.addCallback
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.voice.onboarding.AlexaOnboardingViewModel
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.mp4.R

/**
 * View Fragment for showing the success view during the AlexaOnboarding flow
 */
class AlexaOnboardingSuccessFragment : DialogFragment() {
	/**
	 * Both views are assigned in onCreateView; reading them before that throws.
	 */
	private lateinit var closeButton: ImageButton
	private lateinit var hintText: TextView
	private val viewModel: AlexaOnboardingViewModel by activityViewModels()

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(
			R.layout.fragment_alexa_onboarding_success, container, false
		).apply {
			closeButton = findViewById(R.id.alexa_success_close_button)
			hintText = findViewById(R.id.alexa_success_hint_text)
			closeButton.setOnClickListener {
				viewModel.onCloseButtonClicked(PageType.ALEXA_ONBOARDING_SUCCESS)
			}
			// Bound to viewLifecycleOwner, so it is removed when the view is destroyed. While
			// active, it takes over back presses from default handling. If the fragment has no
			// activity, no callback is added.
			activity?.onBackPressedDispatcher?.addCallback(
				viewLifecycleOwner
			) {
				viewModel.onBackButtonPressed(PageType.ALEXA_ONBOARDING_SUCCESS)
			}
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// If the sheet has no HEADLINE_4 style, the hint text keeps its layout font.
		StyleSheetProvider.getStyleSheet().observe(viewLifecycleOwner) { styleSheet ->
			styleSheet.getFontStyle(FontStyleKey.HEADLINE_4)?.let { headlineFontStyle ->
				FontUtil.applyFontStyle(hintText, headlineFontStyle)
			}
		}
	}
}
