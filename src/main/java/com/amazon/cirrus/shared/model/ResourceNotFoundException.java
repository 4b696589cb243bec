package com.amazon.cirrus.shared.model;

/**
 * Base type for not-found errors; AccountNotFoundException extends it.
 */
public class ResourceNotFoundException extends CirrusBaseException {
}
