/*
 * Turns a Campaign into a campaign-click event by copying its four values into attributes.
 */
package com.amazon.music.metrics.mts.event.definition.store;

import com.amazon.music.metrics.mts.MTSEvent;

public class ClickedOnCampaignEvent extends MTSEvent {

    public ClickedOnCampaignEvent(final Campaign campaign) {
        super("userClickedonCampaign");
        addEventAttributes(campaign);
    }

    private void addEventAttributes(final Campaign campaign) {
        // Names are remapped: the campaign name becomes campaignId and the source becomes refTag.
        addAttribute("campaignId", campaign.getName());
        addAttribute("refTag", campaign.getSource());
        addAttribute("campaignMedium", campaign.getMedium());
        addAttribute("campaignContent", campaign.getContent());
    }
}
