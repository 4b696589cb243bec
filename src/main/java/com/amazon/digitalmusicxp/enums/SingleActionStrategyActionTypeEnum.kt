package com.amazon.digitalmusicxp.enums

/**
 * an enumeration for possible action types of an singular action strategy.
 */
public enum class SingleActionStrategyActionTypeEnum {

    /**
     * A type of action dedicated to upsell action strategy
     */
    UPSELL,

    /**
     * A type of boolean action
     */
    BOOLEAN,
}
