/*
 * Binds a CustomerProfileModel to a CustomerProfileView: the profile image, the name, the stats
 * counts, the visibility of the icons and the click handlers. createView must run before bind,
 * because it saves the Context that setProfileIconStates uses to resolve the unfollow content
 * description. bind does a full setup. handleStateChange redraws only the follow or profile-detail
 * parts named by its payload. Clicks are sent to profileClickListener, or to shareProfileProvider
 * for sharing.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import android.view.View
import com.amazon.music.imageloader.ImageLoader
import com.amazon.music.views.library.R
import com.amazon.music.views.library.click.ClickListenerFactory
import com.amazon.music.views.library.models.CustomerProfileModel
import com.amazon.music.views.library.providers.CustomerProfileClickListener
import com.amazon.music.views.library.providers.ShareProfileProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.views.CustomerProfileView
import kotlin.reflect.KClass

class CustomerProfileBinder(
        private val styleSheet: StyleSheet?,
        private var clickListenerFactory: ClickListenerFactory,
        private val imageBinder: ImageBinder,
        private val shareProfileProvider: ShareProfileProvider,
        private val profileClickListener: CustomerProfileClickListener) :
        BaseStateChangeBinder<CustomerProfileView, CustomerProfileModel> {

    /**
     * Set only in createView; while it is still null, the safe calls in setProfileIconStates give
     * a null content description.
     */
    private var mContext: Context? = null

    override fun getModelClass(): KClass<CustomerProfileModel> {
        return CustomerProfileModel::class
    }

    override fun createView(context: Context): CustomerProfileView {
        mContext = context
        return CustomerProfileView(context)
    }

    override fun bind(view: CustomerProfileView, model: CustomerProfileModel) {
        setCustomerProfileImage(view, model.profileAvatarUrl, model.profileAvatarRotation)
        view.setProfileName(model.profileName)
        // When the stats are hidden, the three counts are never written, so the view keeps
        // whatever counts it showed before.
        if (model.hideProfileStats) {
            view.hideProfileStatsLayout()
        } else {
            view.setFollowingCount(model.followingCount)
            view.setFollowerCount(model.followerCount)
            view.setPlaylistCount(model.playlistCount)
        }
        // Each listener captures the model passed to this bind, so a click reports the data of the
        // latest bind, not of a later state change.
        setEditIconClickListener(view, model)
        setShareIconClickListener(view, model)
        setProfileIconStates(view, model)
        setFollowingClickListener(view, model)
        setFollowersClickListener(view, model)
        setPlaylistsClickListener(view, model)
        setSetupIconClickListener(view, model)
    }

    /**
     * Any payload other than 2 or 3 falls through both branches and changes nothing.
     */
    override fun handleStateChange(view: CustomerProfileView,
                                   model: CustomerProfileModel,
                                   payload: Any) {
        // Payload 2: follow status changed; payload 3: profile details changed.
        // Follow state 1 means following, 0 means not following.
        if (payload == 2) {
            if (model.followState == 1) {
                view.setFollowImage(R.drawable.ic_action_following_active)
                view.setFollowerCount(model.followerCount)
            } else if (model.followState == 0) {
                // A private profile shows its follow icon only while it is being followed, which
                // matches setProfileIconStates, so unfollowing one hides the icon.
                if (model.profileStatus == "PRIVATE") {
                    view.showFollowIcon(false)
                }
                view.setFollowImage(R.drawable.ic_action_follow)
                view.setFollowerCount(model.followerCount)
            }
        } else if (payload == 3) {
            view.setProfileName(model.profileName)
            // A HIDDEN profile keeps its current image and setup button here.
            if (model.profileStatus != "HIDDEN") {
                view.showSetUpButton(false)
                setCustomerProfileImage(view, model.profileAvatarUrl, model.profileAvatarRotation)
            }
            // This runs last and sets the setup, edit and follow visibility again, so its result
            // wins over the showSetUpButton call above.
            setProfileIconStates(view, model)
        }
    }

    /**
     * Loads the same URL twice with the same placeholder and rotation: once cropped to a circle
     * for the avatar, and once blurred for the background container.
     */
    fun setCustomerProfileImage(view: CustomerProfileView, profileAvatarUrl: String, imageRotation: Int) {
        imageBinder.bind(profileAvatarUrl,
                view.getProfileAvatar(),
                R.drawable.artist_placeholder,
                ImageLoader.TransformationType.Circle,
                imageRotation)
        imageBinder.bind(profileAvatarUrl,
                view.backgroundImageContainer,
                R.drawable.artist_placeholder,
                ImageLoader.TransformationType.Blur,
                imageRotation,
                true)
    }

    fun setEditIconClickListener(view: CustomerProfileView, model: CustomerProfileModel) {
        view.setEditIconClickListener(View.OnClickListener { profileClickListener.onEditClick(model, imageBinder) })
    }

    fun setFollowersClickListener(view: CustomerProfileView, model: CustomerProfileModel) {
        view.setFollowersLayoutClickListener(View.OnClickListener { profileClickListener.onFollowersClick(model) })
    }

    fun setFollowingClickListener(view: CustomerProfileView, model: CustomerProfileModel) {
        view.setFollowingLayoutClickListener(View.OnClickListener { profileClickListener.onFollowingClick(model) })
    }

    fun setPlaylistsClickListener(view: CustomerProfileView, model: CustomerProfileModel) {
        view.setPlaylistsLayoutClickListener(View.OnClickListener { profileClickListener.onPlaylistsClick(model) })
    }

    /**
     * Own profile: the follow icon is hidden, and a HIDDEN profile gets the setup button instead
     * of the edit icon. Another user's profile: no setup or edit icons. PUBLIC shows a follow
     * toggle, PRIVATE shows only the following icon when followState is 1, and any other case
     * hides it.
     */
    fun setProfileIconStates(view: CustomerProfileView, model: CustomerProfileModel) {
        val followState = model.followState
        if (model.isSelfView) {
            view.showFollowIcon(false)
            if (model.profileStatus == "HIDDEN") {
                view.showSetUpButton(true)
                view.showEditIcon(false)
            } else {
                view.showSetUpButton(false)
                view.showEditIcon(true)
            }
        } else {
            view.showSetUpButton(false)
            view.showEditIcon(false)
            if (model.profileStatus == "PUBLIC") {
                view.showFollowIcon(true)
                if (followState == 1) {
                    view.setFollowImage(R.drawable.ic_action_following_active)
                    // Only the following state sets this description; the not-following branch
                    // clears it.
                    view.setFollowIconContentDescription(
                            mContext?.resources?.getString(R.string.content_description_profile_unfollow_button))
                } else {
                    view.setFollowImage(R.drawable.ic_action_follow)
                    view.setFollowIconContentDescription(null)
                }
                view.setFollowIconClickListener(View.OnClickListener { v ->
                    profileClickListener.onFollowClick(v, model)
                })
            } else if (model.profileStatus == "PRIVATE" && followState == 1) {
                // This branch leaves the content description unchanged, because only the PUBLIC
                // branch writes one.
                view.showFollowIcon(true)
                view.setFollowImage(R.drawable.ic_action_following_active)
                view.setFollowIconClickListener(View.OnClickListener { v ->
                    profileClickListener.onFollowClick(v, model)
                })
            } else {
                view.showFollowIcon(false)
            }
        }
        // The share icon depends on status alone, so it shows for both self and other views unless
        // the profile is HIDDEN.
        view.showShareIcon(model.profileStatus != "HIDDEN")
    }

    fun setSetupIconClickListener(view: CustomerProfileView, model: CustomerProfileModel) {
        view.setSetUpProfileClickListener(
                View.OnClickListener { profileClickListener.onSetupClick(model, imageBinder) })
    }

    fun setShareIconClickListener(view: CustomerProfileView, model: CustomerProfileModel) {
        view.setShareIconClickListener(
                View.OnClickListener { shareProfileProvider.onShare(model.profileId, model.profileName) })
    }
}
