/*
 * An immutable value built by Jackson from one title rendition in the URL vending response,
 * ignoring unknown JSON fields. Null string fields become empty strings, while audit pings and the
 * time-shift policy may stay null.
 */
package com.amazon.avod.content.urlvending;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Title rendition returned in the URL vending response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReturnedTitleRendition {
    private final String mAudioQuality;
    private final String mContentId;
    private final String mVideoQuality;
    private final String mVideoMaterialType;
    private final String mTitleId;
    /**
     * Stored as passed in and may be null; exposed only through defensive copies.
     */
    private final List<AuditPing> mAuditPings;
    private final TimeShiftPolicy mTimeShiftPolicy;

    @JsonCreator
    public ReturnedTitleRendition(
            @JsonProperty("audioQuality") final String audioQuality,
            @JsonProperty("contentId") final String contentId,
            @JsonProperty("videoQuality") final String videoQuality,
            @JsonProperty("videoMaterialType") final String videoMaterialType,
            @JsonProperty("titleId") final String titleId,
            @JsonProperty("auditPings") final List<AuditPing> auditPings,
            @JsonProperty("timeShiftPolicy") final TimeShiftPolicy timeShiftPolicy) {
        // nullToEmpty means the string getters never return null.
        mAudioQuality = Strings.nullToEmpty(audioQuality);
        mContentId = Strings.nullToEmpty(contentId);
        mVideoQuality = Strings.nullToEmpty(videoQuality);
        mVideoMaterialType = Strings.nullToEmpty(videoMaterialType);
        mTitleId = Strings.nullToEmpty(titleId);
        mAuditPings = auditPings;
        mTimeShiftPolicy = timeShiftPolicy;
    }

    public ImmutableList<AuditPing> getAuditPings() {
        // A new immutable copy on each call, so callers cannot change the stored list; a null list
        // stays null, and Guava's copyOf throws if the list holds a null element.
        return (mAuditPings != null) ? ImmutableList.copyOf(mAuditPings) : null;
    }

    public String getContentId() {
        return mContentId;
    }

    public TimeShiftPolicy getTimeShiftPolicy() {
        return mTimeShiftPolicy;
    }

    public String getTitleId() {
        return mTitleId;
    }

    @Override
    public String toString() {
        // Includes audio quality, video quality and material type, which have no getters.
        return MoreObjects.toStringHelper(this)
                .add("audioQuality", mAudioQuality)
                .add("contentId", mContentId)
                .add("videoQuality", mVideoQuality)
                .add("videoMaterialType", mVideoMaterialType)
                .add("titleId", mTitleId)
                .add("auditPings", getAuditPings())
                .add("timeShiftPolicy", getTimeShiftPolicy() != null ? getTimeShiftPolicy().toString() : null)
                .toString();
    }
}
