package com.amazon.avod.media.download.plugin;

import com.amazon.avod.media.download.plugin.reporting.PluginErrorType;
import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * Implementation of {@link PluginLoadStatus}. This class is responsible for prevention of entering invalid states.
 */
public class PluginLoadStatusImpl implements PluginLoadStatus {

    private final Availability mAvailability;
    private final CancellationReason mCancellationReason;
    private final PluginErrorType mErrorType;
    private final Source mSource;
    private final Status mStatus;

    /**
     * Private so that only the Factory methods can build instances, which keep the error type and
     * cancellation reason consistent with the status.
     */
    private PluginLoadStatusImpl(final Availability availability, final Status status,
            final Source source, final PluginErrorType errorType,
            final CancellationReason cancellationReason) {
        mAvailability = Preconditions.checkNotNull(availability);
        mStatus = Preconditions.checkNotNull(status);
        mSource = Preconditions.checkNotNull(source);
        // Non-null only for ERRORED.
        mErrorType = errorType;
        // Non-null only for CANCELLED.
        mCancellationReason = cancellationReason;
    }

    @Override
    public Availability getAvailability() {
        return mAvailability;
    }

    @Override
    public CancellationReason getCancellationReason() {
        return mCancellationReason;
    }

    @Override
    public PluginErrorType getErrorType() {
        return mErrorType;
    }

    @Override
    public Source getSource() {
        return mSource;
    }

    @Override
    public Status getStatus() {
        return mStatus;
    }

    @Override
    public String toString() {
        // Locale.US keeps the formatting the same on every device; the cancellation reason is not
        // included.
        return String.format(Locale.US,
                "PluginLoadStatus(Availability=%s,Status=%s,Source=%s,Error=%s)",
                mAvailability, mStatus, mSource, mErrorType);
    }

    /**
     * Factory class for {@link PluginLoadStatusImpl}.
     */
    public static class Factory {

        /**
         * Builds an instance of {@link PluginLoadStatus} for a cancelled status. It enforces the
         * cancellation reason.
         *
         * @param availability Availability status.
         * @param source Source of the file.
         * @param cancellationReason Reason why the download was cancelled.
         * @return Instance of {@link PluginLoadStatus}.
         */
        public static PluginLoadStatus buildCancelledStatus(
                final Availability availability,
                final Source source,
                final CancellationReason cancellationReason) {

            Preconditions.checkNotNull(cancellationReason);

            // The error type is always null for a cancelled status.
            return new PluginLoadStatusImpl(availability, Status.CANCELLED, source, null,
                    cancellationReason);
        }

        /**
         * Builds an instance of {@link PluginLoadStatus} for an error status. It enforces the error type.
         *
         * @param availability Availability status.
         * @param source Source of the file.
         * @param errorType Type of error that occurred while loading the plugin.
         * @return Instance of {@link PluginLoadStatus}.
         */
        public static PluginLoadStatus buildErrorStatus(
                final Availability availability,
                final Source source,
                final PluginErrorType errorType) {

            Preconditions.checkNotNull(errorType);

            // The cancellation reason is always null for an error status.
            return new PluginLoadStatusImpl(availability, Status.ERRORED, source, errorType, null);
        }

        /**
         * Builds an instance of {@link PluginLoadStatus} for states other than cancelled and error.
         *
         * @param availability Availability status.
         * @param status Load status.
         * @param source Source of the file.
         * @return Instance of {@link PluginLoadStatus}.
         */
        public static PluginLoadStatus buildGenericStatus(
                final Availability availability,
                final Status status,
                final Source source) {

            // Both checks throw IllegalArgumentException so neither terminal status can be built
            // without its reason.
            Preconditions.checkArgument(
                    Status.CANCELLED != status,
                    "Cancellation needs to be built using buildCancelledStatus");
            Preconditions.checkArgument(
                    Status.ERRORED != status,
                    "Error needs to be built using buildErroredStatus");

            return new PluginLoadStatusImpl(availability, status, source, null, null);
        }
    }
}
