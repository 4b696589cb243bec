/*
 * Subtype of ResourceNotFoundException, so a handler for that type also catches this one.
 */
package com.amazon.cirrus.shared.model;

public class AccountNotFoundException extends ResourceNotFoundException {
}
