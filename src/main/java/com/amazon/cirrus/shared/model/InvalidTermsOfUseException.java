package com.amazon.cirrus.shared.model;

/**
 * Raised when the supplied terms of use are not accepted.
 */
public class InvalidTermsOfUseException extends CirrusBaseException {
}
