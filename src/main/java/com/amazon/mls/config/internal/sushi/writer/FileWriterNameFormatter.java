/*
 * Parses a writer file name into its version, numeric file id and region, returning null instead
 * of throwing when the name does not fit.
 */
package com.amazon.mls.config.internal.sushi.writer;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.mls.config.internal.core.configuration.Region;
import com.amazon.mls.config.internal.core.logcat.LogLevel;
import com.amazon.mls.config.internal.core.logcat.LogcatProxy;

import java.util.Locale;

/**
 * This represents a class that will format the name of the Sushi Write Ahead Log. <br/>
 * Sushi Files will follow this standard: version_fileId_region
 */
public class FileWriterNameFormatter {

    private long fileId;

    private String version;

    private Region region;

    /**
     * Instances come only from fromFileName, which fills every field before returning one.
     */
    private FileWriterNameFormatter() {
    }

    @Nullable
    public static FileWriterNameFormatter fromFileName(@NonNull final String fileName) {
        final FileWriterNameFormatter fileWriterNameFormatter = new FileWriterNameFormatter();
        try {
            // The limit of 3 keeps any further underscores inside the region part; for example
            // "v2_42_a_b" gives "v2", 42 and "a_b", while "v2_42" yields two parts and null.
            final String[] fileNameElements = fileName.split("_", 3);
            // the fileNameFormat should be: version_fileId_fileRegion.
            if (fileNameElements.length != 3) {
                return null;
            }
            fileWriterNameFormatter.version = fileNameElements[0];
            // A non-numeric id throws NumberFormatException, a subclass of
            // IllegalArgumentException, so "v2_abc_x" is caught below and gives null.
            fileWriterNameFormatter.fileId = Long.parseLong(fileNameElements[1]);
            fileWriterNameFormatter.region = Region.getRegionFromString(fileNameElements[2]);

            return fileWriterNameFormatter;
        } catch (IllegalArgumentException e) {
            LogcatProxy.log(LogLevel.ERROR, String
                    .format(Locale.US, "Failed to parse the file name for sushi file writer with fileName=%s", fileName), e);
            return null;
        }
    }

    public long getFileId() {
        return fileId;
    }

    public String getFileVersion() {
        return version;
    }

    public Region getRegion() {
        return region;
    }
}
