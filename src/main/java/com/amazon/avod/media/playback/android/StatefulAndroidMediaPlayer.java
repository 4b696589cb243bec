/*
 * Wraps an Android MediaPlayer by registering itself as that player's listener for completion,
 * error, prepared, buffering, info and seek-complete callbacks, and mirrors player calls and
 * callbacks into a state tracker that callers can read or listen to. Callers drive it as
 * prepareAsync, then start, pause and seekTo, and finally stop, which releases the native player.
 * Buffering has an extra PAUSED_DURING_BUFFERING state, so a pause requested while buffering is
 * deferred until the info callback reports that buffering has ended. Failures during prepare or
 * playback mark the tracker ERRORED and, when a QOS service was supplied, post a retriable
 * playback error event.
 */
package com.amazon.avod.media.playback.android;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.error.StandardErrorCode;
import com.amazon.avod.media.framework.error.GenericMediaException;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.util.UrlUtils;
import com.amazon.avod.media.playback.PlaybackDataSource;
import com.amazon.avod.media.playback.QOSCommunicationService;
import com.amazon.avod.media.playback.internal.GenericVideoPlayerState;
import com.amazon.avod.media.playback.internal.GenericVideoPlayerStateTracker;
import com.amazon.avod.media.playback.internal.GenericVideoPlayerStateTracker.StateChangeListener;
import com.amazon.avod.playback.event.playback.RetriablePlaybackErrorEvent;
import com.amazon.avod.util.DLog;
import com.google.common.io.Closeables;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import static android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END;
import static android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START;

/**
 * A wrapper around android.media.MediaPlayer which attempts to restrict API usage to legal state transitions
 * and to provide more informative logging.
 */
public class StatefulAndroidMediaPlayer implements OnBufferingUpdateListener, OnCompletionListener, OnErrorListener,
       OnInfoListener, OnPreparedListener, OnSeekCompleteListener {
    
    /**
     * The one native player. After stop releases it, this wrapper cannot be reused.
     */
    private final MediaPlayer mMediaPlayer;
    /**
     * Holds this wrapper's view of the player state. Transitions go through changeState and reach
     * the listener set by setStateChangeListener.
     */
    private final GenericVideoPlayerStateTracker mStateTracker;
    private final Context mContext;
    
    /**
     * Last percent reported by onBufferingUpdate, and 0 until the first callback.
     * getBufferPosition converts it to milliseconds.
     */
    private int mBufferedPercentage = 0;
    /**
     * Last known position in ms. It is returned when the player is not in a playback state or
     * throws, and seekTo writes its target here.
     */
    private int mCachedPosition = 0;
    /**
     * Set by prepareAsync to DOWNLOADED for local URIs or STREAMING otherwise. It stays null until
     * prepareAsync runs.
     */
    private PlaybackDataSource mInitialDataSource;
    /**
     * Optional downstream listener that receives forwarded buffering callbacks.
     */
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    /**
     * May be null, in which case tryPostQOSEvent drops every event.
     */
    private QOSCommunicationService mQOSCommunicationService;

    /**
     * Creates a fresh MediaPlayer and state tracker. The package-private constructor accepts both
     * from the caller instead.
     */
    public StatefulAndroidMediaPlayer(final Context context, final QOSCommunicationService QOSCommunicationService) {
        this(context, new MediaPlayer(), new GenericVideoPlayerStateTracker(), QOSCommunicationService);
    }

    /* package-protected */ StatefulAndroidMediaPlayer(final Context context,
                                                        final MediaPlayer mediaPlayer,
                                                        final GenericVideoPlayerStateTracker stateTracker,
                                                        final QOSCommunicationService qosCommunicationService) {
        mContext = context;
        mStateTracker = stateTracker;
        mMediaPlayer = mediaPlayer;
        mQOSCommunicationService = qosCommunicationService;
        // These registrations keep the tracker in step with the native player. Setting any of
        // these listeners on the MediaPlayer directly would bypass the state updates.
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mOnBufferingUpdateListener = null;
    }
    
    private void tryPostQOSEvent(final Object event) {
        if (mQOSCommunicationService != null) {
            mQOSCommunicationService.getEventTransport().postEvent(event);
        }
    }

    public int getBufferPercentage() {
        return mBufferedPercentage;
    }

    /**
     * Scales the duration by the cached percentage, e.g. 120000 ms at 25% gives 30000. The result
     * is 0 whenever getDuration returns 0.
     */
    public int getBufferPosition() {
        return (int) (getDuration() * (mBufferedPercentage / 100D));
    }

    public int getCurrentPosition() {
        try {
            // The native player is queried only in playback states. Otherwise, or if it throws,
            // the cached position is returned unchanged.
            if (mStateTracker.getState().isPlayback()) {
                int position = mMediaPlayer.getCurrentPosition();
                // Never report a position beyond the duration.
                int duration = mMediaPlayer.getDuration();
                // Example: a reported position of 125300 with a duration of 125000 is stored as
                // 125000.
                mCachedPosition = Math.min(position, duration);
            }
        } catch (final IllegalStateException e) {
            DLog.exceptionf(e);
        }

        // The clamped 0 is stored back into the cache, so the next call starts from 0.
        if (mCachedPosition < 0) {
            DLog.warnf("MediaPlayer returns negative playback position: %s", mCachedPosition);
            mCachedPosition = 0;
        }

        return mCachedPosition;
    }

    /**
     * Returns 0 outside playback states or when the player throws, so callers cannot tell an
     * unknown duration from a zero one.
     */
    public int getDuration() {
        try {
            if (mStateTracker.getState().isPlayback()) {
                return mMediaPlayer.getDuration();
            }
        } catch (IllegalStateException e) {
            DLog.exceptionf(e);
        }
        return 0;
    }
    
    /**
     * Returns the data source recorded by prepareAsync, or null before it runs.
     */
    public PlaybackDataSource getPlaybackStatus() {
        return mInitialDataSource;
    }
    
    public GenericVideoPlayerState getState() {
        return mStateTracker.getState();
    }
    
    public int getVideoHeight() {
        return mMediaPlayer.getVideoHeight();
    }

    public int getVideoWidth() {
        return mMediaPlayer.getVideoWidth();
    }

    @Override
    public void onBufferingUpdate(final MediaPlayer mp, final int percent) {
        DLog.devf("onBufferingUpdate received: %d%%", percent);
        
        // Cached before forwarding, so the downstream listener already sees the new value through
        // getBufferPercentage.
        mBufferedPercentage = percent;

        if (mOnBufferingUpdateListener != null) {
            mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
        }
    }
    
    @Override
    public void onCompletion(final MediaPlayer mp) {
        DLog.logf("onCompletion invoked.");

        mStateTracker.changeState(GenericVideoPlayerState.COMPLETED);
    }

    @Override
    public boolean onError(final MediaPlayer mp, final int what, final int extra) {
        DLog.logf("onError invoked: %d,%d", what, extra);
        
        // The position attached to the QOS event comes from getCurrentPosition. It reads the
        // native player only if ERRORED counts as a playback state, and otherwise uses the cached
        // value.
        mStateTracker.changeState(GenericVideoPlayerState.ERRORED);

        // Inform QOS of the playback error.
        tryPostQOSEvent(new RetriablePlaybackErrorEvent(TimeSpan.fromMilliseconds(getCurrentPosition()),
                new ContentException(
                        ContentException.ContentError.UNKNOWN_ERROR,
                        String.format(Locale.US, "onError invoked. what: %d extra: %d", what, extra))));

        // Returning true tells MediaPlayer the error was handled, so it does not also call
        // onCompletion.
        return true;
    }
    
    @Override
    public boolean onInfo(final MediaPlayer mp, final int what, final int extra) {
        DLog.logf("onInfo received: %d,%d", what, extra);
        
        // If prevent buffer before prepare is turned on, then ignore buffer start notifications before prepare.
        boolean ignoreBufferingDueToPrePrepare = AndroidVideoPlayerConfig.INSTANCE.shouldPreventBufferBeforePrepare()
                && mStateTracker.getState().isPrePlayback();
        
        // Buffering start is ignored only when the config flag is on and the state is still
        // pre-playback. Buffering end is always acted on.
        if (what == MEDIA_INFO_BUFFERING_START && !ignoreBufferingDueToPrePrepare) {
            
            DLog.logf("MediaPlayer beginning buffering");
            mStateTracker.changeState(GenericVideoPlayerState.BUFFERING);
            
        } else if (what == MEDIA_INFO_BUFFERING_END) {

            DLog.logf("MediaPlayer ending buffering");
            
            // A pause requested during buffering was only recorded. pause() now sees a state other
            // than BUFFERING and pauses the native player if it is playing.
            if (mStateTracker.getState() == GenericVideoPlayerState.PAUSED_DURING_BUFFERING) {
                pause();
            } else {
                mStateTracker.changeState(GenericVideoPlayerState.PLAYING);
            }
        }
        // Reports the info to MediaPlayer as not handled.
        return false;
    }
    
    @Override
    public void onPrepared(final MediaPlayer mp) {
        DLog.logf("onPrepared invoked.");
        
        mStateTracker.changeState(GenericVideoPlayerState.PREPARED);
    }
    
    @Override
    public void onSeekComplete (final MediaPlayer mp) {
        DLog.logf("onPrepared invoked.");

        // The new state follows whether the native player is actually playing after the seek, not
        // the state held before seekTo.
        mStateTracker.changeState(mp.isPlaying() ? GenericVideoPlayerState.PLAYING : GenericVideoPlayerState.PAUSED);
    }

    public void pause() {
        try {
            // While buffering, the native player is left running. The pause is applied on
            // buffering end, or cancelled by start.
            if (mStateTracker.getState() == GenericVideoPlayerState.BUFFERING) {
                mStateTracker.changeState(GenericVideoPlayerState.PAUSED_DURING_BUFFERING);
            } else if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mStateTracker.changeState(GenericVideoPlayerState.PAUSED);
            }
        } catch (final IllegalStateException e) {
            DLog.exceptionf(e);
        }
    }

    public void prepareAsync(final Uri partialFileUrl) throws MediaException {
        InputStream inputStream = null;

        try {
            // PREPARING is set before any configuration, so a failure in the setup below moves the
            // state from PREPARING to ERRORED.
            mStateTracker.changeState(GenericVideoPlayerState.PREPARING);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mMediaPlayer.setScreenOnWhilePlaying(true);

            if (UrlUtils.isLocal(partialFileUrl)) {
                mInitialDataSource = PlaybackDataSource.DOWNLOADED;
                // Local files are handed to the MediaPlayer as a file descriptor rather than a path.
                final FileInputStream fileInputStream = new FileInputStream(new File(partialFileUrl.getPath()));
                // Kept so the finally block can close the stream. MediaPlayer allows the caller to
                // close the descriptor once setDataSource returns.
                inputStream = fileInputStream;
                mMediaPlayer.setDataSource(fileInputStream.getFD());
            } else {
                mInitialDataSource = PlaybackDataSource.STREAMING;
                mMediaPlayer.setDataSource(mContext, partialFileUrl);
            }
            // The result arrives asynchronously through onPrepared or onError.
            mMediaPlayer.prepareAsync();
        } catch (final Exception e) {
            DLog.exceptionf(e, "Exception calling prepareAsync on android MediaPlayer");
            mStateTracker.changeState(GenericVideoPlayerState.ERRORED);
            // Turns the failure into a MediaException tagged ANDROID_MEDIAPLAYER_ERROR. It is
            // posted at time zero because playback never started, then thrown to the caller.
            final MediaException mediaException = GenericMediaException.wrapIfNeeded(
                    e, StandardErrorCode.ANDROID_MEDIAPLAYER_ERROR);
            tryPostQOSEvent(new RetriablePlaybackErrorEvent(TimeSpan.ZERO, mediaException));
            throw mediaException;
        } finally {
            try {
                // Runs on both success and failure. For streaming URIs inputStream is null, which
                // Closeables.close accepts.
                Closeables.close(inputStream, true); // IOException on close is swallowed
            } catch (final IOException ignore) { }
        }
    }

    public void seekTo(final int msec) {
        // Captured so that a rejected seek restores the prior state instead of leaving SEEKING.
        final GenericVideoPlayerState previousState = mStateTracker.getState();
        try {
            mStateTracker.changeState(GenericVideoPlayerState.SEEKING);
            // Cached before seeking, so position reads during the seek report the target. On
            // success, onSeekComplete later sets PLAYING or PAUSED.
            mCachedPosition = msec;
            mMediaPlayer.seekTo(msec);
        } catch (final IllegalStateException e) {
            DLog.exceptionf(e);
            mStateTracker.changeState(previousState);
        }
    }

    public void setDisplay(final SurfaceHolder sh) {
        try {
            mMediaPlayer.setDisplay(sh);
        } catch (IllegalStateException ignored) { /* leave player implicitly detached */ }
    }

    /**
     * Single slot: a new listener replaces the previous one, and null stops forwarding.
     */
    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    /**
     * Goes straight to the native player and, unlike the other callbacks, does not pass through
     * this wrapper.
     */
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener l) {
        mMediaPlayer.setOnVideoSizeChangedListener(l);
    }

    public void setStateChangeListener(final StateChangeListener stateChangeListener) {
        mStateTracker.setListener(stateChangeListener);
    }

    public void setSurface(final Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    public void setVolume(final float leftVolume, final float rightVolume) {
        mMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    public void start() {
        try {
            final GenericVideoPlayerState state = mStateTracker.getState();
            // From PAUSED_DURING_BUFFERING, start only cancels the deferred pause. The native
            // player was never paused, so playback resumes when buffering ends.
            if (state == GenericVideoPlayerState.PAUSED_DURING_BUFFERING) {
                mStateTracker.changeState(GenericVideoPlayerState.BUFFERING);
            } else if (state.isPlayback()) {
                mMediaPlayer.start();
                mStateTracker.changeState(GenericVideoPlayerState.PLAYING);
            } else {
                // Caught just below, so an invalid start is logged rather than propagated to the
                // caller.
                throw new IllegalStateException("Not able to start from state: " + state);
            }
        } catch (final IllegalStateException e) {
            DLog.exceptionf(e);
        }
    }

    public void stop() {
        try {
            // Native stop is called only while playing, but the release below always runs.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
        } catch (final IllegalStateException e) {
            DLog.exceptionf(e);
        }

        // Reached even if stop threw, so the tracker ends in TERMINATED and the native player is
        // always released.
        mStateTracker.changeState(GenericVideoPlayerState.TERMINATED);
        mMediaPlayer.release();
    }
}
