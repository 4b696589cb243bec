package com.amazon.mp3.download.library.scanner;

import android.media.MediaScannerConnection;

/**
 * A private interface for internal implementation use. For the synchronous scanner
 * we need an interface that externalizes the enforcement of synchronous execution.
 */
interface IMediaScannerClient extends MediaScannerConnection.MediaScannerConnectionClient {
    void setConnection(MediaScannerConnection connection);
    /**
     * The scanner callback must notify waiters through this same lock.
     */
    Object getLockObject();
    /**
     * The waiter reads this to tell a real completion from a timeout or a spurious wakeup.
     */
    boolean isCompleted();
}
