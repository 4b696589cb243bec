/*
 * Immutable value object holding a PlaybackAudioQuality with bitrate, bit depth and sample rate;
 * equals and hashCode compare all four fields, so two instances built from the same values are
 * interchangeable as map keys.
 */
package com.amazon.music.media.playback;

public class PlaybackAttributes {

    /**
     * Uses -1 for the three numeric fields, so it equals only another instance built with UNKNOWN
     * and three -1 values.
     */
    public static final PlaybackAttributes UNKNOWN = new PlaybackAttributes(PlaybackAudioQuality.UNKNOWN, -1, -1, -1);

    private final PlaybackAudioQuality playbackAudioQuality;
    private final int bitrate;
    private final int bitDepth;
    private final int sampleRate;

    public PlaybackAttributes(PlaybackAudioQuality playbackAudioQuality,
                              int bitrate, int bitDepth, int sampleRate) {
        this.playbackAudioQuality = playbackAudioQuality;
        this.bitrate = bitrate;
        this.bitDepth = bitDepth;
        this.sampleRate = sampleRate;
    }

    /**
     * The cheap int comparisons run first; the quality comparison comes last and, for enum
     * constants, amounts to identity.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        PlaybackAttributes that = (PlaybackAttributes) o;

        if (bitrate != that.bitrate)
            return false;
        if (bitDepth != that.bitDepth)
            return false;
        if (sampleRate != that.sampleRate)
            return false;
        return playbackAudioQuality.equals(that.playbackAudioQuality);
    }

    public int getBitDepth() {
        return bitDepth;
    }

    public int getBitrate() {
        return bitrate;
    }

    public PlaybackAudioQuality getPlaybackAudioQuality() {
        return playbackAudioQuality;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public int hashCode() {
        // Combines only the fields compared in equals, so equal objects get equal hashes.
        int result = 17;
        result = 31 * result + playbackAudioQuality.hashCode();
        result = 31 * result + bitrate;
        result = 31 * result + bitDepth;
        result = 31 * result + sampleRate;
        return result;
    }

    @Override
    public String toString() {
        // Produces text with a leading space, for example " PlaybackAttributes {
        // playbackAudioQuality = HIGH,bitrate = 320, bitDepth = 16, sampleRate = 44100}".
        return " PlaybackAttributes { " +
                "playbackAudioQuality = " + playbackAudioQuality +
                ",bitrate = " + bitrate +
                ", bitDepth = " + bitDepth +
                ", sampleRate = " + sampleRate +
                '}';
    }
}
