/*
 * Gives callers a UserSubscription from whichever class implements it.
 */
package com.amazon.music.curate.provider;

import com.amazon.music.subscription.UserSubscription;

public interface UserSubscriptionProvider {
    UserSubscription getUserSubscription();
}
