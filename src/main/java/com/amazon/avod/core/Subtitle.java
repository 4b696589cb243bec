/*
 * Immutable, parcelable description of one subtitle track, built either from JSON through Jackson
 * or from an Android Parcel. The JSON constructor rejects null required fields, lowercases the
 * language code and maps the type, subtype and format strings through each enum's lookup. The
 * parcel path restores those enums by constant name through valueOf instead. writeToParcel and the
 * private parcel constructor must keep the same field order. Equality, hashing and toString cover
 * all eight fields.
 */
package com.amazon.avod.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.avod.core.subtitle.SubtitleFormat;
import com.amazon.avod.core.subtitle.SubtitleSubtype;
import com.amazon.avod.core.subtitle.SubtitleType;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * An instance of this class represents a subtitle available for a specific title.
 */
public class Subtitle implements Parcelable {
    private final String mDisplayName;
    private final String mLanguageCode;
    private final String mURL;
    private final SubtitleType mType;
    private final SubtitleSubtype mSubType;
    private final SubtitleFormat mFormat;
    /**
     * Only nullable reference field: the JSON constructor does not check it, and the parcel
     * carries it as a possibly null string.
     */
    private final String mTrackGroupId;
    private final boolean mIsForcedNarrative;

    @JsonCreator
    public Subtitle(@JsonProperty("displayName") final String displayName,
                    @JsonProperty("languageCode") final String languageCode,
                    @JsonProperty("url") final String URL,
                    @JsonProperty("type") final String type,
                    @JsonProperty("subType") final String subType,
                    @JsonProperty("format") final String format,
                    @JsonProperty("trackGroupId") final String trackGroupId,
                    @JsonProperty("forcedNarrative") final boolean forced) {
        mDisplayName = Preconditions.checkNotNull(displayName, "displayName");
        // Lowercased with Locale.US so the result does not depend on the device locale, e.g.
        // "EN-US" becomes "en-us"; two subtitles differing only in code case therefore compare
        // equal.
        mLanguageCode = Preconditions.checkNotNull(languageCode, "languageCode").toLowerCase(Locale.US);
        mURL = Preconditions.checkNotNull(URL, "URL");
        // The JSON path converts strings with lookup, but the parcel path relies on the enum
        // constant names that writeToParcel stores.
        mType = SubtitleType.lookup(Preconditions.checkNotNull(type, "type"));
        mSubType = SubtitleSubtype.lookup(Preconditions.checkNotNull(subType, "subtype"));
        mFormat = SubtitleFormat.lookup(Preconditions.checkNotNull(format, "format"));
        mTrackGroupId = trackGroupId;
        mIsForcedNarrative = forced;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getLanguageCode() {
        return mLanguageCode;
    }

    public String getURL() {
        return mURL;
    }

    public SubtitleType getType() {
        return mType;
    }

    public SubtitleSubtype getSubType() {
        return mSubType;
    }

    public SubtitleFormat getFormat() {
        return mFormat;
    }

    public String getTrackGroupId() {
        return mTrackGroupId;
    }

    public boolean isForcedNarrative() {
        return mIsForcedNarrative;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mDisplayName, mLanguageCode, mURL, mType, mSubType, mFormat, mTrackGroupId, mIsForcedNarrative);
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Subtitle)) {
            return false;
        }
        final Subtitle otherSubtitle = (Subtitle)other;
        // Negated chain of inequalities: true only when all seven object fields match via
        // null-safe Objects.equal and the forced flags are equal.
        return !(!Objects.equal(mDisplayName, otherSubtitle.getDisplayName())
            || !Objects.equal(mLanguageCode, otherSubtitle.getLanguageCode())
            || !Objects.equal(mURL, otherSubtitle.getURL())
            || !Objects.equal(mType, otherSubtitle.getType())
            || !Objects.equal(mSubType, otherSubtitle.getSubType())
            || !Objects.equal(mFormat, otherSubtitle.getFormat())
            || !Objects.equal(mTrackGroupId, otherSubtitle.getTrackGroupId())
            || mIsForcedNarrative != otherSubtitle.isForcedNarrative());
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("displayName", mDisplayName)
                .add("languageCode", mLanguageCode)
                .add("URL", mURL)
                .add("type", mType)
                .add("subtype", mSubType)
                .add("format", mFormat)
                .add("trackGroupId", mTrackGroupId)
                .add("isForced", mIsForcedNarrative)
                .toString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Write order here defines the parcel layout and must match the private constructor
        // exactly; enums go by name() and the boolean as 1 or 0.
        dest.writeString(mDisplayName);
        dest.writeString(mLanguageCode);
        dest.writeString(mURL);
        dest.writeString(mType.name());
        dest.writeString(mSubType.name());
        dest.writeString(mFormat.name());
        dest.writeString(mTrackGroupId);
        dest.writeInt(mIsForcedNarrative ? 1 : 0);
    }

    /**
     * Android's Parcelable machinery uses this static CREATOR to rebuild instances, delegating to
     * the private parcel constructor.
     */
    public static final Creator<Subtitle> CREATOR = new Creator<Subtitle>() {
        @Override
        public Subtitle createFromParcel(final Parcel source) {
            return new Subtitle(source);
        }

        @Override
        public Subtitle[] newArray(final int size) {
            return new Subtitle[size];
        }
    };

    /**
     * Skips the null checks, lowercasing and lookup of the JSON constructor, relying on values
     * written by writeToParcel; valueOf throws IllegalArgumentException if a stored name is not a
     * constant of its enum.
     */
    private Subtitle(final Parcel in) {
        mDisplayName = in.readString();
        mLanguageCode = in.readString();
        mURL = in.readString();
        mType = SubtitleType.valueOf(in.readString());
        mSubType = SubtitleSubtype.valueOf(in.readString());
        mFormat = SubtitleFormat.valueOf(in.readString());
        mTrackGroupId = in.readString();
        // Any value other than 1 reads as false, matching the 1 or 0 written by writeToParcel.
        mIsForcedNarrative = in.readInt() == 1;
    }
}
