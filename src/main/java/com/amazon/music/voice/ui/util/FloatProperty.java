/*
 * Holds an optional float; get throws before the first set, and set notifies listeners only when
 * the value changes.
 */
package com.amazon.music.voice.ui.util;

import com.amazon.music.voice.ui.internal.util.BaseProperty;

public final class FloatProperty extends BaseProperty {

    private volatile boolean hasValue;

    private volatile float value;

    public float get() {
        if (!hasValue) {
            throw new IllegalStateException("Property does not hold any value");
        }
        return value;
    }

    public boolean hasValue() {
        return hasValue;
    }

    public void set(final float value) {
        if (hasValue && this.value == value) {
            return;
        }

        // Writing value before the volatile hasValue makes the value visible to any thread that
        // reads hasValue as true.
        this.value = value;
        hasValue = true;

        notifyChanged();
    }

}
