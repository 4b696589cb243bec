/*
 * Names the two queue sequence slices, NATURAL and SHUFFLE.
 */
package com.amazon.digitalmusicxp.enums

public enum class QueueSequenceSliceName(name: String) {
    NATURAL("NATURAL"),
    SHUFFLE("SHUFFLE"),
}
