package com.amazon.alexa.voice.core.audio;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.amazon.alexa.voice.core.AudioSink;
import com.amazon.alexa.voice.core.Cancellable;
import com.amazon.alexa.voice.core.Logger;
import com.amazon.alexa.voice.core.internal.audio.AudioBase;
import com.amazon.alexa.voice.core.internal.audio.StaticAudioDataSource;
import com.amazon.alexa.voice.core.internal.util.SimpleBuffer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Audio sink that buffers encoded audio and plays it back with ExoPlayer when closed.
 */
public final class EncodedAudioSpeaker extends AudioBase implements AudioSink, Cancellable {
    /**
     * Guards the completed flag so a waiter cannot miss a notifyAll from the main thread.
     */
    private final Object lock = new Object();

    // Handler bound to the main looper; all ExoPlayer calls are posted through it.
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ExoPlayer player;
    private SimpleBuffer buffer;
    // The renderer needs a context (ExoPlayer 2.14).
    private final android.content.Context context;

    public EncodedAudioSpeaker(android.content.Context context) {
        this.context = context;
    }

    /**
     * Volatile because cancel may run on any thread while the main looper reads these flags.
     */
    private volatile boolean cancelled;
    private volatile boolean completed;

    /**
     * Blocks the caller until playback ends, fails or is cancelled; returns at once if completion
     * was already signalled. An interrupt is logged and ends the wait, so playback may still be
     * running.
     */
    private void awaitCompletion() throws IOException {
        synchronized (lock) {
            if (!completed) {
                try {
                    lock.wait();
                } catch (InterruptedException exception) {
                    Logger.error("Failed to await for completion", exception);
                }
            }
        }
    }

    /**
     * Must not be called on the main thread: it posts work to the main looper and then waits for
     * it, so calling it from there would block forever.
     */
    private void play(final byte[] bytes, final int offset, final int length)
            throws IOException {
        // We have to make sure that ExoPlayer works from main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    notifyCompleted();
                    return;
                }
                StreamAudioSource streamAudioSource =
                        new StreamAudioSource(new ByteArrayInputStream(bytes, offset, length));
                StaticAudioDataSource.Factory factory =
                        new StaticAudioDataSource.Factory(streamAudioSource);
                DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.EMPTY, factory,
                        extractorsFactory, handler, null);
                DefaultTrackSelector trackSelector = new DefaultTrackSelector();
                MediaCodecAudioRenderer audioRenderer =
                        new MediaCodecAudioRenderer(context, MediaCodecSelector.DEFAULT);
                // Only one player is kept; a previous one is released first so its renderer stops.
                if (player != null) {
                    // Let's be sure that the previous one is released.
                    player.release();
                }
                player = ExoPlayerFactory.newInstance(new Renderer[] {audioRenderer}, trackSelector);
                player.addListener(new Player.EventListener() {
                    @Override
                    public void onLoadingChanged(boolean isLoading) {
                        // Do not notify, media has not become in STATE_ENDED
                    }

                    @Override
                    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
                        // Do nothing
                    }

                    // Errors also set completed, otherwise awaitCompletion would wait forever.
                    @Override
                    public void onPlayerError(ExoPlaybackException error) {
                        // Error occurred, considering playback completed
                        notifyCompleted();
                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        // Here ExoPlayer changed state, STATE_ENDED means playback completed
                        if (playbackState == Player.STATE_ENDED) {
                            notifyCompleted();
                        }

                    }

                    @Override
                    public void onPositionDiscontinuity(int reason) {
                        // Do nothing
                    }

                    @Override
                    public void onRepeatModeChanged(int repeatMode) {
                        // Do nothing
                    }

                    @Override
                    public void onTimelineChanged(Timeline timeline, int reason) {
                        // Do nothing
                    }

                    @Override
                    public void onTracksChanged(TrackGroupArray trackGroups,
                                                TrackSelectionArray trackSelections) {
                        // Do nothing
                    }
                });

                player.prepare(mediaSource);
                // Message type 2 with 1.0 sets the renderer volume to full.
                player.createMessage(audioRenderer).setType(2).setPayload(1.0F).send();
                // Playback starts as soon as the source is prepared; completion comes back through
                // STATE_ENDED.
                player.setPlayWhenReady(true);

            }
        });

        // Waits here, so close() returns only after buffered audio has finished playing.
        awaitCompletion();
    }

    @Override
    public void cancel() {
        // Cancel takes effect once; repeated calls do nothing.
        if (cancelled) {
            return;
        }
        cancelled = true;
        // We have to make sure that ExoPlayer works from  main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // If no player exists yet nothing is signalled here; a later play sees the
                // cancelled flag and skips playback.
                if (player != null) {
                    // interrupt playing
                    player.stop();
                    // Stopping does not necessarily reach STATE_ENDED, so completion is signalled
                    // directly to wake the waiter.
                    notifyCompleted();
                }
            }
        });
    }

    @Override
    public void close() throws IOException {
        // Close runs once, so buffered audio is never played twice.
        if (isClosed()) {
            return;
        }
        // Marks the sink closed before playing, so writes during playback fail checkClosed.
        super.close();
        // Play back the whole buffered data at once.
        if (buffer != null && buffer.size() > 0) {
            // Nothing is played when no bytes were written, and the call then returns without
            // waiting.
            play(buffer.buffer(), 0, buffer.size());
        }

        // We have to make sure that ExoPlayer releases from main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    player.release();
                    player = null;
                }
            }
        });
    }

    @Override
    public void flush() throws IOException {
        // Do nothing, thus it is not applicable
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Sets completed for good; the flag is never reset, so each instance plays at most once.
     */
    void notifyCompleted() {
        synchronized (lock) {
            completed = true;
            lock.notifyAll();
        }
    }

    @Override
    public void write(byte[] bytes, int offset, int length) throws IOException {
        // Writes are rejected after close, because the buffer is handed to the player then.
        checkClosed();
        // Buffer is created lazily; it stays null if nothing is written.
        if (buffer == null) {
            buffer = new SimpleBuffer();
        }
        buffer.write(bytes, offset, length);
    }
}
