package com.amazon.music.metrics.util;

/**
 * Helper class that validates is a given value falls within a lower and upper bound
 */
public class RangeValidator {

    /**
     * Validates that the upper bounds is at least as big as the lower bound
     *
     * @param lowerBound
     *     Valid Lower Bound
     * @param upperBound
     *     Valid Upper Bound
     * @return
     *     true if upper bound is greater or equal to lower bound
     */
    private boolean validateBounds(long lowerBound, long upperBound) {
        // Equal bounds are allowed, so a range such as 5..5 accepts only the value 5.
        return upperBound >= lowerBound;
    }

    /**
     * Validates that the Lower Bound is not greater than the Upper Bound
     *
     * @param lowerBound
     *     Valid Lower Bound
     * @param upperBound
     *     Valid Upper Bound
     */
    private void validateBoundsAndThrow(long lowerBound, long upperBound) {
        if (! validateBounds(lowerBound, upperBound)) {
            final String message = "Upper Bound must be greater than or equal to Lower Bound";
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * @param value
     *      The value to validate
     *
     * @param lowerBound
     *      inclusive. value must be an equal or greater value to be considered valid
     *
     * @param upperBound
     *      inclusive. value must be an equal or lesser value to be considered valid
     *
     * @return if the supplied value is between the lowerBound and upperBound
     *          inclusive bounds.
     *
     */
    public boolean withinRange(long value, long lowerBound, long upperBound) {
        // Reversed bounds throw even when the value would fall between them. For example,
        // withinRange(3, 5, 1) throws and does not return false.
        validateBoundsAndThrow(lowerBound, upperBound);
        // Both ends are inclusive: with bounds 1..10, both 1 and 10 give true, and 11 gives false.
        return value >= lowerBound && value <= upperBound;
    }
}
