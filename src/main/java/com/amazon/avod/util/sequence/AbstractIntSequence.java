package com.amazon.avod.util.sequence;

/**
 * Abstract implementation of an integer sequence.
 */
public abstract class AbstractIntSequence {
    private final int mStartValue;
    private final int mMaxValue;
    private int mCurrentValue;

    /**
     * Class constructor, initializes itself with the given start value and maximum value.
     */
    public AbstractIntSequence(final int startValue, final int maxValue) {
        mStartValue = startValue;
        mMaxValue = maxValue;
        mCurrentValue = startValue;
    }
    
    protected abstract int computeNextValue(int currentValue);
    
    public int getMaxValue() {
        return mMaxValue;
    }
    
    /**
     * Returns the next value in the sequence and prepares the one after.
     * Does not go past the specified maximum value, or below 0.
     */
    public synchronized int getNextValue() {
        // The value before this call is returned, so the first call gives the start value.
        final int current = mCurrentValue;
        
        try {
            final int next = computeNextValue(mCurrentValue);
            // Anything above the maximum, zero or negative, which includes int overflow wrapping
            // below zero, pins the sequence at the maximum from then on.
            mCurrentValue = (next > mMaxValue || next <= 0) ? mMaxValue : next;
        } catch (final ArithmeticException x) {
            // Arithmetic errors from a subclass also pin the sequence at the maximum.
            mCurrentValue = mMaxValue;
        }
        
        return current;
    }
    
    /**
     * Resets the sequence back to its starting value.
     */
    public synchronized void reset() {
        mCurrentValue = mStartValue;
    }

}
