package com.amazon.avod.content.smoothstream.storage.singlefile;

import java.io.IOException;
import java.util.Set;

/**
 * The persisted status of a single-file download: for each of its media files, its bitrate, size and the byte ranges
 * downloaded so far.
 */
public interface DownloadContentStatus {
    /**
     * Adds (or replaces) the status of a media file.
     *
     * @return the status it replaced, or null.
     */
    MediaFileStatus addMediaFileStatus(String fileName, int bitrate, long size);

    /**
     * @return the names of the media files with a status.
     */
    Set<String> getFileNames();

    /**
     * @return the status of {@code fileName}, or null when it has none.
     */
    MediaFileStatus getMediaFileStatus(String fileName);

    /**
     * Writes the status to its backing storage.
     */
    void save() throws IOException;
}
