package com.amazon.avod.perf;

import javax.annotation.Nonnull;

/**
 * A {@link Conditional} is a special object used for aggregating metrics. It is evaluated
 * against the markers reported to the {@link Profiler} and tells a metric whether the
 * conditions it is waiting for have been met.
 * 
 * {@link Conditional} has the package-private methods {@link #evaluate()} and {@link #reset()},
 * which are meant to be called back by the metrics driven by it.
 */
public abstract class Conditional {
    /**
     * Result, as provided by the {@link Conditional#evaluate()} method.
     */
    enum Result {
        /**
         * The first {@link Conditional} within a sequence has been satisfied.
         */
        START,
        
        /**
         * Represents the in between/finished (but not final) within a sequence of {@link Conditional}s.
         */
        PENDING,
        
        /**
         * Represents the final {@link Conditional} within a sequence of {@link Conditional}'s.
         */
        FINISHED,
        
        /**
         * No metric is to be emitted.
         */
        FAILED,
    }
    
    /**
     * Tests whether the given {@link Marker} has occurred. If so, {@link Result#FINISHED} is 
     * returned, otherwise {@link Result#PENDING}.
     * 
     * @param marker
     *            The {@link Marker} to be looked for.
     * @return 
     *              The {@link Conditional} for the given marker
     */
    public static final Conditional is(@Nonnull final Marker marker) {
        return new Conditional() {
            @Override
            public final Result evaluate() {
                // Compares by identity with the marker last reported to Profiler, so an
                // equal-looking Marker built separately never matches.
                return (Profiler.mCurrentMarker == marker ? Result.FINISHED : Result.PENDING);
            } 

            @Override
            void reset() {
                // Do nothing
            }
        };
    }
    
    /**
     * Creates a {@link Conditional} which advances through the sequence as each condition is met.
     * Each returns the result from {@link Conditional#evaluate()}. The final
     * will return {@link Result#FINISHED}. A resetting sequence always starts at the first
     * {@link Conditional} in the sequence. Upon being reset the sequence jumps back to the first.
     * 
     * @param conditions {@link Conditional}'s to be evaluated in a sequence
     * @return The {@link Conditional} for the sequence of {@link Conditional}s
     */
    public static final Conditional sequence(@Nonnull final Conditional ... conditions) {
        return new Conditional.Sequence(conditions);
    }
    
    /**
     * Evaluates the state and returns the current result. See {@link Result} for more
     * information.
     * 
     * <p>
     * {@link Result#FINISHED} indicates that the {@link Conditional} has been satisfied.
     * @return the {@link Result} of the {@link Conditional}
     */
    abstract Result evaluate();

    /**
     * Resets the {@link Conditional}, returning it to its initial state if applicable.
     */
    abstract void reset();
    
    /**
     * A {@link Sequence} is a {@link Conditional} which tracks the advances through each in 
     * sequence as each condition is met. 
     */
    private static final class Sequence extends Conditional {
        private final @Nonnull Conditional[] mConditionals;
        private int mConditionalPos = 0;

        private Sequence(@Nonnull final Conditional ... conditionals) {
            // The array is kept as given, not copied; an empty array makes evaluate index past the
            // end.
            mConditionals = conditionals;
        }
        
        @Override
        final Result evaluate() {
            boolean finishedSequence;
            // Only the condition at the current position is consulted; earlier ones are not
            // re-checked once passed.
            switch (mConditionals[mConditionalPos].evaluate()) {
            case FINISHED:
                // Advances first, so with three conditions the positions run 1, 2, 3 and the third
                // FINISHED equals the length.
                finishedSequence = ++mConditionalPos == mConditionals.length;
                // FINISHED takes precedence over START, so a one-element sequence reports
                // FINISHED.
                if (finishedSequence) {
                    return Result.FINISHED;
                }
                if (mConditionalPos == 1) {
                    return Result.START;
                }
                return Result.PENDING;
            case FAILED:
                // A failure anywhere rewinds to the first condition without resetting the
                // children.
                mConditionalPos = 0;
                return Result.FAILED;
            default:
                // Check if we're at the first conditional since pending before failed is returned
                // for the first condition.
                if (mConditionalPos == 0) {
                    // Waiting on the first condition reports FAILED rather than PENDING, so a
                    // sequence that has not started emits nothing.
                    return Result.FAILED;
                }
                return Result.PENDING;
            }
        }

        @Override
        final void reset() {
            // Children are reset too, so nested sequences rewind as well as this one.
            for(final Conditional conditional : mConditionals) {
                conditional.reset();
            }
            mConditionalPos = 0;
        }
    }
}
