package com.amazon.mp3.customerlookup

import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.activity.navigation.FragmentController
import com.amazon.mp3.customerprofile.CustomerProfileNavigation
import com.amazon.mp4.R

/**
 * Class that controls the navigation between CustomerLookupFragment and any other screen
 */
class CustomerLookupNavigation internal constructor(private val activity: FragmentActivity) {
    private var TAG: String? = CustomerLookupNavigation::class.simpleName
    private var fragmentController: FragmentController

    init {
        fragmentController = FragmentController(activity, R.id.music_screen_container)
    }

    /**
     * Loads the CustomerProfileFragment based on the given profile id
     * @param profileId profile id
     */
    fun loadCustomerProfile(profileId: String?) {
        // A null profile id is ignored and no navigation happens.
        if (profileId != null) {
            // The cast throws ClassCastException if this navigator was built with any other
            // FragmentActivity.
            val profileNavigation = CustomerProfileNavigation(activity as MusicHomeActivity)
            profileNavigation.loadProfile(profileId)
        }
    }
}
