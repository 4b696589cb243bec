/*
 * Destination for a customer profile, identified by a profile key stored as given alongside the
 * ref and tag passed to Destination.
 */
package com.amazon.music.destination;

import com.amazon.music.destination.core.Destination;

public class CustomerProfileDestination extends Destination {
    private final String profileKey;

    public CustomerProfileDestination(String profileKey,
                                      String ref,
                                      String tag) {
        super(ref, tag);
        this.profileKey = profileKey;
    }

    public String getProfileKey() {
        return profileKey;
    }
}
