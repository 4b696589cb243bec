/*
 * Wraps another sequence: indexes up to length pass through to it, and every index beyond answers
 * one fixed value.
 */
package com.amazon.coral.retry.sequence;

import com.amazon.coral.retry.util.SequenceIndexValidator;

/** Values 1 to length of the inner sequence, then valueAfterEnd for every later index. */
public class LengthBoundedSequence implements Sequence {
    private final int length;
    private final double valueAfterEnd;
    private final Sequence inner;

    public LengthBoundedSequence(final int length, final double valueAfterEnd, final Sequence inner) {
        this.length = length;
        this.valueAfterEnd = valueAfterEnd;
        this.inner = inner;
    }

    @Override
    public double get(final int i) {
        SequenceIndexValidator.validate(i);
        // The bound is inclusive: with length 3, get(3) asks inner and get(4) returns
        // valueAfterEnd without calling inner at all.
        return i <= length ? inner.get(i) : valueAfterEnd;
    }
}
