/*
 * Storage contract for the pending follow-operations queue, which FollowSyncData inserts into,
 * reads, marks and prunes.
 */
package com.amazon.podcast.follow;

import java.util.List;

public interface FollowOperationsDoa {

    List<FollowOperations> getUnProcessed();

    void insert(FollowOperations metadata);

    void deleteIds(List<String> operationIds);

    void updateToProcessing(List<String> operationIds);
}
