/*
 * Connects a method-dispatch Engine to an Android MediaBrowserCompat playback service for podcast
 * episodes. The constructor registers thirteen method types with the engine, and executeMethod
 * sends each incoming method to a handler that drives the service through MediaControllerCompat
 * transport controls, custom actions and PlaybackPreferences. Playback-state changes come back
 * through MediaControllerCallback, which writes per-episode figures into PlaybackCache and
 * dispatches the episode's event method lists back to the engine under the current media id.
 * Position, duration, speed, sleep-timer and transcript changes go out to listener sets; some are
 * posted to the foreground handler and some are called on the caller's thread. init(context) must
 * run before any method that needs the context or preferences, and the first executed method also
 * connects the media browser.
 */
package com.amazon.podcast.media.playback;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;
import Podcast.MelviVo.v1_0.BufferMediaMethod;
import Podcast.MelviVo.v1_0.ClearMediaMethod;
import Podcast.MelviVo.v1_0.LocalEpisodeAlreadyPlayingClientState;
import Podcast.MelviVo.v1_0.MediaEventsElement;
import Podcast.MelviVo.v1_0.MediaMetadataElement;
import Podcast.MelviVo.v1_0.NavigateToPodcastMethod;
import Podcast.MelviVo.v1_0.PauseMediaMethod;
import Podcast.MelviVo.v1_0.PlayLocalEpisodesMethod;
import Podcast.MelviVo.v1_0.PlayMediaMethod;
import Podcast.MelviVo.v1_0.ResetMediaMethod;
import Podcast.MelviVo.v1_0.ResumeMediaMethod;
import Podcast.MelviVo.v1_0.SetMediaMethod;
import Podcast.MelviVo.v1_0.SetMediaOffsetMethod;
import Podcast.MelviVo.v1_0.SetPlaybackCapabilitiesMethod;
import Podcast.MelviVo.v1_0.SetTranscriptsMethod;
import Podcast.MelviVo.v1_0.SetWriteAndReportFrequenciesMethod;

import ZalleDor.v1_0.Method;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.amazon.music.casting.CastingDevice;
import com.amazon.music.casting.CastingException;
import com.amazon.music.casting.session.CastingConnectionCallback;
import com.amazon.music.casting.session.CastingSessionManager;
import com.amazon.music.media.playback.OnMediaButtonListener;
import com.amazon.music.voice.MediaSessionStateProvider;
import com.amazon.music.voice.VoiceManagerSingleton;
import com.amazon.podcast.Handlers;
import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.NavigationHandler;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.UserPreferences;
import com.amazon.podcast.bookmark.Bookmark;
import com.amazon.podcast.cast.Casting;
import com.amazon.podcast.cast.ChromecastMediaProvider;
import com.amazon.podcast.completed.Completed;
import com.amazon.podcast.downloads.Download;
import com.amazon.podcast.downloads.DownloadState;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.podcast.mappers.Mappers;
import com.amazon.podcast.skills.PlayDownloadedEpisodesMethods;
import com.amazon.podcast.skills.RestoreDownloadedEpisodesPlaybackSkill;
import com.amazon.podcast.transcription.TranscriptProvider;
import com.amazon.scrublib.TranscriptImplementation;
import com.amazon.scrublib.models.ScrubSegment;
import com.amazon.scrublib.models.TranscriptLoadingType;
import com.amazon.scrublib.models.TranscriptUpdatedListener;
import com.amazon.soa.core.Engine;
import com.amazon.soa.core.MethodCallback;
import com.amazon.soa.core.OnMethodExecutedListener;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds all playback state for one current episode, kept in the media field. Handlers that touch
 * mediaController assume the browser has connected: executeMethod holds back the first method
 * until onConnected has built the controller. Engine events for the episode go out with
 * media.mediaId() as the owner id, so setMediaMethod moves ownership to the new id before it
 * stores the new media.
 */
public final class Playback implements CastingConnectionCallback, MethodsDispatcher, MethodCallback {

    private static final Logger logger = LoggerFactory.getLogger("PodcastPlayback");
    /**
     * Name of the extra query parameter that carries OptOut.getOptOutHeaderValue() on rewritten
     * stream URLs; it is added only when that value is not null.
     */
    private final String SEC_GPC_HEADER_NAME = "xh-Sec-GPC";
    private final Engine engine;
    private final Media media;
    private final PlaybackCapabilities playbackCapabilities;
    /**
     * Both clear calls shown here are made while holding methodQueueLock, from the
     * connection-suspended and connection-failed callbacks.
     */
    private final Queue<Method> methodQueue;
    /**
     * The listener sets are CopyOnWriteArraySet instances, so a listener can be added or removed
     * from another thread, or from inside a callback, while a loop iterates over a snapshot. The
     * same instance added twice is stored once.
     */
    private final Set<PositionCallback> positionCallbacks;
    private final Set<BufferedPositionCallback> bufferedPositionCallbacks;
    private final Set<StateCallback> stateCallbacks;
    private final Set<SpeedCallback> playbackSpeedCallbacks;
    private final Set<DurationCallback> durationCallbacks;
    private final Set<SleepTimerOnOffCallback> sleepTimerOnOffCallbacks;
    private final Set<SleepTimerDurationCallback> sleepTimerDurationCallbacks;
    /**
     * Public, so other code can reach the set directly; transcriptUpdatedListener forwards every
     * loading, loaded and updated event to each member.
     */
    public final Set<TranscriptionStatusUpdateCallback> transcriptionStatusUpdateCallbacks;
    private final Set<TranscriptsCallback> transcriptsCallbacks;
    private final Set<PlaybackFinishedCallback> playbackFinishedCallbacks;
    private final Object methodQueueLock;
    /**
     * A single slot rather than a set: setSetMediaMethodCallback replaces the previous callback,
     * and null means setMediaMethod notifies no one.
     */
    private SetMediaMethodCallback setMediaMethodCallback;
    private MediaBrowserCompat mediaBrowser;
    private MediaControllerCompat mediaController;
    private Context context;
    private PlaybackPreferences playbackPreferences;
    /**
     * While true, the next STATE_PAUSED report only clears this flag and does not dispatch
     * onPaused. Non-ignorable buffer and set-media methods, playMediaMethod, init and a skipped
     * setMediaOffsetMethod all clear it.
     */
    private boolean isRestoringPlayback;
    /**
     * Id of an episode that setMediaOffsetMethod restored to offset 0. The next STATE_STOPPED for
     * that id skips onStopped and clears it; playMediaMethod, playPause and any other stop report
     * also reset it to null.
     */
    private String restoreToZeroMediaId;
    // offset playback last started from or seeked to
    private Long playOffsetMilliseconds = 0L;

    /**
     * Filled from Podcast.getIngressSource() on a setMediaMethod call when it is blank, then
     * reused for every later episode until clearMediaMethod sets it to null.
     */
    private String ingressSource;
    /**
     * Last playbackError text received with STATE_ERROR, kept at full length even though the
     * cached copy is cut to 500 characters.
     */
    private String exoplayerLocalizedException;
    /**
     * Bookmark LiveData for the current episode. updateBookmarkObserver removes the observer from
     * the previous instance before it observes the new one.
     */
    private LiveData<Bookmark> liveData;
    /**
     * Makes init run once. clear does not reset it, so init calls after the first are ignored,
     * even after clear.
     */
    private boolean isInitialized = false;
    /**
     * position, bufferedPosition and duration are milliseconds pushed in through the setters
     * below; nothing in this class polls the player for them.
     */
    private long position;
    private long bufferedPosition;
    private long duration;
    /**
     * Last playback state accepted by sendPlaybackStateUpdates. It is used to drop repeated
     * reports and to tell a resume from a pause apart from other transitions into playing. It
     * starts at 0, the same value getPlaybackState returns when there is no controller.
     */
    private int previousPlaybackState;
    private int currentTime;
    private boolean sleepTimerOn;
    private long sleepTimerRemainingDuration;
    /**
     * Cached speed; while it is null, getPlaybackSpeed falls back to preferences. The constructor
     * fills it before init runs, so it starts as PlaybackSpeed.ONE.
     */
    private PlaybackSpeed playbackSpeed;
    private Long rebufferStartedAt = null;
    private Long rebufferEndedAt = null;
    /**
     * Set by setSleepTimerToEndOfEpisode. When the next episode starts after a finish, the started
     * branch stops the timer and pauses. stopSleepTimer clears it.
     */
    private boolean playUntilEndOfEpisode;
    /**
     * When false, onSleepTimerElapsed leaves the player running; it only turns the timer off and
     * dispatches the timer methods.
     */
    private boolean hasAudioFocus;
    /**
     * While true, methods marked ignorable are dropped by setMediaMethod, bufferMediaMethod and
     * setMediaOffsetMethod. clear sets it when it tears down an existing browser, and any of those
     * three methods that is not skipped sets it back to false.
     */
    private boolean ignoreRestorePlaybackMethods;
    private boolean isSeekBarTracking;
    private boolean isTranscriptSyncing;
    private boolean isTranscriptLoaded;
    private boolean isCastingFromPodcast;
    /**
     * Lets callers suppress one onStopped dispatch. The STATE_STOPPED branch checks it for a
     * matching stop and then sets it back to true.
     */
    private boolean shouldDispatchOnStoppedMethods = true;
    private boolean hasFetchedTranscript;

    // flag to determine if mini player should be shown in-app
    private boolean shouldShowMiniPlayerInApp = true;
    /**
     * Segments from the last SetTranscriptsMethod; clearMediaMethod sets them to null, but clear
     * does not.
     */
    private List<ScrubSegment> scrubSegments;
    private List<ScrubSegment> updatedScrubSegment;

    private TranscriptImplementation transcriptImplementation;

    /**
     * "HLS" when the audio stream format is HLS, otherwise "PROGRESSIVE"
     */
    private String streamType;

    /**
     * The static set is assigned in the Playback constructor, so this returns null until an
     * instance exists, and each new instance replaces the set.
     */
    public static Set<DismissFullScreenTranscriptCallback> getDismissFullScreenTranscriptCallbacks() {
        return dismissFullScreenTranscriptCallbacks;
    }

    private static Set<DismissFullScreenTranscriptCallback> dismissFullScreenTranscriptCallbacks;

    /**
     * Used to determine when Finish Episode should stop playback for
     * Sleep Timer at the end of episode
     */
    private boolean finishedEpisodeOnNext;
    private EpisodeOptionsElement episodeOptionsElement;
    private final String PODCAST_SCHEMA = "podcast://";
    private final String HTTPS_SCHEMA = "https://";
    private final String DOWNLOADED_PODCAST_SCHEMA = "podcast-downloaded://";
    private final String HLS_PODCAST_SCHEMA = "podcast-hls://";

    /**
     * Keeps a paused player in step with bookmark writes made elsewhere. Updates for another
     * episode, or while the player is not paused, are ignored.
     */
    private final Observer<Bookmark> observer = new Observer<Bookmark>() { // NOSONAR
        @Override
        public void onChanged(Bookmark bookmark) {
            if (media == null || bookmark == null) {
                return;
            }

            // A bookmark whose id differs from the current media id leaves the player alone.
            if (!bookmark.getId().equals(media.mediaId())) {
                return;
            }

            // Gap between stored progress and the known position. At position 60_000, a bookmark
            // at 60_200 gives 200 and is ignored, while a bookmark at 90_000 gives 30_000 and
            // moves a paused player there.
            final long localProgress = Math.abs(bookmark.getProgressMilliseconds() - position);

            if (getPlaybackState() == PlaybackStateCompat.STATE_PAUSED &&
                    localProgress > 300) {
                // updatePlayerProgress seeks without dispatching onScrubbed and sets the position
                // without the completion-threshold check, so syncing emits no event methods
                // itself. The seek is skipped when the scrubber capability is off.
                updatePlayerProgress(bookmark.getProgressMilliseconds());
            }
        }
    };

    /**
     * Installed on the shared media-button playback instance in setMediaMethod, so skip presses
     * routed through that instance reach next() and previous().
     */
    public OnMediaButtonListener mediaButtonListener = new OnMediaButtonListener() {
        @Override
        public void skipNext() {
            next();
        }

        @Override
        public void skipPrevious() {
            previous();
        }
    };

    /**
     * Turns the service's state reports into engine events. For every report,
     * onPlaybackStateChanged runs the state handler before the extras handler; both read the same
     * extras Bundle.
     */
    private final class MediaControllerCallback extends MediaControllerCompat.Callback { // NOSONAR

        /**
         * Handles the streamingInitiated and streamingRebuffered keys in the extras. Nothing
         * happens for null extras or when the episode has no events element; if both keys are
         * present, only the started branch runs.
         */
        private void sendBundleUpdates(final Bundle extras) {
            final PlaybackCache playbackCache = PlaybackCache.get(media.mediaId());

            if (extras == null) {
                return;
            }

            if (media.getMediaEventsElement() == null) {
                return;
            }

            // Start of streaming: progress, speed and the wall-clock start time are written to the
            // cache before onStarted is dispatched.
            if (extras.containsKey("streamingInitiated")) {

                logger.debug("dispatching onStarted methods");
                playbackCache.updateProgress(getPlaybackPosition());
                playbackCache.updatePlaybackSpeed(getPlaybackSpeed().getValue());
                playbackCache.updatePlaybackStartedAt(System.currentTimeMillis());

                dispatchMethods(media.getMediaEventsElement().getOnStarted());

                /*
                 * The previous episode finished while the sleep timer was set to
                 * finish episode, so pause the newly started one.
                 */
                if (finishedEpisodeOnNext) {
                    // The flag is consumed on the first start after a finish even when no
                    // end-of-episode timer is set, so only that first start can pause.
                    finishedEpisodeOnNext = false;
                    if (playUntilEndOfEpisode) {
                        stopSleepTimer();
                        // The pause goes straight to the transport controls; stopSleepTimer has
                        // already cleared playUntilEndOfEpisode, so this pause happens once per
                        // timer.
                        mediaController.getTransportControls().pause();
                    }
                }

            } else if (extras.containsKey("streamingRebuffered")) {

                /*
                 * playbackStartedAt is not updated while the user is dragging the SeekBar
                 */
                if (!isSeekBarTracking()) {
                    playbackCache.updatePlaybackStartedAt(System.currentTimeMillis());
                }

                // Each rebuffer adds one to the count and adds the reported rebufferDurationMS to
                // the running total; Bundle.getLong yields 0 when that key is missing.
                playbackCache.addRebufferCount();
                playbackCache.addRebufferDurationMilliseconds(extras.getLong("rebufferDurationMS"));
                logger.debug("dispatching onRebuffered methods");
                dispatchMethods(media.getMediaEventsElement().getOnRebuffered());
            }
        }

        /**
         * Maps a state change to event dispatches, then records it and posts it to the state
         * listeners. A repeat of previousPlaybackState does nothing. With no events element, on
         * the restore-to-zero stop and on the playbackError path the method returns early, so
         * previousPlaybackState is not updated and listeners are not notified.
         */
        private void sendPlaybackStateUpdates(final int playbackState, final Bundle extras) {
            final MediaEventsElement mediaEventsElement = media.getMediaEventsElement();

            if (mediaEventsElement == null) {
                return;
            }

            final PlaybackCache playbackCache = PlaybackCache.get(media.mediaId());

            if (playbackState == previousPlaybackState) {
                return;
            }

            // There are three pause cases. During a restore, the pause only clears the flag. Null
            // extras dispatch onPaused. Extras with playbackFinished mean the episode ended.
            // Extras without that key dispatch nothing.
            if (PlaybackStateCompat.STATE_PAUSED == playbackState) {
                if (isRestoringPlayback()) {
                    setRestoringPlayback(false);
                } else {
                    if (extras == null) {
                        logger.debug("dispatching onPaused methods");

                        playbackCache.updateProgress(getPlaybackPosition());
                        dispatchMethods(mediaEventsElement.getOnPaused());

                    /*
                     * dispatch playback finished callbacks to do post audio finished tasks as needed
                     */
                    } else if (extras.containsKey("playbackFinished")) {
                        logger.debug("dispatching onFinished methods");

                        for (final PlaybackFinishedCallback callback : playbackFinishedCallbacks) {
                            callback.onPlaybackFinished();
                        }

                        // A finished episode stores its full duration as progress rather than the
                        // last reported position.
                        playbackCache.updateProgress(getPlaybackDuration());
                        dispatchMethods(mediaEventsElement.getOnFinished());

                        // remembered so the next started episode can honour a finish-episode sleep timer
                        finishedEpisodeOnNext = true;
                    }
                }
            } else if (PlaybackStateCompat.STATE_PLAYING == playbackState) {
                // onResumed fires when coming back from a pause or after a rebuffer report, not on
                // other transitions into playing. The cache gets the current position, the play
                // offset and a new start time.
                if (previousPlaybackState == PlaybackStateCompat.STATE_PAUSED || extras.containsKey("streamingRebuffered")) {
                    logger.debug("dispatching onResumed methods");

                    playbackCache.updateProgress(getPlaybackPosition());
                    playbackCache.updatePlaybackStartOffset(playOffsetMilliseconds);
                    playbackCache.updatePlaybackStartedAt(System.currentTimeMillis());
                    dispatchMethods(mediaEventsElement.getOnResumed());
                }
            } else if (PlaybackStateCompat.STATE_STOPPED == playbackState) {
                // Stop reports carry the stopped episode id in their extras. onStopped is sent
                // only when that id matches the current media, so a stop for an episode that has
                // since been replaced is not reported under the new one.
                final String bundleMediaId = extras.getString("mediaId");
                final String mediaId = media.mediaId();

                // a stop after restoring to offset 0 does not dispatch onStopped methods
                if (StringUtils.isNotBlank(restoreToZeroMediaId) && mediaId.equals(restoreToZeroMediaId)) {
                    // A one-shot suppression, set by setMediaOffsetMethod when it restores to
                    // offset 0.
                    restoreToZeroMediaId = null;
                    logger.debug("resumeOffsetMilliseconds(progress) is 0, do not dispatch onStopped methods");
                    return;
                }

                if (StringUtils.isNotBlank(mediaId) && mediaId.equals(bundleMediaId)) {
                    logger.debug("dispatching onStopped methods");

                    playbackCache.updateProgress(getPlaybackPosition());
                    if (shouldDispatchOnStoppedMethods) {
                        dispatchMethods(mediaEventsElement.getOnStopped());
                    }

                    // Reset even when the dispatch was suppressed, so
                    // setDispatchOnStoppedMethods(false) covers only a single matching stop.
                    shouldDispatchOnStoppedMethods = true;
                }

                // Any stop report that gets this far also drops a pending restore-to-zero marker.
                restoreToZeroMediaId = null;
            } else if (PlaybackStateCompat.STATE_ERROR == playbackState) {
                // On error, progress is saved first. With a playbackError message, the text is
                // stored and onError goes out only when the new message is not equal to the cached
                // message read beforehand.
                playbackCache.updateProgress(getPlaybackPosition());

                if (extras.containsKey("playbackError")) {
                    final String message = extras.getString("playbackError");
                    exoplayerLocalizedException = message;

                    final String priorMessage = playbackCache.getErrorException();

                    if (StringUtils.isNotBlank(message)) {
                        // StringUtils.left keeps at most the first 500 characters; a blank message
                        // leaves the cached text as it was.
                        playbackCache.updateErrorException(StringUtils.left(message, 500));
                    }

                    if (message.equals(priorMessage)) {
                        return;
                    }

                    logger.debug("dispatching onError methods");
                    dispatchMethods(mediaEventsElement.getOnError());
                    return;
                }
            } else if (PlaybackStateCompat.STATE_NONE == playbackState) {
                logger.debug("Playback state is none");
            }

            // Reached only when no branch returned early; listeners receive the raw
            // PlaybackStateCompat state value.
            previousPlaybackState = playbackState;
            postStateUpdates(previousPlaybackState);
        }

        @Override
        public void onPlaybackStateChanged(final PlaybackStateCompat playbackState) {
            sendPlaybackStateUpdates(playbackState.getState(), playbackState.getExtras());
            sendBundleUpdates(playbackState.getExtras());
        }

    }

    /**
     * Carries the method that triggered the connection, so it can run once the controller exists.
     */
    private class MediaBrowserConnectionCallback extends MediaBrowserCompat.ConnectionCallback { // NOSONAR

        private final OnMethodExecutedListener listener;

        private final Method method;

        public MediaBrowserConnectionCallback(final OnMethodExecutedListener listener, final Method method) {
            this.listener = listener;
            this.method = method;
        }

        @Override
        public void onConnected() {
            super.onConnected();

            try {
                // The controller needs the session token, which is available only after
                // connection. Every handler that uses mediaController depends on this step having
                // run.
                mediaController = new MediaControllerCompat(context, mediaBrowser.getSessionToken());
                mediaController.registerCallback(new MediaControllerCallback());

                // The pending method runs on the background handler, and the listener is told only
                // after it finishes. If building the controller throws a RuntimeException, it is
                // logged and the method is neither run nor acknowledged.
                Handlers.INSTANCE.getBackground().post(new Runnable() {
                                                           @Override
                                                           public void run() {
                                                               executeMethodInternal(method);
                                                               listener.onMethodExecuted(method);
                                                           }
                                                       }
                );
            } catch (final RuntimeException e) {
                logger.error("onConnected: Error connecting media browser", e);
            }
        }

        @Override
        public void onConnectionSuspended() {
            super.onConnectionSuspended();

            // Losing the connection drops queued methods under the shared lock; mediaBrowser and
            // mediaController keep their old references.
            synchronized (methodQueueLock) {
                methodQueue.clear();
            }

            logger.error("onConnected: Error connecting media browser");
        }

        @Override
        public void onConnectionFailed() {
            super.onConnectionFailed();

            synchronized (methodQueueLock) {
                methodQueue.clear();
            }

            logger.error("onConnected: Error connecting media browser");
        }

    }

    /**
     * Receives the service's replies to the setSleepTimer and stopSleepTimer custom actions.
     */
    private final class MediaBrowserCustomActionCallback extends MediaBrowserCompat.CustomActionCallback {

        @Override
        public void onResult(final String action, final Bundle extras, final Bundle resultData) {
            super.onResult(action, extras, resultData);

            switch (action) {
                case "setSleepTimer":
                    // A timer that was set dispatches onSleepTimerSet only if the capability is
                    // on, the reply carries a non-zero timerDuration and an events element exists.
                    // A 0 duration, such as the one sent after subtracting the timer down to
                    // nothing, dispatches nothing.
                    if (!playbackCapabilities.isSleepTimerEnabled()) {
                        return;
                    }
                    logger.info("MediaBrowserCustomActionCallback: setSleepTimer");
                    final long durationMilliseconds = extras.getLong("timerDuration", 0L);
                    if (durationMilliseconds == 0L) {
                        return;
                    }
                    final MediaEventsElement mediaEventsElement = media.getMediaEventsElement();
                    if (mediaEventsElement == null) {
                        return;
                    }
                    dispatchMethods(mediaEventsElement.getOnSleepTimerSet());
                    break;
                case "stopSleepTimer":
                    // A stop confirmation is only logged; stopSleepTimer cleared the local timer
                    // state before sending the action.
                    logger.info("MediaBrowserCustomActionCallback: stopSleepTimer");
                    break;
                default:
                    logger.error("MediaBrowserCustomActionCallback: Unknown custom action - " + action);
            }
        }

        @Override
        public void onError(final String action, final Bundle extras, final Bundle resultData) {
            super.onError(action, extras, resultData);
            logger.error("MediaBrowserCustomActionCallback: Error while performing custom action - " + action);
        }

    }

    /**
     * Called on whatever thread calls setPlaybackDuration; it is not posted to the foreground
     * handler.
     */
    public interface DurationCallback {

        void onPlaybackDurationChange(long durationMilliseconds);

    }

    /**
     * Called when the service reports a finish, and by next() before its check for a skip already
     * in progress.
     */
    public interface PlaybackFinishedCallback {

        void onPlaybackFinished();
    }

    /**
     * Posted on the foreground handler with the position captured at the time of the update.
     */
    public interface PositionCallback {

        void onPositionChange(long positionMilliseconds);

    }

    /**
     * Kept in a static set that each new Playback replaces.
     */
    public interface DismissFullScreenTranscriptCallback {

        void onDismissTranscriptView();
    }

    /**
     * Posted on the foreground handler with the value captured at the time of the update.
     */
    public interface BufferedPositionCallback {

        void onBufferedPositionChange(long bufferedPositionMilliseconds);

    }

    /**
     * Receives the episode options of each SetMediaMethod before the ignorable check, so it also
     * sees restore methods that are then skipped.
     */
    public interface SetMediaMethodCallback {
        void onSetMediaMethodCalled(EpisodeOptionsElement episodeOptionsElement);
    }

    /**
     * Called synchronously on every change of the remaining time, including resets to 0.
     */
    public interface SleepTimerDurationCallback {
        void onSleepTimerDurationChange(final long durationMilliseconds);
    }

    /**
     * Called synchronously. setSleepTimerOn notifies only when the capability is enabled, while
     * setSleepTimerOff has no such check.
     */
    public interface SleepTimerOnOffCallback {

        void onSleepTimerOn();

        void onSleepTimerOff();

    }

    /**
     * Posted on the foreground handler after the new speed has been sent to the service and saved.
     */
    public interface SpeedCallback {

        void onPlaybackSpeedChange(final PlaybackSpeed playbackSpeed);

    }

    /**
     * Posted on the foreground handler with the raw PlaybackStateCompat value, only for states
     * that pass the repeat filter and return no earlier.
     */
    public interface StateCallback {

        void onPlaybackStateChange(int playbackState);

    }

    /**
     * Called on the thread that ran SetTranscriptsMethod, with the newly built segment list.
     */
    public interface TranscriptsCallback {
        void onTranscriptFetched(List<ScrubSegment> scrubSegments);
    }

    public interface TranscriptionStatusUpdateCallback {

        void onTranscriptUpdated(List<ScrubSegment> scrubSegments);

        void onTranscriptLoading(TranscriptLoadingType transcriptLoadingType);

        void onTranscriptLoaded();
    }

    /**
     * Passes the transcript engine's events on to transcriptionStatusUpdateCallbacks and keeps
     * isTranscriptLoaded in step: loading sets it false, loaded sets it true, and updates leave it
     * as it is.
     */
    private TranscriptUpdatedListener transcriptUpdatedListener = new TranscriptUpdatedListener() {
        @Override
        public void onTranscriptLoaded() {
            logger.debug("onTranscriptLoaded");
            setIsTranscriptLoaded(true);
            for (TranscriptionStatusUpdateCallback callback : transcriptionStatusUpdateCallbacks) {
                callback.onTranscriptLoaded();
            }
        }

        @Override
        public void onTranscriptLoading(TranscriptLoadingType transcriptLoadingType) {
            logger.debug("onTranscriptLoading");
            setIsTranscriptLoaded(false);
            for (TranscriptionStatusUpdateCallback callback : transcriptionStatusUpdateCallbacks) {
                callback.onTranscriptLoading(transcriptLoadingType);
            }
        }

        @Override
        public void onTranscriptUpdated(List<ScrubSegment> scrubSegments) {
            logger.debug("onTranscriptUpdated");

            for (TranscriptionStatusUpdateCallback callback : transcriptionStatusUpdateCallbacks) {
                callback.onTranscriptUpdated(scrubSegments);
            }
        }
    };

    /**
     * Builds the listener sets and registers this instance as the handler for the thirteen method
     * types; nothing here uses the context, which arrives later through init.
     */
    public Playback(final Engine engine) {
        this.engine = engine;
        this.media = new Media();
        this.playbackCapabilities = new PlaybackCapabilities(this);

        methodQueue = new ArrayDeque<>();

        position = 0L;
        bufferedPosition = 0L;
        duration = 0L;
        isCastingFromPodcast = false;
        positionCallbacks = new CopyOnWriteArraySet<>();
        bufferedPositionCallbacks = new CopyOnWriteArraySet<>();
        stateCallbacks = new CopyOnWriteArraySet<>();
        playbackSpeedCallbacks = new CopyOnWriteArraySet<>();
        durationCallbacks = new CopyOnWriteArraySet<>();
        sleepTimerOnOffCallbacks = new CopyOnWriteArraySet<>();
        sleepTimerDurationCallbacks = new CopyOnWriteArraySet<>();
        transcriptionStatusUpdateCallbacks = new CopyOnWriteArraySet<>();
        transcriptsCallbacks = new CopyOnWriteArraySet<>();
        // Reassigns the static set, so each new Playback discards callbacks registered with an
        // earlier one.
        dismissFullScreenTranscriptCallbacks = new CopyOnWriteArraySet<>();
        playbackFinishedCallbacks = new CopyOnWriteArraySet<>();
        setMediaMethodCallback = null;
        methodQueueLock = new Object();
        previousPlaybackState = 0;
        // context is still null here, so this resolves to PlaybackSpeed.ONE rather than the stored
        // preference.
        playbackSpeed = getPlaybackSpeed();
        playUntilEndOfEpisode = false;
        finishedEpisodeOnNext = false;
        // Audio focus is assumed until setHasAudioFocus reports otherwise.
        hasAudioFocus = true;

        final Set<String> methods = new HashSet<>();

        methods.add(ClearMediaMethod.class.getCanonicalName());
        methods.add(SetMediaMethod.class.getCanonicalName());
        methods.add(BufferMediaMethod.class.getCanonicalName());
        methods.add(PlayMediaMethod.class.getCanonicalName());
        methods.add(ResumeMediaMethod.class.getCanonicalName());
        methods.add(PauseMediaMethod.class.getCanonicalName());
        methods.add(SetMediaOffsetMethod.class.getCanonicalName());
        methods.add(NavigateToPodcastMethod.class.getCanonicalName());
        methods.add(SetWriteAndReportFrequenciesMethod.class.getCanonicalName());
        methods.add(SetTranscriptsMethod.class.getCanonicalName());
        methods.add(PlayLocalEpisodesMethod.class.getCanonicalName());
        methods.add(ResetMediaMethod.class.getCanonicalName());
        methods.add(SetPlaybackCapabilitiesMethod.class.getCanonicalName());

        // Registers this instance for the thirteen method names above, with an empty set as the
        // first argument.
        engine.registerMethods(Collections.<String>emptySet(), methods, this);

        if (!Podcast.isFireOS()) {
            CastingSessionManager.getInstance().registerListener(this);
        }
    }

    /**
     * Prepares the current media again from what is already stored; playPause uses it after an
     * error. Unlike bufferMediaMethod, it sends no download flag or stream format and does not
     * rewrite the URI; without a metadata element nothing is sent.
     */
    private void bufferMedia() {
        final Bundle extras = new Bundle();
        final String audioUri = media.getMediaUri();
        final MediaMetadataElement mediaMetadataElement = media.getMediaMetadataElement();

        if (mediaMetadataElement == null) {
            return;
        }

        final String mediaId = mediaMetadataElement.getMediaId();

        extras.putString("audioUri", audioUri);
        extras.putString("mediaId", mediaId);
        extras.putLong("playbackActions", playbackActions());

        mediaController.getTransportControls().prepareFromMediaId(mediaId, extras);
    }

    /**
     * Prepares an episode without starting it. The URI comes from a completed download when there
     * is one, otherwise from the method. getUpdatedAudioUriSchema then rewrites it, and the result
     * is cached and sent in the extras.
     */
    private void bufferMediaMethod(final BufferMediaMethod method) {
        if (PodcastFeatureGating.PLAYER_BOOKMARK_DB_BINDINGS.isEnabled()) {
            updateBookmarkObserver();
        }
        // A new buffer clears the transcript-fetched flag first, even when the method is then
        // skipped as an ignorable restore.
        setHasFetchedTranscript(false);
        // The restoring flag is cleared for non-ignorable methods before the ignore check runs.
        checkAndUpdateIsRestoringFlag(method.isIgnorable());
        if ((method.isIgnorable() != null) &&
                method.isIgnorable() && ignoreRestorePlaybackMethods) {
            return;
        }

        // Any buffer that gets past the check lets later ignorable methods through again.
        ignoreRestorePlaybackMethods = false;

        final String mediaId = method.getMediaId();
        final boolean isDownloaded = isDownloaded(mediaId);
        final PlaybackCache playbackCache = PlaybackCache.get(method.getMediaId());
        playbackCache.updateIsDownloaded(isDownloaded);

        final String audioUri = isDownloaded ? getDownload(mediaId).getLocalAudioUri() : method.getAudioUri();
        final String finalAudioUri = getUpdatedAudioUriSchema(audioUri, method.getAudioStreamFormat());
        // cache the audio uri
        playbackCache.updateAudioUri(finalAudioUri);

        final Bundle extras = new Bundle();

        // While casting, media keeps the URI from before the rewrite and streamType is forced to
        // PROGRESSIVE, but the extras sent to the service still carry the rewritten URI.
        if (Casting.isCasting()) {
            // use progressive stream on chromecast even if downloaded
            setStreamType("PROGRESSIVE");
            media.setMediaUri(audioUri);
        } else {
            media.setMediaUri(finalAudioUri);
        }
        extras.putString("audioUri", finalAudioUri);
        extras.putString("mediaId", method.getMediaId());
        extras.putLong("playbackActions", playbackActions());
        extras.putBoolean("isMediaDownloaded", isDownloaded);
        extras.putString("audioStreamFormat", method.getAudioStreamFormat());

        mediaController.getTransportControls().prepareFromMediaId(method.getMediaId(), extras);
    }

    /*
     * Clears the restoring flag unless the method is ignorable
     */
    private void checkAndUpdateIsRestoringFlag(final Boolean isIgnorable) {
        if (isIgnorable == null || !isIgnorable) {
            setRestoringPlayback(false);
        }
    }

    /**
     * Clears transcript, clock and ingress state even without a controller. With a controller, an
     * episode that is playing or buffering has its progress saved, is stopped and gets onStopped
     * dispatched; then the media is cleared.
     */
    private void clearMediaMethod() {
        scrubSegments = null;
        setTranscriptImplementation(null);
        setHasFetchedTranscript(false);
        setCurrentClockTime(0);
        ingressSource = null;

        if (mediaController == null) {
            return;
        }

        if (media != null) {
            if (getPlaybackState() == PlaybackStateCompat.STATE_PLAYING || getPlaybackState() == PlaybackStateCompat.STATE_BUFFERING) {

                final PlaybackCache playbackCache = PlaybackCache.get(media.mediaId());
                playbackCache.updateProgress(getPlaybackPosition());
                mediaController.getTransportControls().stop();
                if (media.getMediaEventsElement() != null) {
                    dispatchMethods(media.getMediaEventsElement().getOnStopped());
                }
            }

            media.clear();
        }
        // The restore lists are erased only when a controller exists, because the method returns
        // early without one; playbackPreferences must already exist from init.
        playbackPreferences.writeRestoreMiniPlayerMethods(null);
        playbackPreferences.writeRestoreAndStartMiniPlayerMethods(null);
    }

    /**
     * Sends methods under an explicit owner id, which playLocalEpisodesMethod uses for an episode
     * id that may differ from the current media.
     */
    @Override
    public void dispatch(final String mediaId, final List<Method> methods) {
        engine.handleMethods(mediaId, methods);
    }

    /**
     * Sends event methods under the current media id, so methods that belong to the old episode
     * must be dispatched before media changes.
     */
    private void dispatchMethods(final List<Method> methods) {
        engine.handleMethods(media.mediaId(), methods);
    }

    /**
     * The first call creates and connects the media browser and defers the method to onConnected,
     * which tells the listener after the method has run. Once a browser exists, methods run
     * synchronously on the calling thread.
     */
    @Override
    public void executeMethod(final Method method, final String mediaId, final OnMethodExecutedListener listener) {
        if (mediaBrowser == null) {
            initMediaBrowser(listener, method);
        } else {
            executeMethodInternal(method);
            listener.onMethodExecuted(method);
        }
    }

    /**
     * Chooses a handler by runtime type. A method of any other type runs nothing, but
     * executeMethod still notifies the listener.
     */
    private void executeMethodInternal(final Method method) {
        if (method instanceof SetMediaMethod) {
            setMediaMethod((SetMediaMethod) method);
        } else if (method instanceof BufferMediaMethod) {
            bufferMediaMethod((BufferMediaMethod) method);
        } else if (method instanceof PlayMediaMethod) {
            playMediaMethod((PlayMediaMethod) method);
        } else if (method instanceof PlayLocalEpisodesMethod) {
            playLocalEpisodesMethod((PlayLocalEpisodesMethod) method);
        } else if (method instanceof ResumeMediaMethod) {
            resumeMediaMethod();
        } else if (method instanceof PauseMediaMethod) {
            pauseMediaMethod();
        } else if (method instanceof ClearMediaMethod) {
            clearMediaMethod();
        } else if (method instanceof SetMediaOffsetMethod) {
            setMediaOffsetMethod((SetMediaOffsetMethod) method);
        } else if (method instanceof NavigateToPodcastMethod) {
            navigateToPodcastMethod();
        } else if (method instanceof SetWriteAndReportFrequenciesMethod) {
            setWriteAndReportFrequenciesMethod((SetWriteAndReportFrequenciesMethod) method);
        } else if (method instanceof SetTranscriptsMethod) {
            setTranscriptsMethod((SetTranscriptsMethod) method);
        } else if (method instanceof ResetMediaMethod) {
            resetMediaMethod();
        } else if (method instanceof SetPlaybackCapabilitiesMethod) {
            setPlaybackCapabilitiesMethod((SetPlaybackCapabilitiesMethod) method);
        }
    }

    /**
     * Formats a time in milliseconds as h:mm:ss or m:ss
     *
     * @param milliseconds time in milliseconds
     * @return the formatted time
     */
    public static String formatTime(final Long milliseconds) {
        // Takes whole hours first, then the minutes of the remainder, then the seconds. 3_725_000
        // gives 1, 2 and 5, printed as 1:02:05; 65_000 prints as 1:05; -5_000 prints as -0:05
        // through the negative-seconds branch.
        final long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
        final long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds - TimeUnit.HOURS.toMillis(hours));
        final long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes));

        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        } else if (seconds < 0) {
            return String.format("-%d:%02d", minutes, Math.abs(seconds));
        } else {
            return String.format("%d:%02d", minutes, seconds);
        }
    }

    /**
     * Reads the download record synchronously on the calling thread; isDownloaded treats a null
     * result as not downloaded.
     */
    private Download getDownload(final String episodeId) {
        return Podcast.getAppSync().download().read(context, episodeId);
    }

    /**
     * Reports the session as active only while a media browser exists and is connected;
     * registerVoiceCallbacks hands it to the voice manager.
     */
    private MediaSessionStateProvider getMediaSessionStateProvider() {
        return new MediaSessionStateProvider() {
            @Override
            public boolean isActive() {
                return mediaBrowser == null ? false : mediaBrowser.isConnected();
            }
        };
    }

    /**
     * setMediaMethod stores this value in the cache for each episode.
     */
    private final String getPlaybackEngineType() {
        return Podcast.isHarleyEnabled() ? PlaybackEngineType.HARLEY.getPlaybackEngineType() : PlaybackEngineType.EXOPLAYER.getPlaybackEngineType();
    }

    /**
     * Rounds to the nearest second: 1_499 gives 1 and 1_500 gives 2. heartbeat compares these
     * rounded seconds against its frequencies.
     */
    private long getSeconds(final long milliseconds) {
        return Math.round(milliseconds / 1e3);
    }

    /**
     * The downloaded check uses the id of the media currently held, not the id in the method being
     * buffered. A downloaded path only gets the scheme put in front: it gets no query parameters,
     * and streamType is left as it was.
     */
    private final String getUpdatedAudioUriSchema(final String audioUri, final String audioStreamFormat) {
        if (!Podcast.isHarleyEnabled()) {
            return audioUri;
        }
        if (isDownloaded(media.mediaId())) {
            return DOWNLOADED_PODCAST_SCHEMA + audioUri;
        }

        final HttpUrl.Builder urlBuilder = HttpUrl.parse(audioUri).newBuilder()
                .addQueryParameter("xh-User-Agent", getUserAgentValue());

        final String secGpcStatus = OptOut.getOptOutHeaderValue();
        if (secGpcStatus != null) {
            urlBuilder.addQueryParameter(SEC_GPC_HEADER_NAME, secGpcStatus); // add custom field to stream url
        }

        final String url = urlBuilder.build().uri().toString();

        if (audioStreamFormat.equals("HLS")) {
            setStreamType("HLS");
            return url.replace(HTTPS_SCHEMA, HLS_PODCAST_SCHEMA);
        } else {
            setStreamType("PROGRESSIVE");
            return url.replace(HTTPS_SCHEMA, PODCAST_SCHEMA);
        }
    }

    /**
     * Builds the user-agent value from the installed versionName. It returns an empty string when
     * the package manager or package info is missing; a failed lookup is printed and handled the
     * same way.
     */
    private String getUserAgentValue() {
        final PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return "";
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return "";
        } else {
            return "AmazonMusic/" + packageInfo.versionName;
        }
    }

    /**
     * The MediaBrowserCompat is created and connected on the foreground handler, so mediaBrowser
     * stays null until that runnable has run.
     */
    private void initMediaBrowser(final OnMethodExecutedListener listener, final Method method) {

        Handlers.INSTANCE.getForeground().post(new Runnable() {
            @Override
            public void run() {
                mediaBrowser = new MediaBrowserCompat(context, new ComponentName(context, MediaBrowserService.class), new MediaBrowserConnectionCallback(listener, method), null);
                mediaBrowser.connect();
            }
        });
    }

    /*
     * Whether progress exceeds the bookmarks upper-bound percentage of the duration
     */
    private final boolean isProgressGreaterThanThreshold(final Long progress, final Long actualDurationMilliseconds) {
        // A zero duration returns false before the division is reached.
        if (actualDurationMilliseconds == 0) {
            return false;
        }

        // The comparison is strictly greater than. With a threshold of 95, 57_000 of 60_000 is
        // exactly 95 percent and returns false, while 58_000 gives about 96.7 and returns true.
        final double threshold = Podcast.getBookmarksUpperBoundPercentage().intValue();
        final double percentage = progress / actualDurationMilliseconds.doubleValue() * 100;
        final boolean isGreater = percentage > threshold;

        return isGreater;
    }

    /*
     * Navigates to the deeplink of the current episode's podcast
     */
    private void navigateToPodcastMethod() {
        // Nothing happens until a SetMediaMethod has stored metadata.
        if (media.getMediaMetadataElement() == null) {
            return;
        }
        final String podcastDeeplink = media.getMediaMetadataElement().getPodcastDeeplink();
        new NavigationHandler(context).navigateToDeeplink(podcastDeeplink);
    }

    private void pauseMediaMethod() {
        // Assumes the controller exists; the first engine method runs only after onConnected has
        // built it.
        mediaController.getTransportControls().pause();
    }

    private void performTranscriptSeek(final long seekPosition) {
        if (transcriptImplementation == null) {
            return;
        }

        // The transcript is moved to the seek target minus 1020 ms, the same shift used by seekTo
        // and initTranscripts. For example, fast-forwarding from 100_000 seeks the transcript to
        // 128_980.
        transcriptImplementation.seek((int) seekPosition - 1020);
    }

    /*
     * @param playOffset in milliseconds
     */
    private void playFromMediaId(final String mediaId, final long playOffset) {
        // The start offset is written to the cache and to playOffsetMilliseconds before the play
        // request, so later resume and start events report this offset.
        final PlaybackCache playbackCache = PlaybackCache.get(mediaId);
        playbackCache.updatePlaybackStartOffset(playOffset);
        playOffsetMilliseconds = playOffset;

        // Offset 0 sends null extras; any other offset is passed as playOffsetMS.
        final Bundle extras = (playOffset == 0) ? null : new Bundle();

        if (extras != null) {
            extras.putLong("playOffsetMS", playOffset);
        }

        mediaController.getTransportControls().playFromMediaId(mediaId, extras);
    }

    /**
     * Registers ownership for the episode id, then dispatches either the generated play methods
     * followed by onLocalEpisodeFound, or onLocalEpisodeNotFound when no completed download
     * exists.
     */
    private void playLocalEpisodesMethod(final PlayLocalEpisodesMethod method) {
        final String dispatchId = method.getEpisodeId();
        engine.registerOwner(dispatchId);
        if (isDownloaded(method.getEpisodeId())) {
            // Add play methods for the downloaded episode
            dispatch(dispatchId, PlayDownloadedEpisodesMethods.playMethods(getDownload(method.getEpisodeId()), context.getResources()));
            // Add onFound events
            dispatch(dispatchId, method.getOnLocalEpisodeFound());
        } else {
            // Add onNotFound events
            dispatch(dispatchId, method.getOnLocalEpisodeNotFound());
        }
    }

    /**
     * Plays the current metadata's episode again from the last known position; playPause uses it
     * after an error.
     */
    private void playMedia() {
        final MediaMetadataElement mediaMetadataElement = media.getMediaMetadataElement();

        if (mediaMetadataElement == null) {
            return;
        }

        playFromMediaId(mediaMetadataElement.getMediaId(), position);
    }

    private void playMediaMethod(final PlayMediaMethod method) {
        // reset restoreToZeroMediaId
        restoreToZeroMediaId = null;

        setRestoringPlayback(false);
        // When resumeAtBookmark is null or false, playback starts at 0; otherwise it starts at the
        // bookmark minus the rewind offset, as computed in resumeOffsetMS.
        final long offset = (method.isResumeAtBookmark() == null || !method.isResumeAtBookmark()) ? 0L
                : resumeOffsetMS(method.getMediaId(), method.getRewindOffsetMilliseconds());

        // Sends the current speed again while ignoring the capability flag, so a new episode
        // starts at the chosen speed even when the speed control is disabled.
        setPlaybackSpeed(playbackSpeed, true);
        if (media != null) {
            media.startedPlaying();
        }

        playFromMediaId(method.getMediaId(), offset);
    }

    // bitmask of supported PlaybackStateCompat actions
    private long playbackActions() {
        return 895L;
    }

    /**
     * Posts nothing when no one is listening; the value is captured for the runnable.
     */
    private void postBufferedPositionUpdates(final long bufferedPositionMilliseconds) {
        if (bufferedPositionCallbacks.isEmpty()) {
            return;
        }

        Handlers.INSTANCE.getForeground().post(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       for (final BufferedPositionCallback callback : bufferedPositionCallbacks) {
                                                           callback.onBufferedPositionChange(bufferedPositionMilliseconds);
                                                       }
                                                   }
                                               }
        );
    }

    private void postPositionUpdates(final long positionMilliseconds, final boolean isCompletedThresholdMet) {
        // With no position listeners, the method returns before the completion check, so
        // onCompletedThresholdElapsed is not dispatched either.
        if (positionCallbacks.isEmpty()) {
            return;
        }

        if (isCompletedThresholdMet) {
            // Each update past the threshold makes a blocking completed-state read through
            // isCompleted, and the dispatch repeats on later updates until that read reports the
            // episode as completed.
            final boolean shouldDispatch = isProgressGreaterThanThreshold(positionMilliseconds, PlaybackCache.get(media.mediaId()).getDurationMilliseconds());

            /*
             * dispatch once the progress passes the completion threshold
             * and the episode is not completed yet
             */
            if (media.getMediaEventsElement() != null && shouldDispatch && !isCompleted(media.mediaId())) {
                dispatchMethods(media.getMediaEventsElement().getOnCompletedThresholdElapsed());
            }
        }

        Handlers.INSTANCE.getForeground().post(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       for (final PositionCallback callback : positionCallbacks) {

                                                           callback.onPositionChange(positionMilliseconds);

                                                           // The cache progress is written inside the listener
                                                           // loop, on the foreground handler.
                                                           final PlaybackCache playbackCache = PlaybackCache.get(media.mediaId());
                                                           playbackCache.updateProgress(positionMilliseconds);
                                                           playbackCache.getDurationMilliseconds();
                                                       }
                                                   }
                                               }
        );
    }

    private void postStateUpdates(final int playbackState) {
        if (stateCallbacks.isEmpty()) {
            return;
        }

        Handlers.INSTANCE.getForeground().post(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       for (final StateCallback callback : stateCallbacks) {
                                                           callback.onPlaybackStateChange(playbackState);
                                                       }
                                                   }
                                               }
        );
    }

    /**
     * When the voice manager is initialized, hands it a new GUI playback controller and the
     * session-state provider. If it is not initialized, or any exception is thrown, playback runs
     * without voice hooks and only a log line records it.
     */
    private void registerVoiceCallbacks() {
        try {
            if (VoiceManagerSingleton.isInitialized()) {
                final com.amazon.music.voice.VoiceManager voiceManagerSingleton = VoiceManagerSingleton.getInstance();
                final PodcastGUIPlaybackController podcastGUIPlaybackController = new PodcastGUIPlaybackController();
                voiceManagerSingleton.setPodcastPlaybackControllerAndMediaSessionStateProvider(podcastGUIPlaybackController, getMediaSessionStateProvider());
            } else {
                logger.info("Podcast Playback is not registered for AOM callbacks.");
            }
        } catch (Exception e) {
            logger.error("Error setting up AOM callbacks", e);
        }
    }

    /**
     * Full reset: clears the media and transport state, wipes the lock-screen display and hides
     * the in-app mini player until the next SetMediaMethod reads the capability again.
     */
    private void resetMediaMethod() {
        clearMediaMethod();
        clearLockScreen();

        setShouldShowMiniPlayerInApp(false);
    }

    /**
     * Resumes through the transport controls; the onResumed dispatch comes later, from the state
     * callback.
     */
    private void resumeMediaMethod() {
        mediaController.getTransportControls().play();
    }

    /**
     * Computes the playback offset from the stored bookmark, moved back by the rewind offset
     * unless that would reach zero or below
     *
     * @param rewindOffset milliseconds to rewind from the bookmark, may be null
     */
    private final long resumeOffsetMS(final String mediaId, final Long rewindOffset) {
        // Runs the bookmark read on a new single-thread executor and blocks on get(), so the
        // calling thread waits for the read. Progress 120_000 with a rewind of 10_000 gives
        // 110_000; progress 5_000 with a rewind of 10_000 would go below zero, so 5_000 is
        // returned unchanged. No bookmark, or any failure, gives 0.
        try {
            final Bookmark bookmark = Executors.newSingleThreadExecutor().
                    submit(new Callable<Bookmark>() {
                               @Override
                               public Bookmark call() {
                                   return Podcast.getAppSync().bookmark().read(context, mediaId);
                               }
                           }
                    ).get();

            if (bookmark == null) {
                return 0L;
            }

            final Long progress = bookmark.getProgressMilliseconds();

            if (rewindOffset == null) {
                return progress;
            }

            final Long rewindedMarker = progress - rewindOffset;

            final boolean isRewindedMarkNegative = rewindedMarker <= 0L;

            if (isRewindedMarkNegative) {
                return progress;
            } else {
                return rewindedMarker;
            }
        } catch (final Exception e) {
            logger.error(e.getMessage());
        }

        return 0L;
    }

    /**
     * Sends the metadata as a JSON string under the mediaMetadataElement key. Nothing is sent
     * while the browser is disconnected or there is no metadata, and serialization or send
     * failures are logged.
     */
    private void sendCustomAction(final String action, final MediaMetadataElement mediaMetadataElement) {
        if (!mediaBrowser.isConnected()) {
            return;
        }

        if (mediaMetadataElement == null) {
            return;
        }

        try {
            final Bundle extras = new Bundle();
            extras.putString("mediaMetadataElement", Mappers.mapper().writeValueAsString(mediaMetadataElement));
            mediaController.getTransportControls().sendCustomAction(action, extras);
        } catch (final Exception e) {
            logger.error("onConnected: Error connecting media browser", e);
        }
    }

    /**
     * Makes the method's episode the current one and announces it to the service and the engine.
     */
    private void setMediaMethod(final SetMediaMethod method) {
        // The mini-player flag, the media-button listener, the episode options and the callback
        // are all set before the ignorable check, so even a skipped restore method changes them.
        setShouldShowMiniPlayerInApp(playbackCapabilities.isMiniPlayerEnabled());
        com.amazon.music.media.playback.Playback.getInstance().setMediaButtonListener(mediaButtonListener);

        episodeOptionsElement = method.getEpisodeOptions();

        if (setMediaMethodCallback != null) {
            setMediaMethodCallback.onSetMediaMethodCalled(method.getEpisodeOptions());
        }

        checkAndUpdateIsRestoringFlag(method.isIgnorable());
        if ((method.isIgnorable() != null) &&
                method.isIgnorable() && ignoreRestorePlaybackMethods) {
            return;
        }

        ignoreRestorePlaybackMethods = false;
        final int playbackState = getPlaybackState();

        // From here on the method is not skipped, and the podcast is recorded as last played.
        playbackPreferences.writePodcastLastPlayed(true);

        // A method without restore lists records the episode id for restoring a downloaded
        // episode. A method with restore lists clears that id and stores whichever lists are
        // present; a list that is absent keeps its earlier value.
        if (method.getOnRestore() == null && method.getOnRestoreAndStart() == null) {
            // Persisting the last playable episode
            playbackPreferences.writeEpisodeDownloadedId(method.getMetadata().getMediaId());
        } else {
            playbackPreferences.writeEpisodeDownloadedId(null);

            if (method.getOnRestore() != null) {
                playbackPreferences.writeRestoreMiniPlayerMethods(method.getOnRestore());
            }

            if (method.getOnRestoreAndStart() != null) {
                playbackPreferences.writeRestoreAndStartMiniPlayerMethods(method.getOnRestoreAndStart());
            }
        }

        final String playbackMediaId = media.mediaId();
        final String stopMediaId = method.getMetadata().getMediaId();

        // Switching episodes while playing stops the old one and dispatches its onStopped while
        // media still holds the old id, so those events belong to the old episode. A paused old
        // episode is replaced without a stop.
        if (PlaybackStateCompat.STATE_PLAYING == playbackState && playbackMediaId != null && !playbackMediaId.equals(stopMediaId)) {
            mediaController.getTransportControls().stop();
            final MediaEventsElement mediaEventsElement = media.getMediaEventsElement();

            if (mediaEventsElement != null) {
                dispatchMethods(mediaEventsElement.getOnStopped());
            }
        }

        if (StringUtils.isBlank(ingressSource)) {
            ingressSource = Podcast.getIngressSource();
        }

        final PlaybackCache playbackCache = PlaybackCache.get(stopMediaId);
        playbackCache.updateIngressSource(ingressSource);

        final String previousMediaId = media.mediaId();

        // Ownership moves from the old id to the new one; when both ids are equal, the id is
        // deregistered and registered again.
        if (previousMediaId != null) {
            engine.deregisterOwner(previousMediaId);
        }

        engine.registerOwner(stopMediaId);
        // media.setMedia runs after the ownership change; everything dispatched after this uses
        // the new id.
        media.setMedia(method);
        playbackCache.updatePlaybackEngineType(getPlaybackEngineType());
        playbackCache.updatePlayButtonTapAtMS(System.currentTimeMillis());
        updateMediaMetadata(method.getMetadata());
        dispatchMethods(method.getMetadata().getOnAdditionalMetadataRequired());

        // Transcript methods are requested only when the capability is on and TranscriptProvider
        // reports support.
        if (playbackCapabilities.isTranscriptEnabled() && TranscriptProvider.isTranscriptSupported()) {
            dispatchMethods(method.getMetadata().getOnTranscriptsRequired());
        }
    }

    /**
     * Places a restored episode at its bookmark without starting it. A skipped ignorable method
     * still clears the restoring and ignore flags, unlike setMediaMethod and bufferMediaMethod,
     * which leave them set.
     */
    private void setMediaOffsetMethod(final SetMediaOffsetMethod method) {
        if ((method.isIgnorable() != null) &&
                method.isIgnorable() && ignoreRestorePlaybackMethods) {
            setRestoringPlayback(false);
            ignoreRestorePlaybackMethods = false;
            return;
        }

        // The offset comes from resumeOffsetMS, so this blocks on the bookmark read. Setting the
        // position afterwards also runs the completion-threshold check for the new position.
        final long offset = resumeOffsetMS(method.getMediaId(), method.getRewindOffsetMilliseconds());
        setPlaybackSpeed(playbackSpeed, true);
        setPlayOffset(method.getMediaId(), offset);
        setPlaybackPosition(offset);

        // in case of restore mini player without playback
        if (offset == 0) {
            // The marked id makes the service's next stop report for it skip onStopped.
            restoreToZeroMediaId = method.getMediaId();
        }

        ignoreRestorePlaybackMethods = false;
    }

    /**
     * Does nothing without a controller and leaves playOffsetMilliseconds unchanged. Otherwise it
     * records the offset and seeks without dispatching any event methods.
     */
    private void setPlayOffset(final String mediaId, final long positionMilliseconds) {
        if (mediaController == null) {
            return;
        }

        playOffsetMilliseconds = positionMilliseconds;
        final PlaybackCache playbackCache = PlaybackCache.get(mediaId);
        playbackCache.updatePlaybackStartOffset(playOffsetMilliseconds);
        mediaController.getTransportControls().seekTo(positionMilliseconds);
    }

    /**
     * Applies only the flags present in the method; a null field keeps the earlier setting, so
     * capabilities can be changed one at a time.
     */
    private void setPlaybackCapabilitiesMethod(final SetPlaybackCapabilitiesMethod method) {
        if (method.isFastForward() != null) {
            playbackCapabilities.setFastForwardEnabled(method.isFastForward());
        }

        if (method.isLockScreen() != null) {
            playbackCapabilities.setLockScreenEnabled(method.isLockScreen());
        }

        if (method.isMiniplayer() != null) {
            playbackCapabilities.setMiniPlayerEnabled(method.isMiniplayer());
        }

        if (method.isPlaybackSpeed() != null) {
            playbackCapabilities.setPlaybackSpeedEnabled(method.isPlaybackSpeed());
        }

        if (method.isRewind() != null) {
            playbackCapabilities.setRewindEnabled(method.isRewind());
        }

        if (method.isSleepTimer() != null) {
            playbackCapabilities.setSleepTimerEnabled(method.isSleepTimer());
        }

        if (method.isScrubber() != null) {
            playbackCapabilities.setScrubberEnabled(method.isScrubber());
        }

        if (method.isTranscript() != null) {
            playbackCapabilities.setTranscriptEnabled(method.isTranscript());
        }
    }

    /**
     * Public callers go through the capability check, while internal episode starts pass
     * ignoreCapabilities. Without a controller nothing is stored, not even the field.
     */
    private void setPlaybackSpeed(final PlaybackSpeed playbackSpeed, final boolean ignoreCapabilities) {
        if (!ignoreCapabilities && !playbackCapabilities.isPlaybackSpeedEnabled()) {
            return;
        }

        if (mediaController == null) {
            return;
        }

        // The order is cache, field, service custom action, preferences, then listeners on the
        // foreground handler, so listeners see a speed that has already been sent and saved.
        final Bundle extras = new Bundle();
        extras.putFloat("speed", playbackSpeed.getValue());

        final PlaybackCache playbackCache = PlaybackCache.get(media.mediaId());
        playbackCache.updatePlaybackSpeed(playbackSpeed.getValue());

        this.playbackSpeed = playbackSpeed;
        mediaController.getTransportControls().sendCustomAction("setPlaybackSpeed", extras);
        playbackPreferences.writePlaybackSpeed(playbackSpeed);

        Handlers.INSTANCE.getForeground().post(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       for (final SpeedCallback callback : playbackSpeedCallbacks) {
                                                           callback.onPlaybackSpeedChange(playbackSpeed);
                                                       }
                                                   }
                                               }
        );
    }

    private void setSleepTimerOff() {
        sleepTimerOn = false;
        for (final SleepTimerOnOffCallback callback : sleepTimerOnOffCallbacks) {
            callback.onSleepTimerOff();
        }
    }

    /**
     * Turning the timer on depends on the capability; setSleepTimerOff has no such check, so
     * turning it off does not.
     */
    private void setSleepTimerOn() {
        if (!playbackCapabilities.isSleepTimerEnabled()) {
            return;
        }

        sleepTimerOn = true;
        for (final SleepTimerOnOffCallback callback : sleepTimerOnOffCallbacks) {
            callback.onSleepTimerOn();
        }
    }

    /**
     * Needs the transcript capability. On the calling thread, it fetches segments from the
     * method's file URL, marks the transcript as fetched, rebuilds the transcript engine at the
     * cached start offset and passes the list to each TranscriptsCallback.
     */
    private void setTranscriptsMethod(final SetTranscriptsMethod method) {
        if (!playbackCapabilities.isTranscriptEnabled()) {
            return;
        }

        if (method == null) {
            return;
        }

        final String transcriptUrl = method.getTranscriptsFileUrl();
        setHasFetchedTranscript(true);
        scrubSegments = TranscriptProvider.getScrubSegments(transcriptUrl);
        initTranscripts(scrubSegments);
        for (final TranscriptsCallback callback : transcriptsCallbacks) {
            callback.onTranscriptFetched(scrubSegments);
        }
    }

    /**
     * Stores the two heartbeat frequencies, in seconds, that heartbeat later reads back.
     */
    private void setWriteAndReportFrequenciesMethod(SetWriteAndReportFrequenciesMethod setWriteAndReportFrequenciesMethod) {

        final Long writeFrequencySeconds = setWriteAndReportFrequenciesMethod.getWriteFrequencySeconds();
        final Long writeAndReportFrequencySeconds = setWriteAndReportFrequenciesMethod.getWriteAndReportFrequencySeconds();

        playbackPreferences.writeHeartbeatWriteFrequency(writeFrequencySeconds);
        playbackPreferences.writeHeartbeatWriteAndReportFrequency(writeAndReportFrequencySeconds);
    }

    /**
     * LiveData observers must be attached on the main thread, so the swap is posted to the
     * foreground handler. media.mediaId() is read when the runnable runs, not when it is posted.
     */
    private void updateBookmarkObserver() {
        Handlers.INSTANCE.getForeground().post(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       if (liveData != null) {
                                                           liveData.removeObserver(observer);
                                                       }

                                                       liveData = Podcast.getAppSync().bookmark().readLive(context, media.mediaId());
                                                       liveData.observeForever(observer);
                                                   }
                                               }
        );
    }

    private void updateMediaMetadata(final MediaMetadataElement mediaMetadataElement) {
        sendCustomAction("setMediaMetadata", mediaMetadataElement);
    }

    /**
     * Sends the duration through the same metadata custom-action path as updateMediaMetadata;
     * setPlaybackDuration calls it.
     */
    private void updateMetadataKeyDuration(final MediaMetadataElement mediaMetadataElement) {
        sendCustomAction("setMetadataKeyDuration", mediaMetadataElement);
    }

    public void addBufferedPositionCallback(final BufferedPositionCallback callback) {
        bufferedPositionCallbacks.add(callback);
    }

    public void addDismissTranscriptViewCallback(final DismissFullScreenTranscriptCallback callback) {
        dismissFullScreenTranscriptCallbacks.add(callback);
    }

    public void addDurationCallback(final DurationCallback callback) {
        durationCallbacks.add(callback);
    }

    public void addPlaybackFinishedCallback(final PlaybackFinishedCallback callback) {
        playbackFinishedCallbacks.add(callback);
    }

    public void addPositionCallback(final PositionCallback callback) {
        positionCallbacks.add(callback);
    }

    /**
     * Extends the remaining time and sends the whole timer again: 300_000 remaining plus 60_000
     * gives 360_000. setSleepTimer repeats the capability check and notifies the listeners again.
     */
    public void addSleepTime(final long timeAppended) {
        if (!playbackCapabilities.isSleepTimerEnabled()) {
            return;
        }

        final long duration = sleepTimerRemainingDuration + timeAppended;
        setSleepTimerRemainingDuration(duration);
        setSleepTimer(duration);
    }

    public void addSleepTimerDurationCallback(final SleepTimerDurationCallback callback) {
        sleepTimerDurationCallbacks.add(callback);
    }

    public void addSleepTimerStateCallback(final SleepTimerOnOffCallback callback) {
        sleepTimerOnOffCallbacks.add(callback);
    }

    public void addSpeedCallback(final SpeedCallback callback) {
        playbackSpeedCallbacks.add(callback);
    }

    public void addStateCallback(final StateCallback callback) {
        stateCallbacks.add(callback);
    }

    public void addTranscriptUpdatedCallback(final TranscriptionStatusUpdateCallback callback) {
        transcriptionStatusUpdateCallbacks.add(callback);
    }

    public void addTranscriptsCallback(final TranscriptsCallback callback) {
        transcriptsCallbacks.add(callback);
    }

    /**
     * Tears down the service connection, sending clearPlayback before dropping the controller.
     * Only when a browser existed does it also disconnect, mark later ignorable restore methods to
     * be skipped, clear the media and erase the restore lists. isInitialized and the listener sets
     * are kept.
     */
    public void clear() {
        setTranscriptImplementation(null);
        setCurrentClockTime(0);
        if (playbackPreferences != null) {
            playbackPreferences.clear();
        }

        if (mediaController != null) {
            mediaController.getTransportControls().sendCustomAction("clearPlayback", null);
            mediaController = null;
        }

        if (mediaBrowser != null) {
            mediaBrowser.disconnect();
            mediaBrowser = null;
            ignoreRestorePlaybackMethods = true;
            if (media != null) {
                media.clear();
            }

            playbackPreferences.writeRestoreMiniPlayerMethods(null);
            playbackPreferences.writeRestoreAndStartMiniPlayerMethods(null);
        }
    }

    /**
     * Ignored when there is no controller.
     */
    public void clearLockScreen() {
        if (mediaController != null) {
            mediaController.getTransportControls().sendCustomAction("clearLockScreen", null);
        }
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    /**
     * Skips 30 seconds forward through the service. It needs the capability, a controller, an
     * events element and a controls element.
     */
    public void fastForward() {
        if (!playbackCapabilities.isFastForwardEnabled()) {
            return;
        }

        if (mediaController == null || media.getMediaEventsElement() == null) {
            return;
        }

        if (media.getMediaControlsElement() == null) {
            return;
        }

        logger.debug("User is fast-forwarding");

        final List<Method> onFastForwardMethods = media.getMediaControlsElement().getFastForward().getOnItemSelected();
        final long duration = getPlaybackDuration();
        final long position = getPlaybackPosition();

        // The offset records the position before the jump, and the transcript is moved before the
        // branch, to the position plus 30_000 minus 1020.
        playOffsetMilliseconds = position;
        performTranscriptSeek(position + 30000L);

        /* Ensures we don't skip past the end of the episode */
        if (duration - position <= 30000L) {
            // Example: with duration 600_000 and position 580_000, 20_000 remain, so this seeks
            // straight to 600_000. The seek bypasses the scrubber capability and dispatches
            // neither onScrubbed nor any fast-forward methods.
            seekTo((int) duration, false, true);
        } else {
            // For a normal skip the service makes the 30-second move. Then the pre-jump offset is
            // cached, and the control's fast-forward methods are dispatched, followed by the event
            // element's.
            mediaController.getTransportControls().fastForward();

            final PlaybackCache playbackCache = PlaybackCache.get(media.mediaId());
            playbackCache.updatePlaybackStartOffset(playOffsetMilliseconds);
            dispatchMethods(onFastForwardMethods);
            dispatchMethods(media.getMediaEventsElement().getOnFastForward());
        }
    }

    /**
     * Despite its name, returns the stored bookmark progress for mediaId, not the bufferedPosition
     * field. It blocks on a new single-thread executor; no bookmark, or any exception, gives 0.
     */
    public final long getBufferedPosition(final String mediaId) {
        try {
            final Bookmark bookmark = Executors.newSingleThreadExecutor().
                    submit(new Callable<Bookmark>() {
                               @Override
                               public Bookmark call() {
                                   return Podcast.getAppSync().bookmark().read(context, mediaId);
                               }
                           }
                    ).get();

            if (bookmark == null) {
                return 0;
            }

            return bookmark.getProgressMilliseconds();
        } catch (final Exception e) {
            logger.error(e.getMessage());
        }

        return 0;
    }

    public int getCurrentClockTime() {
        return this.currentTime;
    }

    public EpisodeOptionsElement getEpisodeOptionsElement() {
        return this.episodeOptionsElement;
    }

    public String getExoplayerLocalizedException() {
        return exoplayerLocalizedException;
    }

    public boolean getIsTranscriptLoaded() {
        return isTranscriptLoaded;
    }

    public Media getMedia() {
        return media;
    }

    /**
     * Answers client-state queries only for LocalEpisodeAlreadyPlayingClientState; any other class
     * name gives null. alreadyPlaying comes from media.hasStartedPlaying(), and playMediaMethod
     * calls media.startedPlaying().
     */
    public LocalEpisodeAlreadyPlayingClientState getPlayLocalEpisodesClientState(final String className) {
        if (!className.equals(LocalEpisodeAlreadyPlayingClientState.class.getCanonicalName()) || media == null) {
            return null;
        }

        return LocalEpisodeAlreadyPlayingClientState.builder().
                withAlreadyPlaying(media.hasStartedPlaying()).
                build();
    }

    public PlaybackCapabilities getPlaybackCapabilities() {
        return playbackCapabilities;
    }

    public long getPlaybackDuration() {
        return duration;
    }

    public long getPlaybackPosition() {
        return position;
    }

    /**
     * Falls back in order: the cached field, then PlaybackSpeed.ONE while init has not yet
     * supplied a context, then the stored preference.
     */
    public PlaybackSpeed getPlaybackSpeed() {
        if (playbackSpeed != null) {
            return playbackSpeed;
        }

        if (context == null) {
            return PlaybackSpeed.ONE;
        }

        return playbackPreferences.readPlaybackSpeed();
    }

    /**
     * Returns 0, the value of PlaybackStateCompat.STATE_NONE, when there is no controller or the
     * controller has no state yet.
     */
    public int getPlaybackState() {
        if (mediaController == null) {
            return 0;
        }
        final PlaybackStateCompat playbackStateCompat = mediaController.getPlaybackState();
        if (playbackStateCompat == null) {
            return 0;
        }
        return playbackStateCompat.getState();
    }

    public List<ScrubSegment> getScrubSegments() {
        return scrubSegments;
    }

    public boolean getShouldShowMiniPlayerInApp() {
        return shouldShowMiniPlayerInApp;
    }

    public long getSleepTimerRemainingDuration() {
        return sleepTimerRemainingDuration;
    }

    public TranscriptImplementation getTranscriptImplementation() {
        return transcriptImplementation;
    }

    public List<ScrubSegment> getUpdatedScrubSegment() {
        return updatedScrubSegment;
    }

    /**
     * Dispatches the heartbeat bookmark methods when the position in seconds
     * hits the write-and-report frequency or, failing that, the write frequency.
     *
     * @param position playback position in milliseconds
     */
    void heartbeat(final long position) {
        // Skipped entirely when the HEARTBEAT gate is off or no events element exists.
        if (!PodcastFeatureGating.HEARTBEAT.isEnabled()) {
            return;
        }

        // Obtain MediaEventsElement
        final MediaEventsElement mediaEventsElement = media.getMediaEventsElement();
        if (mediaEventsElement == null) {
            logger.debug("Unable to emit heartbeat-based bookmarks due to null MediaEventsElement.");
            return;
        }

        // The check runs on the background handler and reads media.mediaId() when it runs, not
        // when heartbeat was called.
        Handlers.INSTANCE.getBackground().post(new Runnable() {
            @Override
            public void run() {
                try {
                    final String mediaId = media.mediaId();
                    final PlaybackCache playbackCache = PlaybackCache.get(mediaId);
                    final long time = getSeconds(position);
                    final long heartbeatFrequency = playbackPreferences.readHeartbeatWriteFrequency();
                    final long writeAndReportHeartbeatFrequency = playbackPreferences.readHeartbeatWriteAndReportFrequency();
                    // Example with a write frequency of 10 and a write-and-report frequency of 60:
                    // 120_400 rounds to 120 seconds, so it writes and reports; 130_000 gives 130,
                    // a multiple of 10 but not of 60, so it only writes; 125_000 does neither. A
                    // zero frequency throws ArithmeticException, which the catch logs.
                    if (time % writeAndReportHeartbeatFrequency == 0) {
                        // Write and report
                        logger.info("Heartbeat: write and report, position: {}, mediaId: {}", position, mediaId);
                        playbackCache.updateProgress(position);
                        dispatchMethods(mediaEventsElement.getOnWriteAndReportFrequencyReached());
                    } else if (time % heartbeatFrequency == 0) {
                        logger.info("Heartbeat: write, position: {}, mediaId: {}", position, mediaId);
                        playbackCache.updateProgress(position);
                        dispatchMethods(mediaEventsElement.getOnWriteFrequencyReached());
                    }
                } catch (final Exception e) {
                    logger.error(
                            "Failed to handle heartbeat at position {} for mediaId {}.",
                            position,
                            media.mediaId(),
                            e
                    );
                }
            }
        });
    }

    /**
     * One-time setup: stores the context, creates PlaybackPreferences, resets the restore flags
     * and registers the voice callbacks. Calls after the first are ignored, even with a different
     * context.
     */
    public void init(final Context context) {
        if (isInitialized) {
            return;
        }

        isInitialized = true;
        this.context = context;
        setRestoringPlayback(false);
        ignoreRestorePlaybackMethods = false;
        playbackPreferences = new PlaybackPreferences(context);
        registerVoiceCallbacks();
    }

    /**
     * Replaces any previous transcript engine and seeks the new one to the current episode's
     * cached start offset, minus the same 1020 ms shift used by seeks.
     */
    public void initTranscripts(final List<ScrubSegment> scrubSegments) {

        final double peakHeight = TranscriptProvider.getPeakHeight();
        transcriptImplementation = new TranscriptImplementation(scrubSegments, 44100, peakHeight, transcriptUpdatedListener);
        final int playbackOffset = (int) PlaybackCache.get(media.mediaId()).getPlaybackStartOffsetMilliseconds();
        transcriptImplementation.seek(playbackOffset - 1020);
    }

    public boolean isCasting() {
        return Casting.isCasting();
    }

    /**
     * Blocking read through a new single-thread executor; a missing record, or any exception,
     * counts as not completed.
     */
    public final boolean isCompleted(final String mediaId) {
        try {
            final Completed completed = Executors.newSingleThreadExecutor().
                    submit(new Callable<Completed>() {
                               @Override
                               public Completed call() {
                                   return Podcast.getAppSync().completed().read(context, mediaId);
                               }
                           }
                    ).get();

            if (completed == null) {
                return false;
            }

            return completed.getCompleted();
        } catch (final Exception e) {
            logger.error(e.getMessage());
        }

        return false;
    }

    /**
     * Only a record whose state maps to DownloadState.DOWNLOADED counts; a null id, no record, or
     * any other state gives false.
     */
    public final boolean isDownloaded(final String mediaId) {
        if (mediaId == null) {
            return false;
        }

        final Download download = getDownload(mediaId);
        return download != null && DownloadState.lookup(download.getState()) == DownloadState.DOWNLOADED;
    }

    /**
     * Reads the state through Podcast.getPlayback() rather than this instance, and also requires
     * the id to match the current media.
     */
    public boolean isEpisodePaused(final String episodeId) {
        final int playbackState = Podcast.getPlayback().getPlaybackState();
        return episodeId.equals(media.mediaId()) && playbackState == PlaybackStateCompat.STATE_PAUSED;
    }

    public boolean isEpisodePlaying(final String episodeId) {
        final int playbackState = Podcast.getPlayback().getPlaybackState();
        return episodeId.equals(media.mediaId()) && playbackState == PlaybackStateCompat.STATE_PLAYING;
    }

    public boolean isHasFetchedTranscript() {
        return hasFetchedTranscript;
    }

    public boolean isPodcastLastPlayed() {
        if (playbackPreferences == null) {
            return false;
        }
        return playbackPreferences.isPodcastLastPlayed();
    }

    /**
     * Transcripts count as disabled when the SCRUB_TRANSCRIPTION gate is off or before init has
     * supplied a context; otherwise the user preference decides.
     */
    public boolean isPodcastTranscriptsDisabledFromSettings() {
        if (!PodcastFeatureGating.SCRUB_TRANSCRIPTION.isEnabled()) {
            return true;
        }

        if (context == null) {
            return true;
        }

        final UserPreferences userPrefs = UserPreferences.get(context);
        return userPrefs.readPodcastTranscriptDisabledFromSettings();
    }

    public boolean isRestoringPlayback() {
        return isRestoringPlayback;
    }

    public boolean isSeekBarTracking() {
        return isSeekBarTracking;
    }

    public boolean isSleepTimerForEndOfEpisode() {
        return this.playUntilEndOfEpisode;
    }

    public boolean isSleepTimerOn() {
        return sleepTimerOn;
    }

    public boolean isTranscriptSyncing() {
        return isTranscriptSyncing;
    }

    /**
     * Needs an actions element and a controller. Playback-finished listeners are notified before
     * the skip-state check, so they also run when onNext is then dropped.
     */
    public void next() {
        if (media.getMediaActionsElement() == null || mediaController == null) {
            return;
        }

        for (final PlaybackFinishedCallback callback : playbackFinishedCallbacks) {
            callback.onPlaybackFinished();
        }

        final int playbackState = mediaController.getPlaybackState().getState();

        // Another skip while the service is already skipping, in either direction, is dropped.
        if (PlaybackStateCompat.STATE_SKIPPING_TO_NEXT == playbackState || PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS == playbackState) {
            return;
        }

        logger.debug("dispatching onNext methods");
        dispatchMethods(media.getMediaActionsElement().getOnNext());
    }

    /**
     * Loads the current track on the Chromecast if playback is active
     * and the track has not been loaded there yet.
     */
    @Override
    public void onConnected(CastingDevice castingDevice) {
        // isCastingFromPodcast is set for any connection; the track is loaded only if this player
        // is playing and the provider reports it as not loaded yet.
        isCastingFromPodcast = true;
        if (getPlaybackState() == PlaybackStateCompat.STATE_PLAYING && !ChromecastMediaProvider.isTrackLoadedOnChromecast()) {
            ChromecastMediaProvider.loadTrackOnChromecast();
        }
    }

    @Override
    public void onDisconnected() {
        // Both disconnect and error reset the loaded flag, so the next connection made while
        // playing loads the track again.
        isCastingFromPodcast = false;
        ChromecastMediaProvider.setTrackLoadedOnChromecast(false);
    }

    @Override
    public void onError(CastingException castingException) {
        isCastingFromPodcast = false;
        ChromecastMediaProvider.setTrackLoadedOnChromecast(false);
    }

    /**
     * Without an events element nothing happens, not even turning the timer off. Otherwise the
     * player pauses only while it holds audio focus, the timer is set off with 0 remaining, and
     * onSleepTimerElapsed is dispatched.
     */
    void onSleepTimerElapsed() {
        if (media.getMediaEventsElement() == null) {
            return;
        }

        if (hasAudioFocus) {
            pause();
        }
        setSleepTimerOff();
        setSleepTimerRemainingDuration(0);
        dispatchMethods(media.getMediaEventsElement().getOnSleepTimerElapsed());
    }

    public void pause() {
        if (mediaController == null) {
            return;
        }
        mediaController.getTransportControls().pause();
    }

    /**
     * Clears any pending restore-to-zero marker before branching. When paused, playback resumes
     * from the current position, which becomes the play offset; when playing, it pauses; on error,
     * the media is prepared again and played from the last known position. Any other state does
     * nothing.
     */
    public void playPause() {
        if (mediaController == null) {
            return;
        }

        restoreToZeroMediaId = null;

        final int playbackState = mediaController.getPlaybackState().getState();

        if (PlaybackStateCompat.STATE_PAUSED == playbackState) {
            playOffsetMilliseconds = getPlaybackPosition();
            logger.debug("onPlayerStateChanged: state: {}, user clicked on Play ", playbackState);
            mediaController.getTransportControls().play();
        } else if (PlaybackStateCompat.STATE_PLAYING == playbackState) {
            logger.debug("onPlayerStateChanged: state: {}, user clicked on Pause ", playbackState);
            mediaController.getTransportControls().pause();
        } else if (PlaybackStateCompat.STATE_ERROR == playbackState) {
            logger.debug("onPlayerStateChanged: state: {}. Dispatching bufferMedia and playMedia", playbackState);
            bufferMedia();
            playMedia();
        }
    }

    /**
     * Uses the same guards as next, but notifies no finished listeners.
     */
    public void previous() {
        if (media.getMediaActionsElement() == null || mediaController == null) {
            return;
        }

        final int playbackState = mediaController.getPlaybackState().getState();

        if (PlaybackStateCompat.STATE_SKIPPING_TO_NEXT == playbackState || PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS == playbackState) {
            return;
        }

        logger.debug("dispatching onPrevious methods");
        dispatchMethods(media.getMediaActionsElement().getOnPrevious());
    }

    /**
     * An episode id recorded for a download that is still downloaded takes priority and yields
     * newly built restore methods; otherwise the stored list is returned. Returns null before
     * init.
     */
    public List<Method> readRestoreMiniPlayerMethods() {
        if (playbackPreferences == null) {
            return null;
        }

        final boolean isDownloaded = isDownloaded(playbackPreferences.downloadedEpisodeId());

        if (isDownloaded) {
            return RestoreDownloadedEpisodesPlaybackSkill.prepareInvoke(playbackPreferences.downloadedEpisodeId());
        }

        return playbackPreferences.readRestoreMiniPlayerMethods();
    }

    public void registerOwner(final String ownerId) {
        engine.registerOwner(ownerId);
    }

    public void removeBufferedPositionCallback(final BufferedPositionCallback callback) {
        bufferedPositionCallbacks.remove(callback);
    }

    public void removeDismissTranscriptViewCallback(final DismissFullScreenTranscriptCallback callback) {
        dismissFullScreenTranscriptCallbacks.remove(callback);
    }

    public void removeDurationCallback(final DurationCallback callback) {
        durationCallbacks.remove(callback);
    }

    public void removePlaybackFinishedCallback(final PlaybackFinishedCallback callback) {
        playbackFinishedCallbacks.remove(callback);
    }

    public void removePositionCallback(final PositionCallback callback) {
        positionCallbacks.remove(callback);
    }

    public void removeSleepTimerDurationCallback(final SleepTimerDurationCallback callback) {
        sleepTimerDurationCallbacks.remove(callback);
    }

    public void removeSleepTimerStateCallback(final SleepTimerOnOffCallback callback) {
        sleepTimerOnOffCallbacks.remove(callback);
    }

    public void removeSpeedCallback(final SpeedCallback callback) {
        playbackSpeedCallbacks.remove(callback);
    }

    public void removeStateCallback(final StateCallback callback) {
        stateCallbacks.remove(callback);
    }

    public void removeTranscriptUpdatedCallback(final TranscriptionStatusUpdateCallback callback) {
        transcriptionStatusUpdateCallbacks.remove(callback);
    }

    public void removeTranscriptsCallback(final TranscriptsCallback callback) {
        transcriptsCallbacks.remove(callback);
    }

    /**
     * Skips 15 seconds back; the transcript moves to the position minus 15_000 minus 1020 before
     * the branch. At 10_000 it seeks to 0 through seekTo, with no onScrubbed or rewind methods. At
     * 40_000 the service performs the rewind, and the control's rewind methods are dispatched,
     * then the event element's.
     */
    public void rewind() {
        if (!playbackCapabilities.isRewindEnabled()) {
            return;
        }

        if (mediaController == null || media.getMediaEventsElement() == null) {
            return;
        }

        if (media.getMediaControlsElement() == null) {
            return;
        }

        logger.debug("User is rewinding");

        // As in fastForward, getRewind() is not null-checked; the controls element must include it.
        final List<Method> onRewindMethods = media.getMediaControlsElement().getRewind().getOnItemSelected();
        final long position = getPlaybackPosition();
        playOffsetMilliseconds = position;
        performTranscriptSeek(position - 15000L);

        /* Ensure that we don't seek to < 0 */
        if (position < 15000L) {
            seekTo(0, false, true);
        } else {
            mediaController.getTransportControls().rewind();
            final PlaybackCache playbackCache = PlaybackCache.get(media.mediaId());
            playbackCache.updatePlaybackStartOffset(playOffsetMilliseconds);
            dispatchMethods(onRewindMethods);
            dispatchMethods(media.getMediaEventsElement().getOnRewind());
        }
    }

    /*
     * Seeks and dispatches the onScrubbed methods
     */
    public void seekTo(final int positionMilliseconds) {
        // Used for user scrubbing: it respects the scrubber capability and dispatches onScrubbed.
        seekTo(positionMilliseconds, true, false);
    }

    /*
     * @param autoSave whether the onScrubbed methods are dispatched
     * @param ignoreCapabilities seek even when the scrubber is disabled
     */
    public void seekTo(final int positionMilliseconds, final boolean autoSave, final boolean ignoreCapabilities) {
        // The capability check comes first, so with the scrubber disabled and ignoreCapabilities
        // false, nothing moves, not even the transcript.
        if (!ignoreCapabilities && !playbackCapabilities.isScrubberEnabled()) {
            return;
        }

        if (mediaController == null || media.getMediaEventsElement() == null) {
            return;
        }

        if (transcriptImplementation != null) {
            transcriptImplementation.seek(positionMilliseconds - 1020);
        }

        // The cache and offset are updated before the seek request, in the same order as
        // fastForward and rewind.
        playOffsetMilliseconds = (long) positionMilliseconds;
        final PlaybackCache playbackCache = PlaybackCache.get(media.mediaId());
        playbackCache.updatePlaybackStartOffset(playOffsetMilliseconds);
        mediaController.getTransportControls().seekTo(positionMilliseconds);
        if (autoSave) {
            dispatchMethods(media.getMediaEventsElement().getOnScrubbed());
        }
    }

    /**
     * Package-private; listeners receive the value on the foreground handler.
     */
    void setBufferedPosition(final long bufferedPositionMilliseconds) {
        bufferedPosition = bufferedPositionMilliseconds;
        postBufferedPositionUpdates(bufferedPosition);
    }

    public void setCastingFromPodcast(boolean castingFromPodcast) {
        isCastingFromPodcast = castingFromPodcast;
    }

    public void setCurrentClockTime(int newTime) {
        this.currentTime = newTime;
    }

    public void setDispatchOnStoppedMethods(final boolean value) {
        shouldDispatchOnStoppedMethods = value;
    }

    public void setHasAudioFocus(final boolean hasAudioFocus) {
        this.hasAudioFocus = hasAudioFocus;
    }

    public void setHasFetchedTranscript(final boolean hasFetchedTranscript) {
        this.hasFetchedTranscript = hasFetchedTranscript;
    }

    public void setIsTranscriptLoaded(Boolean isTranscriptionLoaded) {
        this.isTranscriptLoaded = isTranscriptionLoaded;
    }

    /**
     * Listeners run synchronously on the caller's thread before the cache is written. The new
     * duration is then sent to the service as metadata, and the completion-threshold check divides
     * by the cached duration.
     */
    public void setPlaybackDuration(final long durationMilliseconds) {
        duration = durationMilliseconds;
        for (final DurationCallback callback : durationCallbacks) {
            callback.onPlaybackDurationChange(duration);
        }
        final PlaybackCache playbackCache = PlaybackCache.get(media.mediaId());
        playbackCache.updateDuration(duration);

        updateMetadataKeyDuration(media.getMediaMetadataElement());
    }

    /**
     * This overload always runs the completion-threshold check; updatePlayerProgress uses the
     * other overload to skip it.
     */
    void setPlaybackPosition(final long positionMilliseconds) {
        position = positionMilliseconds;
        postPositionUpdates(positionMilliseconds, true);
    }

    void setPlaybackPosition(final long positionMilliseconds, final boolean isCompletedThresholdMet) {
        position = positionMilliseconds;
        postPositionUpdates(positionMilliseconds, isCompletedThresholdMet);
    }

    public void setPlaybackSpeed(final PlaybackSpeed playbackSpeed) {
        setPlaybackSpeed(playbackSpeed, false);
    }

    public void setPodcastTranscriptsDisabledFromSettings(final boolean isDisabled) {
        if (context == null) {
            return;
        }

        final UserPreferences userPrefs = UserPreferences.get(context);
        userPrefs.writePodcastTranscriptDisabledFromSettings(isDisabled);
    }

    public void setRestoringPlayback(final boolean isRestoringPlayback) {
        this.isRestoringPlayback = isRestoringPlayback;
    }

    public void setSeekBarTracking(final boolean state) {
        isSeekBarTracking = state;
    }

    public void setSetMediaMethodCallback(final SetMediaMethodCallback callback) {
        setMediaMethodCallback = callback;
    }

    public void setShouldShowMiniPlayerInApp(final boolean shouldShowMiniPlayerInApp) {
        this.shouldShowMiniPlayerInApp = shouldShowMiniPlayerInApp;
    }

    /**
     * Marks the timer as on and notifies listeners before asking the service; the reply arrives at
     * MediaBrowserCustomActionCallback. Requires a non-null mediaBrowser, which is created when
     * the first engine method is executed.
     */
    public void setSleepTimer(final long durationMilliseconds) {
        if (!playbackCapabilities.isSleepTimerEnabled()) {
            return;
        }

        final Bundle extras = new Bundle();
        extras.putLong("timerDuration", durationMilliseconds);
        setSleepTimerOn();
        setSleepTimerRemainingDuration(durationMilliseconds);

        final MediaBrowserCustomActionCallback callback = new MediaBrowserCustomActionCallback();
        mediaBrowser.sendCustomAction("setSleepTimer", extras, callback);
    }

    /**
     * Listeners run synchronously on the caller's thread for every value, including 0.
     */
    void setSleepTimerRemainingDuration(final long durationMilliseconds) {
        sleepTimerRemainingDuration = durationMilliseconds;

        for (final SleepTimerDurationCallback callback : sleepTimerDurationCallbacks) {
            callback.onSleepTimerDurationChange(durationMilliseconds);
        }
    }

    /**
     * End-of-episode mode has no countdown: the remaining time is 0 and nothing is sent to the
     * service. The pause happens in the started branch after the next finish.
     */
    public void setSleepTimerToEndOfEpisode() {
        if (!playbackCapabilities.isSleepTimerEnabled()) {
            return;
        }

        setSleepTimerRemainingDuration(0);
        this.playUntilEndOfEpisode = true;
        setSleepTimerOn();
    }

    /**
     * Passing null also resets the loaded, syncing, updated-segment and fetched flags; a non-null
     * engine is stored without touching them.
     */
    public void setTranscriptImplementation(TranscriptImplementation transcriptImplementation) {
        if (transcriptImplementation == null) {
            setIsTranscriptLoaded(false);
            setTranscriptSyncing(false);
            setUpdatedScrubSegment(null);
            setHasFetchedTranscript(false);
        }
        this.transcriptImplementation = transcriptImplementation;
    }

    public void setTranscriptSyncing(boolean isTranscriptSyncing) {
        this.isTranscriptSyncing = isTranscriptSyncing;
    }

    public void setUpdatedScrubSegment(List<ScrubSegment> updatedSegment) {
        this.updatedScrubSegment = updatedSegment;
    }

    /**
     * Resumes cast playback only if the provider reports it as paused, then clears that flag.
     */
    public void startPlaybackOnChromecast() {
        if (ChromecastMediaProvider.isPlaybackOnChromecastPaused()) {
            ChromecastMediaProvider.startPlaybackOnChromecast();
            ChromecastMediaProvider.setPlaybackOnChromecastPaused(false);
         }
    }

    public void stop() {
        if (mediaController == null) {
            return;
        }

        mediaController.getTransportControls().stop();
    }

    /*
     * Stops podcast playback only while casting
     */
    public void stopPodcastPlayback() {
        if (mediaController != null && Casting.isCasting()) {
            mediaController.getTransportControls().stop();
        }
    }

    /**
     * Local state is cleared first, so listeners see the timer off even when the browser is
     * disconnected and the service is not told. mediaBrowser must not be null.
     */
    public void stopSleepTimer() {
        setSleepTimerOff();
        setSleepTimerRemainingDuration(0L);
        if (playUntilEndOfEpisode) {
            playUntilEndOfEpisode = false;
        }

        if (!mediaBrowser.isConnected()) {
            return;
        }

        final MediaBrowserCustomActionCallback callback = new MediaBrowserCustomActionCallback();
        mediaBrowser.sendCustomAction("stopSleepTimer", null, callback);
    }

    /**
     * Clamps at zero. For example, 30_000 remaining minus 60_000 gives 0, which setSleepTimer
     * still sends to the service, turning the timer on; the reply then skips onSleepTimerSet
     * because the duration is 0.
     */
    public void subtractSleepTime(final long timeSubtracted) {
        if (!playbackCapabilities.isSleepTimerEnabled()) {
            return;
        }

        long duration = sleepTimerRemainingDuration - timeSubtracted;
        if (duration < 0L) {
            duration = 0L;
        }

        setSleepTimerRemainingDuration(duration);
        setSleepTimer(duration);
    }

    /**
     * A null progress is ignored. The seek respects the scrubber capability, but the position is
     * set either way, without the completion check.
     */
    public void updatePlayerProgress(final Long progress) {
        if (progress != null) {
            seekTo(progress.intValue(), false, false);
            setPlaybackPosition(progress, false);
        }
    }

}
