/*
 * Two kinds of queue location: a relative position or the end of the queue.
 */
package com.amazon.mp3.amplifyqueue.model;

public enum LocationTypeEnum {
    RELATIVE,
    END_OF_QUEUE
}
