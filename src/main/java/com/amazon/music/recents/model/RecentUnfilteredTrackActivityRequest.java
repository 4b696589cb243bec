/*
 * Holds the parameters of an unfiltered recent track-activity request: device and territory, an
 * optional time window, two Boolean switches, a result limit and a page token. Builder fixes the
 * three identifying values at construction and gathers the optional ones through with-methods. On
 * build it passes them all to the public constructor. Optional values that are never set stay
 * null, so their getters return null.
 */
package com.amazon.music.recents.model;

import java.util.Date;

public final class RecentUnfilteredTrackActivityRequest {

    private final String musicTerritory;
    private final String deviceId;
    private final String deviceType;
    /**
     * java.util.Date is mutable and the reference is stored as passed, so changing the caller's
     * Date afterwards changes this request's start or end time.
     */
    private final Date startTime;
    private final Date endTime;
    /**
     * Wrapper types allow null, which differs from false or zero; unboxing a null getter result
     * into a primitive throws NullPointerException.
     */
    private final Boolean filterMoreThanThirtySeconds;
    private final Boolean flatten;
    private final Integer maxResults;
    private final String pageToken;

    /**
     * Stores each argument as given; startTime is not compared with endTime and maxResults is not
     * range-checked here.
     */
    public RecentUnfilteredTrackActivityRequest(String musicTerritory, String deviceId, String deviceType,
            Date startTime, Date endTime, Boolean filterMoreThanThirtySeconds, Boolean flatten, Integer maxResults,
            String pageToken) {
        super();
        this.musicTerritory = musicTerritory;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.filterMoreThanThirtySeconds = filterMoreThanThirtySeconds;
        this.flatten = flatten;
        this.maxResults = maxResults;
        this.pageToken = pageToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public Date getEndTime() {
        return endTime;
    }

    public Boolean getFilterMoreThanThirtySeconds() {
        return filterMoreThanThirtySeconds;
    }

    public Boolean getFlatten() {
        return flatten;
    }

    public Integer getMaxResults() {
        return maxResults;
    }

    public String getMusicTerritory() {
        return musicTerritory;
    }

    public String getPageToken() {
        return pageToken;
    }

    public Date getStartTime() {
        return startTime;
    }

    public static final class Builder {

        private String musicTerritory;
        private String deviceId;
        private String deviceType;
        private Date startTime;
        private Date endTime;
        private Boolean filterMoreThanThirtySeconds;
        private Boolean flatten;
        private Integer maxResults;
        /**
         * No with-method sets this field, so build always passes null for the page token; a token
         * can only be supplied through the public constructor.
         */
        private String pageToken;

        public Builder(String musicTerritory, String deviceId, String deviceType) {
            super();

            this.musicTerritory = musicTerritory;
            this.deviceId = deviceId;
            this.deviceType = deviceType;
        }

        /**
         * Returns a new request on each call from the current fields, so later with-calls do not
         * affect requests already built, except through shared Date objects.
         */
        public RecentUnfilteredTrackActivityRequest build() {
            return new RecentUnfilteredTrackActivityRequest(musicTerritory, deviceId, deviceType, startTime, endTime,
                    filterMoreThanThirtySeconds, flatten, maxResults, pageToken);
        }

        public Builder withEndTime(Date endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder withFilterMoreThanThirtySeconds(Boolean filterMoreThanThirtySeconds) {
            this.filterMoreThanThirtySeconds = filterMoreThanThirtySeconds;
            return this;
        }

        public Builder withFlatten(Boolean flatten) {
            this.flatten = flatten;
            return this;
        }

        public Builder withMaxResults(Integer maxResults) {
            this.maxResults = maxResults;
            return this;
        }

        public Builder withStartTime(Date startTime) {
            this.startTime = startTime;
            return this;
        }
    }
}
