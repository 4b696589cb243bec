/*
 * The whole scan runs from onStartCommand. collectFiles walks the SD card's music directory depth
 * first into a list of absolute paths, and that list goes to MediaScannerConnection in one call. A
 * shared countdown calls finish when the last per-file callback arrives. The static sRunning flag
 * spans the pass from start to finish and stops a second start from beginning a second scan.
 */
package com.amazon.mp3.storage;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.IBinder;

import com.amazon.mp3.library.service.sync.SyncService;
import com.amazon.mp3.util.Log;
import com.amazon.music.externalstorage.StorageLocationFileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands the files of the SD card's music folder to the media scanner, and once every file has
 * been scanned starts the media-changed library sync so the local tracks show up. Library lists
 * treat the library as still syncing while {@link #isRunning()} is true.
 */
public class ExternalStorageScanService extends Service {

    private static final String TAG = ExternalStorageScanService.class.getSimpleName();

    /**
     * Volatile so that a change made in onStartCommand or in a scanner callback is seen at once by
     * other threads calling isRunning().
     */
    private static volatile boolean sRunning;

    public static boolean isRunning() {
        return sRunning;
    }

    public static void start(Context context) {
        context.startService(new Intent(context, ExternalStorageScanService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A start that arrives during a pass is dropped, and the running pass still ends in a
        // single sync.
        if (sRunning) {
            return START_NOT_STICKY;
        }
        sRunning = true;
        final List<String> paths = new ArrayList<>();
        try {
            final File musicDir = StorageLocationFileManager.create(this, Environment.DIRECTORY_MUSIC)
                    .getStorageDirectory(ExternalStorageListener.getSecondaryStorageLocation(),
                            StorageLocationFileManager.Visibility.PUBLIC);
            collectFiles(musicDir, paths);
        } catch (Exception e) {
            Log.warning(TAG, "SD card music folder not readable: " + e.getMessage());
        }
        // An empty or unreadable folder still ends the pass through finish, so the flag is cleared
        // and the sync runs.
        if (paths.isEmpty()) {
            finish(startId);
            return START_NOT_STICKY;
        }
        // Counts down once per callback. With three files, the third callback takes it from 1 to
        // 0, and only that callback calls finish.
        final AtomicInteger remaining = new AtomicInteger(paths.size());
        MediaScannerConnection.scanFile(this, paths.toArray(new String[0]), null,
                (path, uri) -> {
                    if (remaining.decrementAndGet() == 0) {
                        finish(startId);
                    }
                });
        return START_NOT_STICKY;
    }

    private void finish(int startId) {
        sRunning = false;
        SyncService.startSync(this, ExternalStorageListener.SYNC_FLAGS_MEDIA_CHANGED);
        stopSelf(startId);
    }

    private static void collectFiles(File dir, List<String> out) {
        // listFiles returns null for a non-directory or an unreadable one, which ends that branch.
        final File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectFiles(child, out);
            } else {
                out.add(child.getAbsolutePath());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
