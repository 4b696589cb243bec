/*
 * Carries queue-level settings: service tier, title, image URLs and three integer limits on how
 * many tracks are fetched per page, how far ahead tracks are looked up, and when replenishing
 * starts. All six values come in through the constructor. Only the three limits can be changed
 * afterwards, through their setters.
 */
package com.amazon.mp3.cloudqueue.model;

import java.util.Map;

public class QueueMetadata {

    private ServiceTier serviceTier;
    private String title;

    /**
     * The map is kept by reference, so later changes the caller makes to it show through
     * getImageUrlMap().
     */
    private Map<String, String> imageUrlMap;

    /**
     * None of the limits is range-checked, either here or in the setters, so zero or negative
     * values are stored as given.
     */
    private int maximumNumberOfTracksThatCanBeRequestedPerPage;
    private int maximumTrackLookAhead;
    private int numberOfTracksRemainingBeforeReplenishing;

    public QueueMetadata(ServiceTier serviceTier, String title, Map<String, String> imageUrlMap,
                         int maximumNumberOfTracksThatCanBeRequestedPerPage, int maximumTrackLookAhead,
                         int numberOfTracksRemainingBeforeReplenishing) {
        this.serviceTier = serviceTier;
        this.title = title;
        this.imageUrlMap = imageUrlMap;
        this.maximumNumberOfTracksThatCanBeRequestedPerPage = maximumNumberOfTracksThatCanBeRequestedPerPage;
        this.maximumTrackLookAhead = maximumTrackLookAhead;
        this.numberOfTracksRemainingBeforeReplenishing = numberOfTracksRemainingBeforeReplenishing;
    }

    public Map<String, String> getImageUrlMap() {
        return imageUrlMap;
    }

    public int getMaximumNumberOfTracksThatCanBeRequestedPerPage() {
        return maximumNumberOfTracksThatCanBeRequestedPerPage;
    }

    public int getMaximumTrackLookAhead() {
        return maximumTrackLookAhead;
    }

    public int getNumberOfTracksRemainingBeforeReplenishing() {
        return numberOfTracksRemainingBeforeReplenishing;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Lets a limit be updated in place without rebuilding the rest of the metadata.
     */
    public void setMaximumNumberOfTracksThatCanBeRequestedPerPage(int maximumNumberOfTracksThatCanBeRequestedPerPage) {
        this.maximumNumberOfTracksThatCanBeRequestedPerPage = maximumNumberOfTracksThatCanBeRequestedPerPage;
    }

    public void setMaximumTrackLookAhead(int maximumTrackLookAhead) {
        this.maximumTrackLookAhead = maximumTrackLookAhead;
    }

    public void setNumberOfTracksRemainingBeforeReplenishing(int numberOfTracksRemainingBeforeReplenishing) {
        this.numberOfTracksRemainingBeforeReplenishing = numberOfTracksRemainingBeforeReplenishing;
    }
}
