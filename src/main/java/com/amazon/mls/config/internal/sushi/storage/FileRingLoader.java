/*
 * Rebuilds a file ring from the files already in the ring directory. loadFileRing prepares the
 * directory and parses each file name into a SushiFile, deleting files whose names do not parse or
 * carry another version. It sorts the rest by id and hands them, their summed size and the largest
 * id to FileRingImpl. If any of this throws IllegalArgumentException, it returns a DummyFileRing,
 * which stores nothing.
 */
package com.amazon.mls.config.internal.sushi.storage;

import com.amazon.mls.config.internal.core.configuration.Region;
import com.amazon.mls.config.internal.core.logcat.LogLevel;
import com.amazon.mls.config.internal.core.logcat.LogcatProxy;
import com.amazon.mls.config.internal.core.metrics.InternalMetrics;
import com.amazon.mls.config.internal.sushi.SushiFile;
import com.amazon.mls.config.internal.sushi.util.FileUtils;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class FileRingLoader {

    private final File fileRingDir;
    private final long maxRingSizeBytes;
    private final FileRingNameFormatter fileNameFormatter = new FileRingNameFormatter();
    /**
     * Filled by loadFiles and read by loadFileRing right after, so loadFiles must run first.
     */
    private long ringSizeBytes;


    public FileRingLoader(File parentDir, long maxStorageBytes) {
        // The ring lives in a file_ring subdirectory of the given parent.
        this.fileRingDir = FileUtils.getChildPath(parentDir, "file_ring");
        this.maxRingSizeBytes = maxStorageBytes;

        LogcatProxy.log("Created Sushi FileRingLoader with parentDir '" + parentDir.getAbsolutePath() + "' and maxStorageBytes " + maxStorageBytes);
    }

    private long getIdForLastFile(List<SushiFile> files) {
        long idForLastFile = 0L;

        // Needs the list sorted by id so that the last entry holds the largest; an empty ring
        // yields 0.
        if(files.size() != 0) {
            idForLastFile = files.get(files.size() - 1).getFileId();
        }

        return idForLastFile;
    }

    private boolean isOlderVersion(String version) {
        return !"v2".equals(version);
    }

    private LinkedList<SushiFile> loadFiles() {
        // Each call starts the size total from zero, so reloading does not double count.
        ringSizeBytes = 0L;
        LinkedList<SushiFile> mlsFiles = new LinkedList<>();

        for (File file : FileUtils.listFiles(fileRingDir)) {
            SushiFile loadedFile = tryLoadFile(file);

            if (loadedFile != null) {
                mlsFiles.add(loadedFile);
                ringSizeBytes += loadedFile.getFileLength();
            } else {
                String errorMessage = String.format(Locale.US, "Unexpected file name pattern found in file ring dir. Deleting it: %s", file.getAbsolutePath());
                LogcatProxy.log(LogLevel.ERROR, errorMessage);
                // Files that do not parse are removed from disk rather than kept, so they never
                // count toward the ring size.
                FileUtils.safelyDeleteFromDisk(file);
            }
        }

        return mlsFiles;
    }

    private void sortFileList(List<SushiFile> mlsFiles) {
        Collections.sort(mlsFiles, new Comparator<SushiFile>() {
            @Override
            public int compare(SushiFile o1, SushiFile o2) {
                return Long.valueOf(o1.getFileId()).compareTo(o2.getFileId());
            }
        });
    }

    private SushiFile tryLoadFile(final File file) {
        // Names have the form version_id_region_count. The limit of 4 keeps any further
        // underscores inside the count part, which then fails to parse. Example: the name
        // v2_12_R_340 gives id 12, region string R and 340 events.
        String[] fileNameComponents = file.getName().split("_", 4);

        if (fileNameComponents.length != 4) {
            LogcatProxy.log(String.format(Locale.US, "File %s has bad format", file.getAbsolutePath()));
            return null;
        }

        if (isOlderVersion(fileNameComponents[0])) {
            LogcatProxy.log(String.format(Locale.US, "File %s has old version", file.getAbsolutePath()));
            return null;
        }

        try {
            long fileId = Long.parseLong(fileNameComponents[1]);
            String destinationRegion = fileNameComponents[2];
            int eventCount = Integer.parseInt(fileNameComponents[3]);
            long fileLength = file.length();

            return new SushiFile.Builder()
                    .withEventCount(eventCount)
                    .withDestinationRegion(Region.getRegionFromString(destinationRegion))
                    .withFileId(fileId)
                    .withFileLength(fileLength)
                    .withSupportFile(file)
                    .build();
        } catch (IllegalArgumentException exception) {
            // NumberFormatException from the two number fields is an IllegalArgumentException and
            // lands here.
            LogcatProxy.log(String.format(Locale.US, "File %s has bad format", file.getAbsolutePath()));
        }

        return null;
    }

    public FileRing loadFileRing() {
        FileRing loadedRing;
        try {
            FileUtils.setupDir(fileRingDir);
            LinkedList<SushiFile> files = loadFiles();
            sortFileList(files);

            long idForLastFile = getIdForLastFile(files);
            loadedRing = new FileRingImpl(fileRingDir, files, maxRingSizeBytes, ringSizeBytes, idForLastFile);
        } catch (IllegalArgumentException e) {
            // Adds to this ring are ignored, so logging continues without storing files.
            loadedRing = new DummyFileRing();

            LogcatProxy.log(LogLevel.ERROR, "Failed to load the fil File Ring. Using a Dummy implementation.", e);
            InternalMetrics.logCounter("sushi_ring_load_failed_e", 1);
        }

        return loadedRing;
    }
}
