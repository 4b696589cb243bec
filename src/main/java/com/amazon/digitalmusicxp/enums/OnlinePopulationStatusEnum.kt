package com.amazon.digitalmusicxp.enums

/**
 * Possible population statuses for the customer.
 */
public enum class OnlinePopulationStatusEnum {
    /**
     * Whether the customer is in the active online population.
     */
    ACTIVE,
    INACTIVE,
}
