/*
 * Watches fragment lifecycle events to manage the action bar header for the React Native feed.
 * When an AmazonReactFragment whose main component is "Feed" resumes, it installs a header titled
 * with the feed title and makes the home button act as back. When such a fragment is destroyed, it
 * removes the header. All other fragments pass through untouched.
 */
package com.amazon.mp3.feed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.amazon.mp3.actionbar.ActionBarProvider
import com.amazon.mp3.actionbar.view.ActionBarView
import com.amazon.mp3.reactnativecore.AmazonReactFragment
import com.amazon.mp4.R

/**
 * FragmentLifecycleCallbacks for the React Native feed fragment
 */
class FeedFragmentLifecycleCallbacks(private val actionBarProvider: ActionBarProvider,
                                     private val activity: FragmentActivity)
    : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentDestroyed(fragmentManager: FragmentManager, fragment: Fragment) {
        super.onFragmentDestroyed(fragmentManager, fragment)
        // With the literal first, a null mainComponentName just compares false.
        if (fragment is AmazonReactFragment && "Feed".equals(fragment.mainComponentName)) {
            actionBarProvider.removeHeaderView()
        }
    }

    override fun onFragmentResumed(fragmentManager: FragmentManager, fragment: Fragment) {
        super.onFragmentResumed(fragmentManager, fragment)
        if (fragment is AmazonReactFragment && "Feed".equals(fragment.mainComponentName)) {
            val actionBarView = ActionBarView(activity,
                    activity.resources.getString(R.string.activity_feed_title),
                    null, false, true)
            // The header is set before the home-button request, in the same order as
            // FeedEventObserver's resume path.
            actionBarProvider.setHeaderView(actionBarView)
            actionBarProvider.requestHomeButtonAsBack()
        }
    }
}
