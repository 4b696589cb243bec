package com.amazon.digitalmusicxp.enums

/**
 * Defines the direction queue entities should be returned from a getQueueView request
 */
public enum class QueueViewDirectionEnum {
    /**
     * Direction from the current entity in which getQueueView returns entities.
     */
    FORWARD,
    BACKWARD,
}
