package com.amazon.music.weblab;

/**
 * Enum to describe the status of WeblabController
 */
public enum Status {
    /**
     * Reached only after the weblab client was created; getTreatment then reads live assignments
     * from the client.
     */
    INITIALIZED,
    INITIALIZING,
    FAILED,
    INIT_NOT_CALLED,
}
