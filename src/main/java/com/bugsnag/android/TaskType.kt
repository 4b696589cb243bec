package com.bugsnag.android

/**
 * The kind of background work a Bugsnag thread runs; each kind gets its own executor.
 */
internal enum class TaskType {
    /**
     * Adding a kind means giving it an executor as well, since each kind has its own.
     */
    ERROR_REQUEST,
    SESSION_REQUEST,
    IO,
    INTERNAL_REPORT,
    DEFAULT
}
