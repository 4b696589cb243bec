/*
 * Outcome codes for starting a queue: SUCCESS or one of five other cases.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum InitiateQueueResponseContextEnum {
    SUCCESS,
    CUSTOMER_INELIGIBLE,
    ERROR_MANAGING_PLAYBACK,
    UPSELL,
    ENTITIES_INELIGIBLE_FOR_TRANSFER,
    QUEUE_DETACHED_FROM_DEVICE
}
