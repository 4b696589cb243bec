/*
 * Rebuilds the Sushi file writer state from the "writer" subdirectory at startup. loadSushiWriter
 * prepares the directory, picks one eligible file, parses its name as version_fileId_region,
 * rejects anything other than version v2, reads the whole content and counts its events to build a
 * SushiFile, then wraps it in a FileWriterImpl. Files with a bad name or unreadable content are
 * deleted; any exception during loading yields a DummyFileWriter instead.
 */
package com.amazon.mls.config.internal.sushi.writer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.mls.config.internal.core.logcat.LogLevel;
import com.amazon.mls.config.internal.core.logcat.LogcatProxy;
import com.amazon.mls.config.internal.core.metrics.InternalMetrics;
import com.amazon.mls.config.internal.sushi.SushiFile;
import com.amazon.mls.config.internal.sushi.util.FileUtils;
import com.amazon.mls.config.internal.sushi.util.SafeStreamCloser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.json.JSONException;

/**
 * This class is responsible for loading the FileWriter from disk. If there is a file already
 * written, it will pick it up to append to it until it is closed.
 */
public class FileWriterLoader {
    @NonNull
    private final File writerDir;

    @NonNull
    private final SushiFormatter sushiFormatter;

    public FileWriterLoader(@NonNull final File parentDir) {
        writerDir = FileUtils.getChildPath(parentDir, "writer");
        sushiFormatter = new SushiFormatter();

        LogcatProxy.log("Created Sushi FileWriteLoader with parentDir '" + parentDir
                .getAbsolutePath());
    }

    @Nullable
    private File findWriterFile() {
        final File[] files = FileUtils.listFiles(writerDir);
        if (files != null && files.length > 0) {
            // Only one file is used; when several are listed a counter is logged with their number
            // and the first element wins, whose position File.listFiles does not guarantee.
            if (files.length > 1) {
                InternalMetrics
                        .logCounter("sushi_write_to_file_failed_w", files.length);
            }
            return files[0];
        }
        return null;
    }

    @NonNull
    private SushiFile getSushiFileFromContent(@NonNull final SushiFile.Builder builder,
            @NonNull final String contentBuffer) throws JSONException {
        boolean isOpen = false;
        String dataToBeParsed = contentBuffer;
        // A file that has the prefix but not the suffix was left open, so the suffix is appended
        // only for parsing and the file is marked open; for example {"events":[{"a":1} becomes
        // {"events":[{"a":1}]} with one event and isOpen true. Content already ending in the
        // suffix parses as is and stays closed.
        if (contentBuffer.startsWith(sushiFormatter.getFilePrefix()) && !contentBuffer
                .endsWith(sushiFormatter.getFileSuffix())) {
            dataToBeParsed +=
                    sushiFormatter.getFileSuffix();
            isOpen = true;
        }

        return builder.withEventCount(sushiFormatter.parseSushiEntries(dataToBeParsed).length())
                .withIsOpen(isOpen)
                .build();
    }

    private boolean isOlderVersion(@NonNull final String fileVersion) {
        // Any version string other than exactly "v2" counts as old, so "V2" or "v3" are rejected
        // too.
        return !"v2".equals(fileVersion);
    }

    @Nullable
    private SushiFile loadExistingFile() {
        File file = findWriterFile();

        if (file == null) {
            LogcatProxy.logForAutomation("No previous Sushi file found");
            return null;
        }

        final FileWriterNameFormatter fileWriterNameFormatter = FileWriterNameFormatter
                .fromFileName(file.getName());
        // A name that does not fit the expected pattern is deleted so it is not picked up again on
        // the next load.
        if (fileWriterNameFormatter == null) {
            LogcatProxy.log(LogLevel.ERROR, String
                    .format(Locale.US, "Deleting file with wrong format: %s", file.getAbsolutePath()));
            FileUtils.safelyDeleteFromDisk(file);
            return null;
        }

        SushiFile sushiFile = tryGetSushiFile(fileWriterNameFormatter, file);
        if (sushiFile == null) {
            LogcatProxy.log(LogLevel.ERROR, String
                    .format(Locale.US, "Unexpected file found in file writer dir. Deleting it: %s",
                            file.getAbsolutePath()));
            // Covers both an old version and content that could not be read or parsed; the file is
            // removed and loading continues with no current file.
            FileUtils.safelyDeleteFromDisk(file);
        } else {
            LogcatProxy.logForAutomation("Loaded previous Sushi file '" + file.getAbsolutePath() + "'");
        }

        return sushiFile;
    }

    @NonNull
    private String parseFile(@NonNull final File file) throws IOException, IllegalArgumentException {
        final long fileSize = file.length();

        // File.length returns 0 for a missing file as well as an empty one, so both cases land
        // here.
        if (fileSize == 0L) {
            throw new IllegalArgumentException(
                    String.format("File doesn't exist or it is empty! Path = %s", file.getAbsolutePath()));
        }
        // Files over the formatter's limit of 1048576 bytes are refused before any of their
        // content is read into memory.
        if (fileSize > sushiFormatter.getMaxFileSizeBytes()) {
            throw new IllegalArgumentException(
                    String.format("File size too large. Expected at most %d but found %d!",
                            sushiFormatter.getMaxFileSizeBytes(), fileSize));
        }

        final InputStream inputStream = new FileInputStream(file);
        // Collect all bytes first so multi-byte characters are never split across reads
        ByteArrayOutputStream contentBytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;

        try {
            while ((read = inputStream.read(buffer)) != -1) {
                contentBytes.write(buffer, 0, read);
            }
        } finally {
            // The stream is closed even when a read throws; the IOException still propagates to
            // tryGetSushiFile.
            SafeStreamCloser.close(inputStream);
        }

        return new String(contentBytes.toByteArray(), SushiFormatter.CHARSET);
    }

    @Nullable
    private SushiFile tryGetSushiFile(@NonNull FileWriterNameFormatter fileWriterNameFormatter,
            @NonNull File file) {
        final String fileVersion = fileWriterNameFormatter.getFileVersion();

        if (isOlderVersion(fileVersion)) {
            LogcatProxy.log("Tried to load file from old version " + file.getAbsolutePath());
            return null;
        }

        final SushiFile.Builder builder = new SushiFile.Builder()
                .withFileId(fileWriterNameFormatter.getFileId())
                .withDestinationRegion(fileWriterNameFormatter.getRegion())
                .withSupportFile(file)
                .withFileLength(file.length());

        try {
            return getSushiFileFromContent(builder, parseFile(file));
        } catch (IOException | JSONException | IllegalArgumentException | SecurityException e) {
            LogcatProxy.log(String.format("Failed loading existing file %s", file.getAbsolutePath()), e);
            return null;
        }
    }

    /**
     * Load an existent Sushi file and return a FileWriter capable to write into it.
     *
     * @return a FileWriter capable of buffering and writing sushi entries to disk
     */
    @NonNull
    public FileWriter loadSushiWriter() {
        FileWriter fileWriter;
        try {
            // setupDir throws when the directory is not writable; that and any other exception
            // fall into the catch below.
            FileUtils.setupDir(writerDir);

            final SushiFile sushiFile = loadExistingFile();
            fileWriter = new FileWriterImpl(writerDir, sushiFile);
        } catch (Exception e) {
            InternalMetrics.logCounter("sushi_load_writer_failed_e", 1L);
            LogcatProxy.log(LogLevel.ERROR, "Failed to load the FileWriter for " + writerDir.getAbsolutePath(), e);
            // The fallback keeps callers supplied with a non-null writer when loading fails.
            fileWriter = new DummyFileWriter();
        }

        return fileWriter;
    }
}
