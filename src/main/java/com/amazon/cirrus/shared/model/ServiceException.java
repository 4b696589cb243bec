package com.amazon.cirrus.shared.model;

/**
 * General failure on the service side, not tied to one input.
 */
public class ServiceException extends CirrusBaseException {
}
