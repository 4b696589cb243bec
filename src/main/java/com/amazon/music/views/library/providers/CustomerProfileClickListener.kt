/*
 * Click callbacks for a customer profile. Edit and setup also receive an ImageBinder, and follow
 * also receives the tapped view. The playlists, followers and following clicks get only the model.
 */
package com.amazon.music.views.library.providers

import android.view.View
import com.amazon.music.views.library.binders.ImageBinder
import com.amazon.music.views.library.models.CustomerProfileModel

interface CustomerProfileClickListener {
    fun onEditClick(model: CustomerProfileModel, imageBinder: ImageBinder)
    fun onSetupClick(model: CustomerProfileModel, imageBinder: ImageBinder)
    fun onPlaylistsClick(model: CustomerProfileModel)
    fun onFollowersClick(model: CustomerProfileModel)
    fun onFollowingClick(model: CustomerProfileModel)
    fun onFollowClick(view: View, model: CustomerProfileModel)
}
