/*
 * Adds uniform random jitter around each value of a wrapped sequence, while negative values and a
 * zero factor pass through unchanged.
 */
package com.amazon.coral.retry.sequence;

import com.amazon.coral.retry.util.SequenceIndexValidator;

public class RandomizedPositiveSequence implements Sequence {
    private final Sequence baseSequence;

    private final double randomizationFactor;

    public RandomizedPositiveSequence(double randomizationFactor, Sequence baseSequence) {

        // A factor below 1 keeps dmin above zero for any positive base value.
        if (randomizationFactor < 0.0 || randomizationFactor >= 1.0)
            throw new IllegalArgumentException("Randomization factor must be in [0,1).");

        this.baseSequence = baseSequence;
        this.randomizationFactor = randomizationFactor;
    }

    @Override
    public double get(int i) {
        SequenceIndexValidator.validate(i);
        final double d0 = baseSequence.get(i);
        if (d0 < 0.0)
            return d0;
        if (randomizationFactor == 0.0)
            return d0;
        final double offset = randomizationFactor * d0;
        final double dmin = d0 - offset;
        final double dmax = d0 + offset;
        // Math.random() lies in [0, 1), so the result lies in [dmin, dmax); e.g. d0 = 100 and
        // factor 0.5 give offset 50 and a value in [50, 150).
        return dmin + Math.random() * (dmax - dmin);
    }
}
