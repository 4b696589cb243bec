/*
 * Writes each post manifest payload as a UTF-8 JSON file on external storage, under the configured
 * download path in a folder per device id and consumption id, named by the payload's milliseconds
 * since epoch. upload walks the list and calls saveToDisk for each payload; a failure is logged
 * and the remaining payloads are still written. The static clearData is separate from upload: it
 * removes the whole download directory, gated by config and by a shared flag.
 */
package com.amazon.avod.content.smoothstream.manifest.acquisition;

import com.amazon.avod.util.DLog;
import com.amazon.avod.util.Preconditions2;
import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnull;

/**
 * Writes Post Manifests to a file location on external storage, configurable via the {@link ManifestCapturerConfig}.
 *
 * File format:
 * <download-path>/<device-id>/<consumption-id>/<timestamp>
 */

public class ExternalStorageManifestWriter implements ManifestUploader {
    /**
     * Shared by all instances. The first clearData call that gets past the config check sets it,
     * so later calls return early even if that first attempt deleted nothing.
     */
    private static AtomicBoolean hasClearedData = new AtomicBoolean(false);

    public static void clearData() {
        // Check that external storage cleanup is allowed
        if (!ManifestCapturerConfig.INSTANCE.getShouldCleanupExternalStorageDownloadPath()) {
            // Returning here leaves the flag unset, so a later call can still clear the directory
            // if the config setting changes.
            return;
        }

        // Keep only one thread (should be only one, anyways) from deleting the underlying files.
        if ((hasClearedData.getAndSet(true))) return;

        // Just to be safe, do NOT do this work on the main thread
        Preconditions2.checkNotMainThreadWeakly();
        // Deletion happens only when the path exists, is a directory and is writable; otherwise
        // nothing is removed, but the flag stays set.
        File downloadDirectory = new File(ManifestCapturerConfig.INSTANCE.getExternalStorageDownloadPath());
        if (downloadDirectory.exists()
                && downloadDirectory.isDirectory()
                && downloadDirectory.canWrite()) {
            DLog.warnf("Deleting PostManifest files at %s", downloadDirectory.getAbsolutePath());
            String rmString = "rm -rf " + downloadDirectory.getAbsolutePath();
            try {
                // Runtime.exec starts the process and returns without waiting for it, so files may
                // still exist when clearData returns.
                Runtime.getRuntime().exec(rmString);
            } catch (IOException | SecurityException e) {
                DLog.exceptionf(e, "IOException attempting to flush ExternalStorageManifestWriter");
            }
        }
    }

    public ExternalStorageManifestWriter() {
    }

    /**
     * Example: download path R, device id d1, consumption id c7 and msSinceEpoch 1500 give the
     * file R/d1/c7/1500. A second payload with the same three values overwrites it, because
     * FileOutputStream truncates an existing file.
     */
    private void saveToDisk(@Nonnull final PostManifestPayload payload) {
        try {

            final File  directory = new File(String.format(Locale.US,
                    "%s/%s/%s",
                    ManifestCapturerConfig.INSTANCE.getExternalStorageDownloadPath(), payload
                            .getDeviceId(), payload.getConsumptionId()));

            // If the directory is missing and cannot be created, only this payload is skipped.
            if (!directory.exists() && !directory.mkdirs()) {
                DLog.errorf("Failed to create directory at: %s", directory.getAbsolutePath());
                return;
            }

            final File manifestFile = new File(directory.getAbsolutePath(), String.valueOf(payload.getMsSinceEpoch()));
            final OutputStreamWriter outputStreamWriter =
                    new OutputStreamWriter(new FileOutputStream(manifestFile.getAbsoluteFile()), Charsets.UTF_8);

            // Write the main manifest to disk
            outputStreamWriter.write(payload.toJSON());
            outputStreamWriter.close();
        } catch (UnsupportedEncodingException | FileNotFoundException e) {
            DLog.errorf("Cannot save manifest: %s", e.getMessage());
        } catch (IOException e) {
            DLog.errorf("Cannot save file: %s", e.getMessage());
        }
    }

    @Override
    public void upload(@Nonnull final List<PostManifestPayload> payloads) {
        // A null list fails here, before any file is written.
        Preconditions.checkNotNull(payloads, "payloads");
        for (PostManifestPayload payload : payloads) {
            saveToDisk(payload);
        }
    }

}
