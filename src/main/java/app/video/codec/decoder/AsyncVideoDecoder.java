/*
 * Codec callbacks arrive on codecCallbackThread and are forwarded to decodeThread, where each
 * callback checks that its codec is still the current decoder, so callbacks from a released
 * session do nothing. Free input buffer indices collect in a deque, and maybeDecodeVideoSample
 * pairs them with queued samples. Display flags for each frame travel from input to output in a
 * map keyed by presentation time. Listener calls go through eventListenerThread, off the decode
 * thread. Errors set ERROR and release the codec, and startSession, the drain steps and
 * releaseDecoder all reset the same session fields.
 */
package app.video.codec.decoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import app.display.surface.Resolution;
import app.player.events.Logger;
import app.player.model.failure.DecoderEventKey;
import app.video.mapping.MediaType;

import com.valvovik.sye.syeClient.SyeAPI;
import com.valvovik.sye.syeClient.video.SyeVideoSample;
import com.valvovik.sye.syeClient.view.ISyeDisplaySettings;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

/**
 * Decodes the video samples of one player to one surface with an asynchronous MediaCodec.
 * The decoder state is owned by decodeThread: samples, codec callbacks and control tasks are all
 * run there. Decoded frames go to the renderScheduler, which releases them to the surface at their
 * time. A decoding session starts at a key frame; samples before it are dropped. A discontinuity
 * that changes the picture size first drains the codec (end of stream) and then starts a new
 * session at that sample. A drain that makes no progress for DRAIN_TIMEOUT_MICROS, or runs longer
 * than MAX_DRAIN_MICROS, is abandoned by the next sample, and its timestamp is reported to the
 * listener.
 */
public final class AsyncVideoDecoder {
    public enum DecoderState {
        STOPPED,
        EXECUTING,
        ERROR,
        TERMINATED
    }

    /** Told about the decoded picture size, drain timeouts and decoder errors. */
    public interface DecoderEventListener {
        void onVideoSizeChanged(int width, int height);

        void onDrainTimeout(long timeMicros);

        void onDecoderError(DecoderEventKey key, String value);
    }

    /** How a decoded frame is to be shown. */
    public static final class FrameDisplayParams {
        /**
         * Set only for the first sample queued in a session that was started with
         * displayFirstFrameImmediately.
         */
        public final boolean displayImmediately;
        /**
         * True for every frame when decodingEnabled is false.
         */
        public final boolean decodeOnly;

        public FrameDisplayParams(boolean displayImmediately, boolean decodeOnly) {
            this.displayImmediately = displayImmediately;
            this.decodeOnly = decodeOnly;
        }
    }

    /** A drain in progress (sync times in microseconds). */
    public static final class PendingDrain {
        /**
         * Stays fixed for the whole drain, while timeoutTimeMicros is moved forward on every
         * output buffer.
         */
        public final long startTimeMicros;
        public final long timeoutTimeMicros;
        public final long maxDrainMicros;

        public PendingDrain(long startTimeMicros, long timeoutTimeMicros, long maxDrainMicros) {
            this.startTimeMicros = startTimeMicros;
            this.timeoutTimeMicros = timeoutTimeMicros;
            this.maxDrainMicros = maxDrainMicros;
        }
    }

    /** Told by the drain timer that a drain timed out; reports it on the event listener thread. */
    public static final class DrainTimeoutHandler {
        public final AsyncVideoDecoder owner;

        public DrainTimeoutHandler(AsyncVideoDecoder owner) {
            this.owner = owner;
        }

        public void onDrainTimeout(long timestampMicros) {
            owner.logger.log(owner.tag, "Drain timed out");
            owner.runOnService(owner.eventListenerThread, new TimestampDispatch(this, timestampMicros));
        }
    }

    /**
     * 200 ms without drain output, and 1 s overall, in sync-time microseconds.
     */
    static final long DRAIN_TIMEOUT_MICROS = 200_000L;
    static final long MAX_DRAIN_MICROS = 1_000_000L;

    public final String tag;
    public final Logger logger;
    public final int trackId;
    public final DecoderEventListener eventListener;
    /**
     * A single thread, so the codec callbacks forwarded to it run one at a time in arrival order.
     */
    public final ExecutorService decodeThread = Executors.newSingleThreadExecutor();
    /**
     * A separate thread, so listener calls run off the decode thread and in posting order.
     */
    public final ExecutorService eventListenerThread = Executors.newSingleThreadExecutor();
    /**
     * Delivers MediaCodec callbacks, which are then forwarded to decodeThread.
     */
    public final HandlerThread codecCallbackThread;
    public final FrameRenderer renderScheduler;
    /**
     * A plain LinkedList with no locking; maybeDecodeVideoSample peeks and polls it, and
     * end-of-stream handling peeks it.
     */
    public final Queue<SyeVideoSample> videoFrameQueue = new LinkedList<>();
    /**
     * Counts samples skipped before a key frame, samples too big for an input buffer, and frames
     * the renderer dropped.
     */
    public final AtomicInteger droppedFrameCount = new AtomicInteger();

    public volatile DecoderState state = DecoderState.STOPPED;
    /**
     * Null between sessions and after release; callbacks compare their codec against it to ignore
     * stale sessions.
     */
    public volatile MediaCodec decoder;
    public Resolution maxTrackResolution;
    public ISyeDisplaySettings.VideoGravity videoGravity;
    public PendingDrain drainingState;
    public DrainTimer drainTimer;
    /** Paces rendering to the display once the stream's frame rate is known. */
    public FrameTimer frameTimer;

    private final Handler codecHandler;
    private final Surface surface;
    private final boolean attachEnabled;
    private final boolean decodingEnabled;
    /**
     * Input indices the current codec has offered but that are not yet filled; cleared on release
     * because they belong to that codec.
     */
    private final Deque<Integer> inputBufferIndices = new ArrayDeque<>();
    /**
     * Keyed by the sample's local time, which is also its presentation time, so a second sample
     * with the same timestamp replaces the first entry.
     */
    private final Map<Long, FrameDisplayParams> displayParams = new HashMap<>();
    /**
     * The size of the current session, compared with discontinuity samples to decide whether a
     * drain is needed.
     */
    private int sessionWidth;
    private int sessionHeight;
    private long sessionStartMicros;
    /**
     * True until the first sample of a session is queued.
     */
    private boolean displayNextImmediately;
    private boolean awaitingKeyFrame;

    /**
     * @param attachEnabled   whether the surface is attached to the codec; without it frames are
     *                        decoded but not shown
     * @param decodingEnabled whether decoded frames are shown; without it they are decoded only
     */
    public AsyncVideoDecoder(int playerId,
                             ISyeDisplaySettings.VideoGravity gravity,
                             Surface surface,
                             Resolution maxTrackResolution,
                             boolean attachEnabled,
                             boolean decodingEnabled,
                             DecoderEventListener eventListener) {
        this.tag = "AsyncVideoDecoder_P" + playerId;
        this.logger = Logger.create(tag, MediaType.Video);
        this.trackId = playerId;
        this.videoGravity = gravity;
        this.surface = surface;
        this.maxTrackResolution = maxTrackResolution;
        this.attachEnabled = attachEnabled;
        this.decodingEnabled = decodingEnabled;
        this.eventListener = eventListener;
        this.codecCallbackThread = new HandlerThread(tag + ":codec");
        this.codecCallbackThread.start();
        this.codecHandler = new Handler(codecCallbackThread.getLooper());
        // The analyzer's callback logs first-frame latency from the session start. Example: a
        // session started at 1,000,000 µs with its first frame at 1,250,000 µs logs 250 ms. It
        // returns Unit.INSTANCE because it implements a Kotlin function type.
        this.renderScheduler = new FrameRenderer(playerId, new RenderCallback(), new VideoFrameAnalyzer(playerId, syncTime -> {
            logger.info(tag, "First frame shown " + (syncTime - sessionStartMicros) / 1000 + " ms after the session started");
            return Unit.INSTANCE;
        }), null);
        // The timer reports back through DrainTimeoutHandler, which passes the report to
        // eventListenerThread.
        this.drainTimer = new DrainTimer(trackId, new DrainTimeoutHandler(this));
    }

    /** Runs the task on the service; a service shut down by teardown drops it. */
    public void runOnService(ExecutorService service, Runnable task) {
        try {
            service.execute(task);
        } catch (RejectedExecutionException e) {
            logger.debug(tag, "Dropping task after teardown: " + task);
        }
    }

    public void setState(DecoderState newState) {
        // Logged before the write, so the log shows both the old and the new name.
        logger.log(tag, "State " + state.name() + " -> " + newState.name());
        state = newState;
    }

    /**
     * Releases the running codec and starts a new one configured for the sample, with room for
     * maxResolution. The first frame of the session is shown at once if displayFirstFrameImmediately.
     */
    public static void startNewDecodingSession(AsyncVideoDecoder videoDecoder, SyeVideoSample sample,
                                               Resolution maxResolution, boolean displayFirstFrameImmediately) {
        videoDecoder.startSession(sample, maxResolution, displayFirstFrameImmediately);
    }

    private void startSession(SyeVideoSample sample, Resolution maxResolution, boolean displayFirstFrameImmediately) {
        // Releasing first also cancels any drain and drops the old codec's input indices and
        // display flags.
        releaseDecoder();
        final String mimeType = sample.getAndroidMimeType();
        // A sample whose codec has no Android MIME type cannot start a session; the codec value
        // goes into the error report.
        if (mimeType == null) {
            enterErrorState(DecoderEventKey.UnsupportedVideoFormat, sample.getCodec(), "No decoder for video codec " + sample.getCodec());
            return;
        }
        final MediaFormat format = MediaFormat.createVideoFormat(mimeType, sample.getWidth(), sample.getHeight());
        // Max keys are set only for a positive max resolution and never below the sample's size.
        // Example: a 1920x1080 max with a 3840x2160 sample gives 3840x2160, and a 0x0 max leaves
        // the keys unset.
        if (maxResolution != null && maxResolution.getWidth() > 0 && maxResolution.getHeight() > 0) {
            format.setInteger(MediaFormat.KEY_MAX_WIDTH, Math.max(maxResolution.getWidth(), sample.getWidth()));
            format.setInteger(MediaFormat.KEY_MAX_HEIGHT, Math.max(maxResolution.getHeight(), sample.getHeight()));
        }
        try {
            final MediaCodec codec = MediaCodec.createDecoderByType(mimeType);
            // The callbacks are bound to codecHandler and set before configure, as asynchronous
            // MediaCodec requires.
            codec.setCallback(new CodecCallback(), codecHandler);
            codec.setOnFrameRenderedListener(new FrameRenderedListener(this), codecHandler);
            // Without attachEnabled no output surface is given, so decoded frames are not rendered
            // to the screen.
            codec.configure(format, attachEnabled ? surface : null, null, 0);
            // ASPECT_FILL crops to fill the view; every other gravity scales to fit.
            codec.setVideoScalingMode(videoGravity == ISyeDisplaySettings.VideoGravity.ASPECT_FILL
                    ? MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                    : MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            codec.start();
            // Set only after start succeeds, so a failed start leaves decoder null.
            decoder = codec;
        } catch (IOException | RuntimeException e) {
            enterErrorState(DecoderEventKey.PlatformException, -1L, "Unable to start " + mimeType + " decoder: " + e.getMessage());
            return;
        }
        logger.log(tag, "Started " + mimeType + " decoding session at " + sample.getWidth() + "x" + sample.getHeight());
        sessionWidth = sample.getWidth();
        sessionHeight = sample.getHeight();
        // The session start in sync time, used for the first-frame latency log.
        sessionStartMicros = SyeAPI.getSyncTimeMicros();
        displayNextImmediately = displayFirstFrameImmediately;
        awaitingKeyFrame = true;
        final int width = sessionWidth;
        final int height = sessionHeight;
        // Copied into locals so the listener gets this session's size even if a later session
        // changes the fields first.
        runOnService(eventListenerThread, () -> eventListener.onVideoSizeChanged(width, height));
    }

    /** Feeds queued samples to the codec while it has free input buffers and no drain is running. */
    public void maybeDecodeVideoSample(long syncTimeMicros) {
        // Stops while a drain runs, so no sample is queued behind the end-of-stream buffer.
        while (state == DecoderState.EXECUTING && decoder != null && drainingState == null
                && !videoFrameQueue.isEmpty() && !inputBufferIndices.isEmpty()) {
            final SyeVideoSample sample = videoFrameQueue.peek();
            // Only a discontinuity with a different size drains; a same-size discontinuity is
            // queued as usual. The sample is peeked, not polled, so it stays first in the queue
            // for the next session.
            if (sample.isDiscontinuity() && (sample.getWidth() != sessionWidth || sample.getHeight() != sessionHeight)) {
                startDrain(syncTimeMicros, sample);
                return;
            }
            videoFrameQueue.poll();
            // Example: after a session start, the queue P, P, IDR, P drops the first two samples,
            // counts them as dropped, and queues from the IDR on.
            if (awaitingKeyFrame && !sample.isIDRFrame()) {
                droppedFrameCount.incrementAndGet();
                continue;
            }
            awaitingKeyFrame = false;
            // Takes the oldest free input index.
            queueSample(inputBufferIndices.poll(), sample);
        }
    }

    private void startDrain(long syncTimeMicros, SyeVideoSample nextSample) {
        logger.log(tag, "Picture size changes to " + nextSample.getWidth() + "x" + nextSample.getHeight() + ": draining decoder");
        try {
            // Queues a free input buffer with no data and the end-of-stream flag, which uses up
            // that index.
            decoder.queueInputBuffer(inputBufferIndices.poll(), 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        } catch (IllegalStateException e) {
            logger.warn(tag, "Unable to drain decoder: " + e.getMessage());
            // If the codec refuses, the drain is skipped and the new session starts at once, with
            // its first frame shown immediately.
            startSession(nextSample, maxTrackResolution, true);
            return;
        }
        // Example: a drain that starts at sync time 5,000,000 µs times out at 5,200,000 µs unless
        // output arrives first.
        drainingState = new PendingDrain(syncTimeMicros, syncTimeMicros + DRAIN_TIMEOUT_MICROS, MAX_DRAIN_MICROS);
        // The timer gets the next sample's timestamp and the 200 ms timeout.
        drainTimer.start(nextSample.getLocalTimeMicros(), DRAIN_TIMEOUT_MICROS);
    }

    private void queueSample(int index, SyeVideoSample sample) {
        final MediaCodec codec = decoder;
        final byte[] data = sample.getData();
        try {
            final ByteBuffer buffer = codec.getInputBuffer(index);
            // Example: a 5000-byte sample meeting a 4096-byte buffer is dropped and counted.
            if (buffer == null || buffer.capacity() < data.length) {
                logger.warn(tag, "Dropping video sample of " + data.length + " bytes that does not fit an input buffer");
                droppedFrameCount.incrementAndGet();
                // The unused index goes back to the front, so the next sample uses it first.
                inputBufferIndices.addFirst(index);
                return;
            }
            buffer.clear();
            buffer.put(data);
            // Recorded before queueing so the output side can find the flags by presentation time;
            // only the first frame after a session start can be shown immediately.
            displayParams.put(sample.getLocalTimeMicros(), new FrameDisplayParams(displayNextImmediately, !decodingEnabled));
            displayNextImmediately = false;
            codec.queueInputBuffer(index, 0, data.length, sample.getLocalTimeMicros(),
                    sample.isIDRFrame() ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
        } catch (IllegalStateException e) {
            enterErrorState(DecoderEventKey.PlatformException, sample.getLocalTimeMicros(), "Unable to queue video sample: " + e.getMessage());
        }
    }

    private void onOutputBuffer(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        // Ignores output from a codec that is no longer current, or that arrives after an error.
        if (codec != decoder || state != DecoderState.EXECUTING) {
            return;
        }
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            final SyeVideoSample next = videoFrameQueue.peek();
            // The first sample in the queue is the one that caused the drain and is still
            // unpolled, so the new session starts at it.
            if (drainingState != null && next != null) {
                logger.log(tag, "Decoder drained: starting new decoding session");
                startSession(next, maxTrackResolution, true);
            } else {
                // An end of stream with no drain running, or with no waiting sample, ends the
                // drain without a new session, and the empty buffer is released without rendering.
                drainingState = null;
                drainTimer.cancel();
                codec.releaseOutputBuffer(index, false);
            }
            return;
        }
        // Removed so that the map does not grow; a missing entry means not immediate, with
        // decode-only following decodingEnabled.
        FrameDisplayParams params = displayParams.remove(info.presentationTimeUs);
        if (params == null) {
            params = new FrameDisplayParams(false, !decodingEnabled);
        }
        if (drainingState != null) {
            // Output still flows, so the drain is making progress: its timeout moves on.
            final long now = SyeAPI.getSyncTimeMicros();
            // Example: output at 5,150,000 µs moves the timeout to 5,350,000 µs, while
            // startTimeMicros is kept.
            drainingState = new PendingDrain(drainingState.startTimeMicros, now + DRAIN_TIMEOUT_MICROS, drainingState.maxDrainMicros);
        }
        renderScheduler.onFrameAvailable(codec, index, info, params);
    }

    private void onFormatChanged(MediaCodec codec, MediaFormat format) {
        if (codec != decoder) {
            return;
        }
        // The frame timer is created once, from the first format with a positive frame rate, and
        // kept across sessions. Example: 30 fps gives FrameTimer(30f).
        if (frameTimer == null && format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
            final float fps = format.getNumber(MediaFormat.KEY_FRAME_RATE).floatValue();
            if (fps > 0) {
                frameTimer = new FrameTimer(fps);
                frameTimer.resetSync();
                renderScheduler.setFrameTimer(frameTimer);
            }
        }
        // Reported again from the codec's output format, which can differ from the size the
        // session was configured with.
        final int width = format.getInteger(MediaFormat.KEY_WIDTH);
        final int height = format.getInteger(MediaFormat.KEY_HEIGHT);
        runOnService(eventListenerThread, () -> eventListener.onVideoSizeChanged(width, height));
    }

    /** Stops the decoder after an error and reports it; only a stop makes it usable again. */
    public void enterErrorState(DecoderEventKey key, long value, String message) {
        logger.error(tag, message + " (" + key.name() + ", " + value + ")");
        // After TERMINATED the error is only logged: the state stays as it is and no listener is
        // told.
        if (state == DecoderState.TERMINATED) {
            return;
        }
        // The state changes before release, so input and output callbacks still queued see ERROR.
        setState(DecoderState.ERROR);
        releaseDecoder();
        runOnService(eventListenerThread, () -> eventListener.onDecoderError(key, message));
    }

    /** Stops and releases the codec of the current session, if any, with its pending input and drain. */
    public void releaseDecoder() {
        // The drain timer is cancelled first, so it cannot fire for a session that is being
        // released.
        drainTimer.cancel();
        drainingState = null;
        inputBufferIndices.clear();
        displayParams.clear();
        final MediaCodec codec = decoder;
        // Cleared before stop, so callbacks that run later see a different codec and return.
        decoder = null;
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException e) {
                logger.warn(tag, "Unable to stop decoder: " + e.getMessage());
            }
            // release runs even when stop failed.
            codec.release();
        }
    }

    /** Moves each codec callback onto the decode thread. */
    private final class CodecCallback extends MediaCodec.Callback {
        @Override
        public void onInputBufferAvailable(MediaCodec codec, int index) {
            runOnService(decodeThread, () -> {
                // Indices from an earlier codec, or ones that arrive while not executing, are
                // discarded.
                if (codec != decoder || state != DecoderState.EXECUTING) {
                    return;
                }
                inputBufferIndices.add(index);
                // A new input buffer can unblock queued samples, so decoding is tried at once.
                maybeDecodeVideoSample(SyeAPI.getSyncTimeMicros());
            });
        }

        @Override
        public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
            // Forwarded to the decode thread so that output handling never runs at the same time
            // as the input side.
            runOnService(decodeThread, () -> onOutputBuffer(codec, index, info));
        }

        @Override
        public void onError(MediaCodec codec, MediaCodec.CodecException e) {
            runOnService(decodeThread, () -> {
                // Errors from a codec that has already been replaced are ignored.
                if (codec == decoder) {
                    enterErrorState(DecoderEventKey.PlatformException, e.getErrorCode(), "Decoder error: " + e.getDiagnosticInfo());
                }
            });
        }

        @Override
        public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
            runOnService(decodeThread, () -> onFormatChanged(codec, format));
        }
    }

    private final class RenderCallback implements FrameRenderer.RenderCallback {
        @Override
        public void onFrameReady() {
            logger.log(tag, "End of stream reached the renderer");
        }

        @Override
        public void onFrameDropped() {
            // Renderer drops count toward the same total as input-side drops.
            droppedFrameCount.incrementAndGet();
        }
    }
}
