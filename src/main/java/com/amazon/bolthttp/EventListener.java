/*
 * Reports request-lifecycle events to observers: each callback is an empty method that subclasses
 * override selectively, and each receives the Request it concerns. Four immutable event types
 * carry the details: an overall execution result with download statistics, network connection
 * phase timings with an optional byte count, network attempts and response-handler attempts.
 * NO_OP_LISTENER serves where a listener is needed but nothing should be reported.
 */
package com.amazon.bolthttp;

import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.google.common.base.Preconditions;

public abstract class EventListener {
    /**
     * Anonymous subclass overriding nothing, so every callback on it does nothing; one shared
     * instance suffices because it holds no state.
     */
    public static final EventListener NO_OP_LISTENER = new EventListener() { };

    public static final class ExecutionCompleteEvent {

        public enum State {
            SUCCESS,
            FAILURE;
        }

        private final State mState;
        private final long mExecutionDuration;
        private final BoltException mException;
        private final DownloadStatistics mDownloadStatistics;

        /**
         * State and download statistics are required and fail fast with NullPointerException; the
         * exception may be null (for example on SUCCESS), and the duration is stored without any
         * range check.
         */
        public ExecutionCompleteEvent(
                final State state,
                final long executionDuration,
                final BoltException exception,
                final DownloadStatistics downloadStatistics) {

            mState = Preconditions.checkNotNull(state, "state");
            mExecutionDuration = executionDuration;
            mException = exception;
            mDownloadStatistics = Preconditions.checkNotNull(downloadStatistics, "downloadStatistics");
        }

        public DownloadStatistics getDownloadStatistics() {
            return mDownloadStatistics;
        }

        public long getExecutionDurationMillis() {
            return mExecutionDuration;
        }

        public State getState() {
            return mState;
        }
    }

    /**
     * No-op by default; a subclass overrides this to observe the completed execution together with
     * the request it belongs to.
     */
    public void onExecutionCompleteEvent(
            final ExecutionCompleteEvent executionCompleted,
            final Request<?> request) { }

    /**
     * No-op by default; a subclass overrides this to learn that the given request has begun
     * executing.
     */
    public void onExecutionStart(final Request<?> request) { }

    public static final class NetworkConnectionEvent {

        public enum State {
            DNS_LOOKUP_ONLY,
            CONNECTION_SETUP_ONLY,
            REQUEST_SEND_ONLY,
            RESPONSE_FIRST_BYTE,
            RESPONSE_LAST_BYTE
        }

        private final State mState;
        private final long mAttemptDurationMillis;
        /**
         * Boxed Long rather than long so that null can stand for an absent byte count; the
         * constructor passes null through unchanged.
         */
        private final Long mByteCount;

        public NetworkConnectionEvent(
                final State state,
                final long attemptDuration,
                final Long byteCount) {
            // Only this event type validates its duration: -1 throws IllegalArgumentException,
            // while 0 is accepted as a valid instantaneous phase.
            if (attemptDuration < 0) {
                throw new IllegalArgumentException("attemptDuration < 0");
            }
            mState = Preconditions.checkNotNull(state, "state");
            mAttemptDurationMillis = attemptDuration;
            mByteCount = byteCount;
        }

        public long getAttemptDurationMillis() {
            return mAttemptDurationMillis;
        }

        public Long getByteCount() {
            return mByteCount;
        }

        public State getState() {
            return mState;
        }
    }

    /**
     * No-op by default; a subclass overrides this to receive one connection phase event for the
     * request.
     */
    public void onNetworkConnectionEvent(
            final NetworkConnectionEvent connectCompletedEvent,
            final Request<?> request) { }


    public static final class NetworkEvent {

        public enum State {
            SUCCESS,
            FAILURE;
        }

        private final State mState;
        private final int mAttemptCount;
        private final long mAttemptDuration;
        private final Exception mException;

        public NetworkEvent(
                final State state,
                final int attemptCount,
                final long attemptDuration,
                final Exception exception) {
            // Only state is checked for null; a zero or negative attempt count or duration is
            // stored as given, and the exception may be null.
            mState = Preconditions.checkNotNull(state, "state");
            mAttemptCount = attemptCount;
            mAttemptDuration = attemptDuration;
            mException = exception;
        }

        public int getAttemptCount() {
            return mAttemptCount;
        }

        public long getAttemptDurationMillis() {
            return mAttemptDuration;
        }

        public Exception getException() {
            return mException;
        }

        public State getState() {
            return mState;
        }
    }

    /**
     * No-op by default; a subclass overrides this to hear each network attempt's outcome and
     * attempt count.
     */
    public void onNetworkEvent(
            final NetworkEvent networkEvent,
            final Request<?> request) { }

    public static final class ResponseHandlerEvent {

        public enum State {
            SUCCESS,
            FAILURE;
        }

        private final State mState;
        private final int mAttemptCount;
        private final long mAttemptDuration;
        private final Exception mException;

        public ResponseHandlerEvent(
                final State state,
                final int attemptCount,
                final long attemptDuration,
                final Exception exception) {
            // Same rules as NetworkEvent: state is required, the other fields are unchecked and
            // the exception is nullable.
            mState = Preconditions.checkNotNull(state, "state");
            mAttemptCount = attemptCount;
            mAttemptDuration = attemptDuration;
            mException = exception;
        }

        public int getAttemptCount() {
            return mAttemptCount;
        }

        public long getAttemptDurationMillis() {
            return mAttemptDuration;
        }

        public Exception getException() {
            return mException;
        }

        public State getState() {
            return mState;
        }
    }

    /**
     * No-op by default; a subclass overrides this to observe how the response handler fared on an
     * attempt.
     */
    public void onResponseHandlerEvent(
            final ResponseHandlerEvent handlerEvent,
            final Request<?> request) { }
}
