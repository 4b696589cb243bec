package com.amazon.avod.download;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.content.urlvending.AudioTrackMetadata;
import com.amazon.avod.content.urlvending.CuepointPlaylistInfo;
import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.playback.sampling.SampleType;
import com.amazon.avod.userdownload.internal.PlaybackDownloadJob;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

/**
 * Told by the download tasks how each user download job gets on, so that the executor can persist it: its start,
 * progress, size, metadata, deletion and state changes.
 */
public interface PlaybackDownloadListenerInternal {
    /** The job has started downloading. */
    void onJobStarted(PlaybackDownloadJob downloadJob);

    /** The audio tracks of the job's title are known. */
    void updateAudioTrackMetadataList(PlaybackDownloadJob download, ImmutableList<AudioTrackMetadata> audioTrackMetadataList);

    /** The ad cue points of the job's title are known. */
    void updateCuepointPlayList(PlaybackDownloadJob job, CuepointPlaylistInfo cuepointPlaylistInfo);

    /** Deleting the job's content has got to {@code progressPercentage}. */
    void updateDeletionProgress(PlaybackDownloadJob downloadJob, int progressPercentage);

    /** The DRM asset id of the job's content is known. */
    void updateDrmAssetId(PlaybackDownloadJob downloadable, String drmAssetId);

    /** The job has downloaded {@code totalDownloadedBytes} so far. */
    void updateFileSize(PlaybackDownloadJob downloadJob, long totalDownloadedBytes);

    /** The job has downloaded the samples of {@code sampleType} between the two times. */
    void updateProgress(PlaybackDownloadJob downloadJob, SampleType sampleType, ContentSession session,
            long startTimeNanos, long endTimeNanos);

    /** The job moves to {@code targetState}, with the error that made it, if any. */
    void updateState(PlaybackDownloadJob downloadJob, Downloadable.DownloadableState targetState,
            Optional<MediaErrorCode> errorCode);
}
