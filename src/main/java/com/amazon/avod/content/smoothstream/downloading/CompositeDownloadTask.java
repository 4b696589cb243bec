package com.amazon.avod.content.smoothstream.downloading;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.downloading.DownloadTask;
import com.amazon.avod.content.smoothstream.FragmentStreamRequestResult;
import com.amazon.avod.content.smoothstream.SmoothStreamingURI;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.google.common.collect.ImmutableList;

/**
 * Fans calls out to its download tasks. setDownloadTasks must be called first, because only
 * dispose and notifyLivePointUpdated tolerate null tasks.
 */
public class CompositeDownloadTask {

    private ImmutableList<? extends DownloadTask> mTasks;

    public void setDownloadTasks(final ImmutableList<? extends DownloadTask> tasks) {
        mTasks = tasks;
    }

    /**
     * Starts all essential {@link DownloadTask}s
     */
    public void start() {
        for (final DownloadTask task: mTasks) {
            if (isEssentialStream(task)) {
                task.start();
            }
        }
    }

    /**
     * The first task that accepts the URI serves it, so task order decides overlaps; a URI that no
     * task accepts throws.
     */
    public FragmentStreamRequestResult requestFragment(final SmoothStreamingURI uri) throws ContentException {
        for (final DownloadTask task: mTasks) {
            if (task.canServiceRequest(uri)) {
                return task.requestFragment(uri);
            }
        }

        throw new IllegalArgumentException("Unable to find task that can download: " + uri);
    }

    /**
     * Cancels all {@link DownloadTask}s
     */

    public void cancel() {
        for (final DownloadTask task: mTasks) {
            task.cancel();
        }
    }

    public void disableTask(final StreamType streamType) {
        for (final DownloadTask task: mTasks) {
            if (task.getStreamType() == streamType) {
                task.cancel();
            }
        }
    }

    /**
     * Disposes all {@link DownloadTask}s
     */
    public void dispose() {
        if (mTasks != null) {
            for (final DownloadTask task : mTasks) {
                task.dispose();
            }
        }
    }

    /**
     * Starts all {@link DownloadTask}s of the given stream type
     */
    public void enableTask(final StreamType streamType) {
        for (final DownloadTask task : mTasks) {
            if (task.getStreamType() == streamType) {
                task.start();
            }
        }
    }

    /**
     * How much has been downloaded from the given time.
     *
     * @param timeInNanos Time to check from in nanos.
     * @return Returns the minimum time in nanos that the essential streams have downloaded from the position.
     * Returns {@link Long#MAX_VALUE} if there is no essential stream.
     */
    public long getDownloadedTimeAfterPositionInNanos(final long timeInNanos) {
        long downloadedFrom = Long.MAX_VALUE;

        for (final DownloadTask task: mTasks) {
            if (isEssentialStream(task)) {
                final long downloadedFromTask = task.getDownloadedTimeAfterPositionInNanos(timeInNanos);
                if (downloadedFrom > downloadedFromTask) {
                    downloadedFrom = downloadedFromTask;
                }
            }
        }

        return downloadedFrom;
    }

    /**
     * Despite the local name this is the latest first-available time over the matching essential
     * tasks. A null streamType matches every essential type; no match returns Long.MIN_VALUE.
     */
    public long getFirstAvailableTimeInNanos(final StreamType streamType) {
        long minimumFirstAvailableTimeInNanos = Long.MIN_VALUE;
        for (final DownloadTask task: mTasks) {
            if (!isEssentialStream(task) || (streamType != null && !task.getStreamType().equals(streamType))) {
                continue;
            }

            long firstAvailableTimeInNanos = task.getFirstAvailableTimeInNanos();
            if (minimumFirstAvailableTimeInNanos < firstAvailableTimeInNanos) {
                minimumFirstAvailableTimeInNanos = firstAvailableTimeInNanos;
            }
        }
        return minimumFirstAvailableTimeInNanos;
    }

    /**
     * Earliest last-available time over the matching essential tasks; Long.MAX_VALUE when none
     * match.
     */
    public long getLastAvailableTimeInNanos(final StreamType streamType) {
        long minimumLastAvailableTimeInNanos = Long.MAX_VALUE;
        for (final DownloadTask task: mTasks) {
            if (!isEssentialStream(task) || (streamType != null && !task.getStreamType().equals(streamType))) {
                continue;
            }

            long lastAvailableTimeInNanos = task.getLastAvailableTimeInNanos();
            if (minimumLastAvailableTimeInNanos > lastAvailableTimeInNanos) {
                minimumLastAvailableTimeInNanos = lastAvailableTimeInNanos;
            }
        }
        return minimumLastAvailableTimeInNanos;
    }

    public long getRemainingNeededSizeInBytes() {
        long remainingSizeInBytes = 0;
        for (final DownloadTask task: mTasks) {
            remainingSizeInBytes += task.getRemainingNeededSizeInBytes();
        }
        return remainingSizeInBytes;
    }

    public long getTotalNeededSizeInBytes() {
        long totalSizeInBytes = 0;
        for (final DownloadTask task: mTasks) {
            totalSizeInBytes += task.getTotalNeededSizeInBytes();
        }
        return totalSizeInBytes;
    }

    /**
     * Reports whether any of the managed {@link DownloadTask}s have download errors
     * @return {@code true} if there are download errors, {@code false} if not.
     */
    public boolean hasDownloadErrors() {
        boolean hasErrors = false;
        for (final DownloadTask task: mTasks) {
            // Once one task reports errors, the remaining tasks are not queried.
            hasErrors = hasErrors || task.hasDownloadErrors();
        }
        return hasErrors;
    }

    /**
     * Reports whether download event notification wants listeners to know this bit of download work has completed
     *
     * @return {@code true} if there are download events for the content view, {@code false} if not
     */
    public boolean hasUpdatesForContentView() {
        // True only if every task reports updates; an empty list gives true.
        boolean shouldAupdateContentView = true;
        for (final DownloadTask task: mTasks) {
            shouldAupdateContentView = shouldAupdateContentView && task.hasUpdatesForContentView();
        }
        return shouldAupdateContentView;
    }

    /**
     * Whether we have downloaded at least all essential from the given time.
     *
     * @param timeInNanos Time to check from in nanos.
     * @return Returns true if all essential streams are downloaded
     */
    public boolean isFullyDownloadedFromNanos(final long timeInNanos) {
        for (final DownloadTask task: mTasks) {
            if (isEssentialStream(task) && !task.isFullyDownloadedFromNanos(timeInNanos)) {
                return false;
            }
        }
        return true;
    }

    public void notifyFragmentCorrupt(final SmoothStreamingURI uri) {
        for (final DownloadTask task: mTasks) {
            if (task.canServiceRequest(uri)) {
                task.notifyFragmentCorrupt(uri);
                return;
            }
        }

        throw new IllegalArgumentException("Unable to find task that can download: " + uri);
    }

    /**
     * Notifies each essential {@link DownloadTask} that the live point was updated.
     *
     * @param livePointNanos The updated live point in nanos.
     */
    public void notifyLivePointUpdated(final long livePointNanos) {
        if (mTasks != null) {
            for (final DownloadTask task : mTasks) {
                if (isEssentialStream(task)) {
                    task.notifyLivePointUpdated(livePointNanos);
                }
            }
        }
    }

    /**
     * Call this when the content context changes; i.e. new bitrate, stream position change, playback buffer changed.
     */
    public void onContentContextChanged() {
        for (DownloadTask task: mTasks) {
            task.onContentContextChanged();
        }
    }

    /**
     * A result that no task accepts is ignored silently, unlike requestFragment.
     */
    public void releaseFragment(final FragmentStreamRequestResult result) {
        for (final DownloadTask task: mTasks) {
            if (task.canServiceRequest(result.getRequestedURI())) {
                task.releaseFragment(result);
                return;
            }
        }
    }

    /**
     * Adjusts each {@link DownloadTask} so that it will only download up to the specified VideoStream's bit rate at
     * the given time in nanos and below.
     *
     * @param videoStream       Video stream bit rate to limit download to.
     * @param timeOfShiftInNanos    Time from which this limit should be applied.
     */
    public void restrictToQuality(final QualityLevel videoStream, final long timeOfShiftInNanos) {
        for (final DownloadTask task: mTasks) {
            task.restrictToQuality(videoStream, timeOfShiftInNanos);
        }
    }

    /**
     * Notifies each {@link DownloadTask} that a seek has happened to the the given new playhead position.
     *
     * @param newPlayheadPositionInNanos The new playhead position in nanos.
     */
    public void seek(final long newPlayheadPositionInNanos) {
        for (final DownloadTask task: mTasks) {
            task.seek(newPlayheadPositionInNanos);
        }
    }

    /**
     * Only audio and video gate start, buffering and live point; other stream types are just
     * started through enableTask.
     */
    private boolean isEssentialStream(final DownloadTask task) {
        return task.getStreamType() == StreamType.AUDIO || task.getStreamType() == StreamType.VIDEO;
    }

    public int getAverageVideoBandwidthBps() {
        float bandwidthBps = 0;
        for (final DownloadTask task: mTasks) {
            bandwidthBps += task.getAverageVideoBandwidthBps();
        }
        // This averages over all tasks, not only video ones, with a divisor of at least 1 so an
        // empty list gives 0. For example, 3 tasks reporting 3000, 0 and 0 give 1000.
        return (int)(bandwidthBps/Math.max(mTasks.size(), 1));
    }
}
