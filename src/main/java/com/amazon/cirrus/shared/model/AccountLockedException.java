/*
 * Marker subtype of CirrusBaseException with no members, so callers can catch it separately.
 */
package com.amazon.cirrus.shared.model;

public class AccountLockedException extends CirrusBaseException {
}
