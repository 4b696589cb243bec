/*
 * Supplies the same configured value for every valid index, after the shared validator has checked
 * the index.
 */
package com.amazon.coral.retry.sequence;

import com.amazon.coral.retry.util.SequenceIndexValidator;

public class ConstantSequence implements Sequence {
    private final long constant;
    
    public ConstantSequence(long constant) {
        this.constant = constant;
    }

    @Override
    public double get(final int i) {
        SequenceIndexValidator.validate(i);
        return constant;
    }
}
