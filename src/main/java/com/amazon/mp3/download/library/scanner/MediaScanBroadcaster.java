package com.amazon.mp3.download.library.scanner;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;

/**
 * This class is responsible for wrapping our mechanism to register to
 * the local media scan completed broadcast.
 */
public final class MediaScanBroadcaster {

    /**
     * Only used to obtain the in-process LocalBroadcastManager.
     */
    private Context context;

    public MediaScanBroadcaster(Context context) {
        this.context = context;
    }

    /**
     * Construct an intent filter for registration of media scan completed
     * intent.
     */
    private IntentFilter getIntentFilter() {
        // The action must stay identical to the one sent in sendMediaScanCompletedBroadcast.
        IntentFilter filter = new IntentFilter("com.amazon.mp3.ACTION_MEDIA_SCANNER_SCANNED_FILE");
        filter.addDataScheme(ContentResolver.SCHEME_FILE);
        return filter;
    }

    /**
     * Get the local broadcast manager for this context.
     */
    private LocalBroadcastManager getLocalBroadcastManager() {
        // Local broadcasts stay inside this process and never reach other apps.
        return LocalBroadcastManager.getInstance(this.context);
    }

    /**
     * Register scan completed broadcast receiver.
     */
    public void registerMediaScanBroadcastReceiver(BroadcastReceiver receiver) {
        getLocalBroadcastManager().registerReceiver(receiver, getIntentFilter());
    }

    /**
     * Send localized broadcast capturing the completion of the media scanner
     * @param filepath The file that the media scanner has completed scanning
     */
    public void sendMediaScanCompletedBroadcast(String filepath) {
        Intent mediaScannedIntent = new Intent("com.amazon.mp3.ACTION_MEDIA_SCANNER_SCANNED_FILE", Uri.fromFile(new File((filepath))));
        getLocalBroadcastManager().sendBroadcast(mediaScannedIntent);
    }

    /**
     * Unregister a previously registered media scan broadcast receiver.
     */
    public void unregisterMediaScanBroadcastReceiver(BroadcastReceiver receiver) {
        // The receiver must be the same instance passed to registerMediaScanBroadcastReceiver.
        getLocalBroadcastManager().unregisterReceiver(receiver);
    }

}
