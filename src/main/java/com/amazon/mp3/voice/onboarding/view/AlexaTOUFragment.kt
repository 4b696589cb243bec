/*
 * Shows the Alexa onboarding terms-of-use screen and reports the user's choice to a view model
 * shared with the host activity. onCreateView binds the views, fills the terms text and sends the
 * continue, maybe-later and back-press events to that view model, each tagged with the ALEXA_TOU
 * page type. onViewCreated then styles the title, image, terms text and buttons each time the
 * style sheet emits. The views must be bound in onCreateView before that observer reads them.
 */
package com.amazon.mp3.voice.onboarding.view

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.amazon.mp3.account.details.AccountDetailUtil
import com.amazon.mp3.styles.StyleSheetProvider
import com.amazon.mp3.voice.onboarding.AlexaOnboardingUIUtil
import com.amazon.mp3.voice.onboarding.AlexaOnboardingViewModel
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.voice.util.AlexaLocaleUtil
import com.amazon.music.voice.util.AlexaTOUUtil
import com.amazon.mp4.R
import com.amazon.ui.foundations.utils.FontUtil

/**
 *  Onboarding screen that presents Alexa's Terms Of Use and offers the user the option
 *  to proceed or cancel.
 */
class AlexaTOUFragment : Fragment() {

    /**
     * Scoped to the activity, so other screens of the same activity get this same instance and the
     * events below reach the model that drives the flow.
     */
    private val viewModel: AlexaOnboardingViewModel by activityViewModels()
    /**
     * These lateinit views are set in onCreateView; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var positiveButton: OnboardingPositiveButton
    private lateinit var negativeButton: OnboardingNegativeButton
    private lateinit var touTextView: TextView
    private lateinit var titleTextView: TextView
    private lateinit var onboardingImageView: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_alexa_tou, container, false)
        titleTextView = view.findViewById(R.id.alexa_tou_title)
        onboardingImageView = view.findViewById(R.id.alexa_onboarding_image)
        touTextView = view.findViewById(R.id.alexa_tou_text)
        positiveButton = view.findViewById(R.id.alexa_tou_positive_button)
        negativeButton = view.findViewById(R.id.alexa_tou_negative_button)

        // Populate Terms of Use for the saved locale
        touTextView.movementMethod = LinkMovementMethod()
        val locale = AlexaLocaleUtil.getSavedLocale(context)
        // The text depends on both the saved Alexa locale and the territory of residence from
        // AccountDetailUtil.
        touTextView.text = AlexaTOUUtil.getTOUForLocale(locale, AccountDetailUtil.getMusicTerritoryOfResidence())
        positiveButton.setOnClickListener {
            viewModel.onPositiveButtonClicked(PageType.ALEXA_TOU)
        }
        negativeButton.setOnClickListener {
            viewModel.onNegativeButtonClicked(PageType.ALEXA_TOU)
        }
        // Bound to viewLifecycleOwner, so the callback is removed with the view and takes over
        // back presses only while this screen's view exists.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            viewModel.onBackButtonPressed(PageType.ALEXA_TOU)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with the view's lifecycle, so styling runs again on every new style sheet and
        // stops when the view is destroyed.
        StyleSheetProvider.getStyleSheet().observe(viewLifecycleOwner) { styleSheet ->
            AlexaOnboardingUIUtil.setOnboardingTitle(titleTextView, resources, styleSheet)
            AlexaOnboardingUIUtil.setOnboardingImageSize(onboardingImageView, resources)
            // If there is no INDEX font style, the terms text keeps the font from its layout.
            styleSheet.getFontStyle(FontStyleKey.INDEX)?.let { fontStyle ->
                // Same font style with its fourth property turned off
                FontUtil.applyFontStyle(
                    touTextView,
                    fontStyle.copy(fontStyle.component1(), fontStyle.component2(), fontStyle.component3(), false)
                )
            }
            // Button labels are set only here, so until the style sheet emits, the buttons show
            // whatever text the layout gives them.
            positiveButton.initButton(styleSheet, getString(R.string.dmusic_button_continue))
            negativeButton.initButton(styleSheet, getString(R.string.dmusic_button_maybe_later))
        }
    }
}
