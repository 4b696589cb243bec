/*
 * Drives an Android AudioTrack through a state machine in which each heartbeat() runs one step of
 * act() under the object lock and stores the state it returns, with IDLE as a return value meaning
 * "stay where you are". On the main path a format is picked by the data source from the output
 * watcher's supported list, TrackRef creates the track, and AudioBuffer fills and writes it. Dead
 * tracks, write errors, device changes and stalls release the track and rebuild it after a short
 * gap. When the track stops advancing or cannot be created, the recovery path releases it, waits
 * longer, plays silence on a native-format track and then returns to the main path. mState is
 * unset until activate() or deactivate() sets it.
 */
package com.amazon.digitalmusicplayback.internal;

import android.content.Context;
import android.media.AudioTrack;

import com.amazon.digitalmusicplayback.AudioFormat;
import com.amazon.digitalmusicplayback.AudioSampleFormat;

import java.util.ArrayList;

class AudioSink {
    /**
     * Minimum wait between a completed main-path release and creating the next track.
     */
    private static final long TRACK_SWITCH_GAP_MS = 100L;
    /**
     * Recovery waits this long after the release before building its silence track, twenty times
     * the main-path gap.
     */
    private static final long RECOVERY_SWITCH_GAP_MS = 2000L;
    /**
     * Shared limit for the non-progression, non-consumption and MAIN_FINISHING timeouts.
     */
    private static final int NOT_CONSUMING_BUFFER_THRESHOLD_MS = 2000;
    /**
     * The track is recreated on the 201st consecutive failed write, since the test is strictly
     * greater.
     */
    private static final int MAX_CONSECUTIVE_WRITE_ERRORS = 200;
    private static final long RECOVERY_SILENCE_LENGTH_MS = 1000L;
    /**
     * Placeholder held in mRecoveringFromSampleFormat while no recovery is pending.
     */
    private static final AudioSampleFormat UNUSED_SAMPLE_FORMAT = AudioSampleFormat.SAMPLEFORMATU8P;

    /**
     * MAIN_* states cover normal playback and RECOVERY_* the silence-based recovery. As mState,
     * IDLE parks the sink until activate(), because act() then keeps returning IDLE and
     * heartbeat() never changes state.
     */
    private enum State {
        IDLE,
        MAIN_PREPARING_TRACK,
        MAIN_PLAYING,
        MAIN_FINISHING,
        MAIN_RELEASE_IN_PROGRESS,
        MAIN_GAP,
        RECOVERY_BEGIN,
        RECOVERY_TAKEOVER_IN_PROGRESS,
        RECOVERY_PREPARING_TRACK,
        RECOVERY_PLAYING_SILENCE,
        RECOVERY_RELEASE_IN_PROGRESS,
        UNRECOVERABLE
    }

    private State mState;
    private final Context mApplicationContext;
    private final AudioBuffer mAudioBuffer;
    private final AudioDataSource mAudioDataSource;
    private final DriverEventReporter mDriverEventReporter;
    /**
     * Holds at most one track; the *_RELEASE_IN_PROGRESS states poll isNull() to learn when an
     * asyncRelease() has finished.
     */
    private TrackRef mTrackRef;
    private final OutputDeviceWatcher mOutputDeviceWatcher;
    private AudioFormat mSelectedFormat;
    /**
     * Last stall status sent to the reporter, so only changes are reported.
     */
    private boolean mStalled;
    private int mConsecutiveWriteErrors;
    private long mLastWriteTime;
    /**
     * Playback head position recorded at the last accepted write, compared against the live head
     * to detect a track that takes data but does not play.
     */
    private int mLastWritePlaybackPosition;
    /**
     * String form of the last exception from act(), so an identical repeat is not logged or
     * reported again.
     */
    private String mPreviousException;

    /**
     * Sample format a recovery was started for, kept until a main track is created again in that
     * format.
     */
    private AudioSampleFormat mRecoveringFromSampleFormat = UNUSED_SAMPLE_FORMAT;
    private final LoggingFacade.Logger mLogger;
    private long mRecoveryStartTime;
    private float mVolume = 1.0f;

    /**
     * mState is left unset here, so a heartbeat() before activate() throws inside act() and is
     * handled by the exception path.
     */
    AudioSink(LoggingFacade logging, Context applicationContext, OutputDeviceWatcher outputDeviceWatcher, AudioDataSource audioDataSource, DriverEventReporter driverEventReporter) {
        mLogger = logging.currentSourceFileLog();
        mApplicationContext = applicationContext;
        mAudioBuffer = new AudioBuffer(logging, applicationContext, audioDataSource, driverEventReporter);
        mAudioDataSource = audioDataSource;
        mDriverEventReporter = driverEventReporter;
        mTrackRef = new TrackRef(logging, applicationContext, outputDeviceWatcher, driverEventReporter);
        mOutputDeviceWatcher = outputDeviceWatcher;
    }

    /**
     * Only computes the next state; heartbeat() assigns it, and IDLE means no transition.
     */
    private synchronized State act() {
        switch (mState) {
            case IDLE:
                return State.IDLE;

            case MAIN_PREPARING_TRACK:
                // A leftover track is released first; the path RELEASE_IN_PROGRESS, MAIN_GAP,
                // MAIN_PREPARING_TRACK brings control back here with no track.
                if (!mTrackRef.isNull()) {
                    mTrackRef.asyncRelease();
                    return State.MAIN_RELEASE_IN_PROGRESS;
                }
                if (!selectDifferentAudioFormat()) {
                    // Returning IDLE keeps the state at MAIN_PREPARING_TRACK, so the next
                    // heartbeat tries to select a format again.
                    return State.IDLE;
                }
                mTrackRef.createWithFormat(mSelectedFormat);
                if (mTrackRef.isNull()) {
                    return State.RECOVERY_BEGIN;
                }
                mTrackRef.get().setVolume(mVolume);
                // A track now exists in the sample format recovery was started for, so that
                // recovery counts as successful and the marker is cleared.
                if (mRecoveringFromSampleFormat == mTrackRef.audioFormat().getSampleFormat()) {
                    mDriverEventReporter.asyncMetricSuccessfulRecovery(mRecoveringFromSampleFormat);
                    mRecoveringFromSampleFormat = UNUSED_SAMPLE_FORMAT;
                }
                // mStalled is set true so that the first accepted write makes
                // onMissingAudioData(false) report the end of the stall.
                mStalled = true;
                mConsecutiveWriteErrors = 0;
                mLastWriteTime = System.currentTimeMillis();
                mLastWritePlaybackPosition = 0;
                return State.MAIN_PLAYING;

            // Each heartbeat does at most one buffer refill and one write.
            case MAIN_PLAYING:
                if (mTrackRef.isNull()) {
                    return State.MAIN_PREPARING_TRACK;
                }

                // Check to see if the user changed the output device
                if (mTrackRef.get().getPlayState() == AudioTrack.PLAYSTATE_PLAYING && mOutputDeviceWatcher.hasOutputDeviceChanged()) {
                    mLogger.info("Output device change detected");
                    mOutputDeviceWatcher.resetIgnoredFormats();
                    return State.MAIN_FINISHING;
                }

                // The buffer is refilled only once it has been fully drained into the track.
                if (mAudioBuffer.remaining() == 0) {
                    long transferred = mAudioBuffer.fillAudioBuffer(mTrackRef.audioFormat(), mTrackRef.androidFormat(), mTrackRef.transferSizeBytes());
                    // -1 together with a newly selectable format switches format; while the track
                    // is still playing, MAIN_FINISHING is used before the release.
                    if (transferred == -1 && selectDifferentAudioFormat()) {
                        if (mTrackRef.get().getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                            return State.MAIN_FINISHING;
                        }
                        mTrackRef.asyncRelease();
                        return State.MAIN_RELEASE_IN_PROGRESS;
                    }
                    // Zero or any other negative result means no data, so silence is written to
                    // fill the gap.
                    if (transferred <= 0) {
                        onMissingAudioData(true);
                        return State.IDLE;
                    }
                }

                if (mAudioBuffer.remaining() > 0) {
                    int oldRemaining = mAudioBuffer.remaining();
                    int written = mAudioBuffer.writeToAudioTrack(mTrackRef.get());
                    if (written == AudioTrack.ERROR_DEAD_OBJECT) {
                        mLogger.info("Recreating audio track because it is dead");
                        mTrackRef.asyncRelease();
                        return State.MAIN_RELEASE_IN_PROGRESS;
                    }
                    if (written < 0) {
                        if (mTrackRef.get().getState() != AudioTrack.STATE_INITIALIZED) {
                            mLogger.error("Recreating AudioTrack because it is no longer initialized");
                            mDriverEventReporter.asyncMetricNoLongerInitialized(mTrackRef.audioFormat().getSampleFormat(), mLastWritePlaybackPosition);
                            mTrackRef.asyncRelease();
                            return State.MAIN_RELEASE_IN_PROGRESS;
                        }
                        mConsecutiveWriteErrors++;
                        if (mConsecutiveWriteErrors > MAX_CONSECUTIVE_WRITE_ERRORS) {
                            mLogger.error("Recreating AudioTrack after too many consecutive write errors %s > %s", mConsecutiveWriteErrors, MAX_CONSECUTIVE_WRITE_ERRORS);
                            mDriverEventReporter.asyncMetricConsecutiveWriteErrors(mTrackRef.audioFormat().getSampleFormat(), mLastWritePlaybackPosition);
                            mTrackRef.asyncRelease();
                            return State.MAIN_RELEASE_IN_PROGRESS;
                        }
                        // A result of -100 still counts toward the consecutive-error limit and
                        // still pads with silence, but it is not logged.
                        if (written != -100) {
                            mLogger.error("AudioTrack write error: %d", written);
                        }
                        onMissingAudioData(true);
                        return State.IDLE;
                    }
                    mConsecutiveWriteErrors = 0;
                    // Nothing was accepted: if the track is playing and its head is stuck,
                    // playback counts as frozen; if the head has moved, the timers restart.
                    if (mAudioBuffer.remaining() == oldRemaining) {
                        if (mTrackRef.get().getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                            if (mLastWritePlaybackPosition == mTrackRef.get().getPlaybackHeadPosition()) {
                                long consumptionDuration = System.currentTimeMillis() - mLastWriteTime;
                                // For example, a head unchanged since a write at t=0 and a check
                                // at t=2000 gives 2000 ms and starts recovery.
                                if (consumptionDuration >= NOT_CONSUMING_BUFFER_THRESHOLD_MS) {
                                    mLogger.error("AudioTrack consumed data but has not played it for %s ms", consumptionDuration);
                                    mDriverEventReporter.asyncMetricNonProgression(mTrackRef.audioFormat().getSampleFormat(), consumptionDuration);
                                    return State.RECOVERY_BEGIN;
                                }
                            } else {
                                mLastWriteTime = System.currentTimeMillis();
                                mLastWritePlaybackPosition = mTrackRef.get().getPlaybackHeadPosition();
                            }
                        }
                        // The timer is only refreshed above while the track plays, so this limit
                        // is mainly reached when a track that is not playing keeps refusing data
                        // for 2000 ms; it is then rebuilt instead of recovered.
                        long duration = System.currentTimeMillis() - mLastWriteTime;
                        if (duration >= NOT_CONSUMING_BUFFER_THRESHOLD_MS) {
                            mLogger.error("AudioTrack has not been accepting data for %s ms", duration);
                            mDriverEventReporter.asyncMetricNonConsumption(mTrackRef.audioFormat().getSampleFormat(), duration);
                            mTrackRef.asyncRelease();
                            return State.MAIN_RELEASE_IN_PROGRESS;
                        }
                        return State.IDLE;
                    }
                    // Playback starts only after the first write is accepted, so the track is not
                    // started empty.
                    if (mTrackRef.get().getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                        mTrackRef.play();
                        mOutputDeviceWatcher.checkAudioTrack(mTrackRef.get());
                    }
                    mLastWriteTime = System.currentTimeMillis();
                    mLastWritePlaybackPosition = mTrackRef.get().getPlaybackHeadPosition();
                    onMissingAudioData(false);
                }
                // A pass without an exception clears the memory, so the next exception is logged
                // again.
                mPreviousException = null;
                return State.IDLE;

            case MAIN_FINISHING:
                // The track is kept only while it plays, its head still sits at the last recorded
                // position and fewer than 2000 ms have passed since the last write; any other case
                // releases it.
                if (mTrackRef.isNull()
                        || mTrackRef.get().getPlayState() != AudioTrack.PLAYSTATE_PLAYING
                        || mLastWritePlaybackPosition != mTrackRef.get().getPlaybackHeadPosition()
                        || System.currentTimeMillis() - mLastWriteTime >= NOT_CONSUMING_BUFFER_THRESHOLD_MS) {
                    mTrackRef.asyncRelease();
                    return State.MAIN_RELEASE_IN_PROGRESS;
                }
                return State.IDLE;

            case MAIN_RELEASE_IN_PROGRESS:
                return mTrackRef.isNull() ? State.MAIN_GAP : State.IDLE;

            case MAIN_GAP:
                // For example, a release at t=1000 lets preparation start on the first heartbeat
                // at or after t=1100.
                return System.currentTimeMillis() - mTrackRef.lastReleaseTime() >= TRACK_SWITCH_GAP_MS ? State.MAIN_PREPARING_TRACK : State.IDLE;

            case RECOVERY_BEGIN:
                mTrackRef.asyncRelease();
                return State.RECOVERY_TAKEOVER_IN_PROGRESS;

            case RECOVERY_TAKEOVER_IN_PROGRESS:
                // Both the release must have completed and 2000 ms must have passed since it.
                return mTrackRef.isNull() && System.currentTimeMillis() - mTrackRef.lastReleaseTime() >= RECOVERY_SWITCH_GAP_MS ? State.RECOVERY_PREPARING_TRACK : State.IDLE;

            case RECOVERY_PREPARING_TRACK:
                // A second recovery from the same sample format, with no track created in that
                // format in between, marks the format as ignored by the output watcher and reports
                // a failed recovery.
                if (mRecoveringFromSampleFormat == mSelectedFormat.getSampleFormat()) {
                    mOutputDeviceWatcher.ignoreSampleFormat(mRecoveringFromSampleFormat);
                    mDriverEventReporter.asyncMetricFailedRecovery(mRecoveringFromSampleFormat);
                } else {
                    mRecoveringFromSampleFormat = mSelectedFormat.getSampleFormat();
                    mDriverEventReporter.asyncMetricBeginRecovery(mRecoveringFromSampleFormat);
                }
                mTrackRef.acquireAudioSessionId();
                // The silence track always uses the native format, whatever format was selected.
                mTrackRef.createWithFormat(AudioFormats.kNativeFormat);
                if (mTrackRef.isNull()) {
                    return State.UNRECOVERABLE;
                }
                mAudioBuffer.addSilenceToAudioTrack(mTrackRef.get());
                // A failure to start playback restarts recovery from its release step.
                if (!mTrackRef.play()) {
                    return State.RECOVERY_BEGIN;
                }
                mOutputDeviceWatcher.checkAudioTrack(mTrackRef.get());
                mRecoveryStartTime = System.currentTimeMillis();
                return State.RECOVERY_PLAYING_SILENCE;

            case RECOVERY_PLAYING_SILENCE:
                if (System.currentTimeMillis() - mRecoveryStartTime < RECOVERY_SILENCE_LENGTH_MS) {
                    // Silence is topped up on every heartbeat until 1000 ms have passed since the
                    // track started.
                    mAudioBuffer.addSilenceToAudioTrack(mTrackRef.get());
                    return State.IDLE;
                }
                mTrackRef.asyncRelease();
                return State.RECOVERY_RELEASE_IN_PROGRESS;

            case RECOVERY_RELEASE_IN_PROGRESS:
                // Recovery ends by going back to MAIN_PREPARING_TRACK, which selects a format
                // again.
                return mTrackRef.isNull() ? State.MAIN_PREPARING_TRACK : State.IDLE;

            case UNRECOVERABLE:
                // Allow recovery from UNRECOVERABLE when user active output device changes
                if (mOutputDeviceWatcher.hasOutputDeviceChanged()) {
                    mLogger.info("Output device change detected, leaving unrecoverable state");
                    mOutputDeviceWatcher.resetIgnoredFormats();
                    return State.MAIN_PREPARING_TRACK;
                }
                return State.IDLE;
        }
        mDriverEventReporter.asyncMetricAndLogProgrammingError(mLogger, "act", "Unhandled state: %s", mState);
        return State.MAIN_PREPARING_TRACK;
    }

    /**
     * Sends a stall report only when the status flips. When data is missing, it writes silence and
     * resets both timestamps so the 2000 ms watchdogs start again; a track must exist.
     */
    private void onMissingAudioData(boolean missing) {
        if (missing != mStalled) {
            mStalled = missing;
            mDriverEventReporter.asyncReportStalled(missing);
        }
        if (missing) {
            mAudioBuffer.addSilenceToAudioTrack(mTrackRef.get());
            mLastWriteTime = System.currentTimeMillis();
            mLastWritePlaybackPosition = mTrackRef.get().getPlaybackHeadPosition();
        }
    }

    /**
     * The data source picks an index into the watcher's list, and -1 means nothing suitable. Any
     * other index outside the list, such as 5 in a list of 3, is reported as a programming error.
     * Picking the same format as the current track still returns true, with only a warning logged.
     */
    private boolean selectDifferentAudioFormat() {
        ArrayList<AudioFormat> formatsAtOrBelowTargetQuality = mOutputDeviceWatcher.getSupportedFormats();
        int index = mAudioDataSource.selectAudioDataFormat(formatsAtOrBelowTargetQuality);
        if (index == -1) {
            return false;
        }
        if (index < 0 || index >= formatsAtOrBelowTargetQuality.size()) {
            mDriverEventReporter.asyncMetricAndLogProgrammingError(mLogger, "selectDifferentAudioFormat", "Selected invalid format index=%d size=%d", index, formatsAtOrBelowTargetQuality.size());
            return false;
        }
        mSelectedFormat = formatsAtOrBelowTargetQuality.get(index);
        if (!mTrackRef.isNull() && AudioFormats.equals(mSelectedFormat, mTrackRef.audioFormat())) {
            mLogger.warning("Selected format remains the same %s", mSelectedFormat);
        } else {
            mLogger.info("Selected %s", mSelectedFormat);
        }
        return true;
    }

    /**
     * Starting in MAIN_GAP applies the switch gap measured from the last release before the first
     * track is prepared.
     */
    public synchronized void activate() {
        mTrackRef.acquireAudioSessionId();
        mOutputDeviceWatcher.resetIgnoredFormats();
        mRecoveringFromSampleFormat = UNUSED_SAMPLE_FORMAT;
        mState = State.MAIN_GAP;
        mLogger.info("activate() -> %s", mState);
    }

    /**
     * Setting IDLE stops all further transitions until activate() is called again.
     */
    public synchronized void deactivate() {
        mTrackRef.asyncRelease();
        mOutputDeviceWatcher.resetIgnoredFormats();
        mAudioBuffer.makeAudioBufferEmpty();
        mState = State.IDLE;
        mLogger.info("deactivate() -> %s", mState);
    }

    public synchronized float getVolume() {
        return mVolume;
    }

    /**
     * Returns true only when the state actually changed.
     */
    public synchronized boolean heartbeat() {
        State newState;

        try {
            newState = act();
        } catch (Exception e) {
            String exception = e.toString();
            // The first occurrence of each distinct exception text is logged and reported; an
            // immediate repeat writes silence instead.
            if (!exception.equals(mPreviousException)) {
                mPreviousException = exception;
                mLogger.error("%s threw %s", mState, e);
                mDriverEventReporter.asyncMetricUnhandledException(e, "act");
            } else {
                onMissingAudioData(true);
            }
            newState = State.IDLE;
        }

        if (newState == State.IDLE) {
            return false;
        } else if (newState == mState) {
            // A transition to the same state is rejected as a programming error, and mState stays
            // as it was.
            mDriverEventReporter.asyncMetricAndLogProgrammingError(mLogger, "heartbeat", "State should never switch to itself: %s", newState);
            return false;
        } else {
            if (newState == State.UNRECOVERABLE) {
                // Reports the state from which UNRECOVERABLE was entered.
                mDriverEventReporter.asyncMetricUnrecoverableState(mState.toString());
            }
            mLogger.info("%s", newState);
            mState = newState;
            return true;
        }
    }

    public synchronized void setVolume(float volume) {
        // A live track gets the new volume immediately; later main tracks receive it when they are
        // created.
        if (mVolume != volume) {
            mLogger.info("setVolume %s -> %s", mVolume, volume);
            mVolume = volume;
            if (!mTrackRef.isNull()) {
                mTrackRef.get().setVolume(mVolume);
            }
        }
    }
}
