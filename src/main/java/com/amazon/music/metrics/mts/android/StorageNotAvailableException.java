/*
 * Checked exception thrown when no metrics file path can be produced.
 */
package com.amazon.music.metrics.mts.android;

public class StorageNotAvailableException extends Exception {
    StorageNotAvailableException(String detailMessage) {
        super(detailMessage);
    }
}
