package com.amazon.digitalmusicxp.enums

/**
 * Type of action strategies defined by client
 */
public enum class ActionStrategyTypeEnum {

    /**
     * Defines a strategy using a single action
     */
    SINGLE,

    /**
     * Defines a strategy with multiple actions
     */
    COMPOSITE,
}
