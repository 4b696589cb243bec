/*
 * Immutable holder for a throttle flag, a campaign id and a category, with ref and tag handed to
 * Destination; getters return the values as given.
 */
package com.amazon.music.destination;

import com.amazon.music.destination.core.Destination;

public class IamDestination extends Destination {
    private final boolean throttle;
    private final String campaignId;
    private final String category;

    public IamDestination(String ref, String tag, boolean throttle, String campaignId, String category) {
        super( ref, tag );
        this.throttle = throttle;
        this.campaignId = campaignId;
        this.category = category;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getCategory() {
        return category;
    }

    public boolean getThrottle() {
        return throttle;
    }
}
