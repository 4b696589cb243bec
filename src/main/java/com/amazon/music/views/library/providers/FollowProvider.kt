package com.amazon.music.views.library.providers

import com.amazon.music.views.library.models.base.BaseViewModel

/**
 * Interface used to define contract for implementors to provide follow capabilities.
 *
 * /!\ This capability is only available for FreeTier and LimitedFree, since for UnlimitedTier we would "Follow" by Default
 *
 */
interface FollowProvider {
    /**
     * Defines what to be done when we receive a follow request
     * @param model - model with data to be followed.
     */
    fun follow(model: BaseViewModel)
    /**
     * Defines what to be done when we receive an unfollow request
     * @param model - model with data to be unfollowed.
     */
    fun unfollow(model: BaseViewModel)
}
