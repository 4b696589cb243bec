package com.amazon.mp3.download.library.scanner;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.amazon.mp3.util.Log;

import java.util.Calendar;

/**
 * Note: You should never use the synchronous methods of this class from the UI thread as you will
 * be blocking the UI thread at least for the period of time the Media Scanner is scanning the file
 * and may cause ANR in various places.
 *
 * A lite interface to the Android media scanner.
 */
public class MediaScanner {

    /**
     * We will default the mime type we will be checking to avoid having
     * to update each and every possible callsite for this class.
     */
    public static void scan(Context context, String filepath) {
        // Asynchronous: returns before the scan starts.
        scan(context, filepath, "audio/mpeg", null);
    }

    /**
     * We will default the mime type we will be checking to avoid having
     * to update each and every possible callsite for this class.
     */
    public static void scan(Context context, String filepath,
            TrackScanCompletedListener callback) {
        scan(context, filepath, "audio/mpeg", callback);
    }

    /**
     * kicks off an asynchronous media scan for the given file of type mimeType
     * @param context The application context
     * @param filepath The absolute file path used to scan
     * @param mimeType the mime type of the file to scan
     * @param callback The call back to use upon completion of scanning the file
     */
    public static void scan(Context context, String filepath, String mimeType,
            TrackScanCompletedListener callback) {
        // The async path uses the same client but never waits on its lock. The client disconnects
        // itself when the scan completes. A null filepath or mimeType throws here, before any
        // connection is made.
        scanFile(context, new SyncMediaScannerClient(context, filepath, mimeType, callback));
    }

    /**
     * asynchronously scans and then disconnects from the media scanner.
     *
     * @param context A non-nullable application context
     * @param client the media scanner client
     */
    private static void scanFile(Context context, IMediaScannerClient client) {
        final MediaScannerConnection connection = new MediaScannerConnection(context, client);
        // Must come before connect(). onMediaScannerConnected does nothing when the client has no
        // connection.
        client.setConnection(connection);
        connection.connect(); // This method is async, upon connection the client is notified.
    }

    /**
     * synchronously scans and then disconnects from the media scanner.
     * Waits up to 30 seconds for the scan to complete.
     *
     * @param context A non-nullable application context
     * @param client the media scanner client
     */
    private static void scanFileSync(Context context, IMediaScannerClient client) {

        // The lock is held from before connect() until wait() releases it. The notifyAll in
        // onScanCompleted therefore cannot run between connect() and wait(), so the signal cannot
        // be lost.
        synchronized(client.getLockObject()) {
            final MediaScannerConnection connection = new MediaScannerConnection(context, client);
            client.setConnection(connection);
            connection.connect(); // This method is async, upon connection the client is notified.

            Calendar cal = Calendar.getInstance();
            long currMilliseconds = cal.getTimeInMillis();
            long start = currMilliseconds;
            // A 30 second deadline, fixed once at the start.
            long finish = start + (long) 30000.0;

            // The loop condition keeps the timeout above zero. Passing 0 to wait() would mean
            // waiting with no limit.
            while ((finish > currMilliseconds) && !client.isCompleted()) {
                try {
                    // The wait shrinks after each wakeup. For example, after waking at 12 s it
                    // waits at most 18 s more.
                    client.getLockObject().wait(finish - currMilliseconds);
                } catch (InterruptedException e) {
                    // An interrupt does not end the wait early; the loop continues until
                    // completion or the deadline.
                    Log.debug("MediaScanner", "InterruptedException", e);
                }

                cal = Calendar.getInstance();
                currMilliseconds = cal.getTimeInMillis();
            }
        }
    }

    /**
     * synchronously scans the file without a post scan callback. Blocks until the scan has
     * completed or a 30 second timeout has passed.
     *
     * @param context The application context
     * @param filepath The absolute file path used to scan
     */
    public static void scanSync(Context context, String filepath) {
        // When the timeout expires this simply returns. The scan, its callback and its broadcast
        // may still happen later.
        scanSync(context, filepath, "audio/mpeg", null);
    }

    /**
     * synchronously scans the file of SyncMediaScannerClient. Blocks until the scan has
     * completed or a 30 second timeout has passed.
     *
     * @param context The application context
     * @param filepath The absolute file path used to scan
     * @param mimeType the mime type of the file to scan
     * @param callback The call back to use upon completion of scanning the file
     */
    public static void scanSync(Context context, String filepath, String mimeType,
            TrackScanCompletedListener callback) {
        scanFileSync(context, new SyncMediaScannerClient(context, filepath, mimeType, callback));
    }
}
