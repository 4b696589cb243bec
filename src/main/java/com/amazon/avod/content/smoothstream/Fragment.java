package com.amazon.avod.content.smoothstream;

import com.amazon.avod.content.smoothstream.manifest.ProtectionHeader;
import com.amazon.avod.media.framework.memory.DirectBuffer;
import com.amazon.avod.media.framework.resources.SurgingResourcePool;
import com.amazon.avod.playback.sampling.SampleEncryptionInfo;

import java.nio.ByteBuffer;
import java.util.Collection;

import javax.annotation.Nullable;

/**
 * A parsed media fragment: its samples with their timing, size and encryption, and the fragment-level data
 * (codec private data, PSSH, event messages).
 */
public interface Fragment {
    /** @return the codec-specific data that configures the decoder for the track. */
    String getCodecPrivateData();

    /** @return the buffer that backs the fragment's sample data. */
    DirectBuffer getDirectBuffer();

    /** @return the encryption parameters of the sample. */
    SampleEncryptionInfo getEncryptionInfo(int sampleNumber);

    /** @return the event messages the fragment carries; empty when none. */
    Collection<EventMessage> getEventMessages();

    /** @return the presentation time of the fragment, in the track's time scale. */
    long getFragmentPresentationTime();

    /** @return the presentation time of the sample. */
    long getPresentationTime(int sampleNumber);

    /** @return the PSSH for PlayReady ({@code isPlayReady}) or Widevine, or null when the fragment has none. */
    ProtectionHeader getPssh(boolean isPlayReady);

    /**
     * The number of samples in the fragment. Every per-sample getter takes a sample number that
     * must lie within this count.
     */
    int getSampleCount();

    /** @return the data of the sample. */
    ByteBuffer getSampleData(int sampleNumber);

    long getSampleDuration(int sampleNumber);

    /** @return the size of the sample, in bytes. */
    long getSampleSize(int sampleNumber);

    /**
     * Frees the fragment's native data, returning its buffer to {@code resourceReleasingPool} when one is given.
     */
    void release(@Nullable SurgingResourcePool<DirectBuffer> resourceReleasingPool);
}
