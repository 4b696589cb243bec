/*
 * Wraps a playback-layer quality level and adds its position in the stream's raw level array and
 * the stream's timescale. Bitrate, codec data, fourCC and NAL length field come straight from the
 * wrapped level. Equality and hashing use the wrapped level, the index and the timescale. The text
 * form is built once, at construction.
 */
package com.amazon.avod.content.smoothstream.manifest.adroit;

import com.amazon.avod.content.smoothstream.manifest.QualityLevel;

import java.util.Locale;

public class SmoothStreamQualityLevel implements QualityLevel {

    private final com.amazon.avod.playback.smoothstream.QualityLevel mLevel;
    private final int mIndex;
    private final String mStringRepresentation;
    private final long mTimescale;

    public SmoothStreamQualityLevel(final com.amazon.avod.playback.smoothstream.QualityLevel level,
        final int index, final long timescale) {

        mLevel = level;
        mIndex = index;
        mTimescale = timescale;
        // Computed eagerly, so a null level throws NullPointerException here. For example, fourCC
        // "avc1" at bitrate 1500000 gives "avc1@1500000". This string takes no part in equals or
        // hashCode.
        mStringRepresentation =
            String.format(Locale.US, "%s@%d", level.getFourCC(), level.getBitrate());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Because the classes must match exactly, a subclass instance never equals a base-class
        // instance, even if both wrap the same level.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SmoothStreamQualityLevel that = (SmoothStreamQualityLevel) o;

        if (getIndex() != that.getIndex()) {
            return false;
        }
        if (mTimescale != that.mTimescale) {
            return false;
        }
        return mLevel.equals(that.mLevel);
    }

    @Override
    public int getBitrate() {
        return mLevel.getBitrate();
    }

    @Override
    public String getCodecData() {
        return mLevel.getCodecData();
    }

    @Override
    public String getFourCC() {
        return mLevel.getFourCC();
    }

    @Override
    public float getFrameRate() {
        // VideoQualityLevel will override
        return 0;
    }

    public int getIndex() {
        return mIndex;
    }

    @Override
    public int getNalUnitlengthField() {
        return mLevel.getNalUnitlengthField();
    }

    @Override
    public long getTimeScale() {
        return mTimescale;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal objects get equal hashes. The long
        // timescale is folded to an int by XOR-ing its upper and lower 32 bits.
        int result = mLevel.hashCode();
        result = 31 * result + getIndex();
        result = 31 * result + (int)(mTimescale ^ (mTimescale >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return mStringRepresentation;
    }
}
