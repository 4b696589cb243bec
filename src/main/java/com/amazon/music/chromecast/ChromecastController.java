package com.amazon.music.chromecast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.mediarouter.app.MediaRouteButton;

import com.amazon.music.chromecast.alert.ReceiverAlert;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastStatusCodes;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.IntroductoryOverlay;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Obtained only through getInstance, since the constructor is private; all callers share the same
 * session, listeners and playback state.
 */
public class ChromecastController {

    /**
     * Instance of Cast logger.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ChromecastController.class);

    /**
     * Instance of singleton ChromecastController class.
     */
    private static ChromecastController sInstance = null;

    // Receiver alert value used when no alert is active.
    private static final ReceiverAlert<?> NULL_RECEIVER_ALERT = null;

    /**
     * Play Services Cast Framework context.
     */
    private CastContext mCastContext;

    /**
     * Cast session.
     */
    private CastSession mCastSession;

    /**
     * MediaMetadata for the current playback.
     */
    private MediaMetadata mCurrentMediaMetadata;

    /**
     * To determine whether the application has started the media playback or not.
     */
    private boolean mPlaybackStarted;

    /**
     * To determine whether the application has completed the media playback or not.
     */
    private boolean mPlaybackCompleted;

    /**
     * The main cast session connection observer.
     */
    private SessionManagerListener<CastSession> mSessionManagerListener;

    /**
     * The main cast remote client observer.
     */
    private RemoteMediaClient.Callback mRemoteMediaClientListener;

    /**
     * The CastState observer.
     */
    private CastStateListener mCastStateListener = null;

    /**
     * Main thread handler.
     */
    private Handler mHandler;

    /**
     * Whether ChromecastController instance has been initialized.
     */
    private boolean mInitialized = false;

    /**
     * The current connection status of the ChromecastController instance.
     */
    private AtomicBoolean isConnected = new AtomicBoolean(false);

    /**
     * The connection listener.
     */
    private ConnectionListener mConnectionListener;

    /**
     * The duration of the current cast media.
     */
    private long mDuration;

    /**
     * The local instance of the MediaRouteButton for the IntroductoryOverlay.
     */
    private MediaRouteButton mIntroductoryOverlayButton;

    /**
     * Whether the instance should display the introductory overlay.
     */
    private boolean mShouldShowOverlay = false;

    /**
     * The current position of the playback for the current cast media.
     */
    private long mPosition;

    /**
     * The cast playback progress observer.
     */
    private RemoteMediaClient.ProgressListener mProgressListener;

    /**
     * Whether the chromecast nerd stats channel is active or not.
     */
    private boolean mIsNerdStatsChannelActive = false;

    /**
     * Whether to apply loudness normalization or not.
     */
    private boolean mNormalizeLoudness = false;

    /**
     * Whether to enable the spatial toggle or not.
     */
    private boolean mEnableSpatialToggle = false;

    /**
     * Current Snapshot of active ReceiverAlert, if any exists
     */
    private ReceiverAlert<?> mReceiverAlert = NULL_RECEIVER_ALERT;

    /**
     * The IntroductoryOverlay.
     */
    private IntroductoryOverlay mIntroductoryOverlay;

    /**
     * The model name of the Receiver device.
     */
    private String mChromecastModelName = null;

    /**
     * The OnPlaybackAttributesChangeListener.
     */
    private OnPlaybackAttributesChangeListener mOnPlaybackAttributesChangeListener;

    /**
     * The UUID of the sender device that is controlling playback.
     */
    private String mCastSenderUuid = null;

    /**
     * The ChromecastNerdStats pertaining to the ChromecastController instance.
     */
    private final ChromecastNerdStats mChromecastNerdStats = new ChromecastNerdStats(this);

    /**
     * Its channel is opened in onApplicationConnected only when both the nerd-stats and spatial
     * feature gates are enabled, and closed on every disconnect; handlePlaybackUpdate sends
     * through it, and enableSpatialToggle requires it to be initialized.
     */
    private final ChromecastUpdate mChromecastUpdate = new ChromecastUpdate();

    /**
     * The determination of the remote playback that is occurring.
     */
    enum RemotePlaybackType {
        /**
         * The receiver's metadata carries this sender's UUID and equals the metadata last built by
         * buildMediaInfo; the status listener then calls onRemotePlay.
         */
        THIS_DEVICE_THIS_TRACK,
        /**
         * Same sender UUID but different metadata, e.g. after a newer load; the status listener's
         * switch has no case for this, so nothing happens.
         */
        THIS_DEVICE_OTHER_TRACK,
        /**
         * The receiver's sender UUID is absent or differs, or the local UUID is null; a playing
         * status then ends the session with endCurrentSession(false), so casting on the receiver
         * is not stopped.
         */
        OTHER_DEVICE,
        /**
         * No session, no MediaInfo, or no metadata on the receiver; a playing status then ends the
         * session and stops casting with endCurrentSession(true).
         */
        NONE,
    }

    /**
     * Invoked only from updatePlaybackAttributes; when the nerd-stats gate is off it receives
     * UNKNOWN for both arguments whatever the caller passed.
     */
    public interface OnPlaybackAttributesChangeListener {

        /**
         * Called when playback attributes are changed in the playback information.
         * @param chromecastPlaybackAttributes
         * @param playerPlaybackAttributes
         */
        void onPlaybackAttributesChange(
                ChromecastNerdStats.ChromecastPlaybackAttributes chromecastPlaybackAttributes,
                ChromecastNerdStats.ChromecastPlaybackAttributes playerPlaybackAttributes);
    }

    /**
     * Constructor.
     */
    private ChromecastController() {
        // Both flags start true so the status listener's completion check (needs not completed)
        // and start check (needs not started) stay inert until loadTrack clears them just before a
        // load.
        mPlaybackStarted = true;
        mPlaybackCompleted = true;
        mCastStateListener = null;
    }

    /**
     * Add playback listeners.
     * @param playbackListener The main playback listener that will perform the actions to take
     * based on the playback state.
     */
    private void addPlaybackListeners(final PlaybackListener playbackListener) {
        // Called from the loadTrack runnable after it has checked that the RemoteMediaClient
        // exists; without a session nothing is registered and the PlaybackListener gets no events.
        if (mCastSession == null) {
            LOG.warn("A cast session does not exist.");
            return;
        }

        // The previous listeners are removed first so a second loadTrack does not leave two status
        // callbacks both reporting to an older PlaybackListener.
        if (mProgressListener != null) {
            LOG.debug("Removing existing progress listener.");
            mCastSession
                    .getRemoteMediaClient()
                    .removeProgressListener(mProgressListener);
        }

        if (mRemoteMediaClientListener != null) {
            LOG.debug("Removing existing playback listener.");
            mCastSession
                    .getRemoteMediaClient()
                    .unregisterCallback(mRemoteMediaClientListener);
        }

        // ProgressListener for current playback position on Chromecast.
        mProgressListener = new RemoteMediaClient.ProgressListener() {
            @Override
            public void onProgressUpdated(long progressMs, long durationMs) {
                // Both values are milliseconds from the receiver and are read back by getDuration
                // and getPosition; loadTrack zeroes them before each load.
                mDuration = durationMs;
                mPosition = progressMs;
            }
        };

        // Cast session observer for playing media onto Chromecast.
        mRemoteMediaClientListener = new RemoteMediaClient.Callback() {
            @Override
            public void onAdBreakStatusUpdated() {
                // do nothing.
            }

            @Override
            public void onMetadataUpdated() {
                // do nothing.
            }

            @Override
            public void onPreloadStatusUpdated() {
                // do nothing.
            }

            @Override
            public void onQueueStatusUpdated() {
                // do nothing.
            }

            @Override
            public void onSendingRemoteMediaRequest() {
                // do nothing.
            }

            @Override
            public void onStatusUpdated() {
                // The session can be null if the callback arrives after the controller lost it;
                // the handler then does nothing.
                if (mCastSession == null) {
                    LOG.warn("A cast session does not exist.");
                    return;
                }

                MediaStatus mediaStatus = mCastSession
                        .getRemoteMediaClient()
                        .getMediaStatus();

                // A status without MediaStatus carries no player state, so there is nothing to
                // report.
                if (mediaStatus == null) {
                    return;
                }

                int playerState = mediaStatus.getPlayerState();

                LOG.debug("onStatusUpdated: " + playerStateToString(playerState));

                // Completion needs an idle state with reason FINISHED, a prior playing state for
                // this load, and no earlier completion. Example: after loadTrack the flags are
                // started=false, completed=false; a PLAYING status sets started=true; an
                // IDLE/FINISHED status then fires onPlaybackComplete once and sets completed=true,
                // so any repeated idle status is ignored.
                if ((playerState == MediaStatus.PLAYER_STATE_IDLE)
                    && (mediaStatus.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED)
                    && (!mPlaybackCompleted)
                    && (mPlaybackStarted)) {
                    // Media has finished playing on Chromecast, update playback
                    // completed, and then notify player state manager.
                    LOG.debug("Playback of track is complete.");
                    mPlaybackCompleted = true;
                    // Ending a track clears the spatial toggle and the receiver alert and reports
                    // UNKNOWN attributes before the listener learns of completion.
                    updatePlaybackAttributes(ChromecastNerdStats.ChromecastPlaybackAttributes.UNKNOWN,
                            ChromecastNerdStats.ChromecastPlaybackAttributes.UNKNOWN,
                            false, NULL_RECEIVER_ALERT);
                    playbackListener.onPlaybackComplete();
                }

                // Marks the first PLAYING status after a load, which arms the completion check
                // above.
                if ((playerState == MediaStatus.PLAYER_STATE_PLAYING)
                    && (!mPlaybackStarted)) {
                    // The Chromecast receiver application has successfully started
                    // playing media, update playback started.
                    LOG.debug("Successfully playing track.");
                    mPlaybackStarted = true;
                }

                if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
                    LOG.debug("Track is playing on Chromecast.");

                    // Decides from the receiver's metadata whether this sender still owns the
                    // playing track; a track started by another sender or with no metadata ends
                    // the session rather than being mirrored locally.
                    switch (getRemotePlaybackType(mCastSession, mCastSenderUuid, mCurrentMediaMetadata)) {
                        case THIS_DEVICE_THIS_TRACK:
                            playbackListener.onRemotePlay();
                            break;
                        case OTHER_DEVICE:
                            mCastContext.getSessionManager().endCurrentSession(false);
                            break;
                        case NONE:
                            mCastContext.getSessionManager().endCurrentSession(true);
                            break;
                    }
                } else if (playerState == MediaStatus.PLAYER_STATE_PAUSED) {
                    LOG.debug("Track is paused on Chromecast.");
                    playbackListener.onRemotePause();
                }
            }

            // Used only for the debug log; any state not listed, such as an unknown state, maps to
            // "unknown".
            private String playerStateToString(int playerState) {
                switch (playerState) {
                    case MediaStatus.PLAYER_STATE_BUFFERING:
                        return "buffering";
                    case MediaStatus.PLAYER_STATE_IDLE:
                        return "idle";
                    case MediaStatus.PLAYER_STATE_LOADING:
                        return "loading";
                    case MediaStatus.PLAYER_STATE_PAUSED:
                        return "paused";
                    case MediaStatus.PLAYER_STATE_PLAYING:
                        return "playing";
                    default:
                        return "unknown";
                }
            }
        };

        LOG.debug("Adding progress listener.");
        RemoteMediaClient mRemoteMediaClient = mCastSession.getRemoteMediaClient();
        // Progress callbacks are requested every 10 ms, which keeps mPosition and mDuration close
        // to the receiver's values.
        mRemoteMediaClient.addProgressListener(mProgressListener, 10);
        LOG.debug("Adding playback listener.");
        // Registered after the progress listener; from here status changes from the coming load
        // reach the new PlaybackListener.
        mRemoteMediaClient.registerCallback(mRemoteMediaClientListener);
    }

    /**
     * Build the MediaInfo for the TrackInformation.
     * @param trackInformation The track information.
     * @return The built MediaInfo.
     */
    private MediaInfo buildMediaInfo(
            final TrackInformation trackInformation, final CustomData customData) throws JSONException {

        // Any JSONException from converting the custom data propagates to loadTrack, which reports
        // it as a load error.
        LOG.debug("Building MediaInfo.");

        // Build the MediaMetadata.
        String trackTitle = trackInformation.getTitle();
        String trackArtist = trackInformation.getArtistName();
        String trackAlbumName = trackInformation.getAlbumName();
        // Multiplies by 1000 because setStreamDuration takes milliseconds, e.g. 215 becomes
        // 215000.
        long trackDuration = trackInformation.getDuration() * 1000;
        String trackStreamUrl = trackInformation.getStreamUrl();
        String streamMimeType = trackInformation.getStreamType().getMimeType();
        String albumArtUrl = trackInformation.getAlbumArtUrl();

        // Without album art a fixed fallback image URL is used, so Uri.parse and WebImage always
        // get a non-null value.
        if (albumArtUrl == null) {
            albumArtUrl = "https://static.example/album_art_placeholder.png";
        }

        // Overwrites the shared metadata that getRemotePlaybackType compares against the
        // receiver's metadata, so from now on only this track counts as this device's track.
        mCurrentMediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
        LOG.debug("Track information: trackTitle: " + trackTitle);
        LOG.debug("Track information: trackArtist: " + trackArtist);
        LOG.debug("Track information: trackAlbumName: " + trackAlbumName);
        LOG.debug("Track information: trackDuration: " + trackDuration);
        LOG.debug("Track information: trackStreamUrl: " + trackStreamUrl);
        LOG.debug("Track information: albumArtUrl: " + albumArtUrl);
        LOG.debug("Track information: streamMimeType: " + streamMimeType);

        // The sender UUID, set by loadTrack before this runs, travels with the track so the status
        // listener can later tell whether this sender started what the receiver is playing.
        mCurrentMediaMetadata.putString("amazon_music_chromecast_sender_uuid", mCastSenderUuid);
        mCurrentMediaMetadata.putString(MediaMetadata.KEY_TITLE, trackTitle);
        mCurrentMediaMetadata.putString(MediaMetadata.KEY_ARTIST, trackArtist);
        mCurrentMediaMetadata.putString(MediaMetadata.KEY_ALBUM_TITLE, trackAlbumName);
        mCurrentMediaMetadata.addImage(
                new WebImage(Uri.parse(albumArtUrl)));

        // Build the final MediaInfo.
        return new MediaInfo.Builder(trackStreamUrl)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(streamMimeType)
                .setMetadata(mCurrentMediaMetadata)
                .setStreamDuration(trackDuration)
                .setCustomData(customData.toJSONObject())
                .build();
    }

    /**
     * Get the singleton instance of ChromecastController.
     * @return The instance of the singleton ChromecastController class.
     */
    public static synchronized ChromecastController getInstance() {
        // Lazy creation under the class lock, so concurrent first calls still produce one
        // instance.
        if (sInstance == null) {
            sInstance = new ChromecastController();
        }
        return sInstance;
    }

    /**
     * Static and fed its inputs explicitly so it can be tested without the singleton; the status
     * listener passes the current session, sender UUID and metadata.
     */
    @VisibleForTesting
    static RemotePlaybackType getRemotePlaybackType(CastSession castSession, String senderUuid, MediaMetadata mediaMetadata) {
        if (castSession == null) {
            LOG.warn("A cast session does not exist.");
            return RemotePlaybackType.NONE;
        }

        // Reads the media currently loaded on the receiver, which may have been loaded by any
        // sender.
        MediaInfo remoteMediaInfo = castSession.getRemoteMediaClient().getMediaInfo();
        if (remoteMediaInfo == null)  {
            LOG.trace("getRemotePlaybackType() returning NONE because mediaInfo is null");
            return RemotePlaybackType.NONE;
        }

        MediaMetadata remoteMediaMetadata = remoteMediaInfo.getMetadata();
        if (remoteMediaMetadata == null) {
            LOG.trace("getRemotePlaybackType() returning NONE because mediaMetadata is null");
            return RemotePlaybackType.NONE;
        }

        // A null local UUID never matches, so the result is then OTHER_DEVICE even if the
        // receiver's metadata equals the local metadata.
        if (senderUuid != null &&
                senderUuid.equals(remoteMediaMetadata.getString("amazon_music_chromecast_sender_uuid"))) {
            // Relies on MediaMetadata.equals between the receiver's copy and the metadata built by
            // buildMediaInfo; same sender but a different track gives THIS_DEVICE_OTHER_TRACK.
            if (remoteMediaMetadata.equals(mediaMetadata)) {
                LOG.trace("getRemotePlaybackType() returning THIS_DEVICE_THIS_TRACK because remote " +
                        "mediaMetadata sender UUID and track are equal to local");
                return RemotePlaybackType.THIS_DEVICE_THIS_TRACK;
            } else {
                LOG.trace("getRemotePlaybackType() returning THIS_DEVICE_OTHER_TRACK because remote " +
                        "mediaMetadata sender UUID is equal to local, but track is not");
                return RemotePlaybackType.THIS_DEVICE_OTHER_TRACK;
            }
        }
        LOG.trace("getRemotePlaybackType() returning OTHER_DEVICE because remote " +
                "mediaMetadata sender UUID is not equal to local");
        return RemotePlaybackType.OTHER_DEVICE;
    }

    /**
     * If this class has been initialized, post the runnable to the main thread.
     * @param action The runnable to run.
     */
    private void runOnUiThread(Runnable action) {
        // Before initialize succeeds mHandler is unset, so the action is dropped and any callback
        // inside it never runs.
        if (!mInitialized) {
            LOG.error("Skipping runOnUiThread() because ChromecastController instance is not initialized.");
            return;
        }
        // Posting serializes every remote command and listener setup on the main looper in the
        // order they were requested.
        mHandler.post(action);
    }

    /**
     * Setup session and cast state listeners.
     */
    private void setupListeners() {
        LOG.trace("Setting up Chromecast listeners.");

        // Only builds the listeners; initialize registers them with the CastContext afterwards.
        mSessionManagerListener = new SessionManagerListener<CastSession>() {
            @Override
            public void onSessionEnded(final CastSession session, final int error) {
                // Ended, resume-failed and start-failed sessions all go through the same
                // disconnect path.
                LOG.debug("Session ended. " + CastStatusCodes.getStatusCodeString(error));
                onApplicationDisconnected();
            }

            @Override
            public void onSessionEnding(final CastSession session) {
                LOG.debug("Session is ending.");
            }

            @Override
            public void onSessionResumeFailed(final CastSession session, final int error) {
                LOG.debug("Session resume failed. " + CastStatusCodes.getStatusCodeString(error));
                onApplicationDisconnected();
            }

            @Override
            public void onSessionResumed(final CastSession session, final boolean  wasSuspended) {
                LOG.debug("Session resumed. " + wasSuspended);
                // Resumed and newly started sessions are treated alike: both replace the current
                // session.
                onApplicationConnected(session);
            }

            @Override
            public void onSessionResuming(final CastSession session, final String sessionId) {
                LOG.debug("Session is resuming. " + sessionId);
            }

            @Override
            public void onSessionStartFailed(final CastSession session, final int error) {
                LOG.debug("Session start failed. " + CastStatusCodes.getStatusCodeString(error));
                onApplicationDisconnected();
            }

            @Override
            public void onSessionStarted(final CastSession session, final String sessionId) {
                LOG.debug("Session started. " + sessionId);
                onApplicationConnected(session);
            }

            @Override
            public void onSessionStarting(final CastSession session) {
                LOG.debug("Session is starting.");
            }

            @Override
            public void onSessionSuspended(final CastSession session, final int reason) {
                LOG.debug("Session is suspended. " + reason);
            }

            /**
             * Updates the internal casting status and notifies
             * the connection listener.
             */
            @SuppressWarnings("cast")
            @SuppressLint("VisibleForTests")
            private void onApplicationConnected(final CastSession session) {
                LOG.debug("Application connected.");
                // All later play, pause, seek, stop and load calls target this session.
                mCastSession = session;
                isConnected.set(true);

                // Assumes initialize stored a connection listener before any session event.
                mConnectionListener.onConnected();

                // The update channel is opened only when both gates are on, which is what
                // enableSpatialToggle later depends on.
                if (ChromecastFeatureGate.CHROMECAST_NERD_STATS.isEnabled()) {
                    mChromecastNerdStats.initializeChannel(session);
                    if (ChromecastFeatureGate.CHROMECAST_SPATIAL.isEnabled()) {
                        mChromecastUpdate.initializeChannel(session);
                    }
                }

                CastDevice castDevice = session.getCastDevice();
                if (castDevice != null) {
                    // Keeps the last known model name; it stays unchanged if the device is null.
                    mChromecastModelName = castDevice.getModelName();
                }
            }

            /**
             * Updates the internal casting status.
             */
            @SuppressLint("VisibleForTests")
            private void onApplicationDisconnected() {
                LOG.debug("Application disconnected.");
                // compareAndSet makes onDisconnected fire once per connection, even if several end
                // or failure events arrive, and not at all if no connection was reported, e.g. a
                // first start that failed.
                if (isConnected.compareAndSet(true, false)) {
                    mConnectionListener.onDisconnected();
                }

                mChromecastUpdate.closeChannel();

                // Resetting Chromecast model name since we are no longer connected.
                mChromecastModelName = null;
            }
        };

        mCastStateListener = new CastStateListener() {
            @Override
            public void onCastStateChanged(final int newState) {
                // Any state with devices present requests the introductory overlay.
                if (newState != CastState.NO_DEVICES_AVAILABLE) {
                    LOG.debug("Devices available.");
                    mShouldShowOverlay = true;
                    showIntroductoryOverlay();
                }

                // Devices present but no connection is the state that tells the listener devices
                // are available.
                if (newState == CastState.NOT_CONNECTED) {
                    mConnectionListener.onDevicesAvailable();
                }

                // On connect or disconnect the attributes, spatial toggle and receiver alert are
                // reset to their defaults.
                if (newState == CastState.CONNECTED || newState == CastState.NOT_CONNECTED) {
                    updatePlaybackAttributes(ChromecastNerdStats.ChromecastPlaybackAttributes.UNKNOWN,
                            ChromecastNerdStats.ChromecastPlaybackAttributes.UNKNOWN,
                            false, NULL_RECEIVER_ALERT);
                }
            }
        };
    }

    /**
     * Show the IntroductoryOverlay.
     */
    private void showIntroductoryOverlay() {
        // The overlay is only attempted when both the overlay and its button exist and the button
        // is visible.
        if ((mIntroductoryOverlay != null)
            && (mIntroductoryOverlayButton != null)
            && (mIntroductoryOverlayButton.getVisibility() == View.VISIBLE)) {
            // Waits for the next layout pass so the button has its on-screen position before the
            // overlay is shown.
            mIntroductoryOverlayButton.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LOG.debug("Showing introductory overlay.");
                                    mShouldShowOverlay = false;
                                    mIntroductoryOverlay.show();
                                }
                            });
                            // Removing itself after the first layout pass means one show is posted
                            // per call.
                            mIntroductoryOverlayButton.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        }
                    });
        }
    }

    @Nullable
    String chromecastModelName() {
        return mChromecastModelName;
    }

    public boolean enableSpatialToggle() {
        // True only when the update channel is open and the last updatePlaybackAttributes call
        // passed true.
        return mChromecastUpdate.isInitialized() && mEnableSpatialToggle;
    }

    @Nullable
    public String getChromecastDeviceId() {
        // Returns null both before any session and when the session has no device.
        if (mCastSession == null) {
            LOG.warn("A cast session does not yet exist. Cannot return chromecastDeviceId");
            return null;
        }

        if (mCastSession.getCastDevice() == null) {
            LOG.warn("A cast device is not connected to the existing cast session. Cannot return chromecastDeviceId");
            return null;
        }

        return mCastSession.getCastDevice().getDeviceId();
    }

    /**
     * Milliseconds from the last progress callback; zero right after loadTrack until the receiver
     * reports.
     */
    public long getDuration() {
        return mDuration;
    }

    public long getPosition() {
        return mPosition;
    }

    public String getReceiverApplicationId() {
        // Returns null before initialize succeeds, since mCastContext is only read after that.
        if (!mInitialized) {
            // mCastContext is only set once initialized.
            return null;
        }
        return mCastContext.getCastOptions().getReceiverApplicationId();
    }

    /**
     * Get a list of media stream types supported by Chromecast with our current receiver.
     * @return The list of supported stream types.
     */
    @NonNull
    public List<StreamType> getSupportedStreamTypes() {
        // A fixed list that does not query the receiver.
        return Arrays.asList(StreamType.DASH, StreamType.HLS, StreamType.PROGRESSIVE);
    }

    public void handlePlaybackUpdate(@NonNull CustomData.Update update) {
        // The update is forwarded over the update channel before the local loudness flag changes.
        mChromecastUpdate.sendUpdate(update);
        Boolean normalizeLoudness = update.normalizeLoudness();
        // A missing loudness value in the update turns normalization off.
        setNormalizeLoudness(normalizeLoudness != null ? normalizeLoudness.booleanValue() : false);
    }

    /**
     * Initialize the various Cast elements.
     * @param context The context.
     * @param connectionListener The Chromecast connection listener.
     */
    public void initialize(final Context context, final ConnectionListener connectionListener) {
        // A second call is ignored even with a different connection listener, which then never
        // gets events.
        if (mInitialized) {
            LOG.debug("ChromecastController instance is already initialized.");
            return;
        }

        LOG.debug("Initializing ChromecastController instance.");

        try {
            mConnectionListener = connectionListener;

            // The listeners must exist before they are registered with the CastContext below.
            setupListeners();

            mCastContext = CastContext.getSharedInstance();
            mCastContext.getSessionManager().addSessionManagerListener(
                    mSessionManagerListener, CastSession.class);
            mCastContext.addCastStateListener(
                    mCastStateListener);
            // Picks up a session that is already current, so commands can target it before any
            // session callback arrives.
            mCastSession = mCastContext.getSessionManager().getCurrentCastSession();
            // Ties runOnUiThread to the main looper of the given context.
            mHandler = new Handler(context.getMainLooper());

            // Set last so a failure in any step above leaves the controller uninitialized and
            // runOnUiThread keeps dropping work.
            mInitialized = true;
        } catch (RuntimeException e) {
            // Catching RuntimeException keeps a Cast SDK setup failure from crashing the caller.
            LOG.error("Encountered error while initializing Chromecast SDK: ", e);
            mInitialized = false;
        }
    }

    @NonNull
    public Observable<Void> initializeCastContext(final Context context) {
        return Observable
                .create(new Observable.OnSubscribe<Void>() {
                    @Override
                    public void call(final Subscriber<? super Void> subscriber) {
                        // getSharedInstance with a Context returns a Task; each subscription
                        // starts a new single-thread executor for it.
                        CastContext.getSharedInstance(context, Executors.newSingleThreadExecutor())
                                .addOnCompleteListener(new OnCompleteListener<CastContext>() {
                                    @Override
                                    public void onComplete(@NonNull Task<CastContext> task) {
                                        // Subscribers get one null item and completion on both
                                        // success and failure; failures are only logged, never
                                        // passed to onError.
                                        if (!task.isSuccessful()) {
                                            // handles both exceptional and canceled cases
                                            Exception e = task.getException();
                                            LOG.error("Encountered error while initializing CastContext: ", e);
                                        }

                                        subscriber.onNext(null);
                                        subscriber.onCompleted();
                                    }
                                });
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    public boolean isChromecastNerdStatsChannelActive() {
        return mIsNerdStatsChannelActive;
    }

    public boolean isConnected() {
        // Reflects the last session event: set on start or resume, cleared on the first disconnect
        // event after that.
        return isConnected.get();
    }

    /**
     * Determine whether an instance of ChromecastController instance has been initialized.
     * @return true if the instance is initialized false otherwise.
     */
    public boolean isInitialized() {
        LOG.trace("Checking whether this instance is initialized.");
        return mInitialized;
    }

    /**
     * Load a track onto the Chromecast.
     * @param trackInformation The track to load.
     * @param autoPlay Should the new track autoPlay.
     * @param playbackListener The main playback listener that will perform the actions to take
     * based on the playback state.
     */
    public void loadTrack(
            final TrackInformation trackInformation, final CustomData customData,
            final boolean autoPlay, final long position, final PlaybackListener playbackListener) {
        // Reset on the caller's thread right away, before the posted load runs.
        mPosition = 0;
        mDuration = 0;

        // Must be stored before the runnable so buildMediaInfo embeds this sender's UUID in the
        // metadata.
        mCastSenderUuid = customData.getDeviceId();

        LOG.trace("Creating runnable for loadTrack.");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LOG.debug("Trying to load media onto Chromecast. Retrieving cast session.");

                // Without a session the load is abandoned and the playback listener is not told.
                if (mCastSession == null) {
                    LOG.debug("A cast session does not exist.");
                    return;
                }

                LOG.trace("A cast session exists. Retrieving RemoteMediaClient.");
                RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();

                if (remoteMediaClient == null) {
                    LOG.error("RemoteMediaClient does not exist. Failed to load track.");
                    // Same fixed error code that play, pause and seek report for a missing
                    // RemoteMediaClient.
                    playbackListener.onLoadError(913);
                    return;
                }

                MediaInfo mediaInfo;

                try {
                    mediaInfo = buildMediaInfo(trackInformation, customData);
                } catch (JSONException exception) {
                    LOG.error("Failed to create MediaInfo, can't start playback on Chromecast");
                    // A separate fixed code tells a metadata build failure apart from a missing
                    // client.
                    playbackListener.onLoadError(914);
                    return;
                }

                LOG.trace("RemoteMediaClient exists. Adding playback listeners.");
                // Listeners go in before the load so the status updates it triggers are seen.
                addPlaybackListeners(playbackListener);

                LOG.trace("Retrieving streamUrl for track.");

                // Clearing both flags here, after the listeners exist and right before the load,
                // is what lets the status listener detect start and then a single completion for
                // this track.
                mPlaybackStarted = false;
                mPlaybackCompleted = false;

                // Loading media onto Chromecast.
                remoteMediaClient
                        .load(mediaInfo, autoPlay, position)
                        .setResultCallback(new ResultCallback<RemoteMediaClient.MediaChannelResult>() {
                            @Override
                            public void onResult(RemoteMediaClient.MediaChannelResult mediaChannelResult) {
                                LOG.debug("Received load result.");
                                Status status = mediaChannelResult.getStatus();
                                // On success the position is set to the requested start so
                                // getPosition is right before the first progress callback; on
                                // failure the receiver's status code is passed through.
                                if (status.isSuccess()) {
                                    LOG.debug("Successfully loaded track.");
                                    mPosition = position;
                                    playbackListener.onLoadSuccess();
                                } else {
                                    LOG.error("Failed to load track.");
                                    playbackListener.onLoadError(status.getStatusCode());
                                }
                            }
                        });
            }
        });
    }

    boolean normalizeLoudness() {
        // Read elsewhere in the package; set through handlePlaybackUpdate or setNormalizeLoudness.
        return mNormalizeLoudness;
    }

    public void pause(final SimpleListener callback) {
        LOG.trace("Creating runnable for pause.");
        // Dropped without any callback if the controller is not initialized; likewise the runnable
        // returns without a callback when there is no session.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LOG.debug("Pausing track.");

                if (mCastSession == null) {
                    LOG.warn("A cast session does not exist.");
                    return;
                }
                RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();

                if (remoteMediaClient == null) {
                    LOG.error("RemoteMediaClient does not exist. Failed to pause track.");
                    callback.onError(913);
                    return;
                }

                // The callback gets onSuccess or the receiver's status code once the pause request
                // completes.
                remoteMediaClient
                        .pause()
                        .setResultCallback(new ResultCallback<RemoteMediaClient.MediaChannelResult>() {
                            @Override
                            public void onResult(@NonNull RemoteMediaClient.MediaChannelResult mediaChannelResult) {
                                final Status status = mediaChannelResult.getStatus();
                                if (status.isSuccess()) {
                                    LOG.debug("Successfully paused track.");
                                    callback.onSuccess();
                                } else {
                                    LOG.error("Failed to pause track.");
                                    callback.onError(status.getStatusCode());
                                }
                            }
                        });
            }
        });
    }

    public void play(final SimpleListener callback) {
        LOG.trace("Creating runnable for play.");
        // Same pattern as pause: no callback without initialization or session, 913 without a
        // client, otherwise the request's status.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LOG.debug("Playing track.");

                if (mCastSession == null) {
                    LOG.warn("A cast session does not exist.");
                    return;
                }
                RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();

                if (remoteMediaClient == null) {
                    LOG.error("RemoteMediaClient does not exist. Failed to play track.");
                    callback.onError(913);
                    return;
                }

                remoteMediaClient
                        .play()
                        .setResultCallback(new ResultCallback<RemoteMediaClient.MediaChannelResult>() {
                            @Override
                            public void onResult(@NonNull RemoteMediaClient.MediaChannelResult mediaChannelResult) {
                                final Status status = mediaChannelResult.getStatus();
                                if (status.isSuccess()) {
                                    LOG.debug("Successfully played track.");
                                    callback.onSuccess();
                                } else {
                                    LOG.error("Failed to play track.");
                                    callback.onError(status.getStatusCode());
                                }
                            }
                        });
            }
        });
    }

    @Nullable
    public ReceiverAlert<?> receiverAlert() {
        // Null when no alert is active; replaced on each updatePlaybackAttributes call.
        return mReceiverAlert;
    }

    /**
     * Seek through a track.
     * @param position The position to seek to in the track.
     */
    public void seek(final long position, final SimpleListener callback) {
        LOG.trace("Creating runnable for seek.");
        // Same pattern as pause; the position is passed straight to RemoteMediaClient.seek, which
        // takes milliseconds.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LOG.debug("Seeking through track.");

                if (mCastSession == null) {
                    LOG.warn("A cast session does not exist.");
                    return;
                }
                RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();

                if (remoteMediaClient == null) {
                    LOG.error("RemoteMediaClient does not exist. Failed to seek track.");
                    callback.onError(913);
                    return;
                }

                remoteMediaClient
                        .seek(position)
                        .setResultCallback(new ResultCallback<RemoteMediaClient.MediaChannelResult>() {
                            @Override
                            public void onResult(@NonNull RemoteMediaClient.MediaChannelResult mediaChannelResult) {
                                final Status status = mediaChannelResult.getStatus();
                                if (status.isSuccess()) {
                                    LOG.debug("Successfully seeked track.");
                                    callback.onSuccess();
                                } else {
                                    LOG.error("Failed to seek track.");
                                    callback.onError(status.getStatusCode());
                                }
                            }
                        });
            }
        });
    }

    @VisibleForTesting
    void setIsChromecastNerdStatsChannelActive(boolean isActive) {
        // Only this setter changes the flag returned by isChromecastNerdStatsChannelActive.
        mIsNerdStatsChannelActive = isActive;
    }

    public void setNormalizeLoudness(boolean normalizeLoudness) {
        mNormalizeLoudness = normalizeLoudness;
    }

    public void setOnPlaybackAttributesChangeListener(OnPlaybackAttributesChangeListener onPlaybackAttributesChangeListener) {
        mOnPlaybackAttributesChangeListener = onPlaybackAttributesChangeListener;
    }

    /**
     * Stop the current track playback.
     */
    public void stop(final SimpleListener callback) {
        LOG.trace("Creating runnable for stop.");

        // Unlike play, pause and seek, a missing session or RemoteMediaClient counts as success
        // because there is nothing to stop.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LOG.debug("Stopping track.");

                // Without a cast session there is nothing to stop.
                if (mCastSession != null) {
                    RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();

                    if (remoteMediaClient == null) {
                        LOG.debug("RemoteMediaClient does not exist.");
                        callback.onSuccess();
                        return;
                    }

                    remoteMediaClient
                            .stop()
                            .setResultCallback(new ResultCallback<RemoteMediaClient.MediaChannelResult>() {
                                @Override
                                public void onResult(@NonNull RemoteMediaClient.MediaChannelResult mediaChannelResult) {

                                    // The stop result's status decides between onSuccess and
                                    // onError with the receiver's code.
                                    final Status status = mediaChannelResult.getStatus();
                                    if (status.isSuccess()) {
                                        LOG.debug("Successfully stopped track.");
                                        callback.onSuccess();
                                    } else {
                                        LOG.error("Failed to stop track.");
                                        callback.onError(status.getStatusCode());
                                    }
                                }
                            });
                } else {
                    callback.onSuccess();
                }
            }
        });
    }

    void updatePlaybackAttributes(@NonNull ChromecastNerdStats.ChromecastPlaybackAttributes chromecastPlaybackAttributes,
                                  @NonNull ChromecastNerdStats.ChromecastPlaybackAttributes showPlaybackAttributes,
                                  boolean enableSpatialToggle,
                                  @Nullable ReceiverAlert<?> receiverAlert) {
        // Toggle and alert are stored even when no listener is registered, so enableSpatialToggle
        // and receiverAlert stay current.
        mEnableSpatialToggle = enableSpatialToggle;
        mReceiverAlert = receiverAlert;
        if (mOnPlaybackAttributesChangeListener != null) {
            // The second argument is delivered as the player-side attributes; with the nerd-stats
            // gate off both become UNKNOWN.
            if (ChromecastFeatureGate.CHROMECAST_NERD_STATS.isEnabled()) {
                mOnPlaybackAttributesChangeListener.onPlaybackAttributesChange(chromecastPlaybackAttributes, showPlaybackAttributes);
            } else {
                mOnPlaybackAttributesChangeListener.onPlaybackAttributesChange(
                        ChromecastNerdStats.ChromecastPlaybackAttributes.UNKNOWN,
                        ChromecastNerdStats.ChromecastPlaybackAttributes.UNKNOWN
                );
            }
        }
    }
}
