/*
 * Describes a timed text selection: whether subtitles are on, the language code, and the text type
 * and subtype. Value equality makes two events with the same settings compare equal. It does not
 * extend PlaybackEvent, holds no timestamp, and none of its fields are null-checked.
 */
package com.amazon.avod.playback.event.playback;

import android.text.TextUtils;

/**
 * An event signaling that the timed text track has changed.
 */
public class TimedTextChangedEvent {
    private final boolean mIsSubtitlesEnabled;
    private final String mLanguageCode;
    private final AloysiusTimedTextType mSubtitleType;
    private final AloysiusTimedTextSubtype mSubtitleSubtype;

    public TimedTextChangedEvent(final boolean isSubtitlesEnabled, final String languageCode, final AloysiusTimedTextType subtitleType, final AloysiusTimedTextSubtype subtitleSubtype) {
        mIsSubtitlesEnabled = isSubtitlesEnabled;
        mLanguageCode = languageCode;
        mSubtitleType = subtitleType;
        mSubtitleSubtype = subtitleSubtype;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof TimedTextChangedEvent)) {
            return false;
        }

        final TimedTextChangedEvent rhs = (TimedTextChangedEvent) obj;

        // TextUtils.equals treats two null language codes as equal, and the enums are compared by
        // identity, which is exact for enum constants.
        return mIsSubtitlesEnabled == rhs.mIsSubtitlesEnabled &&
               TextUtils.equals(mLanguageCode, rhs.mLanguageCode) &&
               mSubtitleType == rhs.mSubtitleType &&
               mSubtitleSubtype == rhs.mSubtitleSubtype;
    }

    public String getLanguageCode() {
        return mLanguageCode;
    }

    public AloysiusTimedTextSubtype getSubtitleSubtype() {
        return mSubtitleSubtype;
    }

    public AloysiusTimedTextType getSubtitleType() {
        return mSubtitleType;
    }

    public int hashCode() {
        // Hashes the concatenated text of all four fields, so equal events give equal hashes. For
        // example, true, "en", Subtitle and Dialog hash the string "trueenSubtitleDialog", and a
        // null field contributes "null".
        return (mIsSubtitlesEnabled + mLanguageCode + mSubtitleType + mSubtitleSubtype).hashCode();
    }

    public boolean isSubtitlesEnabled() {
        return mIsSubtitlesEnabled;
    }

    public static enum AloysiusTimedTextSubtype {
        Dialog,
        Commentary,
        Descriptive;

        private AloysiusTimedTextSubtype() {
        }
    }

    public static enum AloysiusTimedTextType {
        Subtitle,
        Caption,
        ForcedNarrative;

        private AloysiusTimedTextType() {
        }
    }
}
