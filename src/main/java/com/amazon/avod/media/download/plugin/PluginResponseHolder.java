package com.amazon.avod.media.download.plugin;

import com.amazon.avod.media.download.plugin.reporting.PluginErrorType;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableSet;

import java.util.Set;

/**
 * Encapsulates the load status response data of a {@link ContentFetcherPlugin}.
 * [Threading Model]: Mutable. Thread Unsafe.
 */
public class PluginResponseHolder {
    /**
     * This set covers the five listed statuses; any other status is rejected in
     * transitionToStatusInner.
     */
    public static final Set<PluginLoadStatus.Status> ACCEPTED_LOAD_STATUSES = ImmutableSet.of(
            PluginLoadStatus.Status.UNKNOWN,
            PluginLoadStatus.Status.LOADING,
            PluginLoadStatus.Status.LOADED,
            PluginLoadStatus.Status.ERRORED,
            PluginLoadStatus.Status.CANCELLED);

    /**
     * The only statuses LOADING may move to.
     */
    public static final Set<PluginLoadStatus.Status> ACCEPTED_EXIT_STATUSES = ImmutableSet.of(
            PluginLoadStatus.Status.LOADED,
            PluginLoadStatus.Status.ERRORED,
            PluginLoadStatus.Status.CANCELLED);

    private PluginLoadStatus.Availability mAvailability;
    private PluginLoadStatus.Source mLoadSource;
    private PluginLoadStatus.Status mLoadStatus;
    private PluginErrorType mErrorType;
    private PluginLoadStatus.CancellationReason mCancellationReason;

    /**
     * Constructor.
     */
    public PluginResponseHolder() {
        // Every new holder starts in UNKNOWN with null error and cancellation reason.
        reset();
    }

    public PluginLoadStatus.Availability getAvailability() {
        return mAvailability;
    }

    public PluginLoadStatus.CancellationReason getCancellationReason() {
        return mCancellationReason;
    }

    public PluginErrorType getErrorType() {
        return mErrorType;
    }

    public PluginLoadStatus.Source getLoadSource() {
        return mLoadSource;
    }

    public PluginLoadStatus.Status getLoadStatus() {
        return mLoadStatus;
    }

    /**
     * Resets the {@link PluginResponseHolder} to initial state
     * (unknown status, source and availability, no error type or cancellation reason).
     */
    public void reset() {
        mLoadStatus = PluginLoadStatus.Status.UNKNOWN;
        mLoadSource = PluginLoadStatus.Source.UNKNOWN;
        mAvailability = PluginLoadStatus.Availability.UNKNOWN;
        mErrorType = null;
        mCancellationReason = null;
    }

    /**
     * Sets the availability of the plugin.
     * @param availability plugin availability status
     */
    public void setPluginAvailability(final PluginLoadStatus.Availability availability) {
        Preconditions.checkNotNull(availability);
        mAvailability = availability;
    }

    /**
     * Sets the source of where the plugin content was obtained from. Plugins should use this method
     * to indicate whether the plugin content was loaded or downloaded over the network, from disk,
     * or if the source was unknown (may not apply in all cases).
     * @param source The source the plugin loaded its content from.
     */
    public void setPluginSource(final PluginLoadStatus.Source source) {
        Preconditions.checkNotNull(source);
        mLoadSource = source;
    }

    /**
     * Enables a plugin to transition its state to Cancelled.
     * @param cancellationReason what lead to the state transition
     */
    public void transitionToCancelled(final PluginLoadStatus.CancellationReason cancellationReason) {
        Preconditions.checkNotNull(cancellationReason);
        // The reason is stored before the state is validated, so an illegal transition leaves the
        // new reason behind with the old status.
        mCancellationReason = cancellationReason;

        // Transition to terminal status
        transitionToStatusInner(PluginLoadStatus.Status.CANCELLED);
    }

    /**
     * Enables a plugin to transition its state to Errored.
     * @param errorType what lead to the state transition
     */
    public void transitionToError(final PluginErrorType errorType) {
        Preconditions.checkNotNull(errorType);
        // As with cancellation, the error type is set even if the transition then fails.
        mErrorType = errorType;

        // Transition to terminal status
        transitionToStatusInner(PluginLoadStatus.Status.ERRORED);
    }

    /**
     * Enables a plugin to transition its load status.
     * @param loadStatus The status to transition to (must not be cancelled or errored).
     */
    public void transitionToStatus(final PluginLoadStatus.Status loadStatus) {
        // Terminal states with a reason must go through their own methods so the reason is always
        // recorded.
        Preconditions.checkArgument(
                PluginLoadStatus.Status.ERRORED != loadStatus,
                "Cannot transition to Errored state with this method. Use transitionToError instead");

        Preconditions.checkArgument(
                PluginLoadStatus.Status.CANCELLED != loadStatus,
                "Cannot transition to Cancelled state with this method. Use transitionToCancelled instead");

        transitionToStatusInner(loadStatus);
    }

    /**
     * Gets the finalized plugin load status result. This should be called
     * after the plugin has finished execution and is ready to give its results back to the caller.
     * If the current load status is not considered a status that was a result of completion,
     * the result is forced to Errored.
     * @return the caller expected plugin load status
     */
    protected final PluginLoadStatus deriveFinishedResult() {
        return deriveResult(true);
    }

    private PluginLoadStatus deriveLoadStatus(
            final PluginLoadStatus.Status loadStatus,
            final PluginLoadStatus.Source source,
            final PluginLoadStatus.Availability availability,
            final PluginErrorType errorType,
            final PluginLoadStatus.CancellationReason cancellationReason,
            final boolean isCompleted) {
        final boolean isLoadStatusValidResult = PluginLoadStatus.Status.isCompletionStatus(loadStatus);
        // Reading a finished result while still UNKNOWN or LOADING reports a runtime error instead
        // of a non-terminal status.
        final boolean errorForcePluginResult = isCompleted && !isLoadStatusValidResult;

        final PluginLoadStatus.Status effectiveLoadStatus = errorForcePluginResult
                ? PluginLoadStatus.Status.ERRORED
                : loadStatus;

        // The forced error replaces any stored error type with RUNTIME.
        final PluginErrorType effectiveErrorType = errorForcePluginResult
                ? PluginErrorType.RUNTIME
                : errorType;

        switch (effectiveLoadStatus) {
            case ERRORED:
                return PluginLoadStatusImpl.Factory.buildErrorStatus(availability, source, effectiveErrorType);
            case CANCELLED:
                return PluginLoadStatusImpl.Factory.buildCancelledStatus(availability, source, cancellationReason);
            default:
                return PluginLoadStatusImpl.Factory.buildGenericStatus(availability, effectiveLoadStatus, source);
        }
    }

    private PluginLoadStatus deriveResult(final boolean isCompleted) {
        return deriveLoadStatus(
                getLoadStatus(),
                getLoadSource(),
                getAvailability(),
                getErrorType(),
                getCancellationReason(),
                isCompleted);
    }

    private void transitionToStatusInner(final PluginLoadStatus.Status loadStatus) {
        // Checked before the transition rules so an unlisted status fails with
        // IllegalArgumentException rather than IllegalStateException.
        Preconditions.checkArgument(
                ACCEPTED_LOAD_STATUSES.contains(loadStatus),
                "Unexpected load status encountered %s", loadStatus);

        validateTransition(loadStatus);

        mLoadStatus = loadStatus;
    }

    private void validateTransition(final PluginLoadStatus.Status loadStatus) {
        // Allowed path: UNKNOWN to LOADING to one of LOADED, ERRORED or CANCELLED; terminal states
        // cannot change until reset.
        switch (mLoadStatus) {
            case UNKNOWN:
                Preconditions.checkState(
                        PluginLoadStatus.Status.LOADING == loadStatus,
                        "Unknown state must transition to loading state, can't transition to %s",
                        loadStatus);
                break;
            case LOADING:
                Preconditions.checkState(
                        ACCEPTED_EXIT_STATUSES.contains(loadStatus),
                        "Loading must transition to an exit state, can't transition to %s", loadStatus);
                break;
            case LOADED:
            case ERRORED:
            case CANCELLED:
                // Always throws IllegalStateException; the break is never reached.
                Preconditions.checkState(
                        false,
                        "Can't transition away from %s", mLoadStatus);
                break;
            default:
                break;
        }
    }
}
