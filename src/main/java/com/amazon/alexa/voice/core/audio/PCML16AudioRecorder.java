package com.amazon.alexa.voice.core.audio;

import com.amazon.alexa.voice.core.AudioFormat;
import com.amazon.alexa.voice.core.internal.audio.AudioUtils;

import java.io.IOException;

/**
 * an implementation of AudioRecorder, that reads pcm data as littl-endian 16bit/sample.
 * The client can get the underlying audio format by calling getAudioFormat() and set with
 * the passing input format, receive signed 16-bit data and process directly.
 */
public final class PCML16AudioRecorder extends AudioRecorder {
    private final AudioFormat audioFormat;
    private final PCML16AudioTransformer transformer;
    private short[] buffer;

    /**
     * PCML16AudioRecorder constructor.
     *
     * @param sampleRate sample rate in Hz
     * @param channelCount number of channels
     */
    public PCML16AudioRecorder(int sampleRate, int channelCount) {
        // Bit rate is sampleRate × 16 × channels, e.g. 16000 Hz mono gives 256000 bit/s.
        int bitRate = AudioUtils.getPCMBitRate(sampleRate, 16, channelCount);
        transformer = new PCML16AudioTransformer();
        audioFormat = new SimpleAudioFormat("audio/L16", sampleRate, bitRate, channelCount);
    }

    /**
     * PCML16AudioRecorder constructor.
     *
     * @param audioFormat the audio format the recorder should follow
     */
    public PCML16AudioRecorder(AudioFormat audioFormat) {
        // Only sample rate and channel count are taken; the mime and bit rate of the given format
        // are recomputed.
        this(audioFormat.getSampleRate(), audioFormat.getChannelCount());
    }


    /**
     * Gets the audio format reference the recorder should follow
     *
     * @return the audio format
     */
    @Override
    public AudioFormat getAudioFormat() {
        return audioFormat;
    }

    /**
     * Gets the bit size of the sample data.
     *
     * @return the bit size of sample data
     */
    @Override
    public int getBitsPerSample() {
        return 16;
    }

    /**
     * Gets the encoding format for the audio recorder's track
     *
     * @return encoding format (2, 16-bit PCM)
     */
    @Override
    public int getEncodingFormat() {
        return 2;
    }

    /**
     * Reads audio data from the input io stream and directly output those data in a
     * byte buffer.
     *
     * @param buffer the data array
     * @param offset the offset of start position for storing recording data
     * @param size the size of data to be read
     * @return the amount of bytes read, or -1 if the recording has finished. This can be
     * the size of the read audio data.
     * @throws IOException if the data cannot be read
     */
    @Override
    public int read(byte[] buffer, int offset, int size) throws IOException {
        // Allocated once on first read, sized to hold getBufferSize() bytes as 16-bit samples.
        if (this.buffer == null) {
            this.buffer =
                    new short[getBufferSize() / (getBitsPerSample() / 8)];
        }
        // LittleEndian16 is 2 bytes (16 bit) per sample
        int shortSize = Math.min(size / (getBitsPerSample() / 8), this.buffer.length);
        // Despite the name, this counts samples read, not bytes.
        int bytesRead = readInternal(this.buffer, 0, shortSize);
        if (bytesRead == -1) {
            return bytesRead;
        }
        // The output byte count is twice the sample count, e.g. 160 samples give 320 bytes.
        return transformer.transform(this.buffer, 0, bytesRead, buffer, offset);
    }
}
