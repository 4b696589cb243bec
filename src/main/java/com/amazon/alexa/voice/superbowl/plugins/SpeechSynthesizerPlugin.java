/*
 * Plays the speech audio carried by synthesize-speech directives and reports its progress to the
 * service and to local listeners. onInitialize registers a sequential responder, a context
 * resolver that reports the last token and playback offset, and, when a channel is given, a
 * listener that acquires or releases audio focus as the channel moves between foreground and
 * background. Each directive cancels the previous playback task and records its token. Unless
 * muted, it then plays on the io scheduler, while completion, failure and cancellation are handled
 * on the main scheduler. The responder, addListener and cancel all check that they run on the main
 * thread.
 */
package com.amazon.alexa.voice.superbowl.plugins;

import android.media.AudioManager;

import com.amazon.alexa.voice.core.Action;
import com.amazon.alexa.voice.core.ActionValue;
import com.amazon.alexa.voice.core.AudioSource;
import com.amazon.alexa.voice.core.Cancellable;
import com.amazon.alexa.voice.core.Consumable;
import com.amazon.alexa.voice.core.Consumer;
import com.amazon.alexa.voice.core.Directive;
import com.amazon.alexa.voice.core.Executable;
import com.amazon.alexa.voice.core.Function;
import com.amazon.alexa.voice.core.SimpleCancellable;
import com.amazon.alexa.voice.core.Task;
import com.amazon.alexa.voice.core.VoiceResponder;
import com.amazon.alexa.voice.core.audio.AudioPipeline;
import com.amazon.alexa.voice.core.audio.EncodedAudioSpeaker;
import com.amazon.alexa.voice.core.channel.Channel;
import com.amazon.alexa.voice.core.internal.AudioFocusManager;
import com.amazon.alexa.voice.core.internal.audio.MP3;
import com.amazon.alexa.voice.core.internal.util.Preconditions;
import com.amazon.alexa.voice.core.processor.superbowl.Content;
import com.amazon.alexa.voice.core.processor.superbowl.Context;
import com.amazon.alexa.voice.core.processor.superbowl.ContextResolver;
import com.amazon.alexa.voice.core.processor.superbowl.context.SynthesizeSpeechContext;
import com.amazon.alexa.voice.core.processor.superbowl.directives.SynthesizeSpeechDirective;
import com.amazon.alexa.voice.core.processor.superbowl.events.SpeechFinishedEvent;
import com.amazon.alexa.voice.core.processor.superbowl.events.SpeechStartedEvent;
import com.amazon.alexa.voice.core.responders.ChannelResponder;
import com.amazon.alexa.voice.core.responders.ComposableResponder;
import com.amazon.alexa.voice.core.schedulers.Schedulers;
import com.amazon.alexa.voice.superbowl.VoicePlugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.RejectedExecutionException;

/**
 * The {@link VoicePlugin} that contains logic for the Alexa "SpeechSynthesizer" interface,
 * allowing clients to TTS AudioSources provided by the service
 *
 * @see {@link SynthesizeSpeechDirective}
 */
public final class SpeechSynthesizerPlugin extends VoicePlugin {
    /**
     * Created once in the constructor but registered with the channel only in onInitialize, and
     * only when a channel was supplied.
     */
    private final Channel.Listener channelListener;

    private final Channel channel;
    private final AudioFocusManager audioFocusManager;
    private final android.content.Context context;
    private final List<SynthesizeSpeechListener> synthesizeSpeechListeners;
    /**
     * The playback Executable for the latest directive, replaced on each directive; it is read and
     * cancelled only from the main-thread-checked respond and cancel methods.
     */
    private Cancellable task;
    private volatile boolean muted;
    private volatile boolean playing;
    /**
     * The last directive's token, kept even when muted so that the context resolver still reports
     * it.
     */
    private volatile String token;
    /**
     * Wall-clock time captured just before playback is scheduled; the context resolver subtracts
     * it from the current time to get the offset.
     */
    private volatile long speechStartedAt;

    SpeechSynthesizerPlugin(Builder builder) {
        this.channel = builder.channel;
        this.context = builder.context;
        // Focus is requested for the music stream, the same stream the speech plays on through the
        // speaker.
        this.audioFocusManager = new AudioFocusManager(builder.context, AudioManager.STREAM_MUSIC);
        this.synthesizeSpeechListeners = new ArrayList<>();
        this.channelListener = createChannelListener();
    }

    private Channel.Listener createChannelListener() {
        return new Channel.SimpleListener() {
            // Holds the handle from acquire, with null meaning no focus is held, so a repeated
            // foreground call never acquires twice and a background call without focus does
            // nothing.
            private Object audioFocus;

            @Override
            public void onBroughtToBackground(Channel channel) {
                if (audioFocus == null) {
                    return;
                }

                audioFocusManager.release(audioFocus);
                audioFocus = null;
            }

            @Override
            public void onBroughtToForeground(Channel channel) {
                if (audioFocus != null) {
                    return;
                }

                audioFocus = audioFocusManager.acquire();
            }
        };
    }

    private VoiceResponder createResponder() {
        return new ComposableResponder() {
            @Override
            public void respond(final Consumable<Directive> consumable) {
                // Keeping directive handling on the main thread means the task field and the
                // listener list are only touched from one thread.
                Preconditions.mainThread("SpeechSynthesizer should respondToDirectives on a main thread!");
                
                // A directive arriving while the dialog channel is backgrounded is rejected at
                // once and leaves the current task and the token unchanged.
                if (channel != null) {
                    if (channel.isInBackground()) {
                        consumable.reject(new RejectedExecutionException("Dialog channel is in background"));
                        return;
                    }
                }

                // Cancelling the earlier task makes it settle through its own onCancel action,
                // rejecting its consumable unless muted, so only one playback runs at a time.
                if (task != null) {
                    if (!task.isCancelled()) {
                        // Cancel any speech already in progress
                        task.cancel();
                    }
                }

                final SynthesizeSpeechDirective synthesizeSpeechDirective = (SynthesizeSpeechDirective) consumable.get();

                // We save the token, so in the context resolver, even if audio is not played, token is still tracked.
                token = synthesizeSpeechDirective.getToken();
                // The token is already stored here, so a muted directive is reported as FINISHED
                // with its token, and no events or listener callbacks are produced.
                if (muted) {
                    // Muted speech is immediately accepted
                    consumable.accept();
                    return;
                }

                // Because the clock starts before the io work is scheduled, the reported offset
                // includes scheduling time. For example, if this runs at 10000 and context is
                // resolved at 12500, the offset is 2500.
                speechStartedAt = System.currentTimeMillis();
                playing = true;
                // Listeners hear of the start on the main thread before the SpeechStarted event is
                // posted from the io thread.
                notifySynthesizeSpeechStarted(synthesizeSpeechDirective.getToken());

                task = new Executable<>(new ActionValue<Task<Void>>() {
                    @Override
                    public void call(Task<Void> task) throws Exception {
                        Content content = synthesizeSpeechDirective.getContent();
                        // The SpeechStarted event is posted before audio playback begins
                        postEvent(new SpeechStartedEvent.Builder().token(synthesizeSpeechDirective.getToken()).build());

                        Cancellable transcode;
                        // A result of -1 means the duration is unknown and falls through to full
                        // playback. An 80 ms clip only sleeps 80 ms, while a clip of 100 ms or
                        // more is transcoded to the speaker.
                        long duration = MP3.getDurationMillis(content.data(), content.offset(), content.size());
                        if (duration != -1 && duration < 100) {
                            // Speech shorter than 100ms is not played; just wait for its duration
                            transcode = new SimpleCancellable();
                            // Registered with the task like the speaker and pipeline are, so the
                            // cancellation check below works the same way for both paths.
                            task.add(transcode);
                            Thread.sleep(duration);
                        } else {
                            transcode = transcodeToSpeaker(content.audioSource(), task);
                        }

                        // A playback that was cancelled posts no SpeechFinished event; the
                        // onCancel action settles the directive instead.
                        if (!transcode.isCancelled()) {
                            postEvent(new SpeechFinishedEvent.Builder().token(synthesizeSpeechDirective.getToken()).build());
                        }
                    }
                }).executeOn(Schedulers.io())
                        .consumeOn(Schedulers.main())
                        .onCancel(new Action() {
                            @Override
                            public void call() throws Exception {
                                // When muted, a cancelled playback counts as completed and is
                                // accepted; otherwise the directive is rejected with a
                                // CancellationException and listeners are told it was cancelled.
                                playing = false;
                                if (muted) {
                                    consumable.accept();
                                    notifySynthesizeSpeechCompleted(synthesizeSpeechDirective.getToken());
                                } else {
                                    consumable.reject(new CancellationException("Synthesize speech was cancelled"));
                                    notifySynthesizeSpeechCancelled(synthesizeSpeechDirective.getToken());
                                }
                            }
                        })
                        .execute(new Consumer<Void>() {
                            @Override
                            public void accept(Void v) throws Exception {
                                playing = false;
                                consumable.accept();
                                notifySynthesizeSpeechCompleted(synthesizeSpeechDirective.getToken());
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Any exception from the io action, such as an IOException from
                                // transcoding, rejects the directive with that throwable.
                                playing = false;
                                consumable.reject(throwable);
                                notifySynthesizeSpeechFailed(synthesizeSpeechDirective.getToken(), throwable);
                            }
                        });

            }
        }.compose(new Function<VoiceResponder, VoiceResponder>() {
            @Override
            public VoiceResponder apply(VoiceResponder responder) throws Exception {
                // Without a channel, the plain responder is used and no channel coordination takes
                // place.
                return channel != null ? new ChannelResponder(responder, channel) : responder;
            }
        });
    }

    /**
     * Like the other notify methods, this walks the listeners from the last added to the first, so
     * the newest listener is told first.
     */
    private void notifySynthesizeSpeechCancelled(String token) {
        for (int i = synthesizeSpeechListeners.size() - 1; i >= 0; i--) {
            synthesizeSpeechListeners.get(i).onSynthesizeSpeechCancelled(token);
        }
    }

    private void notifySynthesizeSpeechCompleted(String token) {
        for (int i = synthesizeSpeechListeners.size() - 1; i >= 0; i--) {
            synthesizeSpeechListeners.get(i).onSynthesizeSpeechCompleted(token);
        }
    }

    private void notifySynthesizeSpeechFailed(String token, Throwable error) {
        for (int i = synthesizeSpeechListeners.size() - 1; i >= 0; i--) {
            synthesizeSpeechListeners.get(i).onSynthesizeSpeechFailed(token, error);
        }
    }

    private void notifySynthesizeSpeechStarted(String token) {
        for (int i = synthesizeSpeechListeners.size() - 1; i >= 0; i--) {
            synthesizeSpeechListeners.get(i).onSynthesizeSpeechStarted(token);
        }
    }

    /**
     * Both the speaker and the pipeline are added to the task before transcoding starts, so
     * cancelling the task during playback reaches them. The pipeline is returned so the caller can
     * check whether it was cancelled.
     */
    private Cancellable transcodeToSpeaker(AudioSource audioSource, Task<Void> task) throws IOException {
        EncodedAudioSpeaker audioSpeaker = new EncodedAudioSpeaker(context);
        AudioPipeline audioPipeline = new AudioPipeline(audioSource, audioSpeaker);

        task.add(audioSpeaker);
        task.add(audioPipeline);

        audioPipeline.transcode();

        return audioPipeline;
    }

    /**
     * Adds a {@link SynthesizeSpeechListener} to listen for synthesize speech events.
     *
     * @param listener The {@link SynthesizeSpeechListener} instance to add
     */
    public void addListener(SynthesizeSpeechListener listener) {
        // The listener list is an unsynchronized ArrayList, and the notify calls run on the main
        // thread, so additions are held to that thread too.
        Preconditions.mainThread("addListener() has to be called from the main thread");
        Preconditions.notNull(listener, "listener == null");

        synthesizeSpeechListeners.add(listener);
    }

    /**
     * Cancels the speech currently in progress, if any.
     */
    public void cancel() {
        // Cancelling goes through the task's onCancel action, so the pending directive is
        // rejected, or accepted if muted, and listeners are notified.
        Preconditions.mainThread("cancel() has to be called from the main thread");

        if (task != null) {
            if (!task.isCancelled()) {
                task.cancel();
            }
        }
    }

    @Override
    protected void onInitialize() {
        addResponderInSequence(createResponder(), SynthesizeSpeechDirective.class);
        addContextResolver(new ContextResolver<Context>() {
            @Override
            public Context resolve() {
                String currentToken;
                long offsetInMilliseconds;
                String activity;
                // With no token yet, the resolver reports an empty token, offset 0 and FINISHED.
                // With a token, it reports the elapsed time and PLAYING while playing, and offset
                // 0 with FINISHED otherwise.
                if (token != null) {
                    currentToken = token;
                    offsetInMilliseconds = playing ? System.currentTimeMillis() - speechStartedAt : 0;
                    activity = playing ? "PLAYING" : "FINISHED";
                } else {
                    currentToken = "";
                    offsetInMilliseconds = 0;
                    activity = "FINISHED";
                }

                return new SynthesizeSpeechContext.Builder()
                        .contentToken(currentToken)
                        .offsetInMilliseconds(offsetInMilliseconds)
                        .activity(activity)
                        .build();
            }
        });

        if (channel != null) {
            // Registered after the responder is added, so focus follows the channel for the
            // plugin's lifetime.
            channel.addListener(channelListener);
        }
    }

    /**
     * Callbacks are delivered on the main thread, newest listener first, each carrying the token
     * of the directive concerned.
     */
    public interface SynthesizeSpeechListener {
        void onSynthesizeSpeechCancelled(String token);
        void onSynthesizeSpeechCompleted(String token);
        void onSynthesizeSpeechFailed(String token, Throwable error);
        void onSynthesizeSpeechStarted(String token);
    }

    /**
     * Empty implementations let a caller override only the callbacks it needs.
     */
    public static class SimpleSynthesizeSpeechListener implements SynthesizeSpeechListener {
        @Override
        public void onSynthesizeSpeechCancelled(String token) { }

        @Override
        public void onSynthesizeSpeechCompleted(String token) { }

        @Override
        public void onSynthesizeSpeechFailed(String token, Throwable error) { }

        @Override
        public void onSynthesizeSpeechStarted(String token) { }
    }

    /**
     * A context is required, while the channel is optional; leaving it unset disables background
     * rejection, channel wrapping and audio-focus handling.
     */
    public static final class Builder {
        android.content.Context context;
        Channel channel;

        public Builder(android.content.Context context) {
            this.context = context;
        }

        /**
         * @deprecated
         * This method has no effect.
         */
        @Deprecated
        public Builder audioCacheDirectory(File audioCacheDirectory) {
            // no-op
            return this;
        }

        public SpeechSynthesizerPlugin build() {
            // The plugin's constructor creates its audio focus manager from the context, so a null
            // context is refused here.
            Preconditions.mainThread("build() has to be called from the main thread");
            Preconditions.notNull(context, "context == null");

            return new SpeechSynthesizerPlugin(this);
        }

        public Builder channel(Channel channel) {
            this.channel = channel;
            return this;
        }
    }
}
