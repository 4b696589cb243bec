package com.amazon.avod.playback;

import com.amazon.avod.media.TimeSpan;
import com.google.common.base.Preconditions;

/**
 * Data holder for a report on playback performance.
 */
public class PlaybackPerformanceReport {
    /**
     * All four fields are required; the constructor rejects null for each of them.
     */
    private final TimeSpan mTimeStamp;
    private final PlaybackPerformanceSeverity mSeverity;
    private final String mReason;
    private final String mDetails;

    public PlaybackPerformanceReport(final TimeSpan timeStamp, final PlaybackPerformanceSeverity severity, final String reason,
            final String details) {
        // Failing here with a NullPointerException keeps the getters from ever returning null.
        Preconditions.checkNotNull(timeStamp);
        Preconditions.checkNotNull(severity);
        Preconditions.checkNotNull(reason);
        Preconditions.checkNotNull(details);
        mTimeStamp = timeStamp;
        mSeverity = severity;
        mReason = reason;
        mDetails = details;
    }

    /** @return details such as metrics about the performance */
    public String getDetails() {
        return mDetails;
    }

    /** @return the cause of the performance event, such as which thread is stalling or late */
    public String getReason() {
        return mReason;
    }

    /** @return the severity of the performance */
    public PlaybackPerformanceSeverity getSeverity() {
        return mSeverity;
    }

    /** @return the timestamp when the performance was evaluated */
    public TimeSpan getTimeStamp() {
        return mTimeStamp;
    }

    /**
     * Ordered from least to most severe.
     */
    public enum PlaybackPerformanceSeverity {
        /** No playback performance problems */
        NONE("No performance problems."),

        /**
         * Minor performance problems, such as a few dropped frame or small intra-frame delays.
         * Usually these are not noticeable by the user.
         */
        MINOR("Minor performance problems"
                + " - few dropped frame or small intra-frame delays. These are usually not noticeable by the user."),

        /**
         * Major performance problems, such as a number of dropped frames, intra-frame delays, minor audio distortions,
         * clicks and possible audio and video synchronization issues. These are clearly noticeable by the user.
         */
        MAJOR("Major performance problems"
                + " - a number of dropped frames, intra-frame delays, minor audio distortions, clicks and possible audio and video synchronization issues."
                + " These are clearly noticeable by the user."),

        /**
         * Critical performance problems, such as constant dropped frames, large intra-frame delays, audio and video
         * synchronization issues. The playback is not watchable.
         */
        CRITICAL("Critical performance problems"
                + " - the content has constant dropped frames, large intra-frame delays, audio and video synchronization issues. "
                + "The playback is not watchable.");

        /**
         * Text meant for display; it expands the severity name into a full explanation.
         */
        private final String mDescription;

        private PlaybackPerformanceSeverity(final String description) {
            mDescription = description;
        }

        /** @return a user friendly description for the severity */
        public String getDescription() {
            return mDescription;
        }
    }
}
