/*
 * Mutable holder for a user's subtitle settings: on/off, whether the settings can be changed,
 * language code and type, font scale, and the preset source and number. The setters change fields
 * in place, getLanguage combines language code and type into a SubtitleLanguagePreference, and
 * equals and hashCode let two snapshots be compared.
 */
package com.amazon.avod.playbackclient.subtitle.internal;

import com.amazon.avod.core.subtitle.SubtitleType;
import com.amazon.avod.playbackclient.subtitle.SubtitlePresetSource;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.util.Locale;

public class SubtitlePreferences {

    private boolean mEnabled;
    /**
     * Starts with subtitles off, settings changeable, no language or type, a 100% font scale, the
     * DEFAULT preset source and preset 0.
     */
    private boolean mSettingsEnabled = true;
    private String mLanguageCode = null;
    private SubtitleType mType = null;
    private int mFontScaleInPercent = 100;
    private SubtitlePresetSource mPresetSource = SubtitlePresetSource.DEFAULT;
    private int mPresetNumber = 0;

    /**
     * Every font scale passed to setFontScaleInPercent goes through this before it is stored.
     */
    private final SubtitleTextSizeRationalizer mTextSizeRationalizer;

    /**
     * Default constructor.
     */
    public SubtitlePreferences() {
        this(new SubtitleTextSizeRationalizer());
    }

    /**
     * @param textSizeRationalizer Text size rationalizer to use.
     */
    SubtitlePreferences(final SubtitleTextSizeRationalizer textSizeRationalizer) {
        mTextSizeRationalizer = Preconditions.checkNotNull(textSizeRationalizer, "textSizeRationalizer");
    }

    public boolean areSubtitlesEnabled() {
        return mEnabled;
    }

    public boolean areSubtitlesSettingsEnabled() {
        return mSettingsEnabled;
    }

    /**
     * @param other The other object to compare to
     * @return true if they represent the same preferences.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SubtitlePreferences)) {
            return false;
        }

        final SubtitlePreferences subtitlePreferences = (SubtitlePreferences) other;

        // Compares enabled, the raw language code (not lowercased), preset source, preset number,
        // font scale and type. mSettingsEnabled is left out, so two instances differing only there
        // are equal.
        return !(!Objects.equal(mEnabled, subtitlePreferences.mEnabled)
                || !Objects.equal(mLanguageCode, subtitlePreferences.mLanguageCode)
                || !Objects.equal(mPresetSource, subtitlePreferences.mPresetSource)
                || !Objects.equal(mPresetNumber, subtitlePreferences.mPresetNumber)
                || !Objects.equal(mFontScaleInPercent, subtitlePreferences.mFontScaleInPercent)
                || !Objects.equal(mType, subtitlePreferences.mType));
    }

    public int getFontScaleInPercent() {
        return mFontScaleInPercent;
    }

    public SubtitleLanguagePreference getLanguage() {
        // Passes the raw, not lowercased, code. SubtitleLanguagePreference rejects nulls, so this
        // throws NullPointerException until both setLanguageCode and setSubtitleType have been
        // called.
        return new SubtitleLanguagePreference(mLanguageCode, mType);
    }

    public String getLanguageCode() {
        // Lowercased with Locale.US so the result does not depend on the device locale: "EN-US"
        // gives "en-us". Returns null while no code has been set.
        return (mLanguageCode != null) ? mLanguageCode.toLowerCase(Locale.US) : null;
    }

    public int getPresetNumber() {
        return mPresetNumber;
    }

    public SubtitlePresetSource getPresetSource() {
        return mPresetSource;
    }

    public SubtitleType getSubtitleType() {
        return mType;
    }

    /**
     * @return the integer hash code.
     */
    @Override
    public int hashCode() {
        // Hashes the same six fields equals compares, keeping the two consistent.
        return Objects.hashCode(
                mEnabled,
                mLanguageCode,
                mPresetSource,
                mPresetNumber,
                mFontScaleInPercent,
                mType
        );
    }

    public void setFontScaleInPercent(int scale) {
        // The stored value is whatever the rationalizer returns, so getFontScaleInPercent may not
        // give back the number passed here.
        mFontScaleInPercent = mTextSizeRationalizer.rationalize(scale);
    }

    public void setLanguageCode(final String languageCode) {
        // Null is rejected here and by the preset source and type setters, so once any of these
        // fields is set it cannot be cleared back to null.
        mLanguageCode = Preconditions.checkNotNull(languageCode);
    }

    public void setPresetNumber(int number) {
        mPresetNumber = number;
    }

    public void setPresetSource(final SubtitlePresetSource presetSource) {
        mPresetSource = Preconditions.checkNotNull(presetSource);
    }

    public void setSubtitleType(final SubtitleType type) {
        mType = Preconditions.checkNotNull(type);
    }

    public void setSubtitlesEnabled(boolean subtitlesEnabled) {
        mEnabled = subtitlesEnabled;
    }

    /**
     * Not part of equals, hashCode or toString, so changing it alone leaves those results
     * unchanged.
     */
    public void setSubtitlesSettingsEnabled(boolean enabled) {
        mSettingsEnabled = enabled;
    }

    /**
     * Dump the contents into a string.
     */
    @Override
    public String toString() {
        // Lists the same six fields that equals compares; the settings-enabled flag is not shown.
        return MoreObjects.toStringHelper(this)
                .add("enabled", mEnabled)
                .add("languageCode", mLanguageCode)
                .add("presetSource", mPresetSource)
                .add("presetNumber", mPresetNumber)
                .add("fontScaleInPercent", mFontScaleInPercent)
                .add("type", mType)
                .toString();
    }
}
