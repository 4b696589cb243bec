package com.amazon.coral.retry;

/** Told when each attempt of a call begins and when the call succeeds. */
public interface CallListener {
    /**
     * Called before every attempt, the first one included.
     */
    void onAttemptBegin(RetryContext context);

    /**
     * Called once per call, after the attempt that returned.
     */
    void onSuccess(RetryContext context);
}
