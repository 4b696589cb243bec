/*
 * Declares reading unprocessed download operations, marking them processed, and deleting them by
 * operationId.
 */
package com.amazon.podcast.downloads;

import java.util.List;

public interface DownloadOperationsDao {
    void deleteIds(List<String> list);

    List<DownloadOperations> getUnProcessed();

    void updateToProcessing(List<String> list);

}
