/*
 * Static checks that throw CardValidationException with the field name. checkGreaterComparedTo
 * takes a compareTo result, so equal values (0) fail as well as smaller ones.
 */
package com.amazon.firecard;

public final class ValidationUtils {
    /**
     * Throws even when called through reflection, so the class is never instantiated.
     */
    private ValidationUtils() {
        throw new java.lang.AssertionError("No ValidationUtils instances");
    }
    
    public static void checkGreaterComparedTo(int comparison, String lhs, String rhs) throws CardValidationException {
        if (comparison <= 0) {
            throw new CardValidationException(lhs, "must be greater than " + rhs);
        }
    }
    public static void checkNotNull(Object obj, String name) throws CardValidationException {
        if (obj == null) {
            throw new CardValidationException(name, "must not be null");
        }
    }
}
