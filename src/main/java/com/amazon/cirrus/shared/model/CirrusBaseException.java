/*
 * Unchecked root of these exceptions. With only the default constructor, getMessage returns null.
 */
package com.amazon.cirrus.shared.model;

public class CirrusBaseException extends RuntimeException {
    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
