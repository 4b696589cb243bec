/*
 * Runs one speech-recognition round at a time. A round starts from an ExpectSpeech directive or
 * from the public recognizeSpeech call, always on the main thread, and first asks every registered
 * listener to prepare. Once all of them proceed, a RecognizeSpeechTask records audio through the
 * transcoder into a pipe on the io scheduler, while a separate event task streams that pipe to the
 * processor inside a RecognizeSpeechEvent. Completion, cancellation and failure come back on the
 * main thread, where they settle the starting consumable, release the channel activation, clear
 * listening and notify listeners. The fields task, listening and the timeout runnable are shared
 * between the main thread and the worker.
 */
package com.amazon.alexa.voice.superbowl.plugins;

import android.content.Context;
import android.os.Handler;

import com.amazon.alexa.voice.core.Action;
import com.amazon.alexa.voice.core.AudioFormat;
import com.amazon.alexa.voice.core.AudioSink;
import com.amazon.alexa.voice.core.AudioTranscoder;
import com.amazon.alexa.voice.core.Cancellable;
import com.amazon.alexa.voice.core.Consumable;
import com.amazon.alexa.voice.core.Consumables;
import com.amazon.alexa.voice.core.Consumer;
import com.amazon.alexa.voice.core.Directive;
import com.amazon.alexa.voice.core.Executable;
import com.amazon.alexa.voice.core.Function;
import com.amazon.alexa.voice.core.Logger;
import com.amazon.alexa.voice.core.SimpleCancellable;
import com.amazon.alexa.voice.core.Task;
import com.amazon.alexa.voice.core.VoiceProcessorException;
import com.amazon.alexa.voice.core.VoiceResponder;
import com.amazon.alexa.voice.core.audio.AudioPipe;
import com.amazon.alexa.voice.core.channel.Channel;
import com.amazon.alexa.voice.core.internal.AudioFocusManager;
import com.amazon.alexa.voice.core.internal.audio.AudioSinkDelegate;
import com.amazon.alexa.voice.core.internal.util.Preconditions;
import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlEvent;
import com.amazon.alexa.voice.core.processor.superbowl.directives.ExpectSpeechDirective;
import com.amazon.alexa.voice.core.processor.superbowl.events.ExpectSpeechTimedOutEvent;
import com.amazon.alexa.voice.core.processor.superbowl.events.RecognizeSpeechEvent;
import com.amazon.alexa.voice.core.schedulers.Schedulers;
import com.amazon.alexa.voice.superbowl.VoicePlugin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public final class SpeechRecognizerPlugin extends VoicePlugin {
    private final AudioFocusManager audioFocusManager;
    private final Function<AudioSink, AudioTranscoder> audioTranscoder;
    private final Channel.Listener channelListener;
    private final Channel channel;
    private final List<RecognizeSpeechListener> recognizeSpeechListeners;
    private final Handler handler;
    private final String profile;
    /**
     * Pending expect-speech timeout, or null. It is set by RecognizeSpeechTask.proceed and cleared
     * by cancelExpectSpeechTimeout.
     */
    private Runnable expectSpeechTimedOutRunnable;
    /**
     * The Executable of the current round. A new round or cancel() cancels it while it is still
     * active.
     */
    private Cancellable task;
    /**
     * Set true when a round starts. It goes back to false only in the main-thread completion,
     * cancellation or failure callbacks of the task.
     */
    private boolean listening;

    SpeechRecognizerPlugin(Builder builder) {
        audioTranscoder = builder.audioTranscoder;
        channel = builder.channel;
        profile = builder.profile;
        audioFocusManager = new AudioFocusManager(builder.context, 2);
        recognizeSpeechListeners = new ArrayList<RecognizeSpeechListener>();
        // The no-argument Handler binds to the looper of the constructing thread. build() requires
        // the main thread, so timeout and activation posts run there.
        handler = new Handler();
        listening = false;
        channelListener = createChannelListener();
    }

    /**
     * Synchronized because it runs on the main thread and also from the audio sink's onWrite on
     * the io worker. Nulling the field after removal means only the first written audio does any
     * work.
     */
    private synchronized void cancelExpectSpeechTimeout() {
        if (expectSpeechTimedOutRunnable != null) {
            handler.removeCallbacks(expectSpeechTimedOutRunnable);
            expectSpeechTimedOutRunnable = null;
        }
    }

    private Channel.Listener createChannelListener() {
        return new Channel.SimpleListener() {
            // Focus token, non-null only while focus is held. The null checks make repeated
            // foreground or background calls acquire or release at most once.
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

    /**
     * The cast relies on onInitialize registering this responder only for ExpectSpeechDirective.
     * The directive's consumable is passed on so that the end of the round accepts or rejects it.
     */
    private VoiceResponder createResponder() {
        return new VoiceResponder() {
            @Override
            public void respond(Consumable<Directive> directive) {
                Preconditions.mainThread("SpeechRecognizer should respondToDirectives on a main thread!");

                final ExpectSpeechDirective expectSpeechDirective = (ExpectSpeechDirective) directive.get();
                String dialogRequestId = expectSpeechDirective.getDialogRequestId();
                if (dialogRequestId == null) {
                    Logger.debug("Dialog id is null! Generating a new dialog id on demand");

                    // A directive without a dialog id still gets a round, under a freshly
                    // generated id.
                    dialogRequestId = getDialogRequest().newRequestId();
                }

                recognizeSpeech(
                        dialogRequestId,
                        expectSpeechDirective.getTimeoutInMilliseconds(),
                        true,
                        directive
                );
            }
        };
    }

    /**
     * With no listeners the round proceeds at once. Otherwise the aggregate forwards proceed only
     * after it has been called as many times as there are listeners, so one listener that never
     * proceeds stalls the round.
     */
    private void notifyPrepareRecognizeSpeech(OnPrepareListener onPrepareListener) {
        int numListeners = recognizeSpeechListeners.size();
        if (numListeners == 0) {
            onPrepareListener.proceed();
        } else {
            final AggregateOnPrepareListener aggregateOnPrepareListener = new AggregateOnPrepareListener(numListeners,
                                                                                                         onPrepareListener);
            // Listeners are walked from last to first here and in every notify method, so the most
            // recently added listener hears each event first.
            for (int i = numListeners - 1; i >= 0; i--) {
                recognizeSpeechListeners.get(i).onRecognizeSpeechPrepare(aggregateOnPrepareListener);
            }
        }
    }

    private void notifyRecognizeSpeechCancelled() {
        for (int i = recognizeSpeechListeners.size() - 1; i >= 0; i--) {
            recognizeSpeechListeners.get(i).onRecognizeSpeechCancelled();
        }
    }

    private void notifyRecognizeSpeechCompleted() {
        for (int i = recognizeSpeechListeners.size() - 1; i >= 0; i--) {
            recognizeSpeechListeners.get(i).onRecognizeSpeechCompleted();
        }
    }

    private void notifyRecognizeSpeechFailed(Throwable throwable) {
        for (int i = recognizeSpeechListeners.size() - 1; i >= 0; i--) {
            recognizeSpeechListeners.get(i).onRecognizeSpeechFailed(throwable);
        }
    }

    private void notifyRecognizeSpeechRecordingCompleted() {
        for (int i = recognizeSpeechListeners.size() - 1; i >= 0; i--) {
            recognizeSpeechListeners.get(i).onRecognizeSpeechRecordingCompleted();
        }
    }

    private void notifyRecognizeSpeechStarted(boolean initiatedByAlexa) {
        for (int i = recognizeSpeechListeners.size() - 1; i >= 0; i--) {
            recognizeSpeechListeners.get(i).onRecognizeSpeechStarted(initiatedByAlexa);
        }
    }

    /**
     * Shared by the directive path and the public entry point. It clears any pending timeout and
     * cancels a still-active previous round; that round's onCancel action then rejects its
     * consumable and reports cancellation.
     */
    private void recognizeSpeech(String dialogId,
            long timeoutInMilliseconds,
            boolean initiatedByAlexa,
            Consumable<?> consumable) {
        Preconditions.mainThread("recognizeSpeech() has to be called from the main thread");
        cancelExpectSpeechTimeout();

        if (task != null && !task.isCancelled()) {
            task.cancel();
        }

        // Listening and the started notification happen before preparation, so listeners see the
        // round as started even while preparation is pending.
        listening = true;
        notifyRecognizeSpeechStarted(initiatedByAlexa);
        notifyPrepareRecognizeSpeech(new RecognizeSpeechTask(dialogId,
                                                             timeoutInMilliseconds,
                                                             initiatedByAlexa,
                                                             consumable));
    }

    /**
     * Listeners cannot be removed; each added listener also adds one required proceed call per
     * round.
     */
    public void addListener(RecognizeSpeechListener recognizeSpeechListener) {
        Preconditions.mainThread("addListener() has to be called from the main thread");
        Preconditions.notNull(recognizeSpeechListener, "listener == null");
        recognizeSpeechListeners.add(recognizeSpeechListener);
    }

    /**
     * Listener notification and consumable rejection are not done here but by the task's onCancel
     * action. With no active task, only the timeout is cleared.
     */
    public void cancel() {
        Preconditions.mainThread("cancel() has to be called from the main thread");
        cancelExpectSpeechTimeout();
        if (task != null && !task.isCancelled()) {
            task.cancel();
        }
    }

    public boolean isListening() {
        return listening;
    }

    @Override
    protected void onInitialize() {
        // The channel is optional; without one, no audio focus handling or activation happens.
        addResponderInSequence(createResponder(), ExpectSpeechDirective.class);

        if (channel != null) {
            channel.addListener(channelListener);
        }
    }

    /**
     * Requires initialization because the dialog request id comes from the applied voice. Passing
     * false and an empty consumable means a timeout here cancels silently, with no
     * ExpectSpeechTimedOut event.
     */
    public void recognizeSpeech(long timeoutInMilliseconds) {
        if (!isInitialized()) {
            throw new IllegalStateException("SpeechRecognizer was not applied to a Voice");
        }
        String dialogId = getDialogRequest().newRequestId();
        recognizeSpeech(dialogId, timeoutInMilliseconds, false, Consumables.empty());
    }

    public interface OnPrepareListener {
        void proceed();
    }

    public static interface RecognizeSpeechListener {
        /**
         * Calls before recognize speech action is performing.
         * MUST call {@link OnPrepareListener#proceed()} to continue recognizing speech action
         *
         * @param onPrepareListener {@link OnPrepareListener}
         */
        void onRecognizeSpeechPrepare(OnPrepareListener onPrepareListener);

        /**
         * Calls when the recognizing speech was cancelled explicitly or because of the recording timeout.
         */
        void onRecognizeSpeechCancelled();

        /**
         * Calls when the recognizing speech process was completed by receiving a response.
         */
        void onRecognizeSpeechCompleted();

        /**
         * Calls when an error is thrown during recognizing speech.
         *
         * @param throwable An exception thrown during speech recognition
         */
        void onRecognizeSpeechFailed(Throwable throwable);

        /**
         * Calls when the audio recording of user's request utterance has been completed.
         */
        void onRecognizeSpeechRecordingCompleted();

        /**
         * Calls when the recognizing speech process was started.
         */
        void onRecognizeSpeechStarted(boolean initiatedByAlexa);
    }

    /**
     * This {@link OnPrepareListener} responsible to aggregate callbacks from multiple {@link RecognizeSpeechListener},
     * and call {@link OnPrepareListener#proceed()} on the registered listener when
     * count of {@link OnPrepareListener#proceed()} will match the number of listeners
     */
    static class AggregateOnPrepareListener implements OnPrepareListener {
        /**
         * Number of proceed calls needed before the wrapped listener proceeds.
         */
        private final int numListeners;
        private final OnPrepareListener listener;
        /**
         * Only the exact match triggers the wrapped listener. For example, with numListeners 3 it
         * proceeds on the third call, and a fourth call does nothing more. A listener that calls
         * proceed twice counts twice.
         */
        private int count;

        /**
         * Creates a new instance of {@link AggregateOnPrepareListener}.
         *
         * @param numListeners the number of listeners that need to call proceed.
         * @param listener the listener that will receive proceed callback aggregated.
         */
        public AggregateOnPrepareListener(int numListeners, OnPrepareListener listener) {
            this.numListeners = numListeners;
            this.listener = listener;
        }

        @Override
        public void proceed() {
            count++;
            if (count == numListeners) {
                listener.proceed();
            }
        }
    }

    /**
     * context and audioTranscoder are required at build time; channel is optional.
     */
    public static final class Builder {
        Context context;
        Function<AudioSink, AudioTranscoder> audioTranscoder;
        Channel channel;
        String profile;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder audioTranscoder(Function<AudioSink, AudioTranscoder> audioTranscoder) {
            this.audioTranscoder = audioTranscoder;
            return this;
        }

        public SpeechRecognizerPlugin build() {
            Preconditions.mainThread("build() has to be called from the main thread");
            Preconditions.notNull(context, "context == null");
            Preconditions.notNull(audioTranscoder, "audioTranscoder == null");
            return new SpeechRecognizerPlugin(this);
        }

        public Builder channel(Channel channel) {
            this.channel = channel;
            return this;
        }
    }

    /**
     * Final OnPrepareListener of a round. proceed runs on whichever thread the last preparing
     * listener uses, and it replaces the shared task and timeout fields.
     */
    final class RecognizeSpeechTask implements OnPrepareListener {
        private final String dialogId;
        private final long timeoutInMilliseconds;
        private final boolean initiatedByAlexa;
        private final Consumable<?> consumable;

        public RecognizeSpeechTask(String dialogId,
                long timeoutInMilliseconds,
                boolean initiatedByAlexa,
                Consumable<?> consumable) {
            this.dialogId = dialogId;
            this.timeoutInMilliseconds = timeoutInMilliseconds;
            this.initiatedByAlexa = initiatedByAlexa;
            this.consumable = consumable;
        }

        @Override
        public void proceed() {
            // A zero or negative timeout posts nothing. The runnable is removed on the first audio
            // write, so it fires only if no audio arrives within the timeout. When it fires, it
            // cancels the round and, for directive-started rounds, reports the timeout with this
            // dialog id.
            if (timeoutInMilliseconds > 0) {
                expectSpeechTimedOutRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (task != null && !task.isCancelled()) {
                            Logger.verbose("Expect speech timeout occurred");
                            task.cancel();

                            if (initiatedByAlexa) {
                                postEvent(new ExpectSpeechTimedOutEvent.Builder()
                                                  .dialogRequestId(dialogId)
                                                  .build());
                            }
                        }
                    }
                };

                handler.postDelayed(expectSpeechTimedOutRunnable, timeoutInMilliseconds);
            }

            // The function body runs on the io scheduler because of executeOn below; results and
            // callbacks are consumed on the main thread.
            task = new Executable<Directive[]>(new Function<Task<Directive[]>, Directive[]>() {
                @Override
                public Directive[] apply(Task<Directive[]> task) throws Exception {
                    // Context is resolved on the worker before recording starts, so the event
                    // carries the state from that moment.
                    final Collection contextList = resolveContext();
                    // Activation is taken on the main thread through the handler. Each finishing
                    // path releases it again.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (channel != null) {
                                channel.acquireActivation();
                            }
                        }
                    });

                    // Without a positive timeout the pipe read falls back to 5 seconds.
                    long pipeReadTimeout = timeoutInMilliseconds > 0 ? timeoutInMilliseconds : 5000;

                    // 2 * 1024 * 1024 bytes of buffer between the transcoder writing and the event
                    // reading.
                    final AudioPipe pipe = new AudioPipe(2 * 1024 * 1024, pipeReadTimeout);//2MB
                    // Every write from the transcoder also clears the expect-speech timeout.
                    AudioSinkDelegate delegate = new AudioSinkDelegate(pipe) {
                        @Override
                        protected void onWrite(byte[] data, int offset, int length) {
                            cancelExpectSpeechTimeout();
                        }
                    };
                    final AudioTranscoder transcoder = audioTranscoder.apply(delegate);
                    // Adding the transcoder to the task means cancelling the round also cancels
                    // recording.
                    task.add(transcoder);

                    final AudioFormat audioFormat = transcoder.getAudioFormat();
                    // Runs on the event scheduler at the same time as transcode(), so the
                    // processor reads the pipe while it is still being filled.
                    final FutureTask<Directive[]> eventTask = new FutureTask<Directive[]>(new Callable<Directive[]>() {
                        @Override
                        public Directive[] call() throws Exception {
                            try {
                                if (getDownchannel() != null) {
                                    getDownchannel().activate();
                                }

                                SuperbowlEvent event = new RecognizeSpeechEvent.Builder()
                                        .profile(profile)
                                        .addContext(contextList)
                                        .audio(pipe, audioFormat)
                                        .dialogRequestId(dialogId)
                                        .build();

                                return getProcessor().execute(event);
                            } catch (Exception e) {
                                // Stops recording when sending fails. An IOException is wrapped so
                                // that the error consumer converts it into a
                                // SpeechRecognizerException.
                                transcoder.cancel();

                                if (e instanceof IOException) {
                                    throw new VoiceProcessorException((IOException) e);
                                }
                                throw e;
                            }
                        }
                    });

                    // Cancelling the round cancels the event future and may interrupt the
                    // processor call.
                    task.add(new SimpleCancellable() {
                        @Override
                        protected void onCancelled() {
                            eventTask.cancel(true);
                        }
                    });

                    getEventScheduler().schedule(eventTask);

                    try {
                        // Blocks the worker until recording ends. A transcoding IOException fails
                        // the round before the event result is awaited.
                        transcoder.transcode();
                    } catch (IOException e) {
                        Logger.error("Audio transcoding completed with error", e);

                        throw new SpeechRecognizerException(new VoiceProcessorException(e));
                    }

                    // A cancelled recording gets no recording-completed notification. The
                    // notification is posted to the main thread because this code runs on the
                    // worker.
                    if (!transcoder.isCancelled()) {
                        Schedulers.main().schedule(new Runnable() {
                            @Override
                            public void run() {
                                notifyRecognizeSpeechRecordingCompleted();
                            }
                        });
                    }

                    // Blocks until the processor returns directives. Failures surface wrapped in
                    // ExecutionException, which the error consumer unwraps.
                    return eventTask.get();
                }
            }).executeOn(Schedulers.io()).consumeOn(Schedulers.main()).onCancel(new Action() {
                @Override
                public void call() throws Exception {
                    // Rejecting with a CancellationException tells the directive's owner that the
                    // round ended without a result.
                    consumable.reject(new CancellationException("Speech recognition was cancelled"));

                    if (channel != null) {
                        channel.releaseActivation();
                    }

                    listening = false;
                    notifyRecognizeSpeechCancelled();
                }
            }).execute(new Consumer<Directive[]>() {
                @Override
                public void accept(Directive[] directives) throws Exception {
                    // The consumable is accepted and listeners are told of completion before the
                    // returned directives are dispatched. The activation is released last, after
                    // dispatch.
                    consumable.accept();
                    listening = false;
                    notifyRecognizeSpeechCompleted();
                    respondToDirectives(directives);

                    if (channel != null) {
                        channel.releaseActivation();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable e) throws Exception {
                    // Unwraps errors that come through eventTask.get() so that the type checks
                    // below see the real cause.
                    if (e instanceof ExecutionException) {
                        e = e.getCause();
                    }

                    // Only processor failures are converted and passed to handleException; any
                    // other throwable reaches the consumable and listeners unchanged.
                    if (e instanceof VoiceProcessorException) {
                        e = new SpeechRecognizerException((VoiceProcessorException) e);
                        handleException((SpeechRecognizerException) e);
                    }

                    consumable.reject(e);

                    if (channel != null) {
                        channel.releaseActivation();
                    }

                    listening = false;
                    notifyRecognizeSpeechFailed(e);
                }
            });
        }
    }

    /*
     * Convenience implementation of {@link RecognizeSpeechListener}.
     */
    public static class SimpleRecognizeSpeechListener implements RecognizeSpeechListener {
        /**
         * Proceeds immediately, so subclasses that override only some callbacks never stall
         * preparation.
         */
        @Override
        public void onRecognizeSpeechPrepare(OnPrepareListener onPrepareListener) {
            onPrepareListener.proceed();
        }

        @Override
        public void onRecognizeSpeechCancelled() {
        }

        @Override
        public void onRecognizeSpeechCompleted() {
        }

        @Override
        public void onRecognizeSpeechFailed(Throwable throwable) {
        }

        @Override
        public void onRecognizeSpeechRecordingCompleted() {
        }

        @Override
        public void onRecognizeSpeechStarted(boolean initiatedByAlexa) {
        }
    }
}
