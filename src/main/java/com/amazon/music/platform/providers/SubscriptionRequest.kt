package com.amazon.music.platform.providers

/**
 * Both methods return plain strings, one for the eligibility tier and one for the requested
 * subscription mode.
 */
public interface SubscriptionRequest : InterfaceProvider {
    /**
     * Method to get the eligibility tier of the user.
     */
    public fun eligibilityTierForUsherService(): String

    /**
     * Method to get the requested subscription mode of user from MuPS.
     */
    public fun requestedContentSubscriptionModeForMuPS(): String
}
