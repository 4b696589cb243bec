package com.amazon.cirrus.shared.model;

/**
 * Raised when a request carries a parameter that is not accepted.
 */
public class InvalidParameterException extends CirrusBaseException {
}
