/*
 * Plays audio through a single-renderer ExoPlayer and turns its state changes into AudioPlayer
 * callbacks. Callers prepare from an AudioSource or a URL and then call play, which starts
 * playback only when audio focus is granted. onPlayerStateChanged drives the playing, buffering,
 * paused and ready flags, which fire callbacks only on real transitions. It also ties focus to
 * state: the focus listener is set up on READY and abandoned on IDLE, ENDED or an error. Volume
 * changes are animated by an ObjectAnimator that calls setVolume through reflection, and stop
 * releases and rebuilds the ExoPlayer instance.
 */
package com.amazon.alexa.voice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;

import com.amazon.alexa.voice.core.AudioPlayer;
import com.amazon.alexa.voice.core.AudioSource;
import com.amazon.alexa.voice.core.Logger;
import com.amazon.alexa.voice.core.internal.audio.StaticAudioDataSource;
import com.amazon.alexa.voice.core.internal.util.Preconditions;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * A default implementation of {@link com.amazon.alexa.voice.core.AudioPlayer} using ExoPlayer. The
 * player supports audio focus, pausing (ducking) playback on a loss of transient audio focus, and
 * resuming playback on a regain of audio focus.
 */
public final class ExoAudioPlayer implements AudioPlayer, ExoPlayer.EventListener {

    private final AudioManager audioManager;
    private final Context context;
    private final Handler handler;
    private final MediaCodecAudioRenderer audioRenderer;

    /**
     * Every loop below notifies callbacks in reverse order of registration; nothing checks for
     * duplicates, so a callback added twice is notified twice.
     */
    private final List<Callback> callbacks;

    /**
     * Created on the first fade that changes the volume and reused afterwards; it animates this
     * object's "volume" property, so each frame calls setVolume(float).
     */
    private ObjectAnimator duckingAudioAnimator;
    private ExoPlayer player;
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;
    private boolean buffering;
    private float volume;
    private boolean playing;
    private boolean released;
    private boolean ready;
    private boolean paused;
    /**
     * Records whether playback was running when focus was lost, so that a later AUDIOFOCUS_GAIN
     * resumes only playback that the loss interrupted.
     */
    private boolean wasPlaying;

    /**
     * Creates a new {@link ExoAudioPlayer} instance. This constructor must be called on the main
     * thread.
     *
     * @param context The {@link Context} to set up ExoPlayer with.
     */
    public ExoAudioPlayer(Context context) {
        Preconditions.notNull(context, "context == null");
        Preconditions.mainThread("Audio player has to be created only on main thread");

        this.context = context;
        handler = new Handler();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        callbacks = new ArrayList<>();
        volume = 1f;

        // The renderer outlives each ExoPlayer instance: reset builds a new player around this
        // same renderer, and setVolume sends its messages to it.
        audioRenderer = new MediaCodecAudioRenderer(context, MediaCodecSelector.DEFAULT);
        createExoPlayerInstance();
    }

    @SuppressWarnings("deprecation")
    private void abandonAudioFocus() {
        if (audioFocusChangeListener == null) {
            return;
        }
        // Volume returns to full before focus is dropped, so a ducked level does not carry over
        // into the next playback.
        fadeVolume(getMaximumVolume());
        audioManager.abandonAudioFocus(audioFocusChangeListener);
        // Clearing the listener lets setupAudioFocusListener build and request a new one on the
        // next READY state.
        audioFocusChangeListener = null;
    }

    private void createExoPlayerInstance() {
        DefaultTrackSelector track = new DefaultTrackSelector();
        player = ExoPlayerFactory.newInstance(new Renderer[] {audioRenderer}, track);
        player.addListener(this);
    }

    private boolean requestAudioFocus() {
        int result = audioManager.requestAudioFocus(audioFocusChangeListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        Logger.info("Requesting Audio focus. Result code %d", result);
        // Only AUDIOFOCUS_REQUEST_GRANTED counts as success; any other result code is treated as
        // refusal.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private void reset() {
        // release sets released, and the flag is cleared once the new instance exists, so a later
        // release or stop tears that instance down too.
        release();
        createExoPlayerInstance();
        released = false;
    }

    private void setPlaying(boolean playing, boolean buffering, boolean playWhenReady) {
        boolean previouslyPlaying = this.playing;
        // Nothing is reported unless one of the three flags changes, so repeated READY or
        // BUFFERING events are not announced twice. Example: READY with playWhenReady false gives
        // playing=true, paused=true and onPlaybackPaused; a later READY with playWhenReady true
        // changes only paused and fires onPlaybackStarted.
        if (previouslyPlaying == playing && this.buffering == buffering && paused == !playWhenReady) {
            return;
        }
        this.playing = playing;
        this.buffering = buffering;
        paused = !playWhenReady;
        if (buffering) {
            Logger.debug("Player is buffering...");
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                callbacks.get(i).onPlayerBuffering();
            }
        } else if (playing) {
            if (paused) {
                Logger.debug("Player is paused");
                for (int i = callbacks.size() - 1; i >= 0; i--) {
                    callbacks.get(i).onPlaybackPaused();
                }
            } else {
                Logger.debug("Player is playing");
                for (int i = callbacks.size() - 1; i >= 0; i--) {
                    callbacks.get(i).onPlaybackStarted();
                }
            }
        } else {
            // onPlaybackEnded fires only when leaving the playing state; a change from BUFFERING
            // to IDLE, for example, reports nothing.
            if (previouslyPlaying) {
                Logger.debug("Player ended playback");
                for (int i = callbacks.size() - 1; i >= 0; i--) {
                    callbacks.get(i).onPlaybackEnded();
                }
            }
        }
    }

    private void setReady(boolean ready) {
        if (this.ready == ready) {
            return;
        }
        this.ready = ready;
        if (ready) {
            Logger.debug("Player is ready");
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                callbacks.get(i).onPlaybackReady();
            }
        } else {
            Logger.debug("Player is idle");
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                callbacks.get(i).onPlaybackIdle();
            }
        }
    }

    private void setupAudioFocusListener() {
        // An existing listener means focus was already requested, so a READY that follows a pause
        // or seek does not request it again.
        if (audioFocusChangeListener != null) {
            return;
        }

        // Ducks or pauses audio on loss of audio focus and restores it when focus is regained.
        audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(final int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        fadeVolume(getMaximumVolume());
                        // Resumes only if playback was running at the time of the loss and is not
                        // running now.
                        if (!isPlaying() && wasPlaying) {
                            player.setPlayWhenReady(true);
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        fadeVolume(getMinimumVolume());
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    case AudioManager.AUDIOFOCUS_LOSS:
                        wasPlaying = isPlaying();
                        // Playback continues while the volume fades down over 750 ms, then pauses;
                        // the listener stays registered, so a later gain can resume playback.
                        fadeVolume(getMinimumVolume(), new Runnable() {
                            @Override
                            public void run() {
                                pause();
                            }
                        });

                        break;
                }
            }
        };

        // On refusal the listener is discarded, so the next READY state tries to get focus again.
        if (!requestAudioFocus()) {
            audioFocusChangeListener = null;
        }
    }

    @Override
    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    @Override
    public void fadeVolume(float volume) {
        fadeVolume(volume, null);
    }

    public void fadeVolume(float volume, Runnable runnable) {
        // The running fade is cancelled after its listeners are removed, so the earlier fade's
        // runnable never runs and cannot pause playback after a newer fade up.
        if (duckingAudioAnimator != null) {
            duckingAudioAnimator.removeAllListeners();
            duckingAudioAnimator.cancel();
        }
        final Runnable finalRunnable = runnable;
        // At the target volume no animation starts, and the runnable runs at once on the caller's
        // thread.
        if (this.volume == volume) {
            if (finalRunnable != null) {
                finalRunnable.run();
            }
            return;
        }
        if (duckingAudioAnimator == null) {
            duckingAudioAnimator = new ObjectAnimator();
            duckingAudioAnimator.setTarget(this);
            duckingAudioAnimator.setPropertyName("volume");
            duckingAudioAnimator.setDuration(750);
        }
        // Only an end value is set, so ObjectAnimator reads the start value from getVolume.
        // Example: a fade from 1.0 to 0.05 lowers the volume over 750 ms, calling setVolume on
        // each frame.
        duckingAudioAnimator.setFloatValues(volume);
        duckingAudioAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (finalRunnable != null) {
                    finalRunnable.run();
                }
            }
        });
        duckingAudioAnimator.start();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public float getMaximumVolume() {
        // The volume range is 0.05 to 1.0, so ducking and focus loss fade to the minimum, not to
        // silence.
        return 1.0f;
    }

    @Override
    public float getMinimumVolume() {
        return 0.05f;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public boolean isBuffering() {
        return buffering;
    }

    @Override
    public boolean isEnded() {
        return player.getPlaybackState() == ExoPlayer.STATE_ENDED;
    }

    @Override
    public boolean isIdle() {
        return player.getPlaybackState() == ExoPlayer.STATE_IDLE;
    }

    @Override
    public boolean isPaused() {
        // Paused and playing differ only in playWhenReady, and both require STATE_READY, so both
        // are false while buffering.
        return player.getPlaybackState() == ExoPlayer.STATE_READY && !player.getPlayWhenReady();
    }

    @Override
    public boolean isPlaying() {
        return player.getPlayWhenReady() && player.getPlaybackState() == ExoPlayer.STATE_READY;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {}

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        abandonAudioFocus();
        // Clears playing and buffering before reporting the error, so onPlaybackEnded fires first
        // when the error interrupts active playback.
        setPlaying(false, false, player.getPlayWhenReady());
        Logger.debug("Player error has occurred");
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            callbacks.get(i).onPlaybackError(error);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == ExoPlayer.STATE_IDLE) {
            abandonAudioFocus();
            setPlaying(false, false, playWhenReady);
            setReady(false);
        } else if (playbackState == ExoPlayer.STATE_ENDED) {
            abandonAudioFocus();
            setPlaying(false, false, playWhenReady);
        } else if (playbackState == ExoPlayer.STATE_READY) {
            // Focus is set up first, then onPlaybackReady fires, then onPlaybackStarted or
            // onPlaybackPaused.
            setupAudioFocusListener();
            setReady(true);
            setPlaying(true, false, playWhenReady);
        } else if (playbackState == ExoPlayer.STATE_BUFFERING) {
            setPlaying(false, true, playWhenReady);
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {}

    @Override
    public void onRepeatModeChanged(int repeatMode) {}

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {}

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
    }

    @Override
    public void play() {
        // Without focus the call does nothing and no callback fires.
        if (requestAudioFocus()) {
            fadeVolume(getMaximumVolume());
            player.setPlayWhenReady(true);
        }
    }

    @Override
    public void prepare(AudioSource audioSource) {
        Preconditions.notNull(audioSource, "audioSource == null");
        // stop also rebuilds the ExoPlayer, so each prepare starts on a fresh player instance.
        stop();
        StaticAudioDataSource.Factory audioDataSourceFactory =
                new StaticAudioDataSource.Factory(audioSource);
        ExtractorsFactory extractorFactory = new DefaultExtractorsFactory();
        ExtractorMediaSource mediaSource =
                new ExtractorMediaSource(Uri.EMPTY, audioDataSourceFactory, extractorFactory,
                        handler, null);
        player.prepare(mediaSource);
    }

    @Override
    public void prepare(String url) {
        Preconditions.notNull(url, "url == null");
        stop();
        ExtractorsFactory extractorFactory = new DefaultExtractorsFactory();
        final String userAgent = Util.getUserAgent(context, "Alexa Mobile Voice");
        // DynamicMediaSource picks HLS, playlist or plain extraction from the URL's extension when
        // the player prepares it.
        final DynamicMediaSource mediaSource = new DynamicMediaSource(context,  Uri.parse(url), userAgent, extractorFactory, handler);
        player.prepare(mediaSource);
    }

    /**
     * Releases the player. After releasing, the player can no longer be used to play/pause audio.
     */
    public void release() {
        // The flag makes repeated calls no-ops; the listener is removed first, so the released
        // player's last state changes are not reported.
        if (!released) {
            released = true;
            player.removeListener(this);
            player.release();
        }
    }

    @Override
    public void seek(long position) {
        player.seekTo(position);
    }

    @Override
    public void setVolume(float volume) {
        if (this.volume == volume) {
            return;
        }
        this.volume = volume;
        // Message type 2 sets the renderer's volume.
        player.createMessage(audioRenderer).setType(2).setPayload(volume).send();
    }

    @Override
    public void stop() {
        player.stop();
        // reset releases this player and builds a new one with the same renderer, so the object
        // can be prepared again after stop, unlike after release.
        reset();
    }
}
