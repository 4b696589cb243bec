package com.amazon.avod.fsm;

import com.google.common.base.Preconditions;

import java.util.Locale;

/**
 * Simple trigger class which wraps a data type. This is the recommended trigger type for triggers which
 * need no additional data. Per the Trigger documentation, the data type for this trigger type must have
 * proper implementations of hashCode() and equals().
 * 
 * @param <T> The type of the trigger.
 */
public final class SimpleTrigger<T> implements Trigger<T> {

    /**
     * The trigger type for this trigger.
     */
    private final T mType;
    
    /**
     * Constructor.
     * 
     * @param type The trigger type for this trigger. This value must be immutable and properly implement
     * hashCode() and equals(). 
     */
    public SimpleTrigger(final T type) {
        // A null type is rejected here because the type becomes part of the transition table key.
        mType = Preconditions.checkNotNull(type);
    }
    
    @Override
    public T getType() {
        return mType;
    }
    
    @Override
    public String toString() {
        // Uses the type's toString with a fixed locale so log text does not vary by device locale.
        return String.format(Locale.US, "Trigger:%s", mType.toString());
    }
}
