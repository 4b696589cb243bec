package com.amazon.avod.media.download.plugin;

import com.amazon.avod.media.download.plugin.reporting.PluginErrorType;

import javax.annotation.Nullable;

/**
 * Where the loading of a plugin's data (trickplay images, ...) stands, and why it ended where it did.
 */
public interface PluginLoadStatus {
    /** Whether the content offers the plugin's data at all. */
    enum Availability {
        AVAILABLE,
        UNAVAILABLE,
        UNKNOWN
    }

    /** Where the loading is. CANCELLED and ERRORED carry a reason. */
    enum Status {
        UNKNOWN,
        LOADING,
        LOADED,
        CANCELLED,
        ERRORED;

        /**
         * @return whether the status ends a load (LOADED, CANCELLED or ERRORED), unlike UNKNOWN and
         * LOADING.
         */
        public static boolean isCompletionStatus(@Nullable final Status status) {
            // A null status counts as not complete rather than throwing, just like UNKNOWN and
            // LOADING.
            return status == LOADED || status == CANCELLED || status == ERRORED;
        }
    }

    /** Where the data came from. */
    enum Source {
        UNKNOWN,
        DISK,
        NETWORK
    }

    /** Why the loading was cancelled. */
    enum CancellationReason {
        CONTENT_UNAVAILABLE,
        DISABLED_BY_USER,
        DISABLED_FROM_SERVER,
        NOT_APPLICABLE,
        NO_DATA_CONNECTION
    }

    Availability getAvailability();

    /** @return the reason, only for {@link Status#CANCELLED}. */
    @Nullable
    CancellationReason getCancellationReason();

    /** @return the kind of error, only for {@link Status#ERRORED}. */
    @Nullable
    PluginErrorType getErrorType();

    Source getSource();

    /**
     * Only CANCELLED carries a cancellation reason and only ERRORED an error type; other statuses
     * give null for both.
     */
    Status getStatus();
}
