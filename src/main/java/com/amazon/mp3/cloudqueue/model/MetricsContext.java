/*
 * Holds playback metrics attributes and converts them to and from a string map. from() parses a
 * server attribute map and toMap() writes back only the non-null fields, so absent values stay
 * null and are omitted on output. Page type is written by toMap() but not read by from(). Enums
 * are written through getMetricValue(), whereas from() matches resourceType with valueOf() against
 * the constant name.
 */
package com.amazon.mp3.cloudqueue.model;

import com.amazon.mp3.util.Log;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;
import com.amazon.music.metrics.mts.event.types.ResourceType;
import com.amazon.music.metrics.mts.event.types.SelectionSourceType;

import java.util.HashMap;
import java.util.Map;

public class MetricsContext {
    static final String TAG = "MetricsContext";
    /**
     * Every field starts null and is filled only by a constructor, a setter or from().
     */
    private String mSelectionSourceId;
    private SelectionSourceType mSelectionSourceType;
    private String mSelectionSourceSessionId;
    private String mPlayQueueId;
    private ResourceType mResourceType;
    private String mTrackCount;
    private PlaybackPageType mPlaybackPageType;
    /**
     * Boxed so that null can mean not provided, which toMap() then leaves out.
     */
    private Boolean mIsOnDemandQueue;

    /**
     * Used only by from(), which then fills in whichever fields the map supplies.
     */
    private MetricsContext() {

    }

    /**
     * Constructor to create the metrics context
     * @param selectionSourceId the selection sourceId
     * @param selectionSourceType the selection source type
     * @param pageType the pageType
     * @param isOnDemandQueue indicates if the user is in an on demand queue
     */
    public MetricsContext(String selectionSourceId,
                          SelectionSourceType selectionSourceType,
                          PlaybackPageType pageType,
                          Boolean isOnDemandQueue) {
        // Session id, play queue id, resource type and track count are not set here and stay null
        // until their setters run.
        this.setSelectionSourceId(selectionSourceId);
        this.setSelectionSourceType(selectionSourceType);
        this.setPageType(pageType);
        this.setIsOnDemandQueue(isOnDemandQueue);
    }

    /**
     * Helper function to create a {@code MetricsContext} object from
     * the attribute map.
     *
     * @param attributeMap the attribute map read from the server
     * @return metrics information delivered with the entity
     */
    static public MetricsContext from(Map<String, String> attributeMap) {
        // A new context is built on every call, and the map must be non-null because containsKey
        // is called on it.
        MetricsContext metricsContext = new MetricsContext();
        if(attributeMap.containsKey("selectionSourceType")) {
            try {
                // An unrecognised value is logged and leaves the type null instead of aborting the
                // whole parse.
                metricsContext.setSelectionSourceType(SelectionSourceType.fromValue(attributeMap.get("selectionSourceType")));
            } catch (IllegalArgumentException e) {
                Log.error(TAG, "selectionSourceType not match when parsing metrics context", e);
            }
        }

        if(attributeMap.get("selectionSourceId") != null) {
            metricsContext.setSelectionSourceId(attributeMap.get("selectionSourceId"));
        }

        if(attributeMap.get("selectionSourceSessionId") != null) {
            metricsContext.setSelectionSourceSessionId(attributeMap.get("selectionSourceSessionId"));
        }

        if(attributeMap.get("playQueueId") != null) {
            metricsContext.setPlayQueueId(attributeMap.get("playQueueId"));
        }

        if(attributeMap.containsKey("resourceType")) {
            try {
                // valueOf needs the exact constant name; any other string throws
                // IllegalArgumentException, which is logged, and the resource type stays null.
                metricsContext.setResourceType(ResourceType.valueOf(attributeMap.get("resourceType")));
            } catch (IllegalArgumentException e) {
                Log.error(TAG, "ResourceType not match when parsing metrics context", e);
            }
        }

        if(attributeMap.get("trackCount") != null) {
            metricsContext.setTrackCount(attributeMap.get("trackCount"));
        }

        if(attributeMap.containsKey("isOnDemandQueue")) {
            String isOnDemandQueue = attributeMap.get("isOnDemandQueue");
            // Once the key is present, only the exact string "true" gives true; "TRUE", "yes" or a
            // null value all give false rather than null.
            metricsContext.setIsOnDemandQueue(Boolean.TRUE.toString().equals(isOnDemandQueue));
        }

        return metricsContext;
    }

    public Boolean getIsOnDemandQueue() {
        return mIsOnDemandQueue;
    }

    public PlaybackPageType getPageType() {
        return mPlaybackPageType;
    }

    public String getPlayQueueId() {
        return mPlayQueueId;
    }

    public ResourceType getResourceType() {
        return mResourceType;
    }

    public String getSelectionSourceId() {
        return mSelectionSourceId;
    }

    public String getSelectionSourceSessionId() {
        return mSelectionSourceSessionId;
    }

    public SelectionSourceType getSelectionSourceType() {
        return mSelectionSourceType;
    }

    public String getTrackCount() {
        return mTrackCount;
    }

    public void setIsOnDemandQueue(Boolean isOnDemandQueue) {
        this.mIsOnDemandQueue = isOnDemandQueue;
    }

    public void setPageType(PlaybackPageType pageType) {
        this.mPlaybackPageType = pageType;
    }

    public void setPlayQueueId(String playQueueId) {
        this.mPlayQueueId = playQueueId;
    }

    public void setResourceType(ResourceType resourceType) {
        this.mResourceType = resourceType;
    }

    public void setSelectionSourceId(String selectionSourceId) {
        this.mSelectionSourceId = selectionSourceId;
    }

    public void setSelectionSourceSessionId(String selectionSourceSessionId) {
        this.mSelectionSourceSessionId = selectionSourceSessionId;
    }

    public void setSelectionSourceType(SelectionSourceType selectionSourceType) {
        this.mSelectionSourceType = selectionSourceType;
    }

    public void setTrackCount(String trackCount) {
        this.mTrackCount = trackCount;
    }

    /**
     * Helper function to create a {@link Map} representing the current
     * {@link MetricsContext} object.
     *
     * @return a created map of this object.
     */
    public Map<String, String> toMap() {
        // A fresh map is built on each call, so the caller may change it without affecting this
        // object.
        Map<String, String> metricsMap = new HashMap<String, String>();

        if(getSelectionSourceId() != null) {
            metricsMap.put("selectionSourceId", getSelectionSourceId());
        }

        if(getSelectionSourceSessionId() != null) {
            metricsMap.put("selectionSourceSessionId", getSelectionSourceSessionId());
        }

        if(getPlayQueueId() != null) {
            metricsMap.put("playQueueId", getPlayQueueId());
        }

        if(getResourceType() != null) {
            // Enum fields are stored by their metric value, not their constant name.
            metricsMap.put("resourceType", getResourceType().getMetricValue());
        }

        if(getTrackCount() != null) {
            metricsMap.put("trackCount", getTrackCount());
        }

        if(getSelectionSourceType() != null) {
            metricsMap.put("selectionSourceType", getSelectionSourceType().getMetricValue());
        }

        if(getPageType() != null) {
            metricsMap.put("pageType", getPageType().getMetricValue());
        }

        if(getIsOnDemandQueue() != null) {
            // Written as "true" or "false", which from() reads back to the same Boolean.
            metricsMap.put("isOnDemandQueue", getIsOnDemandQueue().toString());
        }
        return metricsMap;
    }
}
