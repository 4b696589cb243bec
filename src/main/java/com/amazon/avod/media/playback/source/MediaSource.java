package com.amazon.avod.media.playback.source;

import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.renderer.shared.SampleMetadata;
import com.amazon.avod.playback.sampling.SampleHolder;

import java.nio.ByteBuffer;

public interface MediaSource {

    /**
     * Called when the consumer needs the next sample. This will remove the sample from this source. Calling
     * hasNext() after this should confirm that the sample is actually being removed.
     */
    void advance();

    void dispose();

    void flush();

    long getBufferedBytes();

    long getBufferedTimeUs();

    long getCapacityBytes();

    long getCapacityUs();

    long getLastSubmittedTimeInNanos();

    long getSampleTimeUs();

    boolean hasCapacityForMoreSamples();

    boolean hasNext();

    boolean hasReadEndOfStream();

  /*
   * The data of the sample at the front of the queue is written to the given buffer and the metadata for the sample
   * is returned. If this method is called multiple times without calls to advance() the data returned will remain the
   * same.
   */
    SampleMetadata readSampleData(ByteBuffer buffer) throws PlaybackException;

    /*
     * Callback used to submit samples to this source
     */
    void submitSample(SampleHolder sample) throws PlaybackException;

}
