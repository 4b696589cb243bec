/*
 * Adapts the APP_UI PlaybackController to the PlayerStateProvider interface. It maps the
 * controller's rating, repeat mode, shuffle flag and play status to the provider's enums, builds
 * MediaMetadata for the current item, and decides which MediaOperations are supported. The
 * constructor registers a playback-event listener that calls the one AudioPlayer.Callback stored
 * by add(). It does so only while NowPlayingUtil.isAlexaPlaying() is false, a connection exists
 * and the state is playing, buffering or paused. onAppRestart registers that same listener
 * instance again. getMedia passes isSupported as a method reference, so support is computed from
 * the controller's state when the metadata is queried, not when it is built.
 */
package com.amazon.mp3.voice;

import android.content.Context;

import com.amazon.alexa.voice.core.AudioPlayer;
import com.amazon.mp3.playback.activity.NowPlayingUtil;
import com.amazon.mp3.playback.playbackcontrol.PlaybackControllerProvider;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.view.player.EnabledViewState;
import com.amazon.mp3.view.player.NowPlayingViewConfig;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.MediaCollectionId;
import com.amazon.music.media.playback.MediaCollectionInfo;
import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.OnPlaybackEventListener;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.PlaybackController;
import com.amazon.music.voice.AppSwipeOutListener;
import com.amazon.music.voice.VoiceManagerSingleton;
import com.amazon.music.voice.playbackstate.MediaMetadata;
import com.amazon.music.voice.playbackstate.MediaOperation;
import com.amazon.music.voice.playbackstate.PlayerStateProvider;
import com.amazon.podcast.Podcast;

import java.util.List;

public class MusicPlayerStateProvider implements AppSwipeOutListener, PlayerStateProvider {
    private static final String TAG = MusicPlayerStateProvider.class.getSimpleName();

    /**
     * Every getter reads from this controller; within this class it is assigned only in the
     * constructor.
     */
    private PlaybackController mPlaybackController;
    /**
     * Holds at most one callback; it stays null until add() is called, which is why the listener
     * checks it before use.
     */
    private AudioPlayer.Callback mAudioPlayerCallback;
    private Context mContext;

    /**
     * Uses the APP_UI controller; the package-private constructor below takes the controller as an
     * argument so another instance can be supplied.
     */
    public MusicPlayerStateProvider(Context context) {
        this(context, PlaybackControllerProvider.getController(ControlSource.APP_UI));
    }

    MusicPlayerStateProvider(final Context context, PlaybackController playbackController) {
        mContext = context;
        mPlaybackController = playbackController;
        // The event type and source are ignored; the decision rests only on the current state, so
        // every event can trigger a callback while the conditions hold.
        mOnPlaybackEventListener = (type, source) -> {
            // Only report playback to the callback when Alexa is not the one playing
            if (!NowPlayingUtil.isAlexaPlaying() &&
                    ConnectivityUtil.hasAnyInternetConnection(mContext)) {
                // getPlayerState() is re-evaluated for each comparison, so the controller is
                // queried up to three times. Example: STOPPED or FINISHED fails all three and no
                // callback is made.
                if (mAudioPlayerCallback != null
                        && (getPlayerState() == PlayerState.PLAYING ||
                            getPlayerState() == PlayerState.BUFFER_UNDERRUN ||
                            getPlayerState() == PlayerState.PAUSED)) {
                    mAudioPlayerCallback.onPlaybackStarted();
                }
            }
        };

        // Registration happens at construction, so the listener is live as soon as the object
        // exists, even before add() supplies a callback.
        playbackController.addOnPlaybackEventListener(mOnPlaybackEventListener);
    }

    /**
     * Kept as a field so onAppRestart can register the exact same listener instance again.
     */
    OnPlaybackEventListener mOnPlaybackEventListener;

    @Override
    public void add(AudioPlayer.Callback callback) {
        // Replaces any earlier callback instead of adding another one.
        mAudioPlayerCallback = callback;
    }

    @Override
    public PlayerStateProvider.FavoriteState getFavoriteState() {
        FavoriteState favoriteState = FavoriteState.NOT_RATED;
        // A rating of 1 maps to FAVORITED and 2 to UNFAVORITED; any other value, e.g. 0 or 3,
        // keeps the NOT_RATED default.
        switch (mPlaybackController.getCurrentItemRating()) {
            case 1:
                favoriteState = FavoriteState.FAVORITED;
                break;
            case 2:
                // No break is needed here because this is the last case.
                favoriteState = FavoriteState.UNFAVORITED;
        }
        return favoriteState;
    }

    @Override
    public MediaMetadata getMedia() {
        MediaItem mediaItem = mPlaybackController.getCurrentMediaItem();
        // The index is read in a separate call from the item and goes into the metadata alongside
        // it.
        final int currentIndex = mPlaybackController.getCurrentIndex();
        final MediaMetadata track;
        // With no current item, null is returned, so callers must handle a missing track.
        if (mediaItem == null) {
            track = null;
        } else {
            Log.debug(TAG, "track: " + mediaItem.toString());
            // The type is always the literal "TRACK". The track id comes from
            // MusicEMPTrackIdProvider, and isSupported is handed over as a callback rather than as
            // a precomputed value.
            track = new MediaMetadata(mediaItem.getArtistName(),
                    "TRACK",
                    this::isSupported,
                    mediaItem.getDurationMillis(),
                    mediaItem.getAlbumName(),
                    mediaItem.getName(),
                    currentIndex,
                    MusicEMPTrackIdProvider.Companion.getTrackId(mediaItem)
            );
        }
        return track;
    }

    /**
     * Returns the first collection of the current item. It logs an error and returns null when
     * there is no item, or when the collection list is null or empty.
     */
    private MediaCollectionInfo getMediaCollectionInfoForCurrentMediaItem() {
        MediaItem mediaItem = mPlaybackController.getCurrentMediaItem();

        if (mediaItem == null) {
            Log.error(TAG, "Unable to get Media Collection Info for Current MediaItem");
            return null;
        }
        // Only the first collection of the current item is used
        List<MediaCollectionInfo> collectionInfos = mediaItem.getCollections();
        if (collectionInfos == null || collectionInfos.isEmpty()) {
            Log.error(TAG, "MediaCollections is empty for current MediaItem - " +
                    mediaItem.getName());
            return null;
        }
        return collectionInfos.get(0);
    }

    private boolean isPodcastPlaying() {
        // Counts as podcast playback only when a Podcast playback object exists and its state is
        // not 0; getPlayback() is called twice.
        return (Podcast.getPlayback() != null &&
                Podcast.getPlayback().getPlaybackState() != 0);
    }

    @Override
    public String getPlaybackSessionId() {
        String playbackSessionId = null;
        MediaCollectionInfo collectionInfo = getMediaCollectionInfoForCurrentMediaItem();
        if (collectionInfo != null) {
            // Prefer the Alexa playback session id, fall back to the regular one.
            MediaCollectionId mediaCollectionId = collectionInfo.getId(
                    MediaCollectionId.Type.ALEXA_PLAYBACK_SESSION_ID);
            if (mediaCollectionId == null) {
                mediaCollectionId = collectionInfo.getId(MediaCollectionId.Type.PLAYBACK_SESSION_ID);
            }
            if (mediaCollectionId != null) {
                playbackSessionId = mediaCollectionId.getId();
            }
        }
        Log.debug(TAG, "Playback Session ID - " + playbackSessionId);
        return playbackSessionId;
    }

    @Override
    public PlayerState getPlayerState() {
        // When canPlay() is false the result is STOPPED whatever the play status is.
        if (!mPlaybackController.canPlay()) {
            return PlayerState.STOPPED;
        }
        PlayStatus playStatus = mPlaybackController.getPlayStatus();
        if (playStatus == PlayStatus.RENDERING) {
            return PlayerState.PLAYING;
        } else if (isAlexaListening() && playStatus == PlayStatus.SYSTEM_PAUSED) {
            return PlayerState.PLAYING;
        } else if (playStatus == PlayStatus.USER_PAUSED || playStatus == PlayStatus.SYSTEM_PAUSED
                || playStatus == PlayStatus.SWITCHING_PLAYERS) {
            return PlayerState.PAUSED;
        } else if (playStatus == PlayStatus.LOADING || playStatus == PlayStatus.PREPARING) {
            return PlayerState.BUFFER_UNDERRUN;
        } else if (playStatus == PlayStatus.SEEKING || playStatus == PlayStatus.BUFFERING) {
            return PlayerState.BUFFER_UNDERRUN;
        } else {
            // Any status not listed above, for example a new PlayStatus value, is reported as
            // FINISHED.
            return PlayerState.FINISHED;
        }
    }

    public boolean isAlexaListening() {
        // Returns false without calling getInstance() until the singleton has been initialized.
        if (!VoiceManagerSingleton.isInitialized()) {
            return false;
        }
        return VoiceManagerSingleton.getInstance().isAlexaListening();
    }

    @Override
    public PlayerStateProvider.RepeatMode getRepeatMode() {
        RepeatMode repeatMode = RepeatMode.NOT_REPEATED;
        // REPEAT_ALL maps to REPEATED and REPEAT_ONE to ONE_REPEATED; any other mode keeps
        // NOT_REPEATED.
        switch (mPlaybackController.getRepeatMode()) {
            case REPEAT_ALL:
                repeatMode = RepeatMode.REPEATED;
                break;
            case REPEAT_ONE:
                repeatMode = RepeatMode.ONE_REPEATED;
                break;
        }
        return repeatMode;
    }

    @Override
    public ShuffleMode getShuffleMode() {
        ShuffleMode shuffleMode = ShuffleMode.NOT_SHUFFLED;
        if (mPlaybackController.isShuffled()) {
            shuffleMode = ShuffleMode.SHUFFLED;
        }
        return shuffleMode;
    }

    @Override
    public int getTrackPositionMs() {
        return 0;
    }

    /**
     * PLAY, PAUSE and STOP are always supported. While a podcast is playing, NEXT, PREVIOUS, both
     * seek operations and START_OVER are supported regardless of the controller. Otherwise they
     * need a current item plus the matching controller capability. Operations not listed stay
     * false.
     */
    boolean isSupported(MediaOperation operation) {
        MediaItem mediaItem = mPlaybackController.getCurrentMediaItem();
        boolean isSupported = false;
        switch (operation) {
            case PLAY:
            case PAUSE:
            case STOP:
            {
                isSupported = true;
                break;
            }
            case REWIND:
            case FAST_FORWARD:
            {
                // REWIND and FAST_FORWARD are supported only during podcast playback; the
                // controller is not consulted.
                isSupported = isPodcastPlaying();
                break;
            }
            case NEXT:
            {
                if (isPodcastPlaying()) {
                    isSupported = true;
                } else {
                    isSupported = mediaItem != null && mPlaybackController.canSkipNext();
                }
                break;
            }
            case PREVIOUS:
            {
                if (isPodcastPlaying()) {
                    isSupported = true;
                } else {
                    isSupported = mediaItem != null && mPlaybackController.canSkipPrevious();
                }
                break;
            }
            case ENABLE_SHUFFLE:
            case DISABLE_SHUFFLE:
            {
                // Shuffle support depends only on the controller and does not require a current
                // item.
                isSupported = mPlaybackController.canShuffle();
                break;
            }
            case ENABLE_REPEAT:
            case ENABLE_REPEAT_ONE:
            case DISABLE_REPEAT:
            {
                // The current item is passed as is, including null, and repeat support follows the
                // now-playing view's repeat visibility.
                isSupported = (NowPlayingViewConfig.fromMediaItem(mediaItem).getShowRepeat() == EnabledViewState.ENABLED);
                break;
            }
            case FAVORITE:
            case UN_FAVORITE:
            {
                isSupported = (mediaItem != null && mPlaybackController.canRateCurrentItem());
                break;
            }
            case SET_SEEK_POSITION:
            case ADJUST_SEEK_POSITION:
            {
                if (isPodcastPlaying()) {
                    isSupported = true;
                } else {
                    isSupported = mediaItem != null && mPlaybackController.canSeek();
                }
                break;
            }
            case START_OVER:
            {
                if (isPodcastPlaying()) {
                    isSupported = true;
                } else {
                    isSupported = mediaItem != null && mPlaybackController.canRestartItem();
                }
                break;
            }
        }

        return isSupported;
    }

    @Override
    public void onAppRestart(final Context context) {
        // Adds the same listener instance again after a restart.
        mPlaybackController.addOnPlaybackEventListener(mOnPlaybackEventListener);
    }
}
