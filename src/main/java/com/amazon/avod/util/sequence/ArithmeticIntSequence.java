package com.amazon.avod.util.sequence;

/**
 * Simple arithmetic integer sequence.
 * This implementation provides the sum between the provided value and the increment as new value.
 */
public class ArithmeticIntSequence extends AbstractIntSequence {
    private final int mIncrement;
    
 
    /**
     * Returns the next value in the sequence based on the provided increment on each call.
     */
    public ArithmeticIntSequence(final int startValue, final int increment, final int maxValue) {
        super(startValue, maxValue);
        mIncrement = increment;
    }
    
    @Override
    protected int computeNextValue(final int currentValue) {
        // An overflowing sum wraps negative, and the base class turns that into the maximum. A
        // zero or negative increment reaches the maximum after the first step.
        return currentValue + mIncrement;
    }
    
}
