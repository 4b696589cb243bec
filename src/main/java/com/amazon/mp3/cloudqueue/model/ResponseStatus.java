package com.amazon.mp3.cloudqueue.model;

/**
 * Outcome of a cloud queue request. Anything other than SUCCESS is a failure reason that callers
 * can branch on.
 */
public enum  ResponseStatus {
    // Request was served successfully
    SUCCESS,

    // The device is not connected.
    DEVICE_OFFLINE,

    // Concurrent streaming limit reached.
    CONCURRENT_STREAM_LIMIT,

    // Replenish was throttled by the cloud queue service
    THROTTLING_LIMIT_REACHED,

    // Something went wrong
    UNKNOWN_FAILURE,

    // Happens when cloud queue will no-longer be able to hold a session
    QUEUE_TERMINATED,

    // Happens when station seed ID is not valid.
    INVALID_STATION_SEED,
}
