package com.amazon.music.platform.providers

/**
 * Returns the main subscription mode and a sub mode as separate strings.
 */
public interface SubscriptionTracking : InterfaceProvider {
    /**
     * Method to get the subscription mode of user.
     */
    public fun contentSubscriptionMode(): String

    /**
     * Method to get the sub subscription mode of user.
     */
    public fun subContentSubscriptionMode(): String?
}
