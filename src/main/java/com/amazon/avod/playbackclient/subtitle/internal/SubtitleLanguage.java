/*
 * Describes one selectable subtitle track: its language code, type, optional subtype and track
 * group id, forced flag and display name. Instances are built directly or from a Subtitle, matched
 * against a SubtitleLanguagePreference, and compared by value so they can serve as map keys or set
 * members.
 */
package com.amazon.avod.playbackclient.subtitle.internal;

import com.amazon.avod.core.Subtitle;
import com.amazon.avod.core.subtitle.SubtitleSubtype;
import com.amazon.avod.core.subtitle.SubtitleType;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.util.Locale;

public class SubtitleLanguage {

    private final String mLanguageCode;
    private final String mTrackGroupId;
    private final boolean mIsForced;
    private final SubtitleType mType;
    private final SubtitleSubtype mSubtitleSubtype;
    private final String mDisplayName;
    private String mSampleText;

    /**
     * Copies the Subtitle's fields through the main constructor, so the same null checks apply.
     */
    public SubtitleLanguage(final Subtitle subtitle) {
        this(subtitle.getLanguageCode(), subtitle.getType(), subtitle.getSubType(), subtitle.getTrackGroupId(), subtitle.isForcedNarrative(), subtitle.getDisplayName());
    }

    public SubtitleLanguage(final String languageCode,
                            final SubtitleType type,
                            final SubtitleSubtype subtitleSubtype,
                            final String trackGroupId,
                            final boolean isForced,
                            final String displayName) {
        // Language code, type and display name are required and throw NullPointerException when
        // null; subtype and track group id may be null.
        mLanguageCode = Preconditions.checkNotNull(languageCode, "languageCode");
        mType = Preconditions.checkNotNull(type, "type");
        mSubtitleSubtype = subtitleSubtype;
        mTrackGroupId = trackGroupId;
        mIsForced = isForced;
        mDisplayName = Preconditions.checkNotNull(displayName, "displayName");
    }

    /**
     * Only language code and type are compared, so tracks that differ in track group, forced flag
     * or display name all fit the same preference. A null preference throws NullPointerException.
     */
    public boolean doesFitLanguagePreference(final SubtitleLanguagePreference subtitleLanguagePreference) {
        return Objects.equal(mLanguageCode, subtitleLanguagePreference.getLanguageCode()) &&
                (mType == subtitleLanguagePreference.getSubtitleType());
    }

    /**
     * @param other The other object to compare to
     * @return true if they represent the same language.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SubtitleLanguage)) {
            return false;
        }

        final SubtitleLanguage subtitleLanguagePreference = (SubtitleLanguage) other;

        // Reads as an AND of five equalities: language code, track group id, type, display name
        // and forced flag must all match. Subtype and sample text are not compared, so two tracks
        // differing only in subtype are equal.
        return !(!Objects.equal(mLanguageCode, subtitleLanguagePreference.mLanguageCode)
                || !Objects.equal(mTrackGroupId, subtitleLanguagePreference.mTrackGroupId)
                || mType != subtitleLanguagePreference.mType
                || !Objects.equal(mDisplayName,subtitleLanguagePreference.mDisplayName)
                || mIsForced != subtitleLanguagePreference.mIsForced);
    }

    public String getDisplayName() { return mDisplayName; }

    public String getLanguageCode() {
        return mLanguageCode;
    }

    public SubtitleSubtype getSubtitleSubtype() {
        return mSubtitleSubtype;
    }

    public SubtitleType getSubtitleType() {
        return mType;
    }

    public String getTrackGroupId() {
        return mTrackGroupId;
    }

    /**
     * @return the integer hash code.
     */
    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal instances always share a hash
        // code.
        return Objects.hashCode(
                mTrackGroupId,
                mLanguageCode,
                mType,
                mIsForced,
                mDisplayName
        );
    }

    public boolean isForced() {
        return mIsForced;
    }

    /**
     * Dump the contents into a string.
     */
    @Override
    public String toString() {
        // A forced track prints as "Narrative" and any other as "Subtitle". Locale.US keeps the
        // output the same regardless of the device locale.
        return String.format(Locale.US, "%s trackGroupId(%s) language (%s) type (%s) DisplayName (%s) SampleText(%s)",
                mIsForced ? "Narrative" : "Subtitle", mTrackGroupId, mLanguageCode, mType.name(), mDisplayName, mSampleText);
    }
}
