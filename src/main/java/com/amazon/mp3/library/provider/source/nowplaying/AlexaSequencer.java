/*
 * Runs voice-driven playback by keeping the queue to the tracks the voice service hands over and
 * letting that service decide every move between them. The constructor registers a listener on the
 * track provider and starts a load. When the provider reports the collection loaded, processTracks
 * reads the provider's first track on a background thread and appends it to the queue on the main
 * thread. A skip through setCurrentIndex never moves the index itself: it issues a next or
 * previous command and sets a waiting flag, and onAVSResponse later clears the flag and moves to
 * the position the service chose. A five-second timer on the main looper clears the flag if no
 * answer comes, and queueNextTrack swaps in a new provider for a stream not yet queued.
 */
package com.amazon.mp3.library.provider.source.nowplaying;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.amazon.mp3.auto.carmode.CarModeUtility;
import com.amazon.mp3.library.activity.LibraryActivityFactory;
import com.amazon.mp3.library.item.MusicTrack;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.playback.service.metrics.PlaybackMetricInformation;
import com.amazon.mp3.util.AlexaTrackRater;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.voice.AlexaTrack;
import com.amazon.mp3.voice.StreamInfo;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.NetworkUnavailableException;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.sequencer.IndexedSequencer;
import com.amazon.music.media.playback.sequencer.IndexedSequencerBase;
import com.amazon.music.media.playback.util.ThreadUtils;
import com.amazon.music.voice.VoiceManagerSingleton;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/*
Depending on events that happen within AVS, we will get cards passing on events that effect the playback of media
Because of this, we need to only queue up one track at a time until AVS sends us an event telling us to move forward to the new track
*/
public class AlexaSequencer extends IndexedSequencer {
    private static final String TAG = AlexaSequencer.class.getSimpleName();
    /**
     * After five seconds without onAVSResponse, the timeout runnable clears the waiting flag so
     * skips are accepted again.
     */
    private static final long AVS_RESPONSE_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(5);

    // Save the activity context so we can start the Now Playing Screen.
    private Context mContext;
    // Each call to load collection increases the request ID.
    private AtomicInteger mRequestId = new AtomicInteger();
    /**
     * Replaced by queueNextTrack; fetchTrack and updateMediaCollectionInfo always read from
     * whichever provider is current.
     */
    private AlexaTrackProvider mAlexaTrackProvider;
    private PlaybackMetricInformation mPlaybackMetricInformation;
    private final AlexaTrackRater mAlexaTrackRater;
    /**
     * True from the moment a next or previous command is issued until onAVSResponse or the timeout
     * runnable clears it. While it is true, getMediaItem returns null and setCurrentIndex ignores
     * requests, so only one command is in flight at a time.
     */
    private AtomicBoolean isWaitingForAVSResponse = new AtomicBoolean(false);
    private final Handler mAVSResponseTimeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * compareAndSet makes the timeout notify only when it is the one that clears the flag, so a
     * response that already arrived wins and no extra change is sent.
     */
    private Runnable mResetWaitingForAVSResponseRunnable = () -> {
        if (isWaitingForAVSResponse.compareAndSet(true, false)) {
            notifySequencerInfoChanged();
        }
    };

    public AlexaSequencer(Context context, AlexaTrackProvider alexaTrackProvider,
                          final PlaybackMetricInformation playbackMetricInformation) {
        super(false);

        mContext = context;
        mAlexaTrackProvider = alexaTrackProvider;
        mPlaybackMetricInformation = playbackMetricInformation;

        mAlexaTrackRater = new AlexaTrackRater(mContext);
        // Loading starts inside the constructor, so the provider must be non-null here. A provider
        // that has already finished fetching calls back immediately.
        loadCollection();
    }

    /**
     * Appends to a copy of the sequencer info on the main thread and sets the copy back, so queue
     * changes go through setSequencerInfo. canLoadMore stays true because more tracks keep
     * arriving with later voice responses.
     */
    private void addMediaItem(final MediaItem fetchedItem) {
        ThreadUtils.callOnMainThread(new Runnable() {
            @Override
            public void run() {
                SequencerInfo info = copySequencerInfo();
                info.getQueue().add(fetchedItem);
                info.setCanLoadMore(true);
                setSequencerInfo(info);
            }
        });
    }

    /**
     * The track must be an AlexaTrack or the cast throws. The TIME_SINCE_READY timer starts before
     * the append is posted to the main thread.
     */
    private void addTrack(final MusicTrack track) {
        MediaItem mediaItem = MediaItemHelper
                .createAlexaMediaItem((AlexaTrack) track, mPlaybackMetricInformation, getMediaCollectionInfo(), mAlexaTrackRater, getRatingsProvider());
        getMetricsTimer("TIME_SINCE_READY").start();
        addMediaItem(mediaItem);
    }

    // Fetch a single track from a list of items.
    private MusicTrack fetchTrack() {
        // Reads position 0 only. It returns null when there is no provider or the provider has no
        // tracks yet, and processTracks then adds nothing.
        if (mAlexaTrackProvider == null || mAlexaTrackProvider.getCount() == 0) {
            Log.debug(TAG, "fetchTrack finished");
            return null;
        }
        return mAlexaTrackProvider.getTrack(0);
    }

    private boolean hasInternetConnection() {
        // When offline, it reports a NetworkUnavailableException scoped to the media item with
        // auto-retry off, and returns false so no command is sent.
        if (!ConnectivityUtil.hasAnyInternetConnection(mContext)) {
            PlaybackException.Config config = new PlaybackException.Config(PlaybackException.Recoverability.MEDIA_ITEM)
                                                                  .autoRetry(false);
            PlaybackException exception = new NetworkUnavailableException(config);
            notifyErrorFetchingMediaItems(exception);
            Log.error(TAG, "No network connection");
            return false;
        }
        return true;
    }

    private void loadCollection() {
        // The listener is registered before the load starts, so a provider that has already
        // finished still delivers its immediate onCollectionLoaded to this sequencer.
        mAlexaTrackProvider.registerListener(mTrackProviderListener);
        loadCollectionProvider(mAlexaTrackProvider, 0, false, false, false);

        // get media collection
        MediaCollectionInfo mediaCollectionInfo = updateMediaCollectionInfo(false);

        // show collection at idx 0
        SequencerInfo info = copySequencerInfo();
        info.setMediaCollectionInfo(mediaCollectionInfo);
        info.setCurrentPosition(0);
        info.setCanShuffle(true);
        info.setCanLoadMore(true);
        setSequencerInfo(info);
    }

    private void loadCollectionProvider(final TrackProvider provider, int startingPosition,
                                        boolean isShuffleMode, boolean isIncreaseRecommendationMode,
                                        boolean isArtistMode) {
        // Each load takes a fresh id from mRequestId. Start and end positions are both
        // startingPosition, and both callers pass false for shuffle, recommendation and artist
        // modes.
        LoadCookie cookie = new LoadCookie(mRequestId.incrementAndGet(), startingPosition,
                startingPosition, mPlaybackMetricInformation, isShuffleMode,
                isIncreaseRecommendationMode, isArtistMode);
        provider.loadCollection(cookie);
        provider.loadCollectionName();
    }

    /**
     * onCollectionLoaded triggers processTracks, a loaded name refreshes collection info without
     * notifying, and a count change sets the maximum position. The other events are ignored.
     */
    private final TrackProviderListener mTrackProviderListener = new TrackProviderListener() {

        @Override
        public void onCollectionChanged() {
            // no-op
        }

        @Override
        public void onCollectionLoaded(LoadCookie cookie) {
            processTracks();
        }

        @Override
        public void onCollectionNameLoaded(final String name) {
            updateMediaCollectionInfo(false);
        }

        @Override
        public void onCollectionRefreshed(boolean cancelled) {
            // no-op
        }

        @Override
        public void onCountChanged(final int count) {
            SequencerInfo info = copySequencerInfo();
            info.setMaximumPosition(count);
            setSequencerInfo(info);
        }

        @Override
        public void onPositionChanged(int position) {
            // no-op
        }
    };

    private void processTracks() {
        // The notifying collection-info update is posted to the main thread first. The fetch then
        // runs on the background thread, and addTrack posts its append to the main thread as well.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                ThreadUtils.callOnMainThread(new Runnable() {
                    public void run() {
                        updateMediaCollectionInfo(true);
                    }
                });

                MusicTrack nextTrack = fetchTrack();
                if (nextTrack == null) {
                    return;
                }
                addTrack(nextTrack);
            }
        });
    }

    private void sendNextEventToAVS() {
        if (VoiceManagerSingleton.isInitialized() && hasInternetConnection()) {
            // compareAndSet lets only the first skip issue a command; further skips while waiting
            // send nothing. The timeout is armed right after the command goes out.
            if (isWaitingForAVSResponse.compareAndSet(false, true)) {
                VoiceManagerSingleton.getInstance().issueNextCommand();
                mAVSResponseTimeoutHandler.postDelayed(mResetWaitingForAVSResponseRunnable, AVS_RESPONSE_TIMEOUT_MILLIS);
            }
        }
    }

    private void sendPreviousEventToAVS() {
        if (VoiceManagerSingleton.isInitialized() && hasInternetConnection()) {
            // Mirrors sendNextEventToAVS and shares its waiting flag and timeout runnable.
            if (isWaitingForAVSResponse.compareAndSet(false, true)) {
                VoiceManagerSingleton.getInstance().issuePreviousCommand();
                mAVSResponseTimeoutHandler.postDelayed(mResetWaitingForAVSResponseRunnable, AVS_RESPONSE_TIMEOUT_MILLIS);
            }
        }
    }

    /**
     * Prefers the voice manager's activity while it is alive. Otherwise it falls back to the
     * stored context and adds FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
     * activity from a non-activity context. The slide-in animation applies only when an Activity
     * did the launch.
     */
    private void startNowPlayingActivity() {
        Context context = mContext;
        Activity activity = VoiceManagerSingleton.getInstance().getActivity();
        if (activity != null && !activity.isDestroyed()) {
            context = activity;
        }
        Intent intent = LibraryActivityFactory.getIntentForContentUri(context, MediaProvider.NowPlaying.CONTENT_URI);
        if (activity == null || activity.isDestroyed()) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if(context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_up, R.anim.fade_out);
        }
    }

    /**
     * Builds collection info from the provider's first track. getTrack clamps an out-of-range
     * position to the last track and returns null on an empty list, in which case empty ASINs and
     * NO_ALBUMID_AVAILABLE are used. With notifyChanges, the new info is also stamped onto every
     * queued item, and listeners are told about the current item's metadata.
     */
    private MediaCollectionInfo updateMediaCollectionInfo(final boolean notifyChanges) {
        MusicTrack track = mAlexaTrackProvider.getTrack(0);
        MediaCollectionInfo oldMediaCollectionInfo = getMediaCollectionInfo();
        String albumAsin = "";
        String artistAsin = "";
        long albumId = SequencerHelper.NO_ALBUMID_AVAILABLE;

        if (track != null) {
            if (track.getAlbumAsin() != null) {
                albumAsin = track.getAlbumAsin();
            }
            if (track.getArtistAsin() != null) {
                artistAsin = track.getArtistAsin();
            }
            albumId = track.getAlbumId();
        }

        MediaCollectionInfo mediaCollectionInfo = SequencerHelper.updateMediaCollectionInfo(
                mAlexaTrackProvider, oldMediaCollectionInfo, mAlexaTrackProvider.getUri(),
                albumAsin, artistAsin, albumId);

        if (notifyChanges) {
            SequencerInfo newSequencerInfo = copySequencerInfo();
            newSequencerInfo.setMediaCollectionInfo(mediaCollectionInfo);
            List<MediaItem> queue = newSequencerInfo.getQueue();
            for (MediaItem mediaItem : queue) {
                mediaItem.setSourceMediaCollectionInfo(mediaCollectionInfo);
            }
            setSequencerInfo(newSequencerInfo);
            MediaItem mediaItem = getCurrentMediaItem();
            if (mediaItem != null) {
                notifyMetadataChanged(mediaItem);
            }
        }

        return mediaCollectionInfo;
    }

    /**
     * Matches a queued item by stream URL or by stream token, casting every queue item to
     * AlexaMediaItem. It returns -9999 when nothing matches, and isUrlInQueue treats that value as
     * not found.
     */
    public int getIndexOfTrackInQueue(StreamInfo streamInfoPayload) {
        for (int i = 0; i < getQueue().size(); i++) {
            AlexaMediaItem alexaMediaItem = (AlexaMediaItem) getQueue().get(i);
            StreamInfo streamInfo = alexaMediaItem.getStreamInfo();
            if (streamInfo.getStreamUrl().equals(streamInfoPayload.getStreamUrl()) ||
                    streamInfo.getStreamToken().equals(streamInfoPayload.getStreamToken())) {
                return i;
            }
        }
        return -9999;
    }

    @Override
    public MediaItem getMediaItem(int pos) {
        // Hides items while a command is pending, so nothing is handed out before the service
        // confirms the position.
        if (isWaitingForAVSResponse.get()) {
            return null;
        }
        return super.getMediaItem(pos);
    }

    public List<MediaItem> getQueue() {
        // Returns the inherited info's queue directly rather than a copy.
        return info.getQueue();
    }

    public boolean isUrlInQueue(StreamInfo streamInfoPayload) {
        return getIndexOfTrackInQueue(streamInfoPayload) != -9999;
    }

    /**
     * Receives the position the voice service picked. Clearing the flag and removing the timeout
     * callback stops the timer from firing later. If the position is unchanged, listeners are only
     * notified; otherwise super.setCurrentIndex moves the index and bypasses the gate in this
     * class's override.
     */
    public void onAVSResponse(int pos) {
        isWaitingForAVSResponse.compareAndSet(true, false);
        mAVSResponseTimeoutHandler.removeCallbacks(mResetWaitingForAVSResponseRunnable);

        if (pos == getCurrentIndex()) {
            notifySequencerInfoChanged();
        } else {
            super.setCurrentIndex(pos, null);
        }

        // The flag is already cleared at this point, so getMediaItem returns the item. Now Playing
        // opens only for the first track in the queue and only when the car-mode preset fragment
        // is off.
        AlexaMediaItem alexaMediaItem = (AlexaMediaItem) getMediaItem(pos);
        if (alexaMediaItem != null && alexaMediaItem.isFirstTrackInQueue()) {
            if (!(CarModeUtility.INSTANCE.getPresetFragmentOn())) {
                startNowPlayingActivity();
            }
        }
    }

    public void queueNextTrack(AlexaTrackProvider alexaTrackProvider) {
        // A provider whose stream is already queued is ignored. Otherwise the load starts at
        // getQueueEnd, and the resulting onCollectionLoaded appends the provider's track.
        if (!isUrlInQueue(alexaTrackProvider.getStreamInfo())) {
            mAlexaTrackProvider = alexaTrackProvider;
            mAlexaTrackProvider.registerListener(mTrackProviderListener);
            loadCollectionProvider(mAlexaTrackProvider, getQueueEnd(), false, false, false);
        }
    }

    @Override
    public void setCurrentIndex(int pos, ChangeReason reason) {
        if (isWaitingForAVSResponse.get()) {
            return;
        }

        if (pos < getCurrentIndex()) {
            sendPreviousEventToAVS();
            notifySequencerInfoChanged();
        } else if (pos > getCurrentIndex()) {
            sendNextEventToAVS();
            notifySequencerInfoChanged();
        }
    }
}
