package com.amazon.digitalmusicxp.enums

/**
 * Response statuses of the getQueueView query
 */
public enum class GetQueueViewResponseStatusEnum {

    /**
     * getQueueView invocation execution success and you should see entities returned
     */
    SUCCESS,

    /**
     * getQueueView returns a queue entity view until the current location of the queue-sequence is beyond its end.
     */
    END_OF_QUEUE,
}
