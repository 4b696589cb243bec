/*
 * Holds one audio track's descriptors as immutable values, built by Jackson from the named JSON
 * properties. The constructor turns every null string into an empty string, so each string getter
 * returns a non-null value. equals and hashCode both use the same seven fields, which keeps the
 * two consistent for use in hashed collections. toString prints all seven fields through their
 * getters.
 */
package com.amazon.avod.content.urlvending;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Strings;

/**
 * This metadata encapsulates all the fields needed to define
 * an available audio track.
 */
public class AudioTrackMetadata {

    /**
     * Once constructed, none of the six string fields is ever null, so callers such as
     * AudioTrackUtils can call equals on getAudioTrackId() without a null check.
     */
    private final String mAudioTrackId;
    private final String mDisplayName;
    private final String mIndex;
    private final boolean mIsDefaultTrack;
    private final String mLanguageCode;
    private final String mSubtype;
    private final String mTrackGroupId;

    /**
     * Deserialization constructor used by Jackson
     */
    @JsonCreator
    public AudioTrackMetadata(
            @JsonProperty("audioTrackId") final String audioTrackId,
            @JsonProperty("trackGroupId") final String trackGroupId,
            @JsonProperty("displayName") final String displayName,
            @JsonProperty("languageCode") final String languageCode,
            @JsonProperty("isDefaultAudioTrack") final boolean isDefaultTrack,
            @JsonProperty("subtype") final String subtype,
            @JsonProperty("index") final String index) {
        // Strings.nullToEmpty makes an absent or null JSON property and an explicit empty one
        // produce the same stored value, and therefore equal objects.
        mAudioTrackId = Strings.nullToEmpty(audioTrackId);
        mTrackGroupId = Strings.nullToEmpty(trackGroupId);
        mDisplayName = Strings.nullToEmpty(displayName);
        mLanguageCode = Strings.nullToEmpty(languageCode);
        mIsDefaultTrack = isDefaultTrack;
        mSubtype = Strings.nullToEmpty(subtype);
        mIndex = Strings.nullToEmpty(index);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AudioTrackMetadata)) {
            return false;
        }
        final AudioTrackMetadata that = (AudioTrackMetadata) o;
        // Written as a negated chain of inequalities, so the result is true only when all seven
        // fields match. The boolean flag is autoboxed for Objects.equal.
        return !(!Objects.equal(mAudioTrackId, that.mAudioTrackId)
                || !Objects.equal(mTrackGroupId, that.mTrackGroupId)
                || !Objects.equal(mDisplayName, that.mDisplayName)
                || !Objects.equal(mLanguageCode, that.mLanguageCode)
                || !Objects.equal(mIsDefaultTrack, that.mIsDefaultTrack)
                || !Objects.equal(mSubtype, that.mSubtype)
                || !Objects.equal(mIndex, that.mIndex));
    }

    public String getAudioTrackId() {
        return mAudioTrackId;
    }

    public String getDisplayName() { return mDisplayName; }

    public String getIndex() {return mIndex;}

    public boolean getIsDefaultAudioTrack() {
        return mIsDefaultTrack;
    }

    public String getLanguageCode() {
        return mLanguageCode;
    }

    public String getSubtype() {
        return mSubtype;
    }

    public String getTrackGroupId() {
        return mTrackGroupId;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields compared in equals. Adding a field to one method without the
        // other would let equal objects produce different hash codes.
        return Objects.hashCode(mAudioTrackId, mTrackGroupId, mDisplayName, mLanguageCode, mIsDefaultTrack, mSubtype, mIndex);
    }

    @Override
    public String toString() {
        // Values come through the getters, so nulls never appear here.
        return MoreObjects.toStringHelper(this)
                .add("audioTrackId", getAudioTrackId())
                .add("displayName", getDisplayName())
                .add("isDefaultTrack", getIsDefaultAudioTrack())
                .add("trackGroupId", getTrackGroupId())
                .add("languageCode", getLanguageCode())
                .add("subtype", getSubtype())
                .add("index", getIndex())
                .toString();
    }
}
