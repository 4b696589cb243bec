package com.amazon.avod.util.sequence;

/**
 * Exponential integer sequence.
 * This implementation multiplies the provided value by a given multiplier with the standard 
 * double-to-int conversions this implies.
 */
public class ExponentialSequence extends AbstractIntSequence {
    private final double mMultiplier;
    
 
    /**
     * Returns the next value in the sequence based on the provided multiplier on each call.
     */
    public ExponentialSequence(final int startValue, final double multiplier, final int maxValue) {
        super(startValue, maxValue);
        mMultiplier = multiplier;
    }
    
    @Override
    protected int computeNextValue(final int currentValue) {
        // The cast drops the fraction, toward zero: 3 times 1.5 gives 4. A product above the int
        // range saturates at the int maximum and then gets capped at the sequence maximum.
        return (int) (currentValue * mMultiplier);
    }

}
