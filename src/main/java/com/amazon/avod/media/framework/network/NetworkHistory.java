package com.amazon.avod.media.framework.network;

import com.google.common.base.Preconditions;

import java.nio.ByteBuffer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Object representing historical information about a particular network connection.
 */
public class NetworkHistory {

    /**
     * Used as the unique database key; it is the same value as the access point id.
     */
    private final String mNetworkName;
    private final int mContentAccessorAverageBandwidthBps;
    /**
     * May be null, meaning there is no stored aggregation state; the buffer is held by reference,
     * so its position can change while being read.
     */
    private final ByteBuffer mHeuristicsState;
    private final long mHeuristicAverageBandwidthBps;
    private final long mHeuristicStdevBandwidthBps;

    /**
     * Constructs a new instance.
     * @param networkName name of the network.
     * @param contentAccessorAverageBandwidthBps the bandwidth measured by the content accessor.
     * @param heuristicsState aggregation method state, null to disable aggregation method state
     * @param heuristicAverageBandwidthBps the average bandwidth used by the bitrate heuristic
     * @param heuristicStdevBandwidthBps the bandwidth stdev used by the bitrate heuristic
     */
    public NetworkHistory(@Nonnull final String networkName,
                          final int contentAccessorAverageBandwidthBps,
                          @Nullable final ByteBuffer heuristicsState,
                          final long heuristicAverageBandwidthBps,
                          final long heuristicStdevBandwidthBps) {
        // Only the name is checked for null; the bandwidth values are accepted whatever their sign
        // or magnitude.
        mNetworkName = Preconditions.checkNotNull(networkName);

        mContentAccessorAverageBandwidthBps = contentAccessorAverageBandwidthBps;
        mHeuristicsState = heuristicsState;
        mHeuristicAverageBandwidthBps = heuristicAverageBandwidthBps;
        mHeuristicStdevBandwidthBps = heuristicStdevBandwidthBps;
    }

    /**
     * @return average bandwidth as measured by the content accessor
     */
    public int getAverageBandwidthBps() {
        return mContentAccessorAverageBandwidthBps;
    }

    /**
     * @return average bandwidth as measured by the bandwidth heuristic
     */
    public long getHeuristicAverageBandwidthBps() {
        return mHeuristicAverageBandwidthBps;
    }

    /**
     * @return bandwidth stdev as measured by the bandwidth heuristic
     */
    public long getHeuristicStdevBandwidthBps() {
        return mHeuristicStdevBandwidthBps;
    }

    /**
     * @return the heuristics state
     */
    public ByteBuffer getHeuristicsState() {
        // May return null, and a consumer that reads from it moves the shared buffer's position.
        return mHeuristicsState;
    }

    /**
     * @return the name of the represented network
     */
    @Nonnull
    public String getNetworkName() {
        return mNetworkName;
    }
}
