package com.amazon.avod.content;

/**
 * What content of a session is stored on the device: which times are available, how much is still needed, and
 * whether the downloads have failed or changed what is stored.
 */
public interface LocalContentState {
    /** @return how much content is stored without a gap from {@code positionInNanos} on. */
    long getDownloadedTimeAfterPositionInNanos(long positionInNanos);

    /** @return the earliest time stored. */
    long getFirstAvailableTimeInNanos();

    /** @return the latest time stored. */
    long getLastAvailableTimeInNanos();

    /** @return how many bytes are still to be downloaded. */
    long getRemainingNeededSizeInBytes();

    /** @return how many bytes the whole content takes. */
    long getTotalNeededSizeInBytes();

    /** @return whether a download has failed. */
    boolean hasDownloadErrors();

    /** @return whether what is stored has changed since the content view was last saved. */
    boolean hasUpdatesForContentView();

    /** @return whether everything from {@code positionInNanos} to the end is stored. */
    boolean isFullyDownloadedFromNanos(long positionInNanos);
}
