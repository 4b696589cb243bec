package com.amazon.digitalmusicxp.enums

/**
 * Type of an interaction pattern to be performed by a customer between a queue creation and queue entity consumption
 */
public enum class QueueInteractionPatternEnum {
    /**
     * Each name pairs where the queue is created with how its tracks are consumed.
     */
    LOCAL_QUEUE_CREATION_LOCAL_TRACK_CONSUMPTION,
    ONLINE_QUEUE_CREATION_SUBSCRIPTION_TRACK_CONSUMPTION,
    ONLINE_QUEUE_CREATION_ONLINE_TRACK_CONSUMPTION,
}
