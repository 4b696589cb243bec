/*
 * Provides a static argument check that throws IllegalArgumentException with the given message
 * when the expression is false.
 */
package com.amazon.coral.retry.strategy;

final class Preconditions {

    private Preconditions() {
        // This is a static class.
    }

    static void checkArgument(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }
}
