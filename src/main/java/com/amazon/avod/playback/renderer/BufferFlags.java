package com.amazon.avod.playback.renderer;

import android.media.MediaCodec;

/**
 * Flags of the buffers handed to the native renderers: the codec flags of {@link MediaCodec} and a flag
 * saying an encrypted sample's metadata follows it.
 */
public final class BufferFlags {
    /** The buffer holds codec configuration data, not media. */
    public static final int CODEC_CONFIG = MediaCodec.BUFFER_FLAG_CODEC_CONFIG;
    /** The buffer marks the end of the stream. */
    public static final int END_OF_STREAM = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
    /** The sample is encrypted; its encryption metadata follows it in the buffer. */
    public static final int ENCRYPTED = 1 << 16;

    /**
     * Holds constants and a helper only; never instantiated.
     */
    private BufferFlags() {
    }

    /**
     * @return the flags of a media sample.
     */
    public static int getFlags(final boolean isEncrypted) {
        // Never sets CODEC_CONFIG or END_OF_STREAM. A clear media sample gets 0.
        return isEncrypted ? ENCRYPTED : 0;
    }
}
