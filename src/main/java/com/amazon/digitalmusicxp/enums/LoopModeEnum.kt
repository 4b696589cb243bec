package com.amazon.digitalmusicxp.enums

/**
 * The loop mode configuration.
 */
public enum class LoopModeEnum {
    /**
     * LOOP_OFF is the state with no looping.
     */
    LOOP_OFF,
    LOOP_ALL,
    LOOP_ONE,
}
