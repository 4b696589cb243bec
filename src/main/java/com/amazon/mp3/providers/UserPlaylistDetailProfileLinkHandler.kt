/*
 * Opens a customer profile from a user playlist's detail page and emits a UI click metric first.
 * Nothing happens unless the context is a MusicHomeActivity (so a null context does nothing) and
 * the profile id is neither null nor empty.
 */
package com.amazon.mp3.providers

import android.content.Context

import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.customerprofile.CustomerProfileMetrics
import com.amazon.mp3.customerprofile.CustomerProfileNavigation
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.views.library.providers.UserPlaylistDetailProfileLinkProvider

class UserPlaylistDetailProfileLinkHandler(private val context: Context?) : UserPlaylistDetailProfileLinkProvider {
    override fun navigateToProfile(profileId: String?) {
        if (context is MusicHomeActivity) {
            if(!profileId.isNullOrEmpty()) {
                CustomerProfileMetrics.emitUiClickMetric(ActionType.GO_CUSTOMER_PROFILE_FROM_PLAYLIST)
                CustomerProfileNavigation(context).loadProfile(profileId)
            }
        }
    }
}
