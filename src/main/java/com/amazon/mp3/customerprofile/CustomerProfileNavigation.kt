package com.amazon.mp3.customerprofile

import android.os.Bundle
import com.amazon.mp3.actionbar.view.ActionBarView
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.fragment.navigation.BrushFragmentNavigation

/**
 * Class that controls the navigation between different customer profile pages
 */
class CustomerProfileNavigation internal constructor(private val mMusicHomeActivity: MusicHomeActivity) {

    companion object {
        private const val BRUSH_PROFILE_ID_BUNDLE_KEY: String = "brush_profileid_extra"
        private const val PROFILE_URL: String = "profile/full/"
        private const val PLAYLIST_URL: String = "profile/public-playlists/"
        private const val FOLLOWING_URL: String = "profile/following/"
        private const val FOLLOWER_URL: String = "profile/follower/"
    }

    /**
     * Create and move to a profile page using the given brush url and customer id
     * @param actionbarTitle title shown in the action bar
     * @param brushPageUrl brush url for the profile page
     * @param profileId customer id
     */
    private fun loadFragment(actionbarTitle: String, brushPageUrl: String, profileId: String) {
        // The back-style home button and the header are set before the fragment swap, so the new
        // screen opens with them already in place.
        mMusicHomeActivity.requestHomeButtonAsBack()

        val bundle = Bundle()
        // The bare profile id is passed to the page in the bundle as well as being appended to the
        // URL path.
        bundle.putString(BRUSH_PROFILE_ID_BUNDLE_KEY, profileId)


        val actionBar = ActionBarView(mMusicHomeActivity, actionbarTitle)
        mMusicHomeActivity.setHeaderView(actionBar)

        val navigation = BrushFragmentNavigation.Builder(brushPageUrl).withBundle(bundle).createFragment()
        // Passes true for all three flags of changeScreenFragment.
        mMusicHomeActivity.changeScreenFragment(navigation, true, true, true)
    }

    /**
     * @param profileId customer id
     */
    fun loadFollowers(profileId: String) {
        // An empty action bar title is passed for every profile page.
        loadFragment("", FOLLOWER_URL + profileId, profileId)
    }

    /**
     * @param profileId customer id
     */
    fun loadFollowing(profileId: String) {
        loadFragment("", FOLLOWING_URL + profileId, profileId)
    }

    /**
     * @param profileId customer id
     */
    fun loadPlaylists(profileId: String) {
        loadFragment("",PLAYLIST_URL + profileId, profileId)
    }

    /**
     * Loads the profile page with an empty profile id.
     */
    fun loadProfile() {
        // With an empty id the URL becomes just "profile/full/", and the bundle carries an empty
        // id.
        loadProfile("")
    }

    /**
     * @param profileId customer id
     */
    fun loadProfile(profileId: String) {
        // For example, id "abc" gives the page URL "profile/full/abc".
        loadFragment("",PROFILE_URL + profileId, profileId)
    }
}
