package com.amazon.music.metrics.mts;

/**
 * A No-op implementation of {@link MTSEventHandlerErrorReporter}. This can be used to avoid
 * the need of checking whether the error reporter is null.
 */
public class NoOpErrorReporter implements MTSEventHandlerErrorReporter {

    @Override
    public void reportError(Exception ex) {
    }

}
