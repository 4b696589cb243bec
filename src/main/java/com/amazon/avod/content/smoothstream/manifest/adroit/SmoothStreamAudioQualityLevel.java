/*
 * Adapts a parsed smooth-stream audio quality level to the AudioQualityLevel interface, adding
 * audio fields on top of the generic SmoothStreamQualityLevel base. The audio getters pass through
 * to the wrapped level. The FourCC switches to the Atmos FourCC when the wrapped level is Atmos.
 * The audio format is derived from that FourCC, so both follow the same flag.
 */
package com.amazon.avod.content.smoothstream.manifest.adroit;

import com.amazon.avod.content.smoothstream.manifest.AudioQualityLevel;
import com.amazon.avod.content.urlvending.AudioTrackUtils;
import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.media.AudioStreamType;
import com.google.common.collect.Maps;

import java.util.Map;

import org.json.JSONObject;

public class SmoothStreamAudioQualityLevel extends SmoothStreamQualityLevel implements AudioQualityLevel {

    /**
     * Only equals, hashCode and getFourCC check this for null; getAudioTag, getBitsPerSample,
     * getNumChannels and getSampleRate dereference it directly.
     */
    private final com.amazon.avod.playback.smoothstream.AudioQualityLevel mAudioQualityLevel;

    /**
     * Initialize object
     *
     * @param audioQualityLevel to wrap
     * @param bitrate
     * @param timeScale
     */
    public SmoothStreamAudioQualityLevel(final com.amazon.avod.playback.smoothstream.AudioQualityLevel audioQualityLevel,
                                         final int bitrate, final long timeScale) {
        super(audioQualityLevel, bitrate, timeScale);
        mAudioQualityLevel = audioQualityLevel;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        if (!super.equals(object)) {
            return false;
        }

        final SmoothStreamAudioQualityLevel that = (SmoothStreamAudioQualityLevel) object;

        // Compared only after the class and base fields match, so two instances whose wrapped
        // levels are both null are equal.
        return mAudioQualityLevel != null
                ? mAudioQualityLevel.equals(that.mAudioQualityLevel)
                : that.mAudioQualityLevel == null;
    }

    @Override
    public AudioFormat getAudioFormat() {
        // Goes through getFourCC rather than the base value, so an Atmos level yields the Atmos
        // format as well as the Atmos FourCC.
        return AudioTrackUtils.convertFourCCToAudioFormat(getFourCC(), null);
    }

    @Override
    public int getAudioTag() {
        return mAudioQualityLevel.getAudioTag();
    }

    @Override
    public int getBitsPerSample() {
        return mAudioQualityLevel.getBitsPerSample();
    }

    @Override
    public String getFourCC() {
        // Atmos takes precedence over whatever FourCC the base level holds.
        if (mAudioQualityLevel != null && mAudioQualityLevel.isAtmos()) {
            return AudioStreamType.ATMOS.getFourCC();
        }

        return super.getFourCC();
    }

    @Override
    public int getNumChannels() {
        return mAudioQualityLevel.getNumChannels();
    }

    @Override
    public int getSampleRate() {
        return mAudioQualityLevel.getSampleRate();
    }

    @Override
    public int hashCode() {
        // For example, a base hash of 7 and a wrapped hash of 5 give 7 * 31 + 5 = 222. A null
        // wrapped level adds 0, in line with equals treating two nulls as equal.
        int result = super.hashCode() * 31;
        result = result + (mAudioQualityLevel != null ? mAudioQualityLevel.hashCode() : 0);
        return result;
    }

    @Override
    public JSONObject toJson() {
        // The keys go into a HashMap, so their order in the output is not fixed.
        final Map<String, Object> jsonMap = Maps.newHashMap();

        jsonMap.put("codec", getCodecData());
        jsonMap.put("fourCC", getFourCC());
        jsonMap.put("bitrate", getBitrate());
        jsonMap.put("nalUnit", getNalUnitlengthField());
        jsonMap.put("timeScale", getTimeScale());
        jsonMap.put("audioTag", getAudioTag());
        jsonMap.put("audioFormat", getAudioFormat().name());
        jsonMap.put("numberChannels", getNumChannels());
        jsonMap.put("sampleRate", getSampleRate());
        jsonMap.put("bitsPerSample", getBitsPerSample());

        return new JSONObject(jsonMap);
    }

    @Override
    public String toString() {
        // Rebuilds the JSON on every call rather than caching it.
        return toJson().toString();
    }
}
