/*
 * Drives a single media player from voice-service playback directives and reports its progress
 * back as voice events. Play, stop and clear-queue directives fill or empty a pending-item deque;
 * playNextInQueue moves the head into the current-item field and prepares the player.
 * AudioPlayerCallback turns player callbacks into started, paused, stopped, stutter,
 * nearly-finished, finished and failed events, then advances the queue when an item ends or fails.
 * A set of per-item flags ensures each event is sent once per episode, and main-thread Handler
 * runnables send timed progress reports. A Channel listener ducks or pauses playback while another
 * channel holds the foreground.
 */
package com.amazon.music.voice;

import android.os.Handler;

import com.amazon.alexa.voice.core.AudioPlayer;
import com.amazon.alexa.voice.core.Consumable;
import com.amazon.alexa.voice.core.Directive;
import com.amazon.alexa.voice.core.Logger;
import com.amazon.alexa.voice.core.VoiceResponder;
import com.amazon.alexa.voice.core.channel.Channel;
import com.amazon.alexa.voice.core.internal.util.Preconditions;
import com.amazon.alexa.voice.core.processor.superbowl.Context;
import com.amazon.alexa.voice.core.processor.superbowl.ContextResolver;
import com.amazon.alexa.voice.core.processor.superbowl.context.AudioPlaybackContext;
import com.amazon.alexa.voice.core.processor.superbowl.context.AudioPlaybackState;
import com.amazon.alexa.voice.core.processor.superbowl.context.AudioPlayerState;
import com.amazon.alexa.voice.core.processor.superbowl.directives.AudioClearQueueDirective;
import com.amazon.alexa.voice.core.processor.superbowl.directives.AudioPlayDirective;
import com.amazon.alexa.voice.core.processor.superbowl.directives.AudioStopDirective;
import com.amazon.alexa.voice.core.processor.superbowl.events.AudioPlaybackFailedEvent;
import com.amazon.alexa.voice.core.processor.superbowl.events.AudioPlaybackFinishedEvent;
import com.amazon.alexa.voice.core.processor.superbowl.events.AudioPlaybackNearlyFinishedEvent;
import com.amazon.alexa.voice.core.processor.superbowl.events.AudioPlaybackPausedEvent;
import com.amazon.alexa.voice.core.processor.superbowl.events.AudioPlaybackQueueClearedEvent;
import com.amazon.alexa.voice.core.processor.superbowl.events.AudioPlaybackResumedEvent;
import com.amazon.alexa.voice.core.processor.superbowl.events.AudioPlaybackStartedEvent;
import com.amazon.alexa.voice.core.processor.superbowl.events.AudioPlaybackStoppedEvent;
import com.amazon.alexa.voice.core.processor.superbowl.events.AudioPlaybackStutterFinishedEvent;
import com.amazon.alexa.voice.core.processor.superbowl.events.AudioPlaybackStutterStartedEvent;
import com.amazon.alexa.voice.core.processor.superbowl.events.AudioProgressReportDelayElapsedEvent;
import com.amazon.alexa.voice.core.processor.superbowl.events.AudioProgressReportIntervalElapsedEvent;
import com.amazon.alexa.voice.core.processor.superbowl.events.NextCommandIssuedEvent;
import com.amazon.alexa.voice.core.processor.superbowl.events.PreviousCommandIssuedEvent;
import com.amazon.alexa.voice.superbowl.VoicePlugin;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

/**
 * Apart from the queue lock, state is touched without synchronization, and stop, cancel, build and
 * addAudioPlayerListener assert the main thread, so callbacks and directive responders are
 * expected to arrive on that thread too.
 */
public final class MusicAudioPlayerPlugin extends VoicePlugin {
    private final AudioPlayerProxy audioPlayer;
    private final Channel channel;
    private long nearlyFinishedBeginningThreshold;
    private long nearlyFinishedEndThreshold;
    private long nearlyFinishedInterval;
    private final PriorityBehavior priorityBehavior;
    /**
     * Holds only pending items; the item being played is moved out into audioItem, so an empty
     * deque can still mean something is playing. Every access locks on the deque itself.
     */
    private final Deque<AudioPlayDirective.AudioItem> queue;
    /**
     * The no-argument Handler binds to the constructing thread's looper, and build() asserts the
     * main thread, so every scheduled runnable runs on the main thread.
     */
    private final Handler handler;
    private final List<AudioPlayerListener> audioPlayerListeners;

    /**
     * The current item, or null when nothing is current; a stopped item stays here until cancel(),
     * an end, an error or the next poll replaces it.
     */
    private AudioPlayDirective.AudioItem audioItem;
    /**
     * Set when a new item is prepared while the player was not idle; until onPlaybackIdle clears
     * it, the ended, error, paused, started and buffering callbacks are ignored so leftovers from
     * the previous stream are not reported against the new item.
     */
    private boolean awaitingIdle;
    /**
     * Makes stop() run once per item and, while set, keeps the channel listener from pausing or
     * resuming; playNextInQueue and onPlaybackStarted clear it.
     */
    private boolean wasStopped;
    /**
     * True only when the channel listener paused the player; it lets a foreground return resume
     * just those pauses and decides whether a pause is reported as paused or as stopped.
     */
    private boolean wePaused;

    /**
     * True between a StutterStarted event and the StutterFinished event that clears it;
     * stutterStartedMillis holds the wall-clock start so the stutter duration can be computed.
     */
    private boolean sentBufferUnderrun;
    private long stutterStartedMillis;
    private boolean sentPaused;
    /**
     * True once PlaybackStarted has gone out for the current playback episode; the ended, paused
     * and buffering callbacks require it, and stop() sends PlaybackStopped only when it is set.
     */
    private boolean sentPlaybackStarted;

    /**
     * Keeps PlaybackNearlyFinished to one send per item, whether from the polling runnable or from
     * onPlaybackEnded.
     */
    private boolean sentNearlyFinished;

    private final AudioPlayer.Callback audioPlayerCallback;

    private final Channel.Listener channelListener;

    private final Runnable reportProgressDelay;
    private final Runnable reportProgressInterval;
    private final Runnable nearlyFinished;

    MusicAudioPlayerPlugin(Builder builder) {
        audioPlayer = builder.audioPlayer;
        channel = builder.channel;
        nearlyFinishedBeginningThreshold = builder.nearlyFinishedBeginningThreshold;
        nearlyFinishedEndThreshold = builder.nearlyFinishedEndThreshold;
        nearlyFinishedInterval = builder.nearlyFinishedInterval;
        priorityBehavior = builder.priorityBehavior;

        queue = new ArrayDeque<>();
        handler = new Handler();
        audioPlayerListeners = new ArrayList<>();

        audioPlayerCallback = new AudioPlayerCallback();

        // Reacts to losing and regaining the foreground according to priorityBehavior; with DUCK
        // the volume fades regardless of whether anything is playing.
        channelListener = new Channel.SimpleListener() {
            @Override
            public void onBroughtToBackground(Channel channel) {
                if (priorityBehavior == PriorityBehavior.DUCK) {
                    audioPlayer.fadeVolume(audioPlayer.getMinimumVolume());
                } else if (priorityBehavior == PriorityBehavior.PAUSE) {
                    // Only a current, not stopped, actually playing item is paused, and wePaused
                    // records that the pause came from here.
                    if (audioItem != null && !wasStopped && audioPlayer.isPlaying()) {
                        wePaused = true;
                        audioPlayer.pause();
                    }
                }
            }

            @Override
            public void onBroughtToForeground(Channel channel) {
                if (priorityBehavior == PriorityBehavior.DUCK) {
                    audioPlayer.fadeVolume(audioPlayer.getMaximumVolume());
                } else if (priorityBehavior == PriorityBehavior.PAUSE) {
                    // Requires wePaused so a pause made by the user or another source is not
                    // undone when the channel returns.
                    if (audioItem != null && !wasStopped && audioPlayer.isPaused() && wePaused) {
                        audioPlayer.play();
                        wePaused = false;
                    }
                }
            }
        };

        // One-shot report scheduled from onPlaybackStarted; the null check covers an item that
        // ended after the post but before the run.
        reportProgressDelay = new Runnable() {
            @Override
            public void run() {
                if (audioItem == null) {
                    return;
                }

                Logger.debug("Sending AudioPlayer.ProgressReportDelayElapsed");
                postEvent(
                        new AudioProgressReportDelayElapsedEvent.Builder()
                            .token(audioItem.getStream().getToken())
                            .offsetInMilliseconds(audioPlayer.getCurrentPosition())
                            .build()
                );
            }
        };
        // Reposts itself after every send, so the report repeats every interval until
        // clearScheduledRunnables removes it or no item is current.
        reportProgressInterval = new Runnable() {
            @Override
            public void run() {
                if (audioItem == null) {
                    return;
                }

                Logger.debug("Sending AudioPlayer.ProgressReportIntervalElapsed");
                final AudioPlayDirective.Stream stream = audioItem.getStream();
                postEvent(
                        new AudioProgressReportIntervalElapsedEvent.Builder()
                            .token(stream.getToken())
                            .offsetInMilliseconds(audioPlayer.getCurrentPosition())
                            .build()
                );

                // Reschedule next
                handler.postDelayed(this, stream.getProgressReport().getIntervalInMilliseconds());
            }
        };
        // Polls the player position every nearlyFinishedInterval milliseconds until a threshold is
        // met, then sends PlaybackNearlyFinished once for the item.
        nearlyFinished = new Runnable() {
            @Override
            public void run() {
                // This early return does not repost, so the polling chain ends here;
                // onPlaybackStarted restarts it through rescheduleNearlyFinished after a resume or
                // a stutter ends.
                if (sentNearlyFinished ||
                    !sentPlaybackStarted ||
                    sentPaused ||
                    sentBufferUnderrun ||
                    audioItem == null) {
                    return;
                }

                final long offset = audioPlayer.getCurrentPosition();
                final long duration = audioPlayer.getDuration();

                // With the defaults (500, 1000, 500) a 3-minute stream started at 0 fails both
                // tests on the first run (0 >= 500 false, 180000 - 0 <= 1000 false), reposts, and
                // sends about 500 ms in; an 800 ms clip sends at once because 800 - 0 <= 1000.
                if (offset >= nearlyFinishedBeginningThreshold ||
                    duration - offset <= nearlyFinishedEndThreshold) {
                    sentNearlyFinished = true;
                    Logger.debug("Sending AudioPlayer.PlaybackNearlyFinished");
                    postEvent(
                            new AudioPlaybackNearlyFinishedEvent.Builder()
                                .token(audioItem.getStream().getToken())
                                .offsetInMilliseconds(offset)
                                .build()
                    );
                } else {
                    // Reschedule next
                    handler.postDelayed(this, nearlyFinishedInterval);
                }
            }
        };
    }

    /**
     * Snapshots and empties the deque under the lock, then reports each dropped item after
     * releasing it, so listener code never runs while the lock is held.
     */
    private void clearQueue() {
        List<AudioPlayDirective.AudioItem> droppedAudioList;

        synchronized (queue) {
            droppedAudioList = new ArrayList<>(queue);
            queue.clear();
        }

        for (AudioPlayDirective.AudioItem audioItem : droppedAudioList) {
            notifyAudioItemDropped(audioItem);
        }
    }

    /**
     * Removes every pending post of the three runnables; the interval and nearly-finished loops
     * stop because their reposts are removed here too.
     */
    private void clearScheduledRunnables() {
        handler.removeCallbacks(nearlyFinished);
        handler.removeCallbacks(reportProgressDelay);
        handler.removeCallbacks(reportProgressInterval);
    }

    private VoiceResponder createClearQueueResponder() {
        return new VoiceResponder() {
            @Override
            public void respond(Consumable<Directive> consumable) {
                final AudioClearQueueDirective directive = (AudioClearQueueDirective) consumable.get();

                final AudioClearQueueDirective.ClearBehavior clearBehavior = directive.getClearBehavior();

                // CLEAR_ALL also stops the player and sends PlaybackStopped if a start had been
                // reported; CLEAR_ENQUEUED leaves the current item playing.
                if (clearBehavior == AudioClearQueueDirective.ClearBehavior.CLEAR_ALL) {
                    clearQueue();
                    stop(true);
                    consumable.accept();
                } else if (clearBehavior == AudioClearQueueDirective.ClearBehavior.CLEAR_ENQUEUED) {
                    clearQueue();
                    consumable.accept();
                }else {
                    // An unsupported behavior is rejected and returns before the QueueCleared
                    // event, so that event is sent only after a clear that actually ran.
                    consumable.reject(new RejectedExecutionException("Unsupported clear behavior"));
                    return;
                }

                Logger.debug("Sending AudioPlayer.PlaybackQueueCleared");
                postEvent(
                        new AudioPlaybackQueueClearedEvent.Builder()
                            .build()
                );
            }
        };
    }

    private VoiceResponder createPlayResponder() {
        return new VoiceResponder() {
            @Override
            public void respond(Consumable<Directive> consumable) {
                final AudioPlayDirective directive = (AudioPlayDirective) consumable.get();

                final AudioPlayDirective.PlayBehavior playBehavior = directive.getPlayBehavior();

                // ENQUEUE appends to pending items, while REPLACE_ENQUEUED clears them first; each
                // adds one item and starts it only when nothing is current.
                if(playBehavior == AudioPlayDirective.PlayBehavior.ENQUEUE) {
                    enqueueAudioItem(directive.getAudioItem());
                    if (audioItem == null) {
                        playNextInQueue();
                    }
                    consumable.accept();
                } else if(playBehavior == AudioPlayDirective.PlayBehavior.REPLACE_ALL) {
                    clearQueue();
                    // Passes false because prepare on the next item replaces the stream;
                    // stop(false) still sends PlaybackStopped and notifies listeners.
                    stop(false);
                    enqueueAudioItem(directive.getAudioItem());
                    playNextInQueue();
                    consumable.accept();
                } else if (playBehavior == AudioPlayDirective.PlayBehavior.REPLACE_ENQUEUED) {
                    clearQueue();
                    enqueueAudioItem(directive.getAudioItem());
                    if (audioItem == null) {
                        playNextInQueue();
                    }
                    consumable.accept();
                } else {
                    consumable.reject(new RejectedExecutionException("Unsupported play behavior"));
                }
            }
        };
    }

    /**
     * Every stop directive empties the queue and stops the player, then is accepted; with no
     * current item stop() returns at once and only the queue is cleared.
     */
    private VoiceResponder createStopResponder() {
        return new VoiceResponder() {
            @Override
            public void respond(Consumable<Directive> consumable) {
                clearQueue();
                stop(true);
                consumable.accept();
            }
        };
    }

    /**
     * Appends at the tail, so pending items play in arrival order.
     */
    private void enqueueAudioItem(AudioPlayDirective.AudioItem audioItem) {
        synchronized (queue) {
            queue.add(audioItem);
        }

        notifyAudioItemEnqueued(audioItem);
    }

    /**
     * Player state checks run in priority order: buffering wins over playing, and a player we
     * paused for the channel maps to PAUSED, while a user or external pause, reported as
     * PlaybackStopped, maps to STOPPED.
     */
    private AudioPlayerState getPlayerState() {
        if (audioPlayer.isBuffering()) {
            return AudioPlayerState.BUFFER_UNDERRUN;
        }

        if (audioPlayer.isPlaying()) {
            return AudioPlayerState.PLAYING;
        }

        if (audioPlayer.isPaused()) {
            return wePaused ? AudioPlayerState.PAUSED : AudioPlayerState.STOPPED;
        }

        if (audioPlayer.isEnded()) {
            return AudioPlayerState.FINISHED;
        }

        if (audioPlayer.isIdle()) {
            // An item that was stopped is reported as stopped
            return wasStopped ? AudioPlayerState.STOPPED : AudioPlayerState.IDLE;
        }

        // Any state the player reports none of the five checks for falls back to IDLE.
        return AudioPlayerState.IDLE;
    }

    private void notifyAudioItemDropped(AudioPlayDirective.AudioItem audioItem) {
        // Walks the list from the end by index, so the most recently added listener hears each
        // event first, and a listener added during the walk is not called in that pass.
        for (int index = audioPlayerListeners.size() - 1; index >= 0; index--) {
            audioPlayerListeners.get(index).onAudioItemDropped(audioItem);
        }
    }

    private void notifyAudioItemEnqueued(AudioPlayDirective.AudioItem audioItem) {
        for (int index = audioPlayerListeners.size() - 1; index >= 0; index--) {
            audioPlayerListeners.get(index).onAudioItemEnqueued(audioItem);
        }
    }

    private void notifyAudioItemTaken(AudioPlayDirective.AudioItem audioItem) {
        for (int index = audioPlayerListeners.size() - 1; index >= 0; index--) {
            audioPlayerListeners.get(index).onAudioItemTaken(audioItem);
        }
    }

    private void notifyAudioPlaybackEnded(AudioPlayDirective.AudioItem audioItem) {
        for (int index = audioPlayerListeners.size() - 1; index >= 0; index--) {
            audioPlayerListeners.get(index).onAudioPlaybackEnded(audioItem);
        }
    }

    private void notifyAudioPlaybackFailed(AudioPlayDirective.AudioItem audioItem, Throwable error) {
        for (int index = audioPlayerListeners.size() - 1; index >= 0; index--) {
            audioPlayerListeners.get(index).onAudioPlaybackFailed(audioItem, error);
        }
    }

    private void notifyAudioPlaybackPaused(AudioPlayDirective.AudioItem audioItem) {
        for (int index = audioPlayerListeners.size() - 1; index >= 0; index--) {
            audioPlayerListeners.get(index).onAudioPlaybackPaused(audioItem);
        }
    }

    private void notifyAudioPlaybackStarted(AudioPlayDirective.AudioItem audioItem) {
        for (int index = audioPlayerListeners.size() - 1; index >= 0; index--) {
            audioPlayerListeners.get(index).onAudioPlaybackStarted(audioItem);
        }
    }

    /**
     * Takes the head of the queue as the new current item, resets the per-item flags and prepares
     * the player; with an empty queue it only sets audioItem to null and returns.
     */
    private void playNextInQueue() {
        clearScheduledRunnables();

        AudioPlayDirective.AudioItem next;
        synchronized (queue) {
            // The poll and the assignment happen under one lock so the head cannot be taken twice
            // by concurrent callers.
            next = queue.poll();
            audioItem = next;
        }

        if (next == null) {
            return;
        }
        notifyAudioItemTaken(next);

        clearScheduledRunnables();

        // A new item starts with no events sent, so its first onPlaybackStarted produces a fresh
        // PlaybackStarted and timers.
        wasStopped = false;

        sentPlaybackStarted = false;
        sentPaused = false;
        sentBufferUnderrun = false;
        sentNearlyFinished = false;

        // If the player is still busy with the previous stream, its callbacks are ignored until it
        // reports idle.
        awaitingIdle = !audioPlayer.isIdle();

        final AudioPlayDirective.Stream stream = audioItem.getStream();

        // Attached audio is prepared from its source and played here; a URL stream is prepared
        // with its token only, with no play call in this method.
        if (stream.hasAttachedAudio()) {
            audioPlayer.prepare(stream.getAudioSource());
            audioPlayer.play();
        } else {
            audioPlayer.prepare(stream.getUrl(), stream.getToken());
        }
        // Seeks to the directive's start offset, which is also subtracted from the progress report
        // delays in onPlaybackStarted.
        audioPlayer.seek(stream.getOffsetInMilliseconds());
    }

    /**
     * Removing before posting keeps a single nearlyFinished chain even when several resume paths
     * call this in one onPlaybackStarted.
     */
    private void rescheduleNearlyFinished() {
        handler.removeCallbacks(nearlyFinished);
        handler.post(nearlyFinished);
    }

    /**
     * Ends reporting for the current item without clearing audioItem; the shouldStopPlayer flag
     * only decides whether the player itself is told to stop.
     */
    private void stop(boolean shouldStopPlayer) {
        Preconditions.mainThread("stop() has to be called from the main thread");

        if (audioItem == null) {
            return;
        }

        // The wasStopped guard makes repeated stop calls for the same item no-ops.
        if (wasStopped) {
            return;
        } else {
            final String audioToken = audioItem.getStream().getToken();

            wasStopped = true;
            if (shouldStopPlayer) {
                audioPlayer.stop();
            }
            clearScheduledRunnables();

            // PlaybackStopped goes out only if PlaybackStarted did; clearing the flag also makes a
            // later onPlaybackEnded for this item return early, so no Finished event follows a
            // stop.
            if (sentPlaybackStarted) {
                sentPlaybackStarted = false;
                Logger.debug("Sending AudioPlayer.PlaybackStopped");
                postEvent(
                        new AudioPlaybackStoppedEvent.Builder()
                            .token(audioToken)
                            .offsetInMilliseconds(audioPlayer.getCurrentPosition())
                            .build()
                );
            }

            // Listeners hear ended even when no start was ever reported for the item.
            notifyAudioPlaybackEnded(audioItem);
        }
    }

    /**
     * Add an {@link AudioPlayerListener}.
     *
     * @param listener the listener to be added to this {@link MusicAudioPlayerPlugin}
     */
    public void addAudioPlayerListener(AudioPlayerListener listener) {
        Preconditions.mainThread("addAudioPlayerListener() has to be called from the main thread");
        Preconditions.notNull(listener, "listener == null");

        audioPlayerListeners.add(listener);
    }

    /**
     * Cancels the playback of any {@link AudioPlayDirective.AudioItem}s by clearing the queue
     * of this {@link MusicAudioPlayerPlugin} and stopping its player.
     */
    public void cancel() {
        Preconditions.mainThread("cancel() has to be called from the main thread");

        // With no current item cancel does nothing, leaving any pending queue items in place.
        if (audioItem == null) {
            return;
        }

        clearQueue();
        stop(true);
        // Clearing audioItem after stop() makes later callbacks and the context resolver see no
        // current item.
        audioItem = null;
    }

    /**
     * Issue next command to control audio player playback
     */
    public void issueNextCommand() {
        // Events can be posted only after onInitialize has run, so every issue method checks
        // initialization first.
        if (!isInitialized()) {
            throw new IllegalStateException("AudioPlayer was not applied to a Voice");
        }

        AudioPlayDirective.AudioItem next;
        synchronized (queue) {
            next = queue.peek();
        }

        // A locally queued item is skipped to directly; only when nothing is queued is the service
        // asked for the next item through an event carrying the current context.
        if (next != null) {
            stop(false);
            playNextInQueue();
        } else {
            postEvent(
                    new NextCommandIssuedEvent.Builder()
                        .addContext(resolveContext())
                        .build()
            );
        }
    }

    /**
     * Issue previous command to control audio player playback
     */
    public void issuePreviousCommand() {
        if (!isInitialized()) {
            throw new IllegalStateException("AudioPlayer was not applied to a Voice");
        }

        // Previous is always delegated to the service, since items that have been taken from the
        // queue are not kept.
        postEvent(
                new PreviousCommandIssuedEvent.Builder()
                    .addContext(resolveContext())
                    .build()
        );
    }

    /**
     * Issue shuffle command to control audio player playback
     */
    public void issueShuffleCommand(boolean shuffled) {
        if (!isInitialized()) {
            throw new IllegalStateException("AudioPlayer was not applied to a Voice");
        }

        // Sends the requested shuffle state with the current context.
        postEvent(
                new ShuffleStateEvent.Builder()
                        .setState(shuffled)
                        .addContext(resolveContext())
                .build()
        );
    }

    @Override
    protected void onInitialize() {
        // The three directive types are handled by their responders in sequence with other
        // responders.
        addResponderInSequence(createPlayResponder(), AudioPlayDirective.class);
        addResponderInSequence(createStopResponder(), AudioStopDirective.class);
        addResponderInSequence(createClearQueueResponder(), AudioClearQueueDirective.class);

        addContextResolver(new ContextResolver<Context>() {
            @Override
            public Context resolve() {
                // Returns null when there is no current item, so no playback context is built.
                if (audioItem == null) {
                    return null;
                }

                // Negative player positions are clamped to zero before reporting.
                return new AudioPlaybackContext.Builder()
                        .offset(Math.max(0L, audioPlayer.getCurrentPosition()))
                        .token(audioItem.getStream().getToken())
                        .playerActivity(getPlayerState())
                        .build();
            }
        });

        // Registering the callback here ties player events to this plugin only after it has been
        // applied.
        audioPlayer.addCallback(audioPlayerCallback);

        // The channel is optional; without it neither ducking nor pausing happens and no
        // activation is acquired or released.
        if (channel != null) {
            channel.addListener(channelListener);
        }
    }

    /**
     * A listener to listen on various playback events
     */
    public interface AudioPlayerListener {
        /**
         * Called when an AudioItem is dropped (e.g. the queue is cleared)
         */
        void onAudioItemDropped(AudioPlayDirective.AudioItem audioItem);

        /**
         * Called when an AudioItem is enqueued
         */
        void onAudioItemEnqueued(AudioPlayDirective.AudioItem audioItem);

        /**
         * Called when an AudioItem is taken from the queue to be played
         */
        void onAudioItemTaken(AudioPlayDirective.AudioItem audioItem);

        /**
         * Called when an AudioItem playback has reached its end or was stopped
         */
        void onAudioPlaybackEnded(AudioPlayDirective.AudioItem audioItem);

        /**
         * Called when an error occurred while playing an AudioItem
         *
         * @param error The cause for the playback failure
         */
        void onAudioPlaybackFailed(AudioPlayDirective.AudioItem audioItem, Throwable error);

        /**
         * Called when an AudioItem playback was paused
         */
        void onAudioPlaybackPaused(AudioPlayDirective.AudioItem audioItem);

        /**
         * Called when an AudioItem playback was started or resumed
         */
        void onAudioPlaybackStarted(AudioPlayDirective.AudioItem audioItem);
    }

    /**
     * A convenience {@link AudioPlayerListener} implementation
     */
    public static class SimpleAudioPlayerListener implements AudioPlayerListener {
        @Override
        public void onAudioItemDropped(AudioPlayDirective.AudioItem audioItem) {}

        @Override
        public void onAudioItemEnqueued(AudioPlayDirective.AudioItem audioItem) {}

        @Override
        public void onAudioItemTaken(AudioPlayDirective.AudioItem audioItem) {}

        @Override
        public void onAudioPlaybackEnded(AudioPlayDirective.AudioItem audioItem) {}

        @Override
        public void onAudioPlaybackFailed(AudioPlayDirective.AudioItem audioItem, Throwable error) {}

        @Override
        public void onAudioPlaybackPaused(AudioPlayDirective.AudioItem audioItem) {}

        @Override
        public void onAudioPlaybackStarted(AudioPlayDirective.AudioItem audioItem) {}
    }

    /**
     * How playback reacts when its channel is brought to the background
     */
    public enum PriorityBehavior {
        /**
         * Lower the volume to the minimum while in the background
         */
        DUCK,
        /**
         * Pause playback while in the background
         */
        PAUSE
    }

    /**
     * Each callback bails out while awaitingIdle is set or when there is no current item, except
     * onPlaybackIdle and onPlaybackReady, which only manage channel activation.
     */
    final class AudioPlayerCallback extends AudioPlayer.SimpleCallback {
        @Override
        public void onPlaybackEnded() {
            // Requiring a reported start means an item ended by stop() or by a non-channel pause
            // is not reported as finished.
            if (!sentPlaybackStarted || audioItem == null || awaitingIdle) {
                return;
            }

            final AudioPlayDirective.AudioItem finished = audioItem;
            audioItem = null;

            sentPlaybackStarted = false;
            clearScheduledRunnables();

            // If the polling runnable never fired, for example on a short stream, NearlyFinished
            // is sent now so it always precedes PlaybackFinished for a started item.
            if (!sentNearlyFinished) {
                Logger.debug("Sending AudioPlayer.PlaybackNearlyFinished");
                postEvent(
                        new AudioPlaybackNearlyFinishedEvent.Builder()
                                .token(finished.getStream().getToken())
                                .offsetInMilliseconds(audioPlayer.getCurrentPosition())
                                .build()
                );
            }

            Logger.debug("Sending AudioPlayer.PlaybackFinished");
            postEvent(
                    new AudioPlaybackFinishedEvent.Builder()
                        .token(finished.getStream().getToken())
                        .offsetInMilliseconds(audioPlayer.getCurrentPosition())
                        .build()
            );

            notifyAudioPlaybackEnded(finished);
            // Advances to the next queued item, or leaves audioItem null when the queue is empty.
            playNextInQueue();
        }

        @Override
        public void onPlaybackError(Throwable cause) {
            // Unlike the other callbacks, errors do not require a reported start, so a stream that
            // fails before playing is still reported.
            if (audioItem == null || awaitingIdle) {
                return;
            }

            final AudioPlayDirective.AudioItem finished = audioItem;
            audioItem = null;

            // The state reported in the failure event comes from getPlayerState at this moment,
            // with the current item already cleared.
            sentPlaybackStarted = false;
            clearScheduledRunnables();

            Logger.debug("Sending AudioPlayer.PlaybackFailed");
            postEvent(
                    new AudioPlaybackFailedEvent.Builder()
                        .error(
                                new AudioPlaybackFailedEvent.Error(
                                        AudioPlaybackFailedEvent.Error.Type.MEDIA_INTERNAL_DEVICE_ERROR,
                                        cause.getMessage()
                                )
                        )
                        .playbackState(
                                new AudioPlaybackState(
                                        getPlayerState(),
                                        audioPlayer.getCurrentPosition(),
                                        finished.getStream().getToken()
                                )
                        )
                        .token(finished.getStream().getToken())
                        .build()
            );

            notifyAudioPlaybackFailed(finished, cause);
            // A failure moves on to the next queued item in the same way a normal end does.
            playNextInQueue();
        }

        @Override
        public void onPlaybackIdle() {
            // The idle report ends the wait started in playNextInQueue and releases the channel
            // activation acquired in onPlaybackReady.
            awaitingIdle = false;
            if (channel != null) {
                channel.releaseActivation();
            }
        }

        @Override
        public void onPlaybackPaused() {
            // Pauses before the first reported start are ignored.
            if (!sentPlaybackStarted || audioItem == null || awaitingIdle) {
                return;
            }

            // A pause made by the channel listener is reported as PlaybackPaused once; sentPaused
            // blocks duplicates until onPlaybackStarted sends PlaybackResumed.
            if (wePaused) {
                if (sentPaused) {
                    return;
                }

                sentPaused = true;
                Logger.debug("Paused by us due to channel change");
                Logger.debug("Sending AudioPlayer.PlaybackPaused");
                postEvent(
                        new AudioPlaybackPausedEvent.Builder()
                                .token(audioItem.getStream().getToken())
                                .offsetInMilliseconds(audioPlayer.getCurrentPosition())
                                .build()
                );
            } else {
                // Any other pause is reported as a stop: timers are removed and the start flag is
                // cleared so resuming sends a fresh PlaybackStarted.
                Logger.debug("Paused by user or external event");
                clearScheduledRunnables();
                Logger.debug("Sending AudioPlayer.PlaybackStopped");
                sentPlaybackStarted = false;
                postEvent(
                        new AudioPlaybackStoppedEvent.Builder()
                                .token(audioItem.getStream().getToken())
                                .offsetInMilliseconds(audioPlayer.getCurrentPosition())
                                .build()
                );
            }

            notifyAudioPlaybackPaused(audioItem);
        }

        @Override
        public void onPlaybackReady() {
            if (channel != null) {
                channel.acquireActivation();
            }
        }

        @Override
        public void onPlaybackStarted() {
            // Started fires both for the first start and for every resume; the flags below decide
            // which events this occurrence produces.
            if (audioItem == null || awaitingIdle) {
                return;
            }

            final AudioPlayDirective.Stream stream = audioItem.getStream();

            // Playing again clears any channel pause and stopped mark, so later backgrounding can
            // pause it again.
            wePaused = false;
            wasStopped = false;

            if (!sentPlaybackStarted) {
                sentPlaybackStarted = true;

                Logger.debug("Sending AudioPlayer.PlaybackStarted");
                postEvent(
                        new AudioPlaybackStartedEvent.Builder()
                            .token(stream.getToken())
                            .offsetInMilliseconds(audioPlayer.getCurrentPosition())
                            .build()
                );

                final AudioPlayDirective.ProgressReport progressReport = stream.getProgressReport();

                // The delay counts from the start of the stream, so the stream's start offset is
                // subtracted: delay 30000 with offset 10000 posts after 20000 ms.
                if (progressReport.getDelayInMilliseconds() > 0) {
                    handler.postDelayed(
                            reportProgressDelay,
                            progressReport.getDelayInMilliseconds() - stream.getOffsetInMilliseconds()
                    );
                }

                // The first interval report is shifted by the start offset in the same way; later
                // ones repost every full interval from the runnable.
                if (progressReport.getIntervalInMilliseconds() > 0) {
                    handler.postDelayed(
                            reportProgressInterval,
                            progressReport.getIntervalInMilliseconds() - stream.getOffsetInMilliseconds()
                    );
                }

                // Starts the nearly-finished polling loop for this item.
                rescheduleNearlyFinished();
            }

            if (sentBufferUnderrun) {
                sentBufferUnderrun = false;
                // Measured on the wall clock, for example buffering from 10000 to 12500 gives a
                // 2500 ms stutter.
                final long stutterDuration = System.currentTimeMillis() - stutterStartedMillis;

                Logger.debug("Sending AudioPlayer.PlaybackStutterFinished");
                postEvent(
                    new AudioPlaybackStutterFinishedEvent.Builder()
                            .stutterDurationInMilliseconds(stutterDuration)
                            .token(stream.getToken())
                            .offsetInMilliseconds(audioPlayer.getCurrentPosition())
                            .build()
                );

                // The polling chain stopped while buffering because nearlyFinished returns without
                // reposting when sentBufferUnderrun is set, so it is restarted here.
                rescheduleNearlyFinished();
            }

            // A resume after a channel pause sends PlaybackResumed and restarts the polling that
            // sentPaused had halted.
            if (sentPaused) {
                sentPaused = false;

                Logger.debug("Sending AudioPlayer.PlaybackResumed");
                postEvent(
                    new AudioPlaybackResumedEvent.Builder()
                        .token(stream.getToken())
                        .offsetInMilliseconds(audioPlayer.getCurrentPosition())
                        .build()
                );

                rescheduleNearlyFinished();
            }

            notifyAudioPlaybackStarted(audioItem);
        }

        @Override
        public void onPlayerBuffering() {
            // Buffering counts as a stutter only after a reported start and only once until
            // playback resumes.
            if (audioItem == null || !sentPlaybackStarted || sentBufferUnderrun || awaitingIdle) {
                return;
            }

            sentBufferUnderrun = true;
            stutterStartedMillis = System.currentTimeMillis();

            Logger.debug("Sending AudioPlayer.PlaybackStutterStarted");
            postEvent(
                    new AudioPlaybackStutterStartedEvent.Builder()
                        .token(audioItem.getStream().getToken())
                        .offsetInMilliseconds(audioPlayer.getCurrentPosition())
                        .build()
            );
        }
    }

    /**
     * The Builder used to construct instances of {@link MusicAudioPlayerPlugin}.
     */
    public static final class Builder {
        android.content.Context context;
        AudioPlayerProxy audioPlayer;
        Channel channel;
        PriorityBehavior priorityBehavior;
        long nearlyFinishedBeginningThreshold;
        long nearlyFinishedEndThreshold;
        long nearlyFinishedInterval;

        /**
         * Creates a new instance of the builder
         *
         * @param context the context of the application using this builder
         */
        public Builder(android.content.Context context) {
            Preconditions.notNull(context, "context == null");

            this.context = context;
            // Defaults: DUCK behavior, polling every 500 ms, with thresholds of 500 ms in from the
            // start and 1000 ms before the end.
            priorityBehavior = PriorityBehavior.DUCK;
            nearlyFinishedBeginningThreshold = 500;
            nearlyFinishedEndThreshold = 1000;
            nearlyFinishedInterval = 500;
        }

        /**
         * Supply the {@link AudioPlayerProxy} that should be used to reproduce the audio files
         *
         * @param audioPlayer AudioPlayer
         * @return this builder
         */
        public Builder audioPlayer(AudioPlayerProxy audioPlayer) {
            this.audioPlayer = audioPlayer;

            return this;
        }

        /**
         * Builds a new instance of the {@link MusicAudioPlayerPlugin}
         *
         * @return an {@link MusicAudioPlayerPlugin}
         */
        public MusicAudioPlayerPlugin build() {
            Preconditions.mainThread("build() has to be called from the main thread");
            Preconditions.notNull(audioPlayer, "audioPlayer == null");

            return new MusicAudioPlayerPlugin(this);
        }

        /**
         * Sets a channel to be used to acquire and release foreground activation.
         * Activation is acquired when playback is ready and released when the player
         * becomes idle.
         *
         * @param channel the channel to use
         * @return this builder
         */
        public Builder channel(Channel channel) {
            this.channel = channel;

            return this;
        }

        /**
         * Configure the values to be used to decide when to start the interval to
         * signal that the current stream is nearly finished, in milliseconds.
         *
         * @param leadThreshold offset from the beginning
         * @param trailThreshold offset from the end
         * @param interval interval
         */
        public Builder configureNearlyFinishedInterval(long leadThreshold,
                                                              long trailThreshold,
                                                              long interval) {
            // The interval is the repost delay of the polling runnable, so only positive values
            // are accepted; the two thresholds are stored without checks.
            if (interval <= 0) {
                throw new IllegalArgumentException("Interval cannot be zero or negative");
            }
            this.nearlyFinishedBeginningThreshold = leadThreshold;
            this.nearlyFinishedEndThreshold = trailThreshold;
            this.nearlyFinishedInterval = interval;
            return this;
        }
    }
}
