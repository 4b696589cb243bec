/*
 * Pairs, for one content, the open MediaFile handles keyed by file name with the
 * DownloadContentStatus that records each file's downloaded byte ranges and bitrate.
 */
package com.amazon.avod.content.smoothstream.storage.singlefile;

import com.google.common.base.Preconditions;

import java.util.Map;

/** Represents a Download Content broken down into a single file per media component */
public class SingleFileDownloadContent {
    /**
     * Keeps the given map itself, and the getter returns that same map, so SingleFileContentStore
     * adds and reads files through it directly.
     */
    private final Map<String, MediaFile> mFileNameMediaFileMap;
    private final DownloadContentStatus mDownloadContentStatus;

    public SingleFileDownloadContent(final Map<String, MediaFile> fileNameMediaScenariosMap,
                                     final DownloadContentStatus downloadContentStatus) {
        this.mFileNameMediaFileMap = Preconditions.checkNotNull(fileNameMediaScenariosMap, "fileNameMediaFileMap");
        this.mDownloadContentStatus = Preconditions.checkNotNull(downloadContentStatus, "downloadContentStatus");
    }

    public DownloadContentStatus getDownloadContentStatus() {
        return mDownloadContentStatus;
    }

    public Map<String, MediaFile> getFileNameMediaFileMap() {
        return mFileNameMediaFileMap;
    }
}
