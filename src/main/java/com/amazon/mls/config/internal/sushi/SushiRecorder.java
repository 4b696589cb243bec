package com.amazon.mls.config.internal.sushi;

import android.content.Context;

import com.amazon.mls.config.internal.core.exceptions.ClientSideException;
import com.amazon.mls.config.internal.core.exceptions.ServerSideException;
import com.amazon.mls.config.internal.core.logcat.LogLevel;
import com.amazon.mls.config.internal.core.logcat.LogcatProxy;
import com.amazon.mls.config.internal.core.metrics.InternalMetrics;
import com.amazon.mls.config.internal.core.network.FileUploader;
import com.amazon.mls.config.internal.sushi.storage.FileRing;
import com.amazon.mls.config.internal.sushi.storage.FileRingLoader;
import com.amazon.mls.config.internal.sushi.writer.FileWriter;
import com.amazon.mls.config.internal.sushi.writer.FileWriterLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Persists events to files in a directory and uploads them to Sushi.
 *
 */

public final class SushiRecorder {

    /**
     * Each file recorder used by MLS must be updated synchronously.
     * To accommodate this, we map each file directory to a single SushiRecorder instance,
     * and make sure to update it using the same lock.
     */
    private static final Map<File, SushiRecorder> INSTANCES = new HashMap<>();

    /**
     * Recorders are cached per directory, so only one instance is expected to read and write each
     * directory.
     */
    private final File parentDir;
    private final Object sharedLock = new Object();
    private final String sourceGroup;
    private final FileUploader fileUploader;
    private final Context context;
    private final long maxStorageBytes;
    private final FileWriter fileWriter;
    private final FileRing fileRing;


    public SushiRecorder(
            File parentDir,
            FileUploader fileUploader,
            String sourceGroup,
            long maxStorageBytes,
            Context context) {
        this.parentDir = parentDir;
        this.sourceGroup = sourceGroup;
        this.fileUploader = fileUploader;
        this.context = context;
        this.maxStorageBytes = maxStorageBytes;

        // Load already-existing local files from previous sessions
        FileWriterLoader fileWriterLoader = new FileWriterLoader(parentDir);
        fileWriter = fileWriterLoader.loadSushiWriter();
        FileRingLoader fileRingLoader = new FileRingLoader(parentDir, maxStorageBytes);
        fileRing = fileRingLoader.loadFileRing();
    }

    /**
     * The ring is given the file before the original is deleted, so the events survive the delete.
     */
    private void addFileForUploadThenDelete(final SushiFile sushiFile) {
        fileRing.addFile(sushiFile);
        sushiFile.delete();
    }

    /**
     * Returns the instance of the Sushi Recorder
     *
     * @param filePath            The parent directory to store event files
     * @param sourceGroup         The source group within the Sushi Upload path
     * @param maxStorageBytes   The maximum size in bytes the Sushi Recorder should take up on disk
     * @return An instance of SushiRecorder
     */
    public static SushiRecorder getSushiRecorderInstance(
            final File filePath,
            final String sourceGroup,
            long maxStorageBytes,
            final Context context) {
        // Locking on the class keeps two threads from creating two recorders for the same
        // directory. The first caller's sourceGroup and maxStorageBytes are kept for the life of
        // that instance.
        synchronized (SushiRecorder.class) {
            if (INSTANCES.containsKey(filePath)) {
                return INSTANCES.get(filePath);
            } else {
                SushiRecorder recorder = new SushiRecorder(
                        filePath,
                        new FileUploader(sourceGroup),
                        sourceGroup,
                        maxStorageBytes,
                        context);
                INSTANCES.put(filePath, recorder);
                return recorder;
            }
        }
    }

    private void rotateFile() {
        try {
            // rotate may return null, and in that case nothing is added to the ring.
            final SushiFile rotatedFile = fileWriter.rotate();
            if (rotatedFile != null) {
                addFileForUploadThenDelete(rotatedFile);
            }
        } catch (IOException e) {
            // A failed rotation is counted and logged, and events still in the writer stay in
            // place until a later upload.
            InternalMetrics.logCounter("sushi_recorder_rotate_failed_e", 1L);
            LogcatProxy.log(LogLevel.ERROR, "Failed to rotate fileWriter and add the file to the file ring.", e);
        }
    }

    private List<SushiFile> uploadFiles(final List<SushiFile> input) {
        final List<SushiFile> uploadedFiles = new ArrayList<>();
        for (final SushiFile sushiFile : input) {

            // We want to ensure only files that were successfully uploaded are deleted.
            boolean uploaded = false;
            try {
                uploaded = fileUploader.uploadFile(
                        sushiFile.getSupportFile(),
                        sushiFile.getDestinationEndpoint());
            } catch (ClientSideException e) {
                // If we have encountered a client side exception we should delete the file and not retry in the future
                uploaded = true;
            } catch (ServerSideException e) {
                // A server side exception is okay to retry so leave the file alone
            }

            if (uploaded) {
                uploadedFiles.add(sushiFile);
            }
        }

        return uploadedFiles;
    }

    public boolean hasEventsReadyForUpload() {
        synchronized (sharedLock) {
            final boolean hasUnfiledEvents = !fileWriter.fileIsEmpty();
            final boolean hasEventsToUpload = fileRing.getFiles().size() > 0;

            return (hasUnfiledEvents || hasEventsToUpload);
        }
    }

    /**
     * upload takes the instance monitor, so two uploads never overlap. sharedLock is held only
     * around file bookkeeping, so the network work does not block hasEventsReadyForUpload.
     */
    public synchronized void upload() {
        LogcatProxy.logForAutomation("Starting upload of previously persisted events in path " + parentDir);

        final List<SushiFile> files;
        synchronized (sharedLock) {
            // Rotation happens first, so events written so far are included in this upload.
            rotateFile();
            files = fileRing.getFiles();
        }

        // Runs outside sharedLock because network calls can take up to the connection timeouts.
        final List<SushiFile> uploadedFiles = uploadFiles(files);

        synchronized (sharedLock) {
            for (SushiFile sushiFile : uploadedFiles) {
                // Only files that were reported uploaded, or rejected as client errors, are
                // removed from the ring.
                fileRing.delete(sushiFile);
            }
        }

        LogcatProxy.logForAutomation("Completed upload of previously persisted events in path " + parentDir);
    }
}
