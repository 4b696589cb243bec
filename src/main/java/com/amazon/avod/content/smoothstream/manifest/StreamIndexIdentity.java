package com.amazon.avod.content.smoothstream.manifest;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

/**
 * Identifies a stream index so that variations can be compared.
 */
public class StreamIndexIdentity {
    /**
     * Required; compared by reference in equals(), since it is matched with ==.
     */
    private final StreamType mStreamType;
    /**
     * Optional; two identities with null language are equal to each other but not to one with a
     * language.
     */
    private final String mLanguage;
    private final String mFourCC;

    /**
     * Identifies a stream index so that variations can be cross-checked.
     * @param streamType type of the stream; may not be null
     * @param language language of the stream; may be null
     * @param fourCC stream information; may not be null
     */
    public StreamIndexIdentity(final StreamType streamType, final String language,
                               final String fourCC) {
        // A null type or fourCC throws NullPointerException here, so both are non-null in every
        // instance.
        mStreamType = Preconditions.checkNotNull(streamType, "streamType");
        mLanguage = language;
        mFourCC = Preconditions.checkNotNull(fourCC, "fourCC");
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match is required, so a subclass instance never equals a plain
        // StreamIndexIdentity.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        StreamIndexIdentity that = (StreamIndexIdentity)o;

        return mStreamType == that.mStreamType && Objects.equal(mLanguage, that.mLanguage)
                && Objects.equal(mFourCC, that.mFourCC);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals(), so equal identities hash alike and can serve as
        // map keys.
        return Objects.hashCode(mStreamType, mLanguage, mFourCC);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("mStreamType", mStreamType).add("mLanguage", mLanguage)
                          .add("mFourCC", mFourCC).toString();
    }

    /**
     * @return the language of the stream; may be null
     */
    public String getLanguage() {
        return mLanguage;
    }

    /**
     * @return information of the stream; may not be null
     */
    public String getFourCC() {
        return mFourCC;
    }

    /**
     * @return the type of the stream; may not be null
     */
    public StreamType getStreamType() {
        return mStreamType;
    }
}
