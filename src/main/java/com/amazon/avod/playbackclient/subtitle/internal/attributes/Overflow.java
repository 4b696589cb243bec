package com.amazon.avod.playbackclient.subtitle.internal.attributes;

import com.amazon.avod.util.Preconditions2;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

/**
 * Helper enum that provides for string<->enum lookups of Overflows.
 */
public enum Overflow {
    VISIBLE,
    HIDDEN;

    /**
     * checkFullValueMapping is named as a check that every enum constant has a key. If so, adding
     * a constant without a lookup string should fail when this class is first loaded.
     */
    private static final ImmutableMap<String, Overflow> LOOKUP = Preconditions2.checkFullValueMapping(Overflow.class,
            ImmutableMap.of("visible", VISIBLE,
                            "hidden", HIDDEN));

    /**
     * Identity method that checks a potential overflow mode
     *
     * @param overflow An overflow mode
     * @return boolean true if the lookup contains an overflow mode that was passed in, false otherwise
     */
    public static boolean isValid(final String overflow) {
        // Keys are matched exactly and case-sensitively, so "Hidden" is not a valid overflow.
        return null != overflow && LOOKUP.containsKey(overflow);
    }

    /**
     * Identity method that returns an overflow enum
     *
     * @param overflow An overflow mode
     * @return the enum of the given overflow
     * @throws IllegalArgumentException if the overflow was not found in the LOOKUP
     */
    public static Overflow lookup(final String overflow) {
        Preconditions.checkNotNull(overflow, "Cannot lookup a null overflow");
        Preconditions.checkArgument(LOOKUP.containsKey(overflow), "No Overflow enum exists for %s", overflow);
        return LOOKUP.get(overflow);
    }
}
