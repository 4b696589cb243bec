/*
 * Declares inserting, listing unprocessed, marking processed and deleting SaveOperations records
 * by operationId.
 */
package com.amazon.podcast.save;

import java.util.List;

public interface SaveOperationsDoa {
    List<SaveOperations> getUnProcessed();

    void deleteIds(List<String> operationsId);

    void updateToProcessing(List<String> operationsId);

    void insert(SaveOperations saveOperations);
}
