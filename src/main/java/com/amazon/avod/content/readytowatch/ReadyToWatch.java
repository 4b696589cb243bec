package com.amazon.avod.content.readytowatch;

/**
 * Tells whether enough of the content is at hand to start (or resume) watching from a position.
 */
public interface ReadyToWatch {
    /** @return whether playback can resume from {@code resumeTimeNanos}, and how much is available from there. */
    ReadyToWatchResult canResumeFromTimeInNanos(long resumeTimeNanos);

    /** @return whether watching can start from {@code timeNanos}. */
    ReadyToWatchResult canStartWatchingFromTimeInNanos(long timeNanos);
}
