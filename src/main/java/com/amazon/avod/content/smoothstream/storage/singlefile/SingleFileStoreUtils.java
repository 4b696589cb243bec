package com.amazon.avod.content.smoothstream.storage.singlefile;

import com.amazon.avod.content.smoothstream.SmoothStreamingURI;

import java.io.File;

/**
 * Utilities for working with {@link SingleFileContentStore}
 */
public class SingleFileStoreUtils {

    /**
     * Build Download Status file Path
     * @param destDir directory to which download status file needs to be saved.
     * @return download status file path.
     */
    public static String buildDownloadStatusFilePath(File destDir) {
        // One status file per storage directory, shared by all media components of the content.
        return new StringBuilder(destDir.getAbsolutePath())
                .append(File.separator)
                .append("download_status.json")
                .toString();
    }

    /**
     * Build Media File Path
     * @param destDir directory to which chunks needs to be saved.
     * @param fileName file name of the media file.
     * @return absolute path of the media file.
     */
    public static String buildMediaFilePath(File destDir, String fileName) {
        return new StringBuilder(destDir.getAbsolutePath())
                .append(File.separator)
                .append(fileName)
                .toString();
    }

    /**
     * Create a filename for a specified smooth streaming uri.
     * @param ssu the SSU to convert to a filename
     * @return the filename
     */
    public static String getFileNameFromSSU(SmoothStreamingURI ssu) {
        // All video qualities map to one file name, so only the first bitrate seen is stored;
        // audio gets one file per track id.
        if (ssu.isVideo()) {
            return new StringBuilder("video")
                    .append(".mp4")
                    .toString();
        } else {
            return "audio_" + ssu.getStream().getAudioTrackId() + ".mp4";
        }
    }
}
