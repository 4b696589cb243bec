/*
 * Picks a loading message from the current user subscription: the full unlimited text, the Prime
 * text with branding inserted, or an empty string.
 */
package com.amazon.mp3.activity.util

import android.content.Context

import com.amazon.mp3.prime.Branding
import com.amazon.mp3.util.UserSubscriptionUtil
import com.amazon.mp4.R

class WelcomeScreenUtil {

    /**
     * Returns the resolved string, not a resource id, and tests the branches in order.
     */
    fun getLoadingMessageIdForAccountStatus(context: Context) =
        UserSubscriptionUtil.getUserSubscription().run {
            when {
                isHawkfireAllDevices || isKatana -> context.getString(R.string.dmusic_progress_message_unlimited_full)
                isPrime && Branding.shouldShowPrimeBranding() -> context.getString(R.string.dmusic_progress_message_prime, Branding.getPrimeMusicBranding(context))
                else -> ""
            }
        }
}
