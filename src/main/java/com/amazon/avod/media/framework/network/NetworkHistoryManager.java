package com.amazon.avod.media.framework.network;

import java.nio.ByteBuffer;

import javax.annotation.Nullable;

/**
 * Remembers, per network the device has been on, the bandwidth and heuristics state seen there,
 * so playback on a known network starts from what was learnt before.
 */
public interface NetworkHistoryManager {
    /** @return the history of the network the device is on now, or null if none is known. */
    @Nullable
    NetworkHistory getCurrentNetworkHistory();

    /** @return the name of the network the device is on now, or null if it has none. */
    @Nullable
    String getCurrentNetworkName();

    /** Records what the last playback learnt about the current network. */
    void setNetworkInfo(int currentBandwidthBps, @Nullable ByteBuffer heuristicsState,
            long heuristicBandwidthBps, long heuristicBandwidthStdevBps);
}
