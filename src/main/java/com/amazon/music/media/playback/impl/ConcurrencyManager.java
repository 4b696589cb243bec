/*
 * Reports the local play state to a pluggable ConcurrencyProvider and reacts when the provider
 * reports other devices playing at the same time. updatePlayStatus records the "actual" state, and
 * updateIfNeeded decides whether it differs enough from the last "reported" state to send. If it
 * does, it copies actual into reported and runs updateRunnable, in the background when the
 * provider asks for that, otherwise inline. updateRunnable always posts postUpdateRunnable to the
 * main thread. That step either auto-resolves a conflict through the ConcurrencyResolutionPolicy
 * or raises a ConcurrencyException to the listener, then calls updateIfNeeded again so that
 * changes made while the update was in flight are sent.
 */
package com.amazon.music.media.playback.impl;

import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.concurrency.ConcurrencyException;
import com.amazon.music.media.playback.concurrency.ConcurrencyProvider;
import com.amazon.music.media.playback.concurrency.ConcurrencyResolutionPolicy;
import com.amazon.music.media.playback.concurrency.ConcurrentDeviceInfo;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.media.playback.util.StrictMode;
import com.amazon.music.media.playback.util.StringUtils;
import com.amazon.music.media.playback.util.ThreadUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConcurrencyManager {
    private static final Logger logger = LoggerFactory.getLogger("ConcurrencyManager");
    private static final long POSITION_CHANGE_TOLERANCE_MILLIS = TimeUnit.SECONDS.toMillis(30L);

    // concurrency play status values passed to the provider
    private static final int PLAY_STATUS_PLAYING = 0;
    /**
     * These are the only three status values ever passed to the provider. The default for both
     * reported and actual is idling.
     */
    private static final int PLAY_STATUS_PAUSED = 1;
    private static final int PLAY_STATUS_IDLING = 2;

    /**
     * deviceTerminating is the device name sent with the update now in flight. deviceToTerminate
     * is the name waiting to go out with the next update.
     */
    private String deviceTerminating;
    private String deviceToTerminate;

    /**
     * Set to false after a playing state is reported with no conflict, and set back to true by
     * onQualifyingInteraction. Auto-resolution and the exception's flag both read it.
     */
    private boolean canResolveWithoutInteraction = true;
    private final OnConcurrencyExceptionListener listener;
    private ConcurrencyProvider concurrencyProvider;
    private ConcurrencyResolutionPolicy resolutionPolicy;

    /**
     * While updateInProgress is true, updateIfNeeded does nothing. postUpdateRunnable clears the
     * flag and retries, so rapid changes are merged into one follow-up update.
     */
    private boolean updateInProgress;
    private List<ConcurrentDeviceInfo> updateResult;

    private int reportedStatus = PLAY_STATUS_IDLING;
    private MediaItem reportedMediaItem;
    private long reportedPosition;
    private long reportedPositionTime;

    private int actualStatus = PLAY_STATUS_IDLING;
    private MediaItem actualMediaItem;
    private long actualPosition;
    private long actualPositionTime;

    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                updateResult = concurrencyProvider.updatePlayStatus(actualStatus, actualMediaItem, actualPosition,
                        deviceTerminating);

                // just remove the result (can't handle it)
                if (deviceTerminating != null && updateResult != null) {
                    String message = "concurrency resolution problem: deviceTerminating: " + deviceTerminating
                            + ", updateResult: " + StringUtils.toString(updateResult);
                    StrictMode.crashIfStrict(message);
                    updateResult = null;
                }

                // make sure canResolveWithoutInteraction gets set false, if necessary
                if (reportedStatus == PLAY_STATUS_PLAYING && updateResult == null) {
                    canResolveWithoutInteraction = false;
                }
            } catch (Exception e) {
                updateResult = null;
                logger.warn("Error in updatePlayStatus: " + e);
            } finally {
                // Runs even when the provider throws, so the terminate request is never resent and
                // postUpdateRunnable always clears updateInProgress.
                if (deviceTerminating != null) {
                    deviceTerminating = null;
                }
                ThreadUtils.runOnMainThread(postUpdateRunnable);
            }
        }
    };

    private final Runnable postUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            updateInProgress = false;
            // A non-null result is the list of conflicting devices.
            if (updateResult != null) {
                // remote device still playing, we can't be
                reportedStatus = PLAY_STATUS_IDLING;
            }
            // Auto-resolution runs only when the user has interacted since the last clean playing
            // report, no terminate is already queued, and a policy is set. The device name it
            // picks is then sent by the updateIfNeeded call at the end.
            if (updateResult != null && canResolveWithoutInteraction && deviceToTerminate == null
                    && resolutionPolicy != null) {
                ConcurrentDeviceInfo info = resolutionPolicy.autoResolve(updateResult);
                if (info != null) {
                    deviceToTerminate = info.getName();
                }
            }
            // This is reached when no device could be chosen for termination, so the listener gets
            // the conflict list together with whether it could have been resolved without
            // interaction.
            if (updateResult != null && deviceToTerminate == null) {
                ConcurrencyException e = new ConcurrencyException(updateResult, canResolveWithoutInteraction);
                // if we couldn't resolve, drop from playing to paused, because a remote device is, presumably, playing
                if (actualStatus == PLAY_STATUS_PLAYING) {
                    actualStatus = PLAY_STATUS_PAUSED;
                }
                listener.onConcurrencyException(e);
            }
            updateIfNeeded();
        }
    };

    public interface OnConcurrencyExceptionListener {
        public void onConcurrencyException(ConcurrencyException e);
    }

    public ConcurrencyManager(OnConcurrencyExceptionListener listener) {
        this.listener = Validate.notNull(listener);
    }

    /**
     * Maps a PlayStatus and item to the provider values. For example, a status that will play
     * gives playing even with a null item; a non-playing status with a null item gives idling; a
     * non-playing status with an item gives paused.
     */
    private int getConcurrencyStatus(PlayStatus status, MediaItem item) {
        if (status.willPlay()) {
            return PLAY_STATUS_PLAYING;
        } else if (item == null) {
            return PLAY_STATUS_IDLING;
        }
        return PLAY_STATUS_PAUSED;
    }

    /**
     * Returns early when there is no provider or an update is running, then applies skip rules on
     * actual versus reported state before sending anything.
     */
    private void updateIfNeeded() {
        if (concurrencyProvider == null) {
            return;
        }
        if (updateInProgress) {
            return;
        }

        // no need to update: remote device is idling, because actual is paused, has no media item, or has been inactive
        if (actualStatus == reportedStatus && actualStatus != PLAY_STATUS_PLAYING) {
            return;
        }
        // Paused locally and already reported idle both leave the provider with nothing playing,
        // so nothing needs to be sent.
        if (actualStatus == PLAY_STATUS_PAUSED
                && reportedStatus == PLAY_STATUS_IDLING) {
            return;
        }
        if (actualMediaItem == null && reportedStatus == PLAY_STATUS_PLAYING && actualStatus == PLAY_STATUS_PLAYING) {
            return;
        }

        // no need to update: remote device should be in the same state
        if (actualMediaItem == reportedMediaItem && actualStatus == reportedStatus && deviceToTerminate == null) {
            // This compares elapsed wall time with elapsed playback position. For example,
            // reported position 10000 at time 1000 and actual position 70000 at time 61000 gives
            // 10000 - 70000 + 61000 = 1000, a drift of 0, so the update is skipped. A seek to
            // 200000 at time 61000 gives -129000, a drift of 130000 ms, which is over the 30 s
            // tolerance, so the update is sent.
            long reportedPositionApproximation = reportedPosition - actualPosition + actualPositionTime;
            if (Math.abs(reportedPositionApproximation - reportedPositionTime) <= POSITION_CHANGE_TOLERANCE_MILLIS) {
                return;
            }
        }
        updateInProgress = true;
        // The queued terminate target moves into the in-flight slot, so a new target set while the
        // request runs waits for the next update.
        deviceTerminating = deviceToTerminate;
        deviceToTerminate = null;

        reportedStatus = actualStatus;
        reportedMediaItem = actualMediaItem;
        reportedPosition = actualPosition;
        reportedPositionTime = actualPositionTime;

        if (concurrencyProvider.shouldUpdateInBackground()) {
            ThreadUtils.postInBackground(updateRunnable);
        } else {
            updateRunnable.run();
        }
    }

    /**
     * Any non-null queued target skips the same-state shortcut and blocks auto-resolution, so the
     * next update carries this choice.
     */
    public void autoResolveNextConcurrencyCheck() {
        logger.debug("Setting device to terminate");
        // empty string lets us stick with the local device
        deviceToTerminate = "";
        updateIfNeeded();
    }

    public void onQualifyingInteraction() {
        canResolveWithoutInteraction = true;
    }

    /**
     * Setting the same provider again is ignored. Setting null stops all updates until a provider
     * is set again.
     */
    public void setConcurrencyProvider(ConcurrencyProvider concurrencyProvider) {
        if (this.concurrencyProvider != concurrencyProvider) {
            this.concurrencyProvider = concurrencyProvider;
            updateIfNeeded();
        }
    }

    public void setConcurrencyResolutionPolicy(ConcurrencyResolutionPolicy resolutionPolicy) {
        this.resolutionPolicy = resolutionPolicy;
    }

    public void updatePlayStatus(PlayStatus playStatus, MediaItem mediaItem, long position, String deviceName) {
        actualStatus = getConcurrencyStatus(playStatus, mediaItem);
        actualMediaItem = mediaItem;
        actualPosition = position;
        // The timestamp, paired with the position, is what the drift check in updateIfNeeded uses.
        actualPositionTime = Clock.now();
        // A null deviceName leaves any terminate target already queued in place.
        if (deviceName != null) {
            deviceToTerminate = deviceName;
        }
        updateIfNeeded();
    }
}
