/*
 * Appends formatted Sushi entries to the current SushiFile through a stream that opens on first
 * write, and hands the file back when it is rotated. rotate either closes a file that is open and
 * holds events, writing the closing suffix first, or deletes a file with nothing worth keeping;
 * either way the writer is left with no current file.
 */
package com.amazon.mls.config.internal.sushi.writer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.mls.config.internal.core.logcat.LogLevel;
import com.amazon.mls.config.internal.core.logcat.LogcatProxy;
import com.amazon.mls.config.internal.core.metrics.InternalMetrics;
import com.amazon.mls.config.internal.sushi.SushiFile;

import java.io.File;
import java.io.IOException;

public class FileWriterImpl implements FileWriter {

    @NonNull
    private final SushiFormatter sushiFormatter;

    @Nullable
    private final File writerDir;

    @Nullable
    private SushiFile currentFile;

    @Nullable
    private LazyFileOutputStream attachedFileOutputStream;

    FileWriterImpl(@Nullable File writerDir, @Nullable SushiFile currentFile) {
        this.writerDir = writerDir;

        // can be null
        this.currentFile = currentFile;
        this.sushiFormatter = new SushiFormatter();

        // Opens nothing yet; with a null file the first write fails with FileNotFoundException,
        // which writeToFile catches and logs.
        attachedFileOutputStream = new LazyFileOutputStream(currentFile, true);
    }

    @Override
    public boolean fileIsEmpty() {
        return currentFile == null || currentFile.getEventCount() == 0;
    }

    private void closeCurrentFile() throws IOException {
        // The suffix must go out before the stream is closed, since writing to a closed stream
        // would fail.
        writeToFile(sushiFormatter.getFileSuffix());
        currentFile.close();
        attachedFileOutputStream.close();
    }

    private boolean fileExists() {
        return currentFile != null;
    }

    @Override
    @Nullable
    public SushiFile rotate() throws IOException {
        if (shouldCloseFile()) {
            closeCurrentFile();
            SushiFile closedFile = currentFile;
            currentFile = null;
            return closedFile;
        } else {
            if (fileExists()) {
                // Reached when the file has no events or is no longer open, so it is discarded
                // instead of returned.
                currentFile.delete();
                currentFile = null;
            }
        }

        return null;
    }

    private boolean shouldCloseFile() {
        return currentFile != null && currentFile.getEventCount() > 0 && currentFile.isOpen();
    }

    private boolean writeToFile(@NonNull final String data) {
        boolean success = false;
        try {
            final byte[] dataBytes = data.getBytes(SushiFormatter.CHARSET);
            attachedFileOutputStream.write(dataBytes);
            // The tracked size grows only after the bytes were written, and it counts encoded
            // bytes rather than characters.
            currentFile.addToFileSize(dataBytes.length);
            success = true;
        } catch (IOException e) {
            LogcatProxy.log(LogLevel.ERROR, "Writing to file failed", e);
            InternalMetrics.logCounter("sushi_write_to_file_failed_w", 1L);
        }
        return success;
    }
}
