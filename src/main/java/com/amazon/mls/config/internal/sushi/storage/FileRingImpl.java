/*
 * Keeps an ordered ring of archived files in one directory and caps its total byte size. addFile
 * checks the input, copies it into the ring directory under a name built from a new id, its region
 * and its event count, and appends the result. It then removes empty files and trims the oldest
 * entries until the tracked total fits the limit. The list, the running byte total and the last
 * used id are shared state that addFile and delete keep in step, and the list's order, oldest
 * first, decides what trimming removes.
 */
package com.amazon.mls.config.internal.sushi.storage;

import com.amazon.mls.config.internal.core.exceptions.ClientSideException;
import com.amazon.mls.config.internal.core.logcat.LogLevel;
import com.amazon.mls.config.internal.core.logcat.LogcatProxy;
import com.amazon.mls.config.internal.core.metrics.InternalMetrics;
import com.amazon.mls.config.internal.sushi.SushiFile;
import com.amazon.mls.config.internal.sushi.util.FileUtils;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Size-limited ring of archived files.
 */
class FileRingImpl implements FileRing {
    private final LinkedList<SushiFile> files;
    private final File fileRingDir;
    private final long maxRingSizeBytes;
    private final FileRingNameFormatter fileNameFormatter;
    /**
     * Running sum of the recorded lengths of the files in the list; trimming compares it to
     * maxRingSizeBytes.
     */
    private long ringSizeBytes;
    /**
     * Last id handed out. It is incremented before each archive, so a ring loaded with last id 0
     * names its next file with id 1.
     */
    private long greatestFileId;

    FileRingImpl(File fileRingDir, LinkedList<SushiFile> files, long maxRingSizeBytes, long ringSizeBytes, long greatestFileId) {
        this.files = files;
        this.ringSizeBytes = ringSizeBytes;
        this.fileRingDir = fileRingDir;
        this.greatestFileId = greatestFileId;
        this.maxRingSizeBytes = maxRingSizeBytes;
        this.fileNameFormatter = new FileRingNameFormatter();
    }

    private void addFileToRing(final SushiFile file) throws ClientSideException {
        greatestFileId = greatestFileId + 1;
        final SushiFile newFile = archiveFile(file);

        ringSizeBytes = ringSizeBytes + newFile.getFileLength();
        files.addLast(newFile);
    }

    private SushiFile archiveFile(final SushiFile file) throws ClientSideException {
        File newFileName = FileUtils
                .getChildPath(fileRingDir, fileNameFormatter.getFileName(greatestFileId, file.getRegion(), file.getEventCount()));
        // The new entry's length is read from the archived copy after this call, so it may differ
        // from the input file's length.
        FileArchiver.archiveFile(file.getSupportFile(), newFileName);

        return new SushiFile.Builder()
                .withSupportFile(newFileName)
                .withFileId(greatestFileId)
                .withFileLength(newFileName.length())
                .withEventCount(file.getEventCount())
                .withIsOpen(false)
                .withDestinationRegion(file.getRegion())
                .build();
    }

    private void deleteEmptyFiles() {
        // Iterate over a copy since delete() removes from the list.
        for (SushiFile file : new LinkedList<>(files)) {
            if (file.getSupportFile().length() == 0) {
                delete(file);
            }
        }
    }

    private void enforceRingRestrictions() {
        deleteEmptyFiles();
        enforceSizeRestriction();
    }

    private void enforceSizeRestriction() {
        Iterator iterator = new LinkedList<>(files).iterator();
        // Deletes from the front, oldest first, until the total fits. Example: with a limit of 100
        // and files of 40 and 50 bytes, adding 30 bytes gives 120, so the 40-byte file is deleted
        // and 80 remain. If one new file alone exceeds the limit, every file including it is
        // removed.
        while (ringSizeBytes > maxRingSizeBytes && iterator.hasNext()) {
            delete((SushiFile) iterator.next());
        }
    }

    private void validateFile(final SushiFile file) throws IllegalArgumentException {
        File supportFile = file.getSupportFile();
        long fileLength = supportFile.length();

        // java.io.File reports length 0 for a missing file, so this check also rejects missing
        // files.
        if ((file.isOpen() && supportFile.isDirectory()) || (fileLength == 0)) {
            throw new IllegalArgumentException(String.format(Locale.US, "Can't use a directory, empty or missing file! Path = %s", supportFile.getAbsolutePath()));
        }
    }

    /**
     * Add a file to the ring of files.
     *
     * If the file is missing, is a directory or the current length of the file is 0, the error
     * is logged and the file is not added.
     *
     * @param file the file to archive into the ring
     */
    @Override
    public void addFile(final SushiFile file) {
        try {
            validateFile(file);
            addFileToRing(file);
            enforceRingRestrictions();
        } catch (IllegalArgumentException | ClientSideException e) {
            LogcatProxy.log(LogLevel.ERROR, "Exception encountered while adding file to ring.", e);
            InternalMetrics.logCounter("sushi_ring_add_file_failed_w", 1);
        }
    }

    @Override
    public void delete(SushiFile file) {
        try {
            // The byte total uses the length recorded in the entry, not the current size on disk.
            ringSizeBytes = ringSizeBytes - file.getFileLength();
            files.remove(file);
            file.delete();
        } catch (Exception e) {
            LogcatProxy.log(LogLevel.ERROR, "Exception while trying to delete file from the ring!", e);
        }
    }

    @Override
    public List<SushiFile> getFiles() {
        // Returns a copy so callers can iterate while the ring deletes entries.
        return new LinkedList<SushiFile>(files);
    }
}
