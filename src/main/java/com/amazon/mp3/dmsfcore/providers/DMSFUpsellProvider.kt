package com.amazon.mp3.dmsfcore.providers

import DrateNo.v1_0.PlayableContent
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.amazon.mp3.explore.MusicEntityConverters
import com.amazon.mp3.prime.ContentUnavailableReason
import com.amazon.mp3.util.ContentAccessUtil
import com.amazon.music.skyfire.ui.providers.UpsellProvider

/**
 * Maps upsell requests to the content access check, which decides whether to show an upsell
 * dialog.
 */
class DMSFUpsellProvider : UpsellProvider {
    /**
     * Launch an ACU Upsell flow for the given [PlayableContent] item specified.
     */
    override fun showUpsell(
        context: Context,
        playableContent: PlayableContent,
        name: String
    ) {
        // ensure a non-null context
        context?.let { activityContext ->

            // determine the action based on the name provided
            val operation: ContentAccessUtil.ContentAccessOperation = if (name == "ADD") {
                // operation is add
                ContentAccessUtil.ContentAccessOperation.INTERACT;
            } else if (name == "PLAYBACK") {
                // operation is playback
                ContentAccessUtil.ContentAccessOperation.STREAM;
            } else {
                // any other operation falls back to browse
                ContentAccessUtil.ContentAccessOperation.BROWSE
            }

            // call to ACU to put up a dialog
            ContentAccessUtil.canContinueCatalogAction(
                activityContext as FragmentActivity?,
                MusicEntityConverters.convertToMusicEntity(playableContent),
                ContentUnavailableReason.CUSTOMER_HAS_NO_HAWKFIRE_SUBSCRIPTION,
                operation)
        }
    }
}
