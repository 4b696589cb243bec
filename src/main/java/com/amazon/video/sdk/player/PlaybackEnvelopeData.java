/*
 * Holds a playback envelope along with its title id, expiry time and correlation id. Jackson fills
 * the fields from the JSON keys named in the annotations. Only the envelope and correlation id
 * have getters, but equals and hashCode compare all four fields.
 */
package com.amazon.video.sdk.player;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;

public class PlaybackEnvelopeData implements PlaybackEnvelope {
    @JsonProperty("titleId")
    private String mTitleId;

    @JsonProperty("envelope")
    private String mEnvelope;

    /**
     * Boxed Long, so a missing key stays null. Objects.equal and Objects.hashCode both accept
     * null.
     */
    @JsonProperty("expiryTimeMs")
    private Long mExpiryTimeMs;

    @JsonProperty("correlationId")
    private String mCorrelationId;

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }

        // instanceof also accepts subclasses and rejects null.
        if (!(other instanceof PlaybackEnvelopeData)) {
            return false;
        }

        final PlaybackEnvelopeData otherPlaybackEnvelope = (PlaybackEnvelopeData) other;

        if (!Objects.equal(mTitleId, otherPlaybackEnvelope.mTitleId)) {
            return false;
        }

        if (!Objects.equal(mExpiryTimeMs, otherPlaybackEnvelope.mExpiryTimeMs)) {
            return false;
        }

        if (!Objects.equal(mCorrelationId, otherPlaybackEnvelope.mCorrelationId)) {
            return false;
        }

        if (!Objects.equal(mEnvelope, otherPlaybackEnvelope.mEnvelope)) {
            return false;
        }

        return true;
    }

    @Override
    public String getCorrelationId() {
        return mCorrelationId;
    }

    @Override
    public String getEnvelope() {
        return mEnvelope;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal objects produce equal hashes.
        return Objects.hashCode(mTitleId, mEnvelope, mExpiryTimeMs, mCorrelationId);
    }
}
