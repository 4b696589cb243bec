package com.amazon.avod.content.readytowatch;

/**
 * Indicates when a transition to watching or resuming watching can safely occur without interruption.
 */
public class ReadyToWatchResult {
    /**
     * Zero means enough media is buffered. Other values are estimates truncated to whole seconds.
     */
    private final long mTimeUntilReadyToWatchInNanoseconds;
    private final long mTimeUntilDownloadCompletesInNanoseconds;

    /**
     * Creates a new {@link ReadyToWatchResult} to communicate downloading progress for a given time.
     * @param timeUntilReadyToWatchInNanoseconds Time required to buffer enough data to support the required playback duration for a given bandwidth.
     * @param timeUntilDownloadCompletesInNanoseconds Time required to download the entire current buffer.
     */
    public ReadyToWatchResult(long timeUntilReadyToWatchInNanoseconds, long timeUntilDownloadCompletesInNanoseconds) {
        mTimeUntilReadyToWatchInNanoseconds = timeUntilReadyToWatchInNanoseconds;
        mTimeUntilDownloadCompletesInNanoseconds = timeUntilDownloadCompletesInNanoseconds;
    }

    /**
     * Indicates whether or not the asset has buffered enough content to support watching or resuming watching without interruption.
     * @return whether it is ready to watch or not.
     */
    public boolean isReadyToWatch() {
        // The value must be exactly zero. Any small positive estimate counts as not ready.
        return mTimeUntilReadyToWatchInNanoseconds == 0;
    }
}
