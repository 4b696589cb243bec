package com.amazon.mp3.download.library.scanner;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.amazon.mp3.util.Log;

/**
 * A client interface for the MediaScannerConnection(Client) interfaces that we use to
 * integrate with the Android MediaScanner service.
 */
final class SyncMediaScannerClient implements IMediaScannerClient {

    /**
     * Lock used to wait for and signal the completion of the scan across threads.
     */
    private final Object mLockObject = new Object();

    /**
     * The context used to send the scan completed broadcast.
     */
    private Context mContext;

    /**
     * The absolute path of the file to be scanned.
     */
    private String mFilepath;

    /**
     * The mime type of the file to be scanned.
     */
    private String mMimeType;

    /**
     * The callback object that is responsible for granularly informing interested clients of
     * post scan events.
     */
    private TrackScanCompletedListener mCallback;

    /**
     * Supports 0 or 1 connection to the media scanner service. Can be null.
     */
    private MediaScannerConnection mConnection;

    /**
     * A flag that we use to indicate when the media scanner has completed scanning the
     * media file(s).
     */
    private boolean mCompleted;

    public SyncMediaScannerClient(Context context, String filepath, String mimeType,
            TrackScanCompletedListener callback) {
        this.mContext = context;
        this.mFilepath = filepath;
        this.mMimeType = mimeType;
        this.mCallback = callback;

        // Stays null until MediaScanner calls setConnection, and is cleared again once the scan
        // completes.
        this.mConnection = null;
        this.mCompleted = false;

        Log.verbose("MediaScannerClient", "Creating media scanner client for path %s and type %s", this.mFilepath, this.mMimeType);

        // Fields are assigned and logged before this check, but an invalid client still never
        // escapes the constructor.
        if (this.mFilepath == null || this.mMimeType == null) {
            // Both a file path and a mime type are required.
            throw new IllegalArgumentException("SyncMediaScannerClient - filepath or mimeType == null.");
        }
    }

    @Override
    public Object getLockObject() {
        return this.mLockObject;
    }

    @Override
    public boolean isCompleted() {
        return this.mCompleted;
    }

    /**
     * This method is responsible for kicking off the scanning of the media file this client
     * class is tracking.
     */
    @Override
    public void onMediaScannerConnected() {
        Log.verbose("MediaScannerClient", "Media scanner connected for %s and %s", this.mFilepath, this.mMimeType);
        // Null before setConnection or after completion has cleared it, so a late connect callback
        // does not start a second scan.
        if (this.mConnection == null) {
            Log.verbose("MediaScannerClient", "Media scanner reconnected?? bailing...");
        } else {
            //request for the file to be scanned.
            this.mConnection.scanFile(this.mFilepath, this.mMimeType);
        }
    }

    /**
     * This method is called after the MediaScanner has completed processing the media file.
     * It notifies the callback and any waiting threads, then shuts down the shared resources
     * and broadcasts the completion.
     */
    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.verbose("MediaScannerClient", "Media scan completed for %s with uri %s", path, uri);
        // Set before notifyAll so a woken waiter sees completion and leaves its loop. The caller's
        // callback runs before waiting threads are released.
        this.mCompleted = true;
        if (this.mCallback != null) {
            this.mCallback.onScanCompleted(path, uri);
        }
        if (this.mLockObject != null) {
            synchronized (this.mLockObject) {
                this.mLockObject.notifyAll();
            }
        }

        //now we do resource cleanup and disassociation steps
        if (this.mConnection != null) {
            if (this.mConnection.isConnected()) {
                this.mConnection.disconnect();
            }
        }
        // Clearing these makes repeated callbacks harmless: there is no connection to disconnect
        // and no callback to call twice.
        this.mCallback = null;
        this.mConnection = null;
        this.mFilepath = null;
        this.mMimeType = null;

        // Broadcast intent to notify the completion of media scanner.
        MediaScanBroadcaster mediaScanBroadcaster = new MediaScanBroadcaster(mContext);
        // Uses the path argument because mFilepath has already been cleared.
        mediaScanBroadcaster.sendMediaScanCompletedBroadcast(path);
    }

    /**
     * the MediaScannerConnection instance is assigned this client and vice versa;
     * the setter is only meant to be called by the MediaScanner class.
     */
    @Override
    public void setConnection(MediaScannerConnection connection) {
        this.mConnection = connection;
    }
}
