/*
 * Wraps one value so that copy() returns a new wrapper around a clone made by
 * CloneHelper.cloneValue.
 */
package com.amazon.identity.auth.device;

public class CloneableValue<T> implements Copyable
{
    public final T _value;
    
    public CloneableValue(final T value) {
        this._value = value;
    }
    
    @Override
    public Copyable copy() {
        try {
            return new CloneableValue<>(CloneHelper.cloneValue(this._value));
        }
        catch (CloneNotSupportedException ex) {
            // The checked clone failure is rethrown unchecked because copy() does not declare it.
            throw new RuntimeException(ex);
        }
    }
}
