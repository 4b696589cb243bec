package com.amazon.mp3.download.library.scanner;

import android.net.Uri;

/**
 * A simple callback interface for clients that need to be notified when the media scanner has
 * scanned a media file. The reference to this interface may be null when passed to the
 * MediaScanner as not all clients have to care about the state of the scanning.
 */
public interface TrackScanCompletedListener {
    /**
     * Called when the Media Scanner has finished scanning a particular file
     */
    void onScanCompleted(String path, Uri uri);
}
