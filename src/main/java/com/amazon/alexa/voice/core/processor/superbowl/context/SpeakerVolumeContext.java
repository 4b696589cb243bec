/*
 * Reports speaker volume and mute as the Speaker.VolumeState entry of an event's context list. The
 * Builder keeps the two values, build() checks the volume range, and the built object sends them
 * as a two-key payload. equals and hashCode cover the superclass fields plus both values.
 */
package com.amazon.alexa.voice.core.processor.superbowl.context;

import com.amazon.alexa.voice.core.internal.util.Preconditions;
import com.amazon.alexa.voice.core.processor.superbowl.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Speaker volume context.
 */
public final class SpeakerVolumeContext extends Context {

    /**
     * {@link SpeakerVolumeContext} builder.
     */
    public static final class Builder extends Context.Builder<SpeakerVolumeContext> {

        /**
         * Defaults to false, so the speaker reads as unmuted unless muted() is called.
         */
        private boolean muted;

        /**
         * Defaults to 0, which is in range, so build() succeeds even if volume() is never called.
         */
        private int volume;

        public Builder() {
            super("Speaker", "VolumeState");
        }

        /**
         * Builds a {@link SpeakerVolumeContext} instance.
         *
         * @return the speaker context
         */
        public SpeakerVolumeContext build() {
            // The range is checked here, not in volume(), so an out-of-range value such as 150 is
            // stored until build() rejects it.
            Preconditions.range(volume, 0, 100, "Volume has to be in range 0..100");

            return new SpeakerVolumeContext(this);
        }

        /**
         * Sets the mute.
         *
         * @param muted the mute
         * @return this for chaining
         */
        public Builder muted(boolean muted) {
            this.muted = muted;
            return this;
        }

        /**
         * Sets the volume between 0 and 100.
         *
         * @param volume the volume
         * @return this for chaining
         */
        public Builder volume(int volume) {
            this.volume = volume;
            return this;
        }
    }

    private final boolean muted;
    private final int volume;

    private SpeakerVolumeContext(Builder builder) {
        super(builder);

        this.muted = builder.muted;
        this.volume = builder.volume;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SpeakerVolumeContext that = (SpeakerVolumeContext) o;
        if (muted != that.muted) return false;
        return volume == that.volume;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The boolean is mapped to 1 or 0 before it is mixed in.
        result = 31 * result + (muted ? 1 : 0);
        result = 31 * result + volume;
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SpeakerVolumeContext{");
        sb.append("namespace='").append(getNamespace()).append('\'');
        sb.append(", name='").append(getName()).append('\'');
        sb.append(", muted=").append(muted);
        sb.append(", volume=").append(volume);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Volume goes in as an int and muted as a boolean, for example volume 40 and muted false.
     */
    @Override
    protected JSONObject getPayload() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("volume", volume);
        json.put("muted", muted);
        return json;
    }
}
