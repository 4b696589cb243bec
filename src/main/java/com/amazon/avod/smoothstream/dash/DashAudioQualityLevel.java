/*
 * Audio quality level for a DASH stream that reads every audio property through the
 * DashQualityLevel base class. It adds a fallback for the channel count and a JSON form, which
 * toString uses.
 */
package com.amazon.avod.smoothstream.dash;

import com.amazon.avod.content.smoothstream.manifest.AudioQualityLevel;
import com.amazon.avod.media.AudioFormat;
import com.amazon.avod.util.DLog;
import com.google.common.collect.Maps;

import java.util.Map;

import javax.annotation.Nonnull;

import org.json.JSONObject;

/** DASH specific audio stream info */
public class DashAudioQualityLevel extends DashQualityLevel implements AudioQualityLevel {

    public DashAudioQualityLevel(@Nonnull final DashManifestJni manifestDashJni,
                                 final long streamId,
                                 boolean zeroGapFeatureEnabled) {
        super(manifestDashJni, streamId, zeroGapFeatureEnabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AudioFormat getAudioFormat() {
        return super.getAudioFormat();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getAudioTag() {
        return super.getAudioTag();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getBitsPerSample() {
        return super.getBitsPerSample();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getNumChannels() {
        // A positive count from the manifest is used as is; zero or a negative value falls through
        // to the format-based default.
        int channels = super.getNumChannels();
        if (channels > 0) {
            return channels;
        }

        // No valid channel config in the manifest: derive the channel count from the audio format
        DLog.devf("Unable to find valid channel config in manifest, falling back to hard-code based on fourCC");
        // Both AC-3 5.1 and AC-3 7.1 give 6 channels, and every other audio format gives 2.
        switch (getAudioFormat()) {
            case AC_3_5_1:
            case AC_3_7_1:
                return 6;

            default:
                return 2;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getSampleRate() {
        return super.getSampleRate();
    }

    @Override
    public JSONObject toJson() {
        // The fields go into a HashMap first, so their order in the JSON output is not fixed. A
        // null audio format would make the name() call throw.
        final Map<String, Object> jsonObject = Maps.newHashMap();

        jsonObject.put("codec", getCodecData());
        jsonObject.put("fourCC", getFourCC());
        jsonObject.put("bitrate", getBitrate());
        jsonObject.put("nalUnit", getNalUnitlengthField());
        jsonObject.put("timeScale", getTimeScale());
        jsonObject.put("audioTag", getAudioTag());
        jsonObject.put("audioFormat", getAudioFormat().name());
        jsonObject.put("numberChannels", getNumChannels());
        jsonObject.put("sampleRate", getSampleRate());
        jsonObject.put("bitsPerSample", getBitsPerSample());

        return new JSONObject(jsonObject);
    }

    @Override
    public String toString() {
        // Each call rebuilds the JSON and runs every getter again, including the channel fallback,
        // which logs each time it is taken.
        return toJson().toString();
    }
}
