/*
 * Builds the streaming AudioTrack that the audio renderer writes to, using the sample rate and
 * channel count of a MediaFormat. The single shared instance holds no state. Each call sizes the
 * buffer at four times the platform minimum, converts that size to a duration, and returns the
 * track wrapped with both figures. Passthrough tracks carry E-AC3 on a stereo mask and all others
 * carry 16-bit PCM on the source's channels. A non-null audio session id switches to a hardware AV
 * sync track on that session.
 */
package com.amazon.avod.media.playback.render;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaFormat;

import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.PlaybackException.PlaybackError;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.concurrent.TimeUnit;

/**
 * Creates the {@link AudioTrack}s the audio renderer plays through: 16-bit PCM for decoded audio, E-AC3 for
 * passthrough, and hardware AV sync tracks in tunnel mode.
 */
class AudioTrackFactory {
    private static final AudioTrackFactory INSTANCE = new AudioTrackFactory();

    /** The track buffer holds this many times the minimum buffer size. */
    private static final int BUFFER_SIZE_MULTIPLIER = 4;
    /** The highest E-AC3 rate, used to turn a passthrough buffer size into a duration. */
    private static final long EAC3_MAX_BYTES_PER_SECOND = 6144L * 1000 / 8;
    /**
     * Bytes per sample per channel, so one PCM frame is this times the channel count.
     */
    private static final int PCM_16BIT_BYTES_PER_SAMPLE = 2;

    private AudioTrackFactory() { }

    static AudioTrackFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Creates a streaming track for {@code mediaFormat}.
     *
     * @param isPassthrough whether the buffers go to the output undecoded.
     * @param audioSessionId the session of the tunnel mode video, or null outside tunnel mode.
     */
    AudioTrackWrapper newAudioTrackWrapper(final MediaFormat mediaFormat, final boolean isPassthrough,
                                           final Integer audioSessionId) throws PlaybackException {
        Preconditions.checkNotNull(mediaFormat, "mediaFormat");
        // MediaFormat throws if either key is missing.
        final int sampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        final int channelCount = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        final int encoding = isPassthrough ? AudioFormat.ENCODING_E_AC3 : AudioFormat.ENCODING_PCM_16BIT;
        // Passthrough always asks for a stereo mask, whatever the source's channel count. Only PCM
        // uses the count, which must be 1, 2, 6 or 8.
        final int channelMask = getChannelMask(isPassthrough ? 2 : channelCount);

        final int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, encoding);
        // AudioTrack reports unsupported parameters with a negative error code, so anything not
        // positive fails the renderer's setup here rather than at track creation.
        if (minBufferSize <= 0) {
            throw new PlaybackException(PlaybackError.RENDERER_INITIALIZE_FAILED, String.format(
                    "No audio track for rate %s, channels %s, encoding %s: %s", sampleRate, channelCount, encoding, minBufferSize));
        }
        final int bufferSizeBytes = minBufferSize * BUFFER_SIZE_MULTIPLIER;
        // PCM example: 48000 Hz stereo with a 3840-byte minimum gives 15360 bytes, 3840 frames and
        // 3840 * 1000000 / 48000 = 80000 us. Passthrough takes the same 15360 bytes as 15360 *
        // 1000000 / 768000 = 20000 us. PCM divides into whole frames first, so a partial frame is
        // dropped.
        final long bufferSizeUs = isPassthrough
                ? (bufferSizeBytes * TimeUnit.SECONDS.toMicros(1)) / EAC3_MAX_BYTES_PER_SECOND
                : (bufferSizeBytes / (PCM_16BIT_BYTES_PER_SAMPLE * channelCount)) * TimeUnit.SECONDS.toMicros(1) / sampleRate;

        final AudioAttributes.Builder attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE);
        // A session id marks tunnel mode: the track gets the hardware AV sync flag and joins the
        // video's session instead of a generated one.
        if (audioSessionId != null) {
            attributes.setFlags(AudioAttributes.FLAG_HW_AV_SYNC);
        }
        final AudioFormat format = new AudioFormat.Builder()
                .setSampleRate(sampleRate)
                .setChannelMask(channelMask)
                .setEncoding(encoding)
                .build();
        DLog.logf("Creating AudioTrack: rate %s, channels %s, encoding %s, buffer %s bytes (%s us), session %s",
                sampleRate, channelCount, encoding, bufferSizeBytes, bufferSizeUs, audioSessionId);
        final AudioTrack audioTrack = new AudioTrack(attributes.build(), format, bufferSizeBytes, AudioTrack.MODE_STREAM,
                audioSessionId != null ? audioSessionId : AudioManager.AUDIO_SESSION_ID_GENERATE);
        return new AudioTrackWrapper(audioTrack, bufferSizeUs, bufferSizeBytes);
    }

    private static int getChannelMask(final int channelCount) throws PlaybackException {
        switch (channelCount) {
            case 1:
                return AudioFormat.CHANNEL_OUT_MONO;
            case 2:
                return AudioFormat.CHANNEL_OUT_STEREO;
            case 6:
                return AudioFormat.CHANNEL_OUT_5POINT1;
            case 8:
                return AudioFormat.CHANNEL_OUT_7POINT1_SURROUND;
            default:
                throw new PlaybackException(PlaybackError.RENDERER_INITIALIZE_FAILED,
                        String.format("Unsupported audio channel count %s", channelCount));
        }
    }
}
