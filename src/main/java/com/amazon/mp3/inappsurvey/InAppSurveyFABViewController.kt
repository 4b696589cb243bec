/*
 * Manages a floating survey button. At construction it finds the button in the given container,
 * sets its click to open a TouchPoint activity for the "Home" screen's "SurveyButton" component,
 * and shows or hides the whole container once, based on the in_app_survey feature gate.
 */
package com.amazon.mp3.inappsurvey

import android.content.Context
import android.view.View
import com.amazon.mp3.featuregate.Feature
import com.amazon.mp3.util.Log
import com.amazon.mp4.R
import com.amazon.music.platform.locator.Providers
import com.amazon.music.platform.providers.FeatureGateProvider
import com.mimelor.touchpointkit.utils.TouchPointActivity

/**
 * Manages the in-app survey floating action button container and view.
 */
class InAppSurveyFABViewController(
    inAppSurveyFABContainer: View?,
    context: Context
) {
    private val TAG = InAppSurveyFABViewController::class.java.simpleName

    private var inAppSurveyFABContainer = inAppSurveyFABContainer
    private val context = context
    private val inAppSurveyFAB: View?

    init {
        // A null container or a missing view leaves the button null, so no click listener is set,
        // but the container's visibility is still set below.
        inAppSurveyFAB = inAppSurveyFABContainer?.findViewById(R.id.home_ic_in_app_survey_fab)
        if (inAppSurveyFAB != null) {
            inAppSurveyFAB.setOnClickListener { onInAppSurveyFABClicked() }
        } else {
            Log.debug(TAG, "InAppSurvey floating action button is null")
        }
        if (shouldShowInAppSurveyFAB()) {
            this.inAppSurveyFABContainer?.visibility = View.VISIBLE
        } else {
            this.inAppSurveyFABContainer?.visibility = View.GONE
        }
    }

    private fun onInAppSurveyFABClicked() {
        // The activity opens only when TouchPointActivity says it should be shown; otherwise the
        // click does nothing.
        if (TouchPointActivity.shared
                .shouldShowActivity("Home", "SurveyButton")) {
            TouchPointActivity.shared.openActivityForScreenComponent(
                context, "Home", "SurveyButton", null )
        }
    }

    /** Decides if we should show the @inAppSurveyFAB */
    fun shouldShowInAppSurveyFAB(): Boolean {
        // If there is no provider, or it is not a FeatureGateProvider, the result is false and the
        // container is hidden.
        return (Providers.get(FeatureGateProvider::class.java) as? FeatureGateProvider)
            ?.isFeatureAvailable(Feature.in_app_survey) == true
    }

    companion object
}
