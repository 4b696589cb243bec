/*
 * Computes geometric terms directly from the start value and ratio, once SequenceIndexValidator
 * accepts the index.
 */
package com.amazon.coral.retry.sequence;

import com.amazon.coral.retry.util.SequenceIndexValidator;

/** The geometric sequence initial, initial * ratio, initial * ratio^2, ... (indexed from 1). */
public class GeometricSequence implements Sequence {
    private final double initial;
    private final double ratio;

    public GeometricSequence(final double initial, final double ratio) {
        this.initial = initial;
        this.ratio = ratio;
    }

    @Override
    public double get(final int i) {
        SequenceIndexValidator.validate(i);
        // The exponent is i - 1 so that index 1 gives initial; with initial 100 and ratio 2,
        // get(3) = 100 * 2^2 = 400.
        return initial * Math.pow(ratio, i - 1);
    }
}
