/*
 * Shows the onboarding page that explains why microphone access is needed, and forwards button and
 * back presses to the activity-scoped AlexaOnboardingViewModel, tagged ALEXA_EXPLAIN_PERMISSION.
 * onCreateView binds the views and decides whether the settings hint is visible. onViewCreated
 * then styles the page on each style sheet emission and reads that visibility to choose the
 * positive button's label, so onCreateView must run first.
 */
package com.amazon.mp3.voice.onboarding.view

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.amazon.mp4.R
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.voice.onboarding.AlexaOnboardingUIUtil
import com.amazon.mp3.voice.onboarding.AlexaOnboardingViewModel
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.ui.foundations.utils.FontUtil

class AlexaExplainPermissionFragment : Fragment() {

    /**
     * Scoped to the host activity, so every onboarding fragment in that activity reports to the
     * same view model instance.
     */
    private val viewModel by activityViewModels<AlexaOnboardingViewModel>()

    private lateinit var titleTextView: TextView
    private lateinit var onboardingImageView: ImageView
    private lateinit var message: TextView
    private lateinit var settingsMessage: TextView
    private lateinit var positiveButton: OnboardingPositiveButton
    private lateinit var negativeButton: OnboardingNegativeButton

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_alexa_explain_permission, container, false)
        titleTextView = view.findViewById(R.id.alexa_explain_permission_title)
        onboardingImageView = view.findViewById(R.id.alexa_onboarding_image)
        message = view.findViewById(R.id.alexa_explain_permission_message)
        settingsMessage = view.findViewById(R.id.alexa_explain_permission_settings_message)
        positiveButton = view.findViewById(R.id.alexa_explain_permission_positive_button)
        negativeButton = view.findViewById(R.id.alexa_explain_permission_negative_button)

        // shouldShowRequestPermissionRationale returns false both before the first request and
        // after the user has chosen not to be asked again. In that false case the page shows the
        // settings hint, because the system dialog may no longer appear.
        settingsMessage.visibility = if (
            shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)
        ) {
            View.GONE // hide 'Go to settings'
        } else {
            View.VISIBLE // display 'Go to settings'
        }

        positiveButton.setOnClickListener {
            viewModel.onPositiveButtonClicked(PageType.ALEXA_EXPLAIN_PERMISSION)
        }

        negativeButton.setOnClickListener {
            viewModel.onNegativeButtonClicked(PageType.ALEXA_EXPLAIN_PERMISSION)
        }

        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed. While
        // it is active it replaces the default back navigation.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            viewModel.onBackButtonPressed(PageType.ALEXA_EXPLAIN_PERMISSION)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs again on every style sheet change, so fonts, sizes and button labels are reapplied
        // each time.
        StyleSheetProvider.getStyleSheet().observe(viewLifecycleOwner) { styleSheet: StyleSheet ->
            AlexaOnboardingUIUtil.setOnboardingTitle(titleTextView, resources, styleSheet)
            AlexaOnboardingUIUtil.setOnboardingImageSize(onboardingImageView, resources)
            styleSheet.getFontStyle(FontStyleKey.PRIMARY)?.let {
                FontUtil.applyFontStyle(message, it)
                FontUtil.applyFontStyle(settingsMessage, it)
            }
            // The label follows the hint: a visible hint gives 'Go to settings' and a hidden one
            // gives 'Continue'. The click handler is the same in both cases.
            val positiveButtonStringId = if (settingsMessage.visibility.equals(View.VISIBLE)) {
                R.string.dmusic_button_goto_settings
            } else {
                R.string.dmusic_button_continue
            }
            positiveButton.initButton(styleSheet, getString(positiveButtonStringId))
            negativeButton.initButton(styleSheet, getString(R.string.dmusic_button_cancel))
        }
    }
}
