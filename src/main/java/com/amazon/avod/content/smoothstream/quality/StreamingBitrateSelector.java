package com.amazon.avod.content.smoothstream.quality;

import com.amazon.avod.content.smoothstream.SmoothStreamingURI;

/**
 * Picks the bitrate each fragment of a stream is downloaded at, from the bandwidth measured, the content buffered
 * and what the stream is doing.
 */
public interface StreamingBitrateSelector {
    /**
     * @return how to download fragment {@code fragmentIndex} (its quality and such), given it is wanted for
     *         {@code ssUri}.
     */
    FragmentDownloadParameters getDownloadParameters(SmoothStreamingURI ssUri, int fragmentIndex);

    /** The bandwidth averaged over the download of fragment {@code fragmentIndex}. */
    void updateBandwidth(int fragmentIndex, int averageBandwidthBitsPerSecond);

    /** The content buffered ahead of the play head now. */
    void updateBufferSizeInNanos(long bufferedTimeInNanoseconds);

    /** What the stream is doing now. */
    void updateStreamState(StreamingState streamState);
}
