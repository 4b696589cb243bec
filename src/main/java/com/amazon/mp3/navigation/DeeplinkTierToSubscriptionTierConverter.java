/*
 * Maps the PRIME, UNLIMITED_INDIVIDUAL and UNLIMITED_FAMILY deeplink tiers to the same-named
 * SubscriptionTier. Any other tier throws a checked Exception naming it, and a null tier throws
 * NullPointerException at the switch.
 */
package com.amazon.mp3.navigation;

import com.amazon.mp3.account.SubscriptionTier;
import com.amazon.music.destination.DeeplinkTier;

public class DeeplinkTierToSubscriptionTierConverter {
    public SubscriptionTier convert(DeeplinkTier deeplinkTier) throws Exception{
        switch(deeplinkTier){
            case PRIME:
                return SubscriptionTier.PRIME;
            case UNLIMITED_INDIVIDUAL:
                return SubscriptionTier.UNLIMITED_INDIVIDUAL;
            case UNLIMITED_FAMILY:
                return SubscriptionTier.UNLIMITED_FAMILY;
            default:
                throw new Exception("Deeplink Tier unrecognized, was:" + deeplinkTier.toString());
        }
    }
}
