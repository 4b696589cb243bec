/*
 * Holds one reporting agency name and the URL to ping for it, deserialized by Jackson while
 * ignoring unknown JSON properties. AudioVideoUrls.getAuditPingUrl scans these pings and returns
 * the URL of the first one whose agency matches case-insensitively.
 */
package com.amazon.avod.content.urlvending;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.google.common.base.Strings;

/**
 * This class contains a URL to ping for reporting purposes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuditPing {

    private final String mAdReportingAgency;
    private final String mUrl;

    /**
     * Jackson deserialization constructor
     */
    @JsonCreator
    public AuditPing(@JsonProperty("adReportingAgency") final String adReportingAgency,
                     @JsonProperty("url") final String url) {
        // Null inputs become empty strings, so both getters return non-null values and
        // getAuditPingUrl never returns null for a ping it matched.
        mAdReportingAgency = Strings.nullToEmpty(adReportingAgency);
        mUrl = Strings.nullToEmpty(url);
    }

    public String getAdReportingAgency() {
        return mAdReportingAgency;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("adReportingAgency", mAdReportingAgency)
                .add("url", mUrl)
                .toString();
    }
}
