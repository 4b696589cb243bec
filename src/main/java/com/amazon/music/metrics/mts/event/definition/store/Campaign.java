package com.amazon.music.metrics.mts.event.definition.store;

/**
 * Campaign tracking fields, read by ClickedOnCampaignEvent to fill its attributes.
 */
public interface Campaign {

    /**
     * @return identifier of the source of traffic.
     */
    String getSource();

    /**
     * @return the advertising or marketing medium.
     */
    String getMedium();

    /**
     * @return the name of one or more promotions or campaigns.
     */
    String getName();

    /**
     * @return the content identifier in campaigns.
     */
    String getContent();
}
