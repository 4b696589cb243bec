package com.amazon.alexa.voice.bluefront.vad;

import com.amazon.alexa.voice.core.Action;
import com.amazon.alexa.voice.core.AudioSource;
import com.amazon.alexa.voice.core.Logger;
import com.amazon.alexa.voice.core.internal.util.CircularBuffer;
import com.amazon.alexa.voice.core.internal.util.Functions;
import com.amazon.alexa.voice.core.internal.util.IOUtils;
import com.amazon.blueshift.bluefront.android.vad.AbstractVAD;

import java.io.IOException;

/**
 * An {@link AudioSource} over 16-bit little-endian PCM audio which uses
 * the Bluefront VAD to detect the beginning and the end of a speech.
 * It may be built as follows:
 *
 * PCML16BluefrontSpeechSource source =
 * new PCML16BluefrontSpeechSource.Builder(audioRecorder)
 *     .onSpeechEnd(() -> System.out.println())
 *     .onSpeechTimeout(() -> System.out.println())
 *     .sampleRate(audioRecorder.getSampleRate())
 *     .audioTimeoutMillis(10000L)
 *     .build()
 */
public final class PCML16BluefrontSpeechSource implements AudioSource {
    private final VAD vad;
    private final AudioSource source;
    private final CircularBuffer speechBuffer;
    private final long audioTimeoutMillis;
    private final Action onSpeechStart;
    private final Action onSpeechEnd;
    private final Action onSpeechTimeout;

    /**
     * Zero marks "not started"; the first read() stamps the time the timeout is measured from.
     */
    private long startAt;
    private boolean speechBegan;
    private boolean speechEnded;

    private PCML16BluefrontSpeechSource(Builder builder) {
        this.source = builder.source;
        this.audioTimeoutMillis = builder.audioTimeoutMillis;
        this.onSpeechStart = builder.onSpeechStart;
        this.onSpeechEnd = builder.onSpeechEnd;
        this.onSpeechTimeout = builder.onSpeechTimeout;
        this.vad = new VAD(builder.sampleRate);
        // Holds sampleRate bytes, which is half a second of 16-bit mono audio.
        this.speechBuffer = new CircularBuffer(builder.sampleRate);
    }

    private void notifySpeechEnd() {
        try {
            onSpeechEnd.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void notifySpeechStarted() {
        try {
            onSpeechStart.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void notifySpeechTimeout() {
        try {
            onSpeechTimeout.call();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void close() throws IOException {
        IOUtils.closeQuietly(vad);
        source.close();
    }

    /**
     * Returns 0 while waiting for speech, because the input is being buffered, and -1 after end of
     * speech or timeout.
     */
    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (speechEnded) {
            return -1;
        }

        long currentTime = System.currentTimeMillis();

        if (startAt == 0L) {
            startAt = currentTime;
            Logger.verbose("Waiting for beginning of a speech");
        }

        // Copy bytes from the circular buffer first. At this point VAD already
        // knows that start of the speech was detected, and the bytes recorded
        // before that are handed out before any new ones
        if (speechBegan && !speechBuffer.empty()) {
            int read = speechBuffer.read(buffer, offset, length);
            Logger.verbose("Reading from a pre-recorded buffer %d bytes", read);

            return read;
        }

        int read = source.read(buffer, offset, length);

        if (read < 0) {
            return read;
        }

        // The VAD is fed every chunk, including ones after speech began, so its frame counters
        // stay continuous.
        int result = vad.isSpeech(buffer, offset, read);

        // Speech has been started already so just keep pushing data
        // until an end has been detected
        if (speechBegan) {
            if (result == VAD.RESULT_END_OF_SPEECH) {
                Logger.verbose("Detected end of a speech at %dms", currentTime - startAt);
                speechEnded = true;
                notifySpeechEnd();
            }

            return read;
        }

        // Cache input bytes to ensure nothing is lost while the VAD logic
        // is in progress. Speech buffer serves as a slot for speech bytes
        // written to it until the beginning of a speech has been detected
        speechBuffer.write(buffer, offset, read);

        if (result == VAD.RESULT_BEGIN_OF_SPEECH) {
            Logger.verbose("Detected beginning of a speech at %dms", currentTime - startAt);
            speechBegan = true;
            notifySpeechStarted();

            // NOOP; buffered bytes will be copied from the speech buffer
            // to the destination buffer at the beginning of the next call
            read = 0;
        } else if (result == VAD.RESULT_END_OF_SPEECH) {
            // The VAD only reaches end-of-speech from begin-of-speech, so seeing it first means
            // the state machine and this reader disagree.
            throw new IOException("Unexpected voice detection sate. " +
                    "Found end of speech, expected a beginning");
        } else if (currentTime - startAt > audioTimeoutMillis) {
            speechBegan = true;
            speechEnded = true;
            read = -1;
            notifySpeechTimeout();
        } else {
            // NOOP, just keep writing bytes to the buffer
            read = 0;
        }

        return read;
    }

    public static final class Builder {
        private AudioSource source;
        private long audioTimeoutMillis;
        private Action onSpeechStart;
        private Action onSpeechEnd;
        private Action onSpeechTimeout;
        private int sampleRate;

        public Builder(AudioSource source) {
            this.source = source;
            // Defaults to a 10 s wait for speech and no-op callbacks; sampleRate has no default
            // and must be set.
            this.audioTimeoutMillis = 10000L;
            this.onSpeechStart = Functions.emptyAction();
            this.onSpeechEnd = Functions.emptyAction();
            this.onSpeechTimeout = Functions.emptyAction();
        }

        public Builder audioTimeoutMillis(long audioTimeoutMillis) {
            this.audioTimeoutMillis = audioTimeoutMillis;
            return this;
        }

        public PCML16BluefrontSpeechSource build() {
            if (source == null) {
                throw new IllegalArgumentException("source == null");
            }

            if (onSpeechStart == null) {
                throw new IllegalArgumentException("onSpeechStart == null");
            }

            if (onSpeechEnd == null) {
                throw new IllegalArgumentException("onSpeechEnd == null");
            }

            if (onSpeechTimeout == null) {
                throw new IllegalArgumentException("onSpeechTimeout == null");
            }

            if (sampleRate <= 0) {
                throw new IllegalArgumentException("sampleRate <= 0");
            }

            return new PCML16BluefrontSpeechSource(this);
        }

        public Builder onSpeechEnd(Action onSpeechEnd) {
            this.onSpeechEnd = onSpeechEnd;
            return this;
        }

        public Builder onSpeechTimeout(Action onSpeechTimeout) {
            this.onSpeechTimeout = onSpeechTimeout;
            return this;
        }

        public Builder sampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }
    }

    /**
     * A frame based VAD which tracks the beginning and the end of a speech
     */
    static final class VAD extends AbstractVAD {
        static final int RESULT_NO_SPEECH = 0;
        static final int RESULT_BEGIN_OF_SPEECH = 1;
        static final int RESULT_END_OF_SPEECH = 2;

        private final int sampleRate;

        private int state;
        private int consecutiveSpeechFrames;
        private int consecutiveNonSpeechFrames;

        // Frame size is 10 ms
        private final short[] samples;
        private int remaining;

        /**
         * A frame is sampleRate / 100 samples, e.g. 160 samples at 16000 Hz.
         */
        public VAD(int sampleRate) {
            this.sampleRate = sampleRate;
            this.state = RESULT_NO_SPEECH;

            samples = new short[sampleRate / 100];
            remaining = samples.length;
        }

        /**
         * Decodes little-endian pairs, low byte first, into signed 16-bit samples.
         */
        private void writeSamples(short[] output, int offset, byte[] input, int position, int count) {
            for (int i = 0; i < count; ++i) {
                output[offset + i] = (short) ((input[position + 0] & 0xff) | ((input[position + 1] & 0xff) << 8));
                position += 2;
            }
        }

        /**
         * An odd trailing byte is dropped. A partial frame is kept in samples until the next call
         * completes it.
         */
        public int isSpeech(byte[] samplesInput, int offset, int length) {
            int count = length / 2;
            int position = 0;

            // Loops while the input still holds enough samples to fill the current frame.
            while (remaining <= count - position) {
                writeSamples(samples, samples.length - remaining, samplesInput, offset + position * 2, remaining);
                position += remaining;
                remaining = samples.length;

                if (isSpeech(samples, sampleRate)) {
                    consecutiveSpeechFrames++;
                    consecutiveNonSpeechFrames = 0;
                } else {
                    consecutiveSpeechFrames = 0;
                    consecutiveNonSpeechFrames++;
                }

                // 15 speech frames in a row (150 ms) start speech, and 60 silent frames in a row
                // (600 ms) end it. END is final, since no transition leaves it.
                if (state == RESULT_NO_SPEECH && consecutiveSpeechFrames >= 15) {
                    state = RESULT_BEGIN_OF_SPEECH;
                } else if (state == RESULT_BEGIN_OF_SPEECH && consecutiveNonSpeechFrames >= 60) {
                    state = RESULT_END_OF_SPEECH;
                }
            }

            if (count - position > 0) {
                writeSamples(samples, samples.length - remaining, samplesInput, offset + position * 2, count - position);
                remaining -= count - position;
            }

            return state;
        }
    }
}
