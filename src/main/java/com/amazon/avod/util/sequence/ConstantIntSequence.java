package com.amazon.avod.util.sequence;

/**
 * Constant integer sequence.
 * This "sequence" never evolves and always provides the same value.
 */
public class ConstantIntSequence extends AbstractIntSequence {

    /**
     * Class constructor.
     */
    public ConstantIntSequence(final int constantValue) {
        // The start value is also the maximum, so the value never changes. A value of zero or less
        // is still returned on the first call and then replaced by itself, as the maximum.
        super(constantValue, constantValue);
    }

    @Override
    protected int computeNextValue(final int currentValue) {
        return currentValue;
    }

}
