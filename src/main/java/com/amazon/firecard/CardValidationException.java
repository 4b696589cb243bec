/*
 * Checked exception raised when a card fails validation, built with a free message or a field and
 * reason pair.
 */
package com.amazon.firecard;

/**
 * Thrown when validating a card.
 *
 */
public class CardValidationException extends Exception {

    public CardValidationException(String message) {
        super(message);
    }

    public CardValidationException(String field, String requirement) {
        super("Invalid field '" + field + "'. Reason: " + requirement);
    }
}
