package com.amazon.avod.util.sequence;

import java.util.Iterator;
import java.util.List;

/**
 * Composite integer sequence.
 * This implementation allows one to combine several individual sequences that follow each other.
 */
public class CompositeIntSequence extends AbstractIntSequence {
    private final Iterator<? extends AbstractIntSequence> mSubsequenceIterator;
    private AbstractIntSequence mCurrentSubsequence;

    /**
     * Class constructor, just initializes the active subsequence with the first element from the 
     * given list of subsequences.
     */
    public CompositeIntSequence(final List<? extends AbstractIntSequence> subsequences) {
        // Both calls reach into the given subsequences: getNextValue() advances the first one, and
        // its value becomes this sequence's start. The last one supplies the overall maximum. An
        // empty list throws.
        super(subsequences.get(0).getNextValue(), subsequences.get(subsequences.size() - 1).getMaxValue());
        mSubsequenceIterator = subsequences.iterator();
        mCurrentSubsequence = mSubsequenceIterator.next();
    }

    @Override
    protected int computeNextValue(final int ignoredSubsequenceValue) {
        // The parameter is not used. The active subsequence steps from its own current value, not
        // this sequence's.
        int currentValue = mCurrentSubsequence.computeNextValue(ignoredSubsequenceValue);

        while (currentValue > mCurrentSubsequence.getMaxValue()) {
            if (!mSubsequenceIterator.hasNext()) {
                // With no subsequence left, the sequence stays at the overall maximum.
                return getMaxValue();
            } else {
                mCurrentSubsequence = mSubsequenceIterator.next();
                // Each following subsequence starts from its own current value; an empty next step
                // loops on to the one after.
                currentValue = mCurrentSubsequence.getNextValue();
            }
        }

        return currentValue;
    }

}
