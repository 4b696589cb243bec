/*
 * Reacts to customer lookup events and handles each event once, by setting its processed flag
 * before acting on it. Profile navigation events pass the event's profile URL to
 * CustomerLookupNavigation. Resume events install a titled header view on the action bar, and
 * destroy events remove it. These action bar changes happen only while the fragment at pageId is a
 * visible CustomerLookupFragment and the activity implements ActionBarProvider.
 */
package com.amazon.mp3.customerlookup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.amazon.mp3.actionbar.ActionBarProvider
import com.amazon.mp3.actionbar.view.ActionBarView
import com.amazon.mp4.R
import com.amazon.music.connect.customerlookup.CustomerLookupEvent
import com.amazon.music.connect.customerlookup.CustomerLookupEvent.FragmentAction
import com.amazon.music.connect.customerlookup.CustomerLookupFragment
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Observer to listen CustomerLookupEvent
 */
class CustomerLookupEventObserver(private val activity: FragmentActivity, private val pageId: Int): Observer<CustomerLookupEvent?> {
    private var TAG: String? = CustomerLookupEventObserver::class.simpleName
    private val logger: Logger = LoggerFactory.getLogger(TAG)

    private val lookupNavigator: CustomerLookupNavigation
    private val title: String

    init {
        this.lookupNavigator = CustomerLookupNavigation(activity)
        // The title is resolved once, when the observer is built, and reused for every resume
        // event.
        title = activity.getResources().getString(R.string.dmusic_customer_lookup)
    }

    override fun onChanged(event: CustomerLookupEvent?) {
        // An event already marked processed is ignored, so if the same event object is delivered
        // again it does not navigate or change the header twice.
        if (event != null && event.processed) {
            return
        }

        event?.processed = true

        // A null event falls through to the null branch and does nothing.
        when (event?.fragmentAction) {
            FragmentAction.PROFILE_NAVIGATION -> lookupNavigator.loadCustomerProfile(event?.profileUrl)
            FragmentAction.FRAGMENT_RESUMED -> {
                val actionBarProvider = getActionBarProvider()
                val actionBarView = ActionBarView(activity, title, false, false)
                actionBarProvider?.setHeaderView(actionBarView)
                actionBarProvider?.requestHomeButtonAsBack()
            }
            FragmentAction.FRAGMENT_DESTROYED -> {
                val actionBarProvider = getActionBarProvider()
                actionBarProvider?.removeHeaderView()
            }
            null -> {}
        }
    }

    private fun getActionBarProvider(): ActionBarProvider? {
        // The lookup goes by pageId, so any other fragment in that slot, or a hidden lookup
        // fragment, makes every action bar call a no-op.
        val currentFragment = activity.supportFragmentManager.findFragmentById(pageId)
        return if (activity is ActionBarProvider && currentFragment is CustomerLookupFragment &&
                currentFragment.isVisible) {
            activity
        } else {
            null
        }
    }
}
