package com.amazon.coral.retry.util;

/**
 * Helper to determine the validity of something as an index into a Sequence.
 *
 */
public final class SequenceIndexValidator {

    private SequenceIndexValidator() {
    }

    /**
     * Check if an integer is valid as an index into Java-like Sequences.
     * All valid Sequence index values are >=1.
     *
     * @param number index.
     */
    public static final void validate(final int number) {
        // Zero and negative values are rejected because sequences start at index 1.
        if(number < 1) {
            throw new IllegalArgumentException(
                String.format("Sequences are indexed from 1, index '%d' given.", number));
        }
    }
}
