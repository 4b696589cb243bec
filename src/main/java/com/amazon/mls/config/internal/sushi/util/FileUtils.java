/*
 * Small static helpers for the Sushi writer's on-disk files: building a lower-cased child path,
 * listing only the existing, writable, non-directory files in a folder, deleting a file while
 * logging rather than throwing on failure, and preparing a directory that must end up writable.
 */
package com.amazon.mls.config.internal.sushi.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.mls.config.internal.core.logcat.LogLevel;
import com.amazon.mls.config.internal.core.logcat.LogcatProxy;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

public class FileUtils {

    @NonNull
    public static File getChildPath(@NonNull File parent, @NonNull String childPath) {
        // The child name is lower-cased with Locale.US so the result does not depend on the device
        // locale; for example "Writer" resolves to "writer".
        return new File(parent, childPath.toLowerCase(Locale.US));
    }

    @Nullable
    public static File[] listFiles(@NonNull File folderToDelete) {
        // Returns null, as File.listFiles does, when the folder is not a directory or cannot be
        // read; otherwise it returns an array in no guaranteed order.
        return folderToDelete.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                File fileInfo = new File(dir, filename);
                if (!fileInfo.exists()) {
                    LogcatProxy.log(LogLevel.WARN,
                            "File does not exist, ignoring " + fileInfo.getAbsolutePath());
                    return false;
                } else if (!fileInfo.canWrite()) {
                    LogcatProxy.log(LogLevel.WARN,
                            "Cannot write to file, ignoring " + fileInfo.getAbsolutePath());
                    return false;
                } else if (fileInfo.isDirectory()) {
                    LogcatProxy
                            .log(LogLevel.INFO, "File is a directory, ignoring " + fileInfo.getAbsolutePath());
                    return false;
                }
                return true;
            }
        });
    }

    public static void safelyDeleteFromDisk(@NonNull File file) {
        try {
            // A false return and a SecurityException are both only logged, so callers never see a
            // failure from this method.
            if (!file.delete()) {
                LogcatProxy.log(String
                        .format(Locale.US, "Failed to delete file from disk: %s", file.getAbsolutePath()));
            }
        } catch (SecurityException e) {
            LogcatProxy.log(String
                    .format(Locale.US, "Failed to delete file file from disk: %s", file.getAbsolutePath()),
                    e);
        }
    }

    public static void setupDir(@NonNull File dir) {
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                LogcatProxy.log(LogLevel.ERROR, "Unable to create file ring directory"
                        + dir.getAbsolutePath());
            }
        }

        // A failed mkdirs is only logged; this check is what rejects the directory, for example
        // when the path exists as a regular file or is read-only.
        if (!dir.isDirectory() || !dir.canWrite()) {
            throw new IllegalArgumentException(
                    "The configured writer dir is not valid! Path = " + dir.getAbsolutePath());
        }
    }
}
