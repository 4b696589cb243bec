package com.amazon.avod.playbackclient.subtitle.internal;

import com.amazon.avod.core.subtitle.SubtitleType;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

/**
 * The representaion of the subtitle language preference and the type
 * of the preferred subtitle in this language.
 */
public class SubtitleLanguagePreference {
    /**
     * Both fields are non-null and final, so getters never return null.
     */
    private final SubtitleType mSubtitleType;
    private final String mLanguageCode;

    /**
     * @param languageCode The language code to prefer.
     * @param type The type of subtitle in this language
     */
    public SubtitleLanguagePreference(final String languageCode,
                                      final SubtitleType type) {
        mLanguageCode = Preconditions.checkNotNull(languageCode, "languageCode");
        mSubtitleType = Preconditions.checkNotNull(type, "type");
    }

    public String getLanguageCode() {
        return mLanguageCode;
    }

    public SubtitleType getSubtitleType() {
        return mSubtitleType;
    }

    /**
     * Dump the contents into a string.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("languageCode", mLanguageCode)
                .add("subtitleType", mSubtitleType.name())
                .toString();
    }
}
