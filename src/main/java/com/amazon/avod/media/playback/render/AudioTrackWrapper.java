package com.amazon.avod.media.playback.render;

import android.media.AudioTrack;

import com.google.common.base.Preconditions;

/**
 * Simple wrapper class for passing around {@link AudioTrack}s and their associated buffer sizes.
 */
public class AudioTrackWrapper {
    /**
     * The {@link AudioTrack} of the media.
     */
    private final AudioTrack mAudioTrack;
    
    /**
     * The buffer size, in microseconds, of the {@link #mAudioTrack}.
     */
    private final long mAudioTrackBufferSizeUs;
    /**
     * The buffer size, in bytes, of the {@link #mAudioTrack}.
     */
    private final long mAudioTrackBufferSizeBytes;
    
    /**
     * Create an AudioTrackWrapper around the given values.
     *
     * @param audioTrack The AudioTrack to wrap.
     * @param audioTrackBufferSizeUs The AudioTrack's buffer size in microseconds.
     * @param audioTrackBufferSizeBytes The AudioTrack's buffer size in bytes.
     */
    public AudioTrackWrapper(
            final AudioTrack audioTrack,
            final long audioTrackBufferSizeUs,
            final long audioTrackBufferSizeBytes) {
        // The track must be non-null, and both buffer sizes must be strictly positive; a zero or
        // negative value fails with IllegalStateException, not IllegalArgumentException.
        mAudioTrack = Preconditions.checkNotNull(audioTrack, "audioTrack");
        Preconditions.checkState(audioTrackBufferSizeUs > 0, "audioTrackBufferSizeUs");
        mAudioTrackBufferSizeUs = audioTrackBufferSizeUs;
        // There is no getter for the byte size, so it is checked and stored but only the
        // microsecond size is exposed.
        Preconditions.checkState(audioTrackBufferSizeBytes > 0, "audioTrackBufferSizeBytes");
        mAudioTrackBufferSizeBytes = audioTrackBufferSizeBytes;
    }
    
    /**
     * @return The AudioTrack object this wrapper is wrapping.
     */
    public AudioTrack getAudioTrack() {
        // The same instance passed in is returned, so callers share and control its lifecycle.
        return mAudioTrack;
    }
    
    /**
     * @return The AudioTrack's buffer size in microseconds.
     */
    public long getAudioTrackBufferSizeUs() {
        return mAudioTrackBufferSizeUs;
    }
}
