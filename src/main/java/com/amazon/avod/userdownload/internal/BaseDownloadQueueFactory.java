package com.amazon.avod.userdownload.internal;

import com.amazon.avod.userdownload.UserDownloadState;
import com.google.common.collect.ImmutableSet;

/**
 * The download states that put a download in the download queue or in the deletion queue.
 */
public abstract class BaseDownloadQueueFactory {
    /**
     * Downloads that still have to be (or are being) downloaded: queued, in progress, or waiting for their
     * conditions (such as a network) to be met. Paused, finished and errored downloads are not queued.
     */
    public static final ImmutableSet<UserDownloadState> DOWNLOAD_STATES = ImmutableSet.of(
            UserDownloadState.QUEUED, UserDownloadState.DOWNLOADING, UserDownloadState.WAITING);

    /** Downloads whose deletion was asked for or is under way. */
    public static final ImmutableSet<UserDownloadState> DELETE_STATES = ImmutableSet.of(
            UserDownloadState.DELETE_REQUESTED, UserDownloadState.DELETING);
}
