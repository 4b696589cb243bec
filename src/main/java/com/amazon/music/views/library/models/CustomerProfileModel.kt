/*
 * Holds a customer's profile display data and stats. Its two update methods change fields and then
 * call notifyChanged, passing 2 for follow changes and 3 for profile edits.
 */
package com.amazon.music.views.library.models

import com.amazon.music.views.library.models.base.BaseViewModel

class CustomerProfileModel(
    viewId: String? = null,
    private val title: String? = null,
    private val subTitle: String? = null,
    private val tertiaryText: String? = null,
    var profileName: String = "",
    var profileStatus: String = "",
    val followingCount: Long? = 0,
    var followerCount: Long? = 0,
    val playlistCount: Long? = 0,
    val hideProfileStats: Boolean = false,
    var profileAvatarUrl: String = "",
    var profileAvatarRotation: Int = 0,
    val isSelfView: Boolean = false,
    val profileId : String = "",
    private val customerId: String = "",
    var followState: Int = 0,
    var shareListeningHistory: String = "",
) : BaseViewModel(viewId){

    /**
     * With a count of 10, state 0 gives 9 and state 1 gives 11. Any other state, or a null count,
     * leaves the count as it was, but the new state is still stored.
     */
    fun updateFollowState(followState : Int){
        this.followState = followState
        // state 0 lowers the follower count by one, state 1 raises it by one
        followerCount?.let { count ->
            followerCount =  when (followState) {
                0 -> count - 1
                1 -> count + 1
                else -> followerCount
            }
        }
        notifyChanged(2)
    }

    /**
     * All four profile fields are replaced before one notifyChanged(3).
     */
    fun updateProfileState(profileName: String, profileStatus: String, profileAvatarUrl: String, profileAvatarRotation: Int){
        this.profileName = profileName
        this.profileStatus = profileStatus
        this.profileAvatarUrl = profileAvatarUrl
        this.profileAvatarRotation = profileAvatarRotation
        notifyChanged(3)
    }

}
