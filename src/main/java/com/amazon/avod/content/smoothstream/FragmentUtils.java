package com.amazon.avod.content.smoothstream;

import com.amazon.avod.media.TimeSpan;
import com.google.common.base.Preconditions;

/**
 * {@link FragmentUtils} is a utility class for various helper functions on {@link Fragment}.
 */
class FragmentUtils {

    /**
     * Gets the fragment's duration in nanoseconds.
     *
     * @param aStartUri {@link SmoothStreamingURI}
     * @return the fragment's duration
     */
    public long getFragmentDurationInNanoseconds(final SmoothStreamingURI aStartUri, final Fragment aFragment) {
        Preconditions.checkNotNull(aFragment, "fragment");
        Preconditions.checkNotNull(aStartUri, "uri");

        // Summed as a long so that many large sample durations do not overflow int before
        // conversion.
        long fragmentTicks = 0;
        for (int i = 0; i < aFragment.getSampleCount(); i++) {
            fragmentTicks += aFragment.getSampleDuration(i);
        }

        // Sample durations are in the quality level's timescale ticks; for example 20000000 ticks
        // at 10000000 per second gives 2 seconds in nanoseconds.
        return TimeSpan.nanosecondsFromTimeScale(fragmentTicks, aStartUri.getQualityLevel().getTimeScale());
    }

    /**
     * Find a sample that is near the requested time point.
     *
     * @param aStartUri {@link SmoothStreamingURI}
     * @param aFragment {@link Fragment}
     * @param aTimeInNanos for duration from presentationTimeInNanos
     * @return Index for the sample that is closest to timeNanos
     */
    public int getSampleNear(final SmoothStreamingURI aStartUri, final Fragment aFragment, final long aTimeInNanos) {
        // accumulate sample durations starting from the fragment's presentation time
        long presentationTimeInNanos = aStartUri.getPresentationTimeInNanos();
        // Returns the first sample whose end time reaches the target, so a target inside a sample
        // maps to that sample.
        for (int i = 0; i < aFragment.getSampleCount(); i++) {
            presentationTimeInNanos += TimeSpan.nanosecondsFromTimeScale(aFragment.getSampleDuration(i), aStartUri.getQualityLevel().getTimeScale());
            if (presentationTimeInNanos >= aTimeInNanos) {
                // With zero samples the loop is skipped and the method returns -1.
                return i;
            }
        }

        // meaning, the requested time is beyond end of the fragment. Just return the last index
        return aFragment.getSampleCount() - 1;
    }
}
