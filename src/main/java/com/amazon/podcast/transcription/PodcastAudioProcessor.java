/*
 * Passes interleaved 16-bit PCM through an ExoPlayer processing chain unchanged while also taking
 * one value per frame for transcription. configure accepts only encoding 2 and records the format,
 * which queueInput needs for the frame size. queueInput copies each frame into a reused direct
 * buffer that getOutput hands back. It also posts the per-frame values to a background handler,
 * which passes them to the playback's current transcript implementation. flush and reset clear the
 * output and the end flag, and reset also drops the buffer and the format fields.
 */
package com.amazon.podcast.transcription;

import com.amazon.podcast.Handlers;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.media.playback.Playback;
import com.amazon.scrublib.TranscriptImplementation;
import com.google.android.exoplayer2.audio.AudioProcessor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An implementation of an {@link AudioProcessor} that passes 16-bit PCM audio through unchanged.
 *
 * Each queued input buffer is also forwarded, one value per frame, to the current transcript implementation.
 */
public final class PodcastAudioProcessor implements AudioProcessor {
    private TranscriptImplementation transcriptImplementation;
    private final static Logger logger = LoggerFactory.getLogger("PodcastAudioProcessor");
    private ByteBuffer outputBuffer = EMPTY_BUFFER;
    private ByteBuffer processBuffer = EMPTY_BUFFER;
    private boolean inputEnded;
    private int channelCount = -1;
    private int encoding;
    private boolean isActive;
    private int sampleRateHz = -1;
    private Playback playback = Podcast.getPlayback();

    @Override
    public AudioFormat configure(final AudioFormat inputAudioFormat)
            throws UnhandledAudioFormatException {
        logger.debug("Configure");
        // Only 16-bit PCM is handled
        if (inputAudioFormat.encoding != 2) {
            throw new UnhandledAudioFormatException(inputAudioFormat);
        }

        this.sampleRateHz = inputAudioFormat.sampleRate;
        this.channelCount = inputAudioFormat.channelCount;
        this.encoding = inputAudioFormat.encoding;

        // The audio passes through unchanged, so the output format is the input format; reset
        // never clears isActive.
        this.isActive = true;

        return inputAudioFormat;
    }

    @Override
    public boolean isActive() {
        logger.debug("isActive");
        return isActive;
    }

    public int getOutputChannelCount() {
        logger.debug("getOutputChannelCount");
        return channelCount;
    }

    public int getOutputEncoding() {
        logger.debug("getOutputEncoding");
        return encoding;
    }

    @Override
    public void queueInput(ByteBuffer inputBuffer) {
        int position = inputBuffer.position();

        int limit = inputBuffer.limit();
        int size = limit - position;

        // Frame size in bytes is two bytes per channel sample, so stereo gives 4.
        int sampleBytes = channelCount * 2;
        // Counts whole frames only: 4096 stereo bytes give 1024 frames and an outputSize of 4096.
        int bufferLength = size / sampleBytes;
        int outputSize = bufferLength * sampleBytes;

        final double[] audioBufferBytes = new double[bufferLength];

        // The direct buffer is reallocated only when it is too small and is otherwise cleared for
        // reuse, so the buffer returned by getOutput is overwritten by the next queueInput.
        if (this.processBuffer.capacity() < outputSize) {
            this.processBuffer = ByteBuffer.allocateDirect(outputSize).order(ByteOrder.nativeOrder());
        } else {
            this.processBuffer.clear();
        }

        int temp = 0;
        while (position < limit) {
            // The last channel's sample of each frame is used as the mono value
            short lastSample = 0;

            for (int i = 0; i < channelCount; i++) {
                // The absolute getShort reads each channel sample without moving the input
                // position, using the input buffer's own byte order.
                short sample = inputBuffer.getShort(position + (2 * i));
                processBuffer.putShort(sample);
                lastSample = sample;
            }

            // temp counts frames and is the index into the per-frame array.
            audioBufferBytes[temp] = (double) lastSample;
            temp = temp + 1;

            position += sampleBytes;
        }

        // Marks every input byte as consumed.
        inputBuffer.position(inputBuffer.limit());

        // The flip sets the limit to the bytes written and the position to 0, so the consumer
        // reads exactly this frame data.
        processBuffer.flip();
        outputBuffer = processBuffer;
        // The array is allocated fresh on each call, so the posted task holds its own copy. The
        // transcript implementation is looked up when the task runs, and the values are dropped if
        // none is set.
        Handlers.INSTANCE.getBackground().post(new Runnable() {
            @Override
            public void run() {
                transcriptImplementation = playback.getTranscriptImplementation();
                if (transcriptImplementation == null) {
                    return;
                }
                transcriptImplementation.putData(audioBufferBytes);
            }
        });
    }

    @Override
    public void queueEndOfStream() {
        logger.debug("queueEndOfStream");
        // isEnded turns true as soon as end of stream is queued, because no output is held back.
        inputEnded = true;
    }

    @Override
    public ByteBuffer getOutput() {
        return outputBuffer;
    }

    @Override
    public boolean isEnded() {
        logger.debug("isEnded");
        return inputEnded;
    }

    @Override
    public void flush() {
        logger.debug("flush");
        // The format and processBuffer are kept, so input can resume without configure being
        // called again.
        outputBuffer = EMPTY_BUFFER;
        inputEnded = false;
    }

    @Override
    public void reset() {
        logger.debug("reset");
        outputBuffer = EMPTY_BUFFER;
        inputEnded = false;

        // EMPTY_BUFFER has zero capacity, which forces the next queueInput to allocate a new
        // buffer.
        processBuffer = EMPTY_BUFFER;

        channelCount = -1;
        encoding = -1;
        sampleRateHz = -1;
    }
}
