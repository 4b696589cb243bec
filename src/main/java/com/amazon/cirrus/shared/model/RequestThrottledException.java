package com.amazon.cirrus.shared.model;

/**
 * Raised when a request is turned away for exceeding a rate limit.
 */
public class RequestThrottledException extends CirrusBaseException {
}
