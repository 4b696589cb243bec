/*
 * Supplies UI chrome to the shared page framework: two kinds of action bar and a tooltip
 * experience. Both action-bar factories build a bar with an empty title and fall back to the
 * customer-profile capability when no profile choice is passed. Inside a NavigationActivity, they
 * install the bar as its header and make the home button act as back. In any other activity the
 * bar is returned without being attached.
 */
package com.amazon.mp3.dmsfcore.providers

import android.content.Context
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.actionbar.view.ActionBarView
import com.amazon.mp3.actionbar.view.BauhausActionBarView
import com.amazon.mp3.activity.NavigationActivity
import com.amazon.mp3.find.view.AlexaTooltipExperience
import com.amazon.music.skyfire.ui.providers.ChromeProvider
import com.amazon.music.views.library.views.presentation.ActionBarDecorator
import com.amazon.music.views.library.views.presentation.TooltipExperienceDecorator
import com.amazon.music.views.library.views.presentation.TranslucentActionBarDecorator

class DMSFChromeProvider : ChromeProvider {
    override fun createTranslucentActionBarDecorator(
        activity: FragmentActivity,
        showOverflowButton: Boolean,
        showProfileButton: Boolean?
    ): TranslucentActionBarDecorator {
        // A null showProfileButton defers to the capability; for example, null with profiles
        // supported shows the profile button, while false hides it regardless.
        val result =
            BauhausActionBarView(
                activity, "", showProfileButton
                    ?: AmazonApplication.getCapabilities().isCustomerProfileSupported, showOverflowButton, null
            )

        (activity as? NavigationActivity)?.also {
            it.setHeaderView(result as View)
            it.requestHomeButtonAsBack()
        }

        return result
    }

    override fun createActionBarDecorator(
        activity: FragmentActivity,
        showOverflowButton: Boolean,
        showProfileButton: Boolean?
    ): ActionBarDecorator {
        val result =
            ActionBarView(
                activity, "", showProfileButton
                    ?: AmazonApplication.getCapabilities().isCustomerProfileSupported, showOverflowButton, null
            )

        (activity as? NavigationActivity)?.also {
            it.setHeaderView(result as View)
            it.requestHomeButtonAsBack()
        }

        return result
    }

    /**
     * Builds a new instance on each call, tied to the given context.
     */
    override fun createTooltipExperienceDecorator(context: Context): TooltipExperienceDecorator {
        return AlexaTooltipExperience(context)
    }
}
