/*
 * Closed-caption types with fixed integer codes 0 and 1. parseValue maps a code back to its type
 * and throws for any other integer.
 */
package com.valvovik.sye.syeClient.closedCaptions

public enum class CCType(public val value: Int) {
    NTSCC(0),
    DTVCC(1);

    public companion object {
        @JvmStatic
        public fun parseValue(value: Int): CCType {
            return when (value) {
                0 -> NTSCC
                1 -> DTVCC
                else -> throw IllegalArgumentException("No ServiceIndex with value " + value);
            }
        }
    }
}
