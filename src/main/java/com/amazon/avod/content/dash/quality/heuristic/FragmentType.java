/*
 * Names three fragment kinds with integer values 0, 1 and 2, exposed through getValue.
 */
package com.amazon.avod.content.dash.quality.heuristic;

import java.util.Locale;

public enum FragmentType {
    DEFAULT(0),
    BASELINE(1),
    UPGRADE(2);
    private final int mValue;

    FragmentType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Overloads the enum's generated valueOf(String). It searches the constants linearly by their
     * integer value and throws IllegalArgumentException for any value other than 0, 1 or 2.
     */
    public static FragmentType valueOf(int value) {
        for (FragmentType e : values()) {
            if (e.mValue == value) {
                return e;
            }
        }
        throw new IllegalArgumentException(String.format(Locale.US, "There is no fragment type with value %s", value));
    }

}
