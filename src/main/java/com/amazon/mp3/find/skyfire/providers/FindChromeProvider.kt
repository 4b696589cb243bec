/*
 * Builds the action bar chrome for Find screens. Each action bar factory creates a view that holds
 * a FindSearchBarView. When the activity is a NavigationActivity, that view is installed as the
 * header and the home button is asked to act as back. The translucent variant also attaches a
 * FeedButton and turns off layout transitions. Tooltip decorators come from
 * AlexaTooltipExperience.
 */
package com.amazon.mp3.find.skyfire.providers

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.actionbar.view.ActionBarView
import com.amazon.mp3.actionbar.view.BauhausActionBarView
import com.amazon.mp3.activity.NavigationActivity
import com.amazon.mp3.feed.FeedButton
import com.amazon.mp3.find.view.AlexaTooltipExperience
import com.amazon.music.find.view.FindSearchBarView
import com.amazon.music.skyfire.ui.providers.ChromeProvider
import com.amazon.music.views.library.views.presentation.ActionBarDecorator
import com.amazon.music.views.library.views.presentation.TooltipExperienceDecorator
import com.amazon.music.views.library.views.presentation.TranslucentActionBarDecorator

class FindChromeProvider : ChromeProvider {
    override fun createActionBarDecorator(
        activity: FragmentActivity,
        showOverflowButton: Boolean,
        showProfileButton: Boolean?
    ): ActionBarDecorator {
        // A null showProfileButton defers to the app capability for customer profile support,
        // while an explicit true or false overrides it.
        val actionBarView = ActionBarView(
            activity,
            null,
            showProfileButton ?: AmazonApplication.getCapabilities().isCustomerProfileSupported,
            showOverflowButton,
            FindSearchBarView(activity)
        )
        (activity as? NavigationActivity)?.apply {
            setHeaderView(actionBarView)
            requestHomeButtonAsBack()
        }
        return actionBarView
    }

    override fun createTranslucentActionBarDecorator(
        activity: FragmentActivity,
        showOverflowButton: Boolean,
        showProfileButton: Boolean?
    ): TranslucentActionBarDecorator {
        val translucentActionBarView = BauhausActionBarView(
            activity,
            null,
            showProfileButton ?: AmazonApplication.getCapabilities().isCustomerProfileSupported,
            showOverflowButton,
            FindSearchBarView(activity)
        )
        (activity as? NavigationActivity)?.apply {
            setHeaderView(translucentActionBarView)
            requestHomeButtonAsBack()
        }
        // The FeedButton is built from the view and the activity, and the instance is not stored
        // here.
        FeedButton(translucentActionBarView, activity)
        // Clearing layoutTransition makes changes to child views on this bar apply without the
        // default animated transitions.
        translucentActionBarView.layoutTransition = null

        return translucentActionBarView
    }

    override fun createTooltipExperienceDecorator(context: Context): TooltipExperienceDecorator {
        return AlexaTooltipExperience(context)
    }
}
