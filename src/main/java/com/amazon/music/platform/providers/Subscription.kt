package com.amazon.music.platform.providers

import com.amazon.music.platform.data.subscription.SubscriptionType

/**
 * The base subscription provider that Platform uses to proxy between itself and other modules.
 */
public interface Subscription : InterfaceProvider {
    /**
     * Method to get the subscription type of the user.
     */
    public fun getType(): SubscriptionType

    /**
     * Method to get the subscription requests of the user.
     */
    public fun requests(): SubscriptionRequest

    /**
     * Method to get the subscription tracking.
     */
    public fun tracking(): SubscriptionTracking
}
