/*
 * Holds the metadata for one on-disk event file bound for Sushi: its backing file, event count,
 * region, id, length and open flag. Instances come only from the Builder, whose build validates
 * the fields and returns a copy of its working object. After building, only the length and open
 * flag can change, through addToFileSize and close. delete removes the backing file and logs on
 * failure, and getDestinationEndpoint maps the region to an upload endpoint.
 */
package com.amazon.mls.config.internal.sushi;

import com.amazon.mls.config.internal.core.configuration.Region;
import com.amazon.mls.config.internal.core.logcat.LogLevel;
import com.amazon.mls.config.internal.core.logcat.LogcatProxy;
import com.amazon.mls.config.internal.core.network.SushiEndpoint;

import java.io.File;
import java.util.Locale;

/**
 * A value class that represents a file of events ready for upload to Sushi.
 */
public class SushiFile {

    /**
     * Boxed, so it stays null until withEventCount is called; build unboxes it in its negative
     * check, so calling withEventCount first is required to avoid a NullPointerException.
     */
    private Integer eventCount;
    private File supportFile;
    private Region destinationRegion;
    private long fileId;
    private long fileLength;
    /**
     * Files start out open unless the builder's withIsOpen says otherwise.
     */
    private boolean isOpen = true;

    private SushiFile() {
        // Use Builder pattern
    }

    /**
     * Used by build so the returned instance is separate from the builder's working object; the
     * File reference itself is shared, not duplicated.
     */
    private SushiFile(SushiFile sushiFile) {
        supportFile = sushiFile.supportFile;
        eventCount = sushiFile.eventCount;
        destinationRegion = sushiFile.destinationRegion;
        fileId = sushiFile.fileId;
        fileLength = sushiFile.fileLength;
        isOpen = sushiFile.isOpen;
    }

    /**
     * Increases the file's length by the desired amount.
     *
     * @param sizeToAdd The amount by which to increase the file's size.
     */
    public void addToFileSize(final long sizeToAdd) {
        // Updates the cached length only and never reads the file on disk, so callers must report
        // each write themselves; for example, 100 plus 20 gives 120.
        fileLength += sizeToAdd;
    }

    /**
     * Marks this file as closed.
     */
    public void close() {
        // Only flips the flag; no stream is closed and the backing file stays on disk.
        isOpen = false;
    }

    /**
     * Deletes the support file from disk, logging an error on failure.
     */
    public void delete() {
        // File.delete returns false rather than throwing when the file is missing or can't be
        // removed, so failure is only logged and the caller is not told.
        boolean deleted = supportFile.delete();
        if (!deleted) {
            LogcatProxy.log(
                LogLevel.ERROR,
                String.format(Locale.US, "Attempted to delete fle but failed. Path %s", supportFile.getAbsolutePath())
            );
        }
    }

    /**
     * Retrieves the {@link SushiEndpoint} that corresponds to the destination {@link Region} of the file.
     *
     * @return The {@link SushiEndpoint} that corresponds to the destination {@link Region}.
     */
    public SushiEndpoint getDestinationEndpoint() {
        // build guarantees a non-null region here; the endpoint switch falls back to NA for any
        // region it doesn't list.
        return SushiEndpoint.getEndpointFromRegion(destinationRegion);
    }

    public Integer getEventCount() {
        return eventCount;
    }

    public long getFileId() {
        return fileId;
    }

    public long getFileLength() {
        return fileLength;
    }

    public Region getRegion() {
        return destinationRegion;
    }

    public File getSupportFile() {
        return supportFile;
    }

    public boolean isOpen() {
        return isOpen;
    }

    @Override
    public String toString() {
        return String.format(
            Locale.US,
            "SupportFile: %s; eventCount: %d; region: %s; fileId: %d; fileLength: %d; isOpen: %b",
            supportFile,
            eventCount,
            destinationRegion,
            fileId,
            fileLength,
            isOpen
        );
    }

    /**
     * A builder for instances of {@link SushiFile}.
     */
    public static class Builder {
        /**
         * One mutable working instance per builder; because build copies it, the same builder can
         * produce several files that share the settings made so far.
         */
        private final SushiFile sushiFile = new SushiFile();

        public SushiFile build() {
            // Checks run in this order and the first failing one throws.
            if (sushiFile.eventCount < 0) {
                throw new IllegalArgumentException(String.format(
                    Locale.US,
                    "Can't create a SushiFile with a negative event count: %d", sushiFile.eventCount)
                );
            }
            if (sushiFile.supportFile == null) {
                throw new IllegalArgumentException("Can't create a SushiFile with a null supportFile");
            }
            if (sushiFile.destinationRegion == null) {
                throw new IllegalArgumentException("Can't create a SushiFile with a null region");
            }
            // fileId and fileLength default to 0 and so pass when never set; only negative values
            // such as -1 are rejected.
            if (sushiFile.fileId < 0) {
                throw new IllegalArgumentException(String.format(
                    "Can't create a SushiFile with a negative file Id: %d", sushiFile.fileId)
                );
            }
            if (sushiFile.fileLength < 0) {
                throw new IllegalArgumentException(String.format(
                    "Can't create a SushiFile with a negative file length: %d", sushiFile.fileLength)
                );
            }
            return new SushiFile(sushiFile);
        }

        public Builder withDestinationRegion(final Region region) {
            sushiFile.destinationRegion = region;
            return this;
        }

        public Builder withEventCount(final int eventCount) {
            sushiFile.eventCount = eventCount;
            return this;
        }

        public Builder withFileId(final long fileId) {
            sushiFile.fileId = fileId;
            return this;
        }

        public Builder withFileLength(final long fileLength) {
            sushiFile.fileLength = fileLength;
            return this;
        }

        public Builder withIsOpen(final boolean isOpen) {
            sushiFile.isOpen = isOpen;
            return this;
        }

        public Builder withSupportFile(final File supportFile) {
            sushiFile.supportFile = supportFile;
            return this;
        }
    }
}
