package com.amazon.avod.content.urlvending;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * One failover rule target: the url set to fail over to, and how the player moves there.
 */
public class FailoverInfo {
    private final String mUrlSetId;
    private final FailoverMode mFailoverMode;

    /**
     * Jackson builds targets through this constructor. A rule entry missing urlSetId or
     * failoverMode fails deserialization instead of producing a half-filled target.
     */
    @JsonCreator
    public FailoverInfo(@JsonProperty("urlSetId") @Nonnull final String urlSetId,
            @JsonProperty("failoverMode") @Nonnull final FailoverMode failoverMode) {
        mUrlSetId = Preconditions.checkNotNull(urlSetId, "urlSetId");
        mFailoverMode = Preconditions.checkNotNull(failoverMode, "failoverMode");
    }

    /** @return the url set to fail over to. */
    @JsonProperty("urlSetId")
    @Nonnull
    public String getUrlSetId() {
        return mUrlSetId;
    }

    /** @return how the player moves to the new url set. */
    @JsonProperty("failoverMode")
    @Nonnull
    public FailoverMode getFailoverMode() {
        return mFailoverMode;
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("urlSetId", mUrlSetId).add("failoverMode", mFailoverMode).toString();
    }
}
