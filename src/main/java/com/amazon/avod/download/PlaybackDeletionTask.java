/*
 * Deletes a download's files through the content store and turns the store's running file count
 * into a percentage for the download listener. execute counts the files under the job's storage
 * path first, so that each count the store reports can be scaled against that total. It then
 * reports 100 once the release returns and yields the DELETED state with no error.
 */
package com.amazon.avod.download;

import com.amazon.avod.content.ContentStore;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.fileio.DiskUtils;
import com.amazon.avod.userdownload.internal.PlaybackDownloadJob;
import com.amazon.avod.util.DLog;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.io.File;

import javax.annotation.Nonnull;

/**
 * Deletes the stored content of a user download, reporting the deletion progress to the
 * download listener.
 */
class PlaybackDeletionTask implements PlaybackDownloadExecutorTask {
    private final ContentStore mContentStore;
    private final PlaybackDownloadJob mItem;
    private final PlaybackDownloadListenerInternal mDownloadListener;

    /**
     * @param contentStore The content store that holds the content to delete.
     * @param itemToDelete The download to delete.
     * @param downloadListener Listener told of the deletion progress.
     */
    PlaybackDeletionTask(@Nonnull final ContentStore contentStore,
            @Nonnull final PlaybackDownloadJob itemToDelete,
            @Nonnull final PlaybackDownloadListenerInternal downloadListener) {
        mContentStore = Preconditions.checkNotNull(contentStore, "contentStore");
        mItem = Preconditions.checkNotNull(itemToDelete, "itemToDelete");
        mDownloadListener = Preconditions.checkNotNull(downloadListener, "downloadListener");
    }

    @Nonnull
    @Override
    public PlaybackDownloadJob getItem() {
        return mItem;
    }

    @Override
    public void cancel() {
    }

    @Nonnull
    @Override
    public Result execute() {
        final File storagePath = mItem.getStoragePath();
        // The count must be taken before releaseContent runs, because the release removes the very
        // files being counted.
        final int totalFiles = countFiles(storagePath);
        DLog.logf("PlaybackDeletionTask: deleting %d files of %s", totalFiles, mItem);
        final DiskUtils.DeletionProgressListener progressListener = numberOfFiles -> {
            // For example, 10 of 40 files gives 25; a zero total gives 100 so nothing is divided
            // by zero, and min caps the result if the store reports more files than were counted.
            final int percentage = totalFiles == 0 ? 100 : Math.min(100, numberOfFiles * 100 / totalFiles);
            mDownloadListener.updateDeletionProgress(mItem, percentage);
        };
        mContentStore.releaseContent(
                mItem.getSessionType(),
                storagePath,
                PlayableContent.newPlayableContent(mItem.getSpecification()),
                mItem.getAudioVideoUrls() != null ? mItem.getAudioVideoUrls().getEncodeId() : null,
                Optional.of(progressListener));
        // Sent even when the progress callback never fired, as with an empty or missing storage
        // path.
        mDownloadListener.updateDeletionProgress(mItem, 100);
        return new Result(Downloadable.DownloadableState.DELETED, Optional.absent());
    }

    private static int countFiles(final File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // listFiles gives null for a plain file, which counts as one; directories themselves add
        // nothing, and a null or missing path counts zero.
        final File[] children = file.listFiles();
        if (children == null) {
            return 1;
        }
        int count = 0;
        for (final File child : children) {
            count += countFiles(child);
        }
        return count;
    }
}
