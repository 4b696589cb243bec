/*
 * Holds the identity and subscription context of one track for the playback events in this
 * package. It keeps the ASIN and the cloud-drive object id as final values and the subscription
 * modes as mutable values. A selection source type and entity type are also kept, and events read
 * them only when they are non-null. When both identifiers are blank, the constructor substitutes
 * "0" for each and takes the subscription modes from NoSubscriptionTracking instead of the caller.
 */
package com.amazon.music.metrics.mts.event.definition.playback;

import com.amazon.music.metrics.util.StringUtil;
import com.amazon.music.platform.data.subscription.NoSubscriptionTracking;

public class TrackPlaybackInfo {

    /**
     * Fixed at construction; when both supplied identifiers are blank, this holds "0".
     */
    private final String mCloudDriveObjectId;
    private final String mAsin;
    /**
     * The subscription modes can be changed after construction through the setters, so an event
     * built later reads whatever value is current at that time.
     */
    private String mContentSubscriptionMode;
    private String mSubContentSubscriptionMode;
    /**
     * Optional; stays null unless the five-argument constructor supplies it, and events add it
     * only when non-null.
     */
    private String mSelectionSourceType;
    private String mEntityType;

    /**
     * The fallback applies only when both identifiers are null or whitespace. For example, ("",
     * null, "x") gives asin "0" and objectId "0", discards "x", and takes both modes from
     * NoSubscriptionTracking; (null, "abc", m) keeps asin null and objectId "abc".
     */
    public TrackPlaybackInfo(final String asin, final String objectId, String contentSubscriptionMode) {

        if (StringUtil.isNullOrWhiteSpace(asin) && StringUtil.isNullOrWhiteSpace(objectId)) {
            mCloudDriveObjectId = "0";
            mAsin = "0";
            this.mContentSubscriptionMode = (new NoSubscriptionTracking()).contentSubscriptionMode();
            this.mSubContentSubscriptionMode = (new NoSubscriptionTracking()).subContentSubscriptionMode();
        }
        else {
            mAsin = asin;
            mCloudDriveObjectId = objectId;
            // In this branch the sub-content subscription mode stays null until
            // setSubContentSubscriptionMode is called.
            this.mContentSubscriptionMode = contentSubscriptionMode;
        }
    }

    /**
     * Runs the identifier fallback first, then stores the optional selection source type and
     * entity type unchanged, including when they are null.
     */
    public TrackPlaybackInfo(final String asin, final String objectId, String contentSubscriptionMode,
            final String selectionSourceType, final String entityType) {
        this(asin, objectId, contentSubscriptionMode);
        this.mSelectionSourceType = selectionSourceType;
        this.mEntityType = entityType;
    }

    public String getAsin() {
        return mAsin;
    }

    public String getCloudDriveObjectId() {
        return mCloudDriveObjectId;
    }

    public final String getContentSubscriptionMode()
    {
        return this.mContentSubscriptionMode;
    }

    public String getEntityType() {
        return mEntityType;
    }

    public String getSelectionSourceType() {
        return mSelectionSourceType;
    }

    public final String getSubContentSubscriptionMode() {
        return mSubContentSubscriptionMode;
    }

    public void setContentSubscriptionMode(String contentSubscriptionMode) {
        this.mContentSubscriptionMode = contentSubscriptionMode;
    }

    /**
     * Replaces the sub-content mode, including the value the fallback branch took from
     * NoSubscriptionTracking.
     */
    public void setSubContentSubscriptionMode(String contentSubscriptionMode) {
        this.mSubContentSubscriptionMode = contentSubscriptionMode;
    }
}
