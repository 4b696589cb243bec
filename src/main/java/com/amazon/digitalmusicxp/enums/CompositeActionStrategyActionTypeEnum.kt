package com.amazon.digitalmusicxp.enums

/**
 * Specifies the action of the strategy
 */
public enum class CompositeActionStrategyActionTypeEnum {

    /**
     * Action to check for skip limit breach
     */
    SKIP_LIMIT_IOT,
}
