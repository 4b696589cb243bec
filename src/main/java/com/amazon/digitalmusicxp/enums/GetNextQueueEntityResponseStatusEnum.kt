package com.amazon.digitalmusicxp.enums

/**
 * Status picking next track for a queue
 */
public enum class GetNextQueueEntityResponseStatusEnum {

    /**
     * Describes that GetNextQueueEntity execution success and you should play the returned track
     */
    SUCCESS,

    /**
     * Describes the state when a skip limit has been reached for the multiple track adjustments to a client reported error.
     *
     */
    SKIP_LIMIT_REACHED,

    /**
     * the current location of the queue-sequence is beyond its end.
     */
    END_OF_QUEUE,

    /**
     * Describes a state when your request was throttled
     */
    THROTTLING_LIMIT_REACHED,

    /**
     * Describes a state when the queue has been detached from the device.
     */
    QUEUE_DETACHED_FROM_DEVICE,
}
