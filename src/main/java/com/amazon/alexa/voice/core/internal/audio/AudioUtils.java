package com.amazon.alexa.voice.core.internal.audio;

import com.amazon.alexa.voice.core.AudioSink;
import com.amazon.alexa.voice.core.AudioSource;
import com.amazon.alexa.voice.core.Cancellable;
import com.amazon.alexa.voice.core.Logger;
import com.amazon.alexa.voice.core.audio.AudioOutputStream;
import com.amazon.alexa.voice.core.internal.util.Preconditions;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Utils to work with audio
 */
public final class AudioUtils {
    /**
     * Computes PCM bitrate
     *
     * @param sampleRate PCM sample rate
     * @param channels PCM channels. For example, 1 means mono and 2 stereo
     * @param bitsPerSample for example, 8 or 16
     * @return bits per second
     */
    public static int getPCMBitRate(final int sampleRate, final int channels, final int bitsPerSample) {
        return sampleRate * channels * bitsPerSample;
    }

    /**
     * Transfers all bytes from source to destination
     *
     * @param source audio source
     * @param destination audio destination
     * @param cancellable object to cancel transferring
     * @throws java.io.IOException if any I/O error occurs
     */
    public static void transfer(AudioSource source, AudioSink destination, Cancellable cancellable) throws IOException {
        transfer(source, new AudioOutputStream(destination), cancellable);
    }

    /**
     * Transfers all bytes from source to destination
     *
     * @param source audio source
     * @param destination audio destination
     * @param cancellable object to cancel transferring
     * @throws java.io.IOException if any I/O error occurs
     */
    public static void transfer(AudioSource source, OutputStream destination, Cancellable cancellable) throws IOException {
        // Only source and destination are required; a null cancellable means the transfer cannot
        // be cancelled.
        Preconditions.notNull(source, "source == null");
        Preconditions.notNull(destination, "output == null");

        byte[] buffer = new byte[8192];

        int bytesRead;

        Logger.debug("Audio transferring begin");

        // Copies in 8192-byte chunks until the source returns -1.
        while ((bytesRead = source.read(buffer, 0, buffer.length)) != -1) {
            // Cancellation is checked after each read, so a chunk already read is dropped. On
            // cancel it returns without flushing the destination.
            if (cancellable != null && cancellable.isCancelled()) {
                return;
            }

            // A zero-byte read means no data yet, not end of stream, so it keeps polling.
            if (bytesRead == 0) {
                continue;
            }

            destination.write(buffer, 0, bytesRead);
        }

        Logger.debug("Audio transferring flush");

        destination.flush();

        Logger.debug("Audio transferring end");
    }

    private AudioUtils() {
        throw new IllegalStateException("No instances!");
    }
}
