package com.amazon.digitalmusicplayback;

import java.util.ArrayList;

/** Told by the engine about the account's limits on concurrent streams. */
public abstract class ConcurrencyListener {
    /** How long playback may stay idle before the stream is released, in seconds. */
    public abstract void inactivityThresholdReceived(long inactivityThresholdInSeconds);

    /** The account already streams on streamLimit devices, listed in activeStreams. */
    public abstract void maximumConcurrencyReached(int streamLimit, ArrayList<StreamingStatusResponse> activeStreams);
}
