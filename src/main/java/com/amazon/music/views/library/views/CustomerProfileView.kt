/*
 * Shows a customer profile from an inflated layout: name, avatar, a background container,
 * follower, following and playlist counts, and setup, follow, edit and share controls. The
 * constructor inflates the layout and then binds every view reference, so any setter may be called
 * right after construction. Callers supply click listeners and visibility flags, and the view
 * keeps no profile data beyond what is written into its own child views.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.amazon.music.views.library.R

class CustomerProfileView(context: Context) : RelativeLayout(context) {
    private lateinit var followingText: TextView
    private lateinit var followerText: TextView
    private lateinit var playlistText: TextView
    private lateinit var followingCount: TextView
    private lateinit var followerCount: TextView
    private lateinit var playlistCount: TextView
    private lateinit var profileName: TextView
    private lateinit var setupButton: Button
    private lateinit var followIcon: ImageView
    private lateinit var editIcon: ImageView
    private lateinit var shareIconLayout: LinearLayout
    private lateinit var profileAvatar: ImageView
    /**
     * Readable from outside but assigned only here, so callers can put content into the container
     * without replacing it.
     */
    lateinit var backgroundImageContainer: FrameLayout
        private set
    private lateinit var followingLayout: LinearLayout
    private lateinit var followersLayout: LinearLayout
    private lateinit var playlistsLayout: LinearLayout
    private lateinit var statsSection: LinearLayout

    init {
        // Inflation must run before the lookups below, since each one searches the newly inflated
        // children.
        init(context)
        followingText = findViewById(R.id.profile_following_text)
        followerText = findViewById(R.id.profile_follower_text)
        playlistText = findViewById(R.id.profile_playlist_text)
        followingCount = findViewById(R.id.profile_following_count)
        followerCount = findViewById(R.id.profile_follower_count)
        playlistCount = findViewById(R.id.profile_playlist_count)
        profileName = findViewById(R.id.profile_name)
        setupButton = findViewById(R.id.setupButton)
        followIcon = findViewById(R.id.followIcon)
        editIcon = findViewById(R.id.editIcon)
        shareIconLayout = findViewById(R.id.shareIconLayout)
        profileAvatar = findViewById(R.id.profile_avatar)
        backgroundImageContainer = findViewById(R.id.profile_details_section)
        followingLayout = findViewById(R.id.profile_following_tab)
        followersLayout = findViewById(R.id.profile_followers_tab)
        playlistsLayout = findViewById(R.id.profile_playlists_tab)
        statsSection = findViewById(R.id.profile_stats_section)
    }

    private fun init(context: Context) {
        inflate(context, R.layout.dmmviewlibrary_customer_profile_layout, this)
    }

    fun getProfileAvatar(): ImageView {
        return profileAvatar
    }

    /**
     * Hides all three tabs and the section that holds them; no method in this class makes them
     * visible again.
     */
    fun hideProfileStatsLayout() {
        followersLayout.visibility = GONE
        followingLayout.visibility = GONE
        playlistsLayout.visibility = GONE
        statsSection.visibility = GONE
    }

    fun setEditIconClickListener(onClickListener: View.OnClickListener) {
        editIcon.setOnClickListener(onClickListener)
    }

    fun setFollowIconClickListener(onClickListener: View.OnClickListener) {
        followIcon.setOnClickListener(onClickListener)
    }

    fun setFollowIconContentDescription(description: String?) {
        followIcon.contentDescription = description
    }

    fun setFollowImage(resId: Int) {
        followIcon.setImageResource(resId)
    }

    /**
     * Always makes the count visible; a null count shows "--" instead of a number, so null gives
     * "--" and 42 gives "42".
     */
    fun setFollowerCount(count: Long?) {
        followerCount.visibility = VISIBLE
        followerCount.text = count?.toString() ?: "--"
    }

    fun setFollowersLayoutClickListener(onClickListener: View.OnClickListener) {
        followersLayout.setOnClickListener(onClickListener)
    }

    fun setFollowingCount(count: Long?) {
        followingCount.visibility = VISIBLE
        followingCount.text = count?.toString() ?: "--"
    }

    fun setFollowingLayoutClickListener(onClickListener: View.OnClickListener) {
        followingLayout.setOnClickListener(onClickListener)
    }

    fun setPlaylistCount(count: Long?) {
        playlistCount.visibility = VISIBLE
        playlistCount.text = count?.toString() ?: "--"
    }

    fun setPlaylistsLayoutClickListener(onClickListener: View.OnClickListener) {
        playlistsLayout.setOnClickListener(onClickListener)
    }

    /**
     * Unlike the counts, the name cannot be null, and setting it also makes it visible.
     */
    fun setProfileName(text: String) {
        profileName.visibility = VISIBLE
        profileName.text = text
    }

    fun setSetUpProfileClickListener(onClickListener: View.OnClickListener) {
        setupButton.setOnClickListener(onClickListener)
    }

    fun setShareIconClickListener(onClickListener: View.OnClickListener) {
        shareIconLayout.setOnClickListener(onClickListener)
    }

    /**
     * GONE rather than INVISIBLE, so a hidden icon frees its space in the layout.
     */
    fun showEditIcon(show: Boolean) {
        editIcon.visibility = if (show) VISIBLE else GONE
    }

    fun showFollowIcon(show: Boolean) {
        followIcon.visibility = if (show) VISIBLE else GONE
    }

    fun showSetUpButton(show: Boolean) {
        // Only hides: passing true leaves the button's current visibility unchanged.
        if (!show) setupButton.visibility = GONE
    }

    fun showShareIcon(show: Boolean) {
        // Requires the edit icon's parent to give it margin layout params; the cast throws
        // otherwise.
        val layoutParams = editIcon.layoutParams as ViewGroup.MarginLayoutParams
        if (show) {
            shareIconLayout.visibility = VISIBLE
            // With the share icon shown, the edit icon gets a right margin of 40 pixels; hiding
            // the share icon resets all four margins to zero.
            layoutParams.setMargins(0, 0, 40, 0)
        } else {
            shareIconLayout.visibility = GONE
            layoutParams.setMargins(0, 0, 0, 0)
        }
        // Assigning the params back makes the changed margins take effect on the next layout pass.
        editIcon.layoutParams = layoutParams
    }
}
