package com.amazon.video.sdk.download

/**
 * The states of a download operation.
 */
enum class DownloadOperationState {
    /**
     * Declaration order fixes each state's ordinal and compareTo result.
     */
    Initialized,
    Pending,
    Downloading,
    Paused,
    Completed,
    Deleting,
    Deleted,
    Error
}
