/*
 * Failure categories reported to listeners when a download ends in error.
 */
package com.amazon.music.downloads.worker;

public enum ErrorReason {
    BAD_URL, NETWORK, DISK_OUT_OF_SPACE, CANNOT_WRITE_TO_DISK, CONTENT_NOT_FOUND, SERVER_ERROR
}
