/*
 * Maps the current user's subscription to a content subscription mode for metrics events, either
 * by testing subscription flags in a fixed order or by reading tracking strings straight from the
 * subscription object. The public no-argument method fetches the subscription and passes it to the
 * testable overload.
 */
package com.amazon.mp3.service.metrics.mts;

import androidx.annotation.VisibleForTesting;

import com.amazon.mp3.util.UserSubscriptionUtil;
import com.amazon.music.metrics.mts.event.types.ContentSubscriptionMode;
import com.amazon.music.subscription.UserSubscription;

public class ContentSubscriptionModeHelper {

    public static ContentSubscriptionMode getContentSubscriptionMode() {
        return getContentSubscriptionMode(UserSubscriptionUtil.getUserSubscription());
    }

    @VisibleForTesting
    static ContentSubscriptionMode getContentSubscriptionMode(UserSubscription userSubscription) {

        // The checks run in priority order and the first match wins, so a subscription that is
        // both Katana and Prime reports KATANA. Only the Nightwing test reads a static helper
        // instead of the passed subscription. If no flag matches, the result is NONE.
        if (userSubscription.isKatana()) {
            return ContentSubscriptionMode.KATANA;
        } else if (userSubscription.isHawkfireAllDevices()) {
            return ContentSubscriptionMode.UNLIMITED;
        } else if (userSubscription.isPrime()) {
            return ContentSubscriptionMode.PRIME;
        } else if (UserSubscriptionUtil.isNightwingOnly()) {
            return ContentSubscriptionMode.AMF;
        } else {
            return ContentSubscriptionMode.NONE;
        }

    }

    /**
     * Both retrieve methods return the tracking strings exactly as the subscription supplies them,
     * with no mapping to the enum.
     */
    public static String retrieveContentSubscriptionMode() {
        return UserSubscriptionUtil.getSubscription().tracking().contentSubscriptionMode();
    }

    public static String retrieveSubContentSubscriptionMode() {
        return UserSubscriptionUtil.getSubscription().tracking().subContentSubscriptionMode();
    }
}
