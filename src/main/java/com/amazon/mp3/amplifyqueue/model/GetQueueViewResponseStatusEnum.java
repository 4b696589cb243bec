/*
 * Lists the two status values a queue-view response can report.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum GetQueueViewResponseStatusEnum {
    SUCCESS,
    END_OF_QUEUE
}
