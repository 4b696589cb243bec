package com.amazon.cirrus.shared.model;

/**
 * Raised when the account's benefits do not pass validation.
 */
public class InvalidBenefitsException extends CirrusBaseException {
}
