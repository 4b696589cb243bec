package com.amazon.avod.media.service.playbackoptimizationservice;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Thrown when the heuristics configuration is missing, malformed or out of range.
 */
class InvalidConfigurationException extends Exception {

    /**
     * A null message is rejected, so getMessage() always returns non-null text for the error
     * reports that use it.
     */
    public InvalidConfigurationException(final String message) {
        super(checkNotNull(message, "message"));
    }
}
