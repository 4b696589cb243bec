package com.amazon.avod.content.smoothstream;

import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentException.ContentError;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.downloading.ContentAccessor;
import com.amazon.avod.content.event.ContentEventFragmentConsumed;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.event.LiveStreamingRestartEvent;
import com.amazon.avod.content.event.RetriableContentEventError;
import com.amazon.avod.content.exceptions.CorruptDataStreamException;
import com.amazon.avod.content.exceptions.StreamSeekOverException;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.content.urlvending.ClosePlayerEvent;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.content.urlvending.ContentUrlSelector;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.framework.memory.DirectBuffer;
import com.amazon.avod.media.framework.memory.DoublingGrowableBuffer;
import com.amazon.avod.media.framework.memory.GrowableBuffer;
import com.amazon.avod.media.framework.memory.SlowGrowingDirectBuffer;
import com.amazon.avod.media.framework.resources.SurgingResourcePool;
import com.amazon.avod.perf.Profiler.TraceLevel;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.threading.ExecutorBuilder;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Stopwatch;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.amazon.avod.content.ContentException.ContentError.VIDEOSTREAM_BOUNDARY_NOT_IN_RANGE;
import static com.amazon.avod.media.TimeSpan.nanosecondsFromTimeScale;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Preconditions.checkState;
import static com.google.common.collect.Maps.newHashMap;

/**
 * This class lazily reads and parses {@link Fragment} data on a background thread.
 */
class FragmentStream {
    /**
     * 256 KB, or 262,144 bytes. Both the copy buffer and each init-fragment parse buffer start at
     * this size.
     */
    private static final int INITIAL_FRAGMENT_BUFFER_SIZE_BYTES = (int) DataUnit.KILOBYTES.toBytes(256f);

    private final Object mMutex = new Object();
    private final FpsReporterInterface mFpsReporter;
    private final GrowableBuffer mFragmentBuffer;
    private final Mp4FragmentParser mMp4FragmentParser;
    private final boolean mShouldConsumeExactAudioFragment;
    private final boolean mFragmentRepairEnabledOnWAN;
    @Nonnull private final ContentManagementEventBus mEventBus;
    @Nonnull private final ContentAccessor mAccessor;
    @Nonnull private final ContentSessionContext mContext;
    @Nonnull private final NetworkConnectionManager mNetworkConnectionManager;
    @Nonnull private final StreamIndex mStream;
    @Nullable private ExecutorService mExecutor;
    @Nullable private Future<FragmentWrapper> mCurrentFragmentFuture;
    /**
     * Integer.MIN_VALUE is the value before anything is submitted. After that, readNext asks for
     * the chunk after this one.
     */
    private int mCurrentFragmentIndex = Integer.MIN_VALUE;
    /**
     * Integer.MIN_VALUE means no corrupt fragment is waiting for repair. Any other value is the
     * chunk whose successful parse lifts the restriction.
     */
    private int mCorruptFragmentChunkIndex = Integer.MIN_VALUE;
    private final SurgingResourcePool<DirectBuffer> mFragmentParsingBufferPool;
    /**
     * Only the task thread fills this map, and stop() empties it under the mutex. The
     * single-thread executor keeps task-side reads and writes in order.
     */
    private final Map<SmoothStreamingURI, Fragment> mInitFragmentMap = newHashMap();
    @Nonnull private final DrmScheme mDrmScheme;
    private boolean mIsRestartRequested = false;
    private final boolean mUseDashFragmentParserForSmooth;

    /**
     * Creates a new {@link FragmentStream} instance.
     *
     * @param context Streaming context
     * @param stream {@link StreamIndex} to stream
     * @param mp4FragmentParser Fragment parser necessary to unpack Fragment payload data
     * @param accessor The content accessor for reading fragments on demand
     * @param eventBus {@code ContentManagementEventBus} for posting fragment streaming events
     * @param fragmentResourcePool {@code SurgingResourcePool} of {@code DirectBuffer} bytes used for Fragment parsing
     *  allocation
     * @param drmScheme DrmScheme used for playback
     */
    public FragmentStream(@Nonnull final ContentSessionContext context,
                          @Nonnull final StreamIndex stream,
                          @Nonnull final Mp4FragmentParser mp4FragmentParser,
                          @Nonnull final ContentAccessor accessor,
                          @Nonnull final ContentManagementEventBus eventBus,
                          @Nonnull final SurgingResourcePool<DirectBuffer> fragmentResourcePool,
                          @Nonnull final DrmScheme drmScheme) {
        // Production wiring reads its flags from the playback config once, at construction time.
        this(context, stream, mp4FragmentParser, eventBus, accessor, NetworkConnectionManager.getInstance(), new FpsReporter(eventBus),
                new DoublingGrowableBuffer(INITIAL_FRAGMENT_BUFFER_SIZE_BYTES), SmoothStreamingPlaybackConfig.INSTANCE.shouldConsumeExactAudioFragment(context.getSpecification().isLiveStream()),
                SmoothStreamingPlaybackConfig.INSTANCE.fragmentRepairEnabledOnWAN(), fragmentResourcePool, drmScheme,
                SmoothStreamingPlaybackConfig.INSTANCE.getUseDashFragmentParserForSmoothStream());
    }

    @VisibleForTesting
    FragmentStream(@Nonnull final ContentSessionContext context,
                   @Nonnull final StreamIndex stream,
                   @Nonnull final Mp4FragmentParser mp4FragmentParser,
                   @Nonnull final ContentManagementEventBus eventBus,
                   @Nonnull final ContentAccessor accessor,
                   @Nonnull final NetworkConnectionManager networkConnectionManager,
                   @Nonnull final FpsReporterInterface fpsReporter,
                   @Nonnull final GrowableBuffer growableBuffer,
                   final boolean shouldConsumeExactAudioFragment,
                   final boolean fragmentRepairEnabledOnWAN,
                   @Nonnull final SurgingResourcePool<DirectBuffer> fragmentParsingBufferPool,
                   @Nonnull final DrmScheme drmScheme,
                   final boolean useDashFragmentParserForSmooth) {
        mContext = context;
        mStream = stream;
        mMp4FragmentParser = mp4FragmentParser;
        mEventBus = eventBus;
        mAccessor = accessor;
        mNetworkConnectionManager = networkConnectionManager;
        mFpsReporter = fpsReporter;
        mFragmentBuffer = growableBuffer;
        mShouldConsumeExactAudioFragment = shouldConsumeExactAudioFragment;
        mFragmentRepairEnabledOnWAN = fragmentRepairEnabledOnWAN;
        mFragmentParsingBufferPool = fragmentParsingBufferPool;
        mDrmScheme = checkNotNull(drmScheme, "drmScheme");
        mUseDashFragmentParserForSmooth = useDashFragmentParserForSmooth;
    }

    /**
     * Must be called with mMutex held. Afterwards no future is pending and any pending repair
     * restriction has been released.
     */
    private void cancelFuture() {
        checkState(Thread.holdsLock(mMutex));
        if (mCurrentFragmentFuture != null) {
            // cancel(true) interrupts a running task. A task that had already finished keeps its
            // result, which is collected below.
            mCurrentFragmentFuture.cancel(true);

            // The canceled task may already have produced a fragment; release it now
            FragmentWrapper canceledFragment = null;
            try {
                // A task that finished before the cancel still holds a fragment with a pooled
                // buffer. Reading it here also clears mCurrentFragmentFuture.
                canceledFragment = readFutureIfDone();
            } catch (StreamSeekOverException | CorruptDataStreamException e) {
                // Errors of the canceled task are irrelevant
            }

            // A repair was pending for this task's chunk. Cancelling it must give back its share
            // of the repair count, or the restriction would stay in place.
            if (mCorruptFragmentChunkIndex != Integer.MIN_VALUE) {
                restrictDownloaderForCorruptFragment(true, Integer.MIN_VALUE);
            }
            if (canceledFragment != null) {
                // Pooled parse buffers go back to the pool. Otherwise each seek during a finished
                // read would leak one buffer.
                canceledFragment.getFragment().release(mFragmentParsingBufferPool);
            }

        }
    }

    private String getManifestUrl() {
        ContentUrlSelector selector = mContext.getContentUrlSelector();
        // Returns null when no selector exists. The value is only used in exception messages.
        return selector == null ? null : selector.getCurrentContentUrl().getUrl();
    }

    private boolean isRunning() {
        checkState(Thread.holdsLock(mMutex));
        return mExecutor != null;
    }

    /**
     * Only closes for a static manifest whose play position is on the last playable chunk. A
     * dynamic manifest can still grow.
     */
    private void postCloseIfNecessary(final StreamIndex stream, final long posInNano, @Nullable final Boolean isDynamic) {
        // Nothing to do when it is unknown whether the manifest is dynamic
        if (isDynamic == null) {
            return;
        }

        if (!isDynamic && stream.isLastPlayableChunk(stream.getChunkIndexFromNanos(posInNano))) {
            DLog.logf("result = null and LastPlayableChunk : %d, chunkCount = %d. Posting close", mCurrentFragmentIndex, stream.getNumChunks());
                    mEventBus.postEvent(new ClosePlayerEvent());
        }
    }

    private FragmentWrapper readFutureIfDone()
            throws CorruptDataStreamException, StreamSeekOverException {
        // Never blocks: get() is only called once isDone() is true.
        checkState(Thread.holdsLock(mMutex));

        if (mCurrentFragmentFuture != null && mCurrentFragmentFuture.isDone()) {
            // Failed fragments stay in place so that their error is seen again
            boolean clearFuture = true;
            try {
                // Don't want to block on reading the future
                return mCurrentFragmentFuture.get();
            } catch (final InterruptedException | CancellationException e) {
                // A cancelled or interrupted task counts as having no fragment, and its future is
                // cleared.
                return null;
            } catch (final ExecutionException ee) {
                final Throwable causedBy = ee.getCause();
                if (causedBy instanceof CorruptDataStreamException) {
                    clearFuture = false;
                    throw (CorruptDataStreamException)causedBy;
                }

                if (causedBy instanceof StreamSeekOverException) {
                    clearFuture = false;
                    throw (StreamSeekOverException)causedBy;
                }

                // Any other failure is wrapped and rethrown. clearFuture stays true, so the future
                // is dropped and the error is not seen again.
                throw new IllegalStateException("Callable is not CorruptDataStreamException!", causedBy);
            } finally {
                if (clearFuture) {
                    mCurrentFragmentFuture = null;
                }
            }
        }

        return null;
    }

    /**
     * restrict=false counts one more repair in progress and records the chunk. restrict=true
     * counts one fewer. The restriction state and the accessor update only run when the count
     * reaches zero, or on every increment.
     */
    private void restrictDownloaderForCorruptFragment(final boolean restrict, final int corruptFragmentChunkIndex) {
        mCorruptFragmentChunkIndex = corruptFragmentChunkIndex;

        final AtomicInteger concurrentFragmentRepairCount = mContext.getState().getConcurrentFragmentRepairCount();
        if (restrict) {
            // Decrementing first means only the last active repair changes the playback
            // restriction.
            concurrentFragmentRepairCount.decrementAndGet();

            // Check if other task is still running
            if (concurrentFragmentRepairCount.get() > 0) {
                DLog.logf("Another fragment repair is in progress, decrementing count and returning");
                return;
            }
        } else {
            concurrentFragmentRepairCount.incrementAndGet();
        }

        final String fragmentIndexString = (mCorruptFragmentChunkIndex == Integer.MIN_VALUE)
                ? "Fragment repaired"
                : "Corrupt fragment chunk index: " + mCorruptFragmentChunkIndex;

        DLog.logf("Restricting fragment downloader: %s, %s",
                restrict, fragmentIndexString);

        // The flag is passed through as given, and the accessor is told so the download plan can
        // react.
        mContext.getState().setRestrictPlaybackToBufferedContent(restrict);
        mAccessor.onContentContextChanged();
    }

    private void submitFuture(@Nonnull final SmoothStreamingURI uri) {
        // Callers must hold mMutex, and the executor must already be set.
        checkState(Thread.holdsLock(mMutex));
        checkNotNull(uri);

        // Nothing can be submitted once the executor is shut down
        if (mExecutor.isShutdown()) {
            return;
        }

        // When exact audio fragments are consumed, request the start audio quality level
        final boolean isAudioFragmentStream = uri.isAudio() && mShouldConsumeExactAudioFragment;
        // Only the requested quality changes. The chunk index still comes from the original uri.
        final SmoothStreamingURI uriTarget = isAudioFragmentStream ? uri.getSmoothStreamingUriForQuality(
                mContext.getStreamSelections().getStartAudioQualityLevel()) : uri;

        // The task runs on the single stream thread, so at most one fragment is read and parsed at
        // a time.
        mCurrentFragmentFuture = mExecutor.submit(new FragmentTask(uriTarget));
        // Don't update this if we throw above
        mCurrentFragmentIndex = uri.getChunkIndex();
    }

    /**
     * @return whether this stream has another {@link Fragment}, returning immediately if we are not running
     */
    public boolean hasNext() {
        synchronized (mMutex) {
            if (!isRunning()) {
                return false;
            }

            // Live streams may always have more fragments
            if (mContext.getSpecification().isLiveStream()) {
                // Live streams report true even while nothing is pending, so the consumer keeps
                // polling.
                return true;
            }

            // On-demand streams have nothing pending once the last playable chunk has been read
            // and consumed.
            return mCurrentFragmentFuture != null;
        }
    }

    /**
     * @return the next {@link Fragment}
     * @throws ContentException if fragment is not readable and can't be skipped
     */
    public FragmentWrapper readNext() throws ContentException {
        synchronized (mMutex) {
            checkState(isRunning());
            checkState(hasNext());

            // Try to read what we have before we overwrite
            final FragmentWrapper fragmentWrapper = readFutureIfDone();

            // Taken before submitFuture changes mCurrentFragmentIndex. It reflects the chunk that
            // was just requested.
            final boolean lastPlayableChunk = mStream.isLastPlayableChunk(mCurrentFragmentIndex);

            if (fragmentWrapper != null) {
                mContext.getState().updateConsumptionHead(
                        mStream.getIndex(),
                        fragmentWrapper.mUri.getChunkIndex());
                mEventBus.postEvent(new ContentEventFragmentConsumed(
                        mContext.getContent(), mContext.getSessionType(), fragmentWrapper.mUri));
            }

            // If we need to fetch the next fragment, and haven't reached the end
            if (mCurrentFragmentFuture == null && !lastPlayableChunk) {
                // Chunks are requested strictly in order, one after the last submitted index. For
                // example, after chunk 41 comes chunk 42.
                final SmoothStreamingURI nextUri = new SmoothStreamingURI(mStream, mCurrentFragmentIndex + 1);
                submitFuture(nextUri);
            }

            // Live streams don't know their entire timeline yet
            if (fragmentWrapper == null && mContext.getSpecification().isLiveStream()) {
                // A live stream that produced no fragment may have reached the end of a manifest
                // that has since become static.
                postCloseIfNecessary(mStream, mContext.getState().getPlayPositionInNanos(),
                        mContext.getManifest().isDynamic());
            }
            return fragmentWrapper;
        }
    }

    /**
     * Seek to the given play position
     * @param nanos Position to seek to
     */
    public void seekToNanos(final long nanos) {
        synchronized (mMutex) {
            // If we're not running then this is a no-op for us since we'll start at the play
            // position anyway when start() is called
            if (!isRunning()) {
                return;
            }

            // The in-flight fragment is for the old position, so it is dropped and any buffer it
            // holds is released.
            cancelFuture();

            final SmoothStreamingURI fragmentUri = new SmoothStreamingURI(mStream, mStream.getChunkIndexFromNanos(nanos));
            mContext.getState().updateConsumptionHead(
                mStream.getIndex(),
                fragmentUri.getChunkIndex());

            // Notify the download engine of the seek
            mAccessor.seek(nanos);

            submitFuture(fragmentUri);
        }
    }

    /**
     * Start the stream at the given play position
     * @param nanos playback position to start at
     */
    public void startAtNanos(final long nanos) {
        // A pool of one thread keeps fragment tasks serial. The shared copy buffer and the
        // init-fragment map rely on that.
        startAtNanos(
            nanos,
            ExecutorBuilder.newBuilderFor(FragmentStream.this, mStream.getType().toString())
                    .withFixedThreadPoolSize(1)
                    .withProfilerTraceLevel(TraceLevel.DEBUG)
                    .build());
    }

    /**
     * @param nanos State time to start reading fragments from
     * @param executor executor to run this stream on
     */
    void startAtNanos(final long nanos, @Nonnull final ExecutorService executor) {
        synchronized (mMutex) {
            // The stream cannot be restarted while running. After stop() it can be started again
            // with a new executor.
            checkState(!isRunning(), "Can't call start() twice!");
            if (mStream.getType() == StreamType.SUBTITLES) {
                // Only subtitle streams are switched on here. stop() switches them off again.
                mAccessor.enableStream(mStream.getType());
            }
            mExecutor = executor;
            final SmoothStreamingURI fragmentUri = new SmoothStreamingURI(mStream, mStream.getChunkIndexFromNanos(nanos));
            mContext.getState().updateConsumptionHead(
                mStream.getIndex(),
                fragmentUri.getChunkIndex());
            submitFuture(fragmentUri);
        }
    }

    /**
     * Stop the stream and kill any in progress work
     */
    public void stop() {
        synchronized (mMutex) {
            if (!isRunning()) {
                return;
            }

            if (mStream.getType() == StreamType.SUBTITLES) {
                mAccessor.disableStream(mStream.getType());
            }

            cancelFuture();
            mExecutor.shutdown();
            // Clearing the executor makes isRunning() false. Later calls to hasNext, seek and stop
            // then return early.
            mExecutor = null;

            // Init fragments are released without returning buffers to the pool
            for (Fragment fragment : mInitFragmentMap.values()) {
                // Init fragments were parsed into their own buffers rather than pooled ones, so
                // nothing is returned to the pool.
                fragment.release(null);
            }
            mInitFragmentMap.clear();
        }
    }

    /*
     * Immutable return type for FragmentTask
     */
    public static class FragmentWrapper {
        private final SmoothStreamingURI mUri;
        private final SmoothStreamingURI mInitUri;
        private final Fragment mFragment;
        private final Fragment mInitFragment;

        private FragmentWrapper(@Nonnull final SmoothStreamingURI uri, @Nonnull final Fragment fragment,
            @Nullable final SmoothStreamingURI initUri, @Nullable final Fragment initFragment) {
            mUri = uri;
            mFragment = fragment;
            mInitUri = initUri;
            mInitFragment = initFragment;
        }

        public Fragment getFragment() {
            return mFragment;
        }

        public Fragment getInitFragment() {
            return mInitFragment;
        }

        public SmoothStreamingURI getInitURI() {
            return mInitUri;
        }

        public SmoothStreamingURI getURI() {
            return mUri;
        }
    }

    /**
     * This class downloads the fragment for a Uri and parses it.
     */
    private class FragmentTask implements Callable<FragmentWrapper> {
        /**
         * The elapsed time only feeds the slow-read and slow-parse logs.
         */
        private final Stopwatch mTimer = Stopwatch.createUnstarted(Tickers.androidTicker());
        private final SmoothStreamingURI mUri;
        private final boolean mIsAudio;

        public FragmentTask(@Nonnull final SmoothStreamingURI uri) {
            mUri = uri;
            mIsAudio = uri.getStream().isAudio();
        }

        /**
         * @param result FragmentStreamRequestResult of which the ByteBuffer must contain the FragmentData bytes we want
         * @return A reference to a backing byte array (maybe <tt>mFragmentBuffer</tt>) holding the fragment bytes.
         *  Copies at most the ByteBuffer's capacity.
         */
        private byte[] getDataBuffer(final FragmentStreamRequestResult result) {
            final ByteBuffer buffer = result.getByteBuffer();

            boolean bufferHasArray;
            try {
                // Direct buffers are always copied. Some buffers throw instead of answering
                // hasArray(), such as read-only ones.
                bufferHasArray = buffer.hasArray() && !buffer.isDirect();
            } catch (final UnsupportedOperationException uoe) {
                // Treat unsupported array access as not backed by an array
                bufferHasArray = false;
            }

            final byte[] dataBuffer;
            if (bufferHasArray) { // byte buffer is backed by byte[] buffer
                // On this path the result stays open, because the returned array is the buffer's
                // own storage.
                dataBuffer = buffer.array();
            } else {
                // we need a byte[] backed buffer; copy the ByteBuffer contents
                ((Buffer) buffer).rewind();
                final int capacity = buffer.capacity();

                // grow mFragmentBuffer to sufficient capacity to hold the data from the ByteBuffer
                mFragmentBuffer.ensureCapacity(capacity);

                // dataBuffer is guaranteed to have array() backing
                dataBuffer = mFragmentBuffer.getBuffer();

                try {
                    buffer.get(dataBuffer, 0, capacity);
                } finally {
                    // The accessor's buffer is released even when the copy throws. The copied
                    // bytes live on in mFragmentBuffer.
                    mAccessor.releaseFragment(result);
                }
            }
            return dataBuffer;
        }

        private void handleReadOrParseFailure(@Nonnull final SmoothStreamingURI uri, final MediaException exception)
                throws CorruptDataStreamException {

            final String errorMsg = String.format(Locale.US, "Unable to read or parse fragment %s (this is a recoverable error)", uri);

            final CorruptDataStreamException cdse = new CorruptDataStreamException(errorMsg, exception, uri, getManifestUrl());
            DLog.warnf(cdse.toString());

            // With no data connection the error is thrown, and the caller seeks over the fragment
            // instead of retrying.
            if (!mNetworkConnectionManager.hasDataConnection()) {
                // There's no way we can prevent this
                DLog.logf("No data connection, cannot repair corrupt or missing Fragment, throwing exception to seek over it!");
                throw cdse;
            }

            // On a WAN connection during a download session, repair only if WAN streaming and WAN repair are enabled
            if (mNetworkConnectionManager.hasWANConnection() && mContext.isDownload()) {
                if (!mContext.getState().isWANStreamingEnabled() || !mFragmentRepairEnabledOnWAN) {
                    DLog.logf("WAN streaming is disabled, cannot repair corrupt or missing Fragment, throwing exception to seek over it!");
                    throw cdse;
                }

                // We have something to fix!
                restrictDownloaderForCorruptFragment(false, uri.getChunkIndex());
            }

            // Let others know about our predicament
            mEventBus.postEvent(new RetriableContentEventError(mContext.getContent(), mContext.getSessionType(), cdse,
                    null, uri, 1, null));
            mAccessor.notifyFragmentStreamCorrupt(uri);

            // Now we resubmit the fragment as it failed exceptionally
            synchronized (mMutex) {
                mCurrentFragmentFuture = null;
                submitFuture(mUri);
            }
        }

        @Nullable
        private Fragment parseFragment(
            @Nonnull final FragmentStreamRequestResult result)
            throws CorruptDataStreamException {

            final SmoothStreamingURI uri = result.getResponseURI();
            final boolean isInitFragment = uri.isInitFragment();
            DirectBuffer directBuffer = null;
            Fragment fragment = null;
            try {
                mTimer.reset().start();

                boolean skipCopy = false;
                final ByteBuffer byteBuffer = result.getByteBuffer();
                // Parsing in place reads straight from the direct buffer. No directBuffer is
                // taken, so nothing needs releasing on this path.
                if ((ContentUrl.isDashUrl(mContext.getContentUrl()) || mUseDashFragmentParserForSmooth) && byteBuffer.isDirect()) {
                    // Direct buffers are parsed in place without copying
                    skipCopy = true;
                    ((Buffer) byteBuffer).rewind();
                }

                if (skipCopy) {
                    fragment = mMp4FragmentParser.parse(byteBuffer, mIsAudio);
                } else {
                    if (isInitFragment) {
                        // Init fragments are cached in mInitFragmentMap until stop(). They get
                        // their own growable buffer so they don't hold a pooled one.
                        directBuffer = new SlowGrowingDirectBuffer(INITIAL_FRAGMENT_BUFFER_SIZE_BYTES);
                    } else {
                        // Every exit after this point that does not return the fragment must hand
                        // this buffer back to the pool.
                        directBuffer = mFragmentParsingBufferPool.requestResource();
                    }

                    // Parse fragment header
                    fragment = mMp4FragmentParser.parse(getDataBuffer(result), 0, result.getFragmentLength(), mIsAudio, directBuffer);
                }

                // Key rotation in live stream
                if (mContext.getSpecification().isLiveStream()
                    && mContext.getManifest().isEncrypted()
                    && !isInitFragment
                    && (uri.isAudio() || uri.isVideo())) {
                    if (mContext.getState().getKeyRotationState().checkKeyRotated(
                            fragment.getPssh(mDrmScheme == DrmScheme.PLAYREADY), uri.isVideo())) {
                        // Only one restart is requested for the lifetime of this stream, and only
                        // from video. Audio just drops the fragment.
                        if (uri.isVideo() && !mIsRestartRequested) {
                            mIsRestartRequested = true;
                            long timeScalePosition = fragment.getFragmentPresentationTime();
                            // The restart point is the end of this fragment. For example,
                            // presentation time 90,000,000 at timescale 10,000,000 is 9 s, plus a
                            // 2 s duration gives 11 s, or 11,000 ms.
                            long nanos = nanosecondsFromTimeScale(
                                    timeScalePosition, uri.getQualityLevel().getTimeScale());
                            nanos += uri.getDurationInNanos();
                            long relativeTimeMilli = TimeUnit.MILLISECONDS.convert(
                                    nanos, TimeUnit.NANOSECONDS);
                            mEventBus.postEvent(LiveStreamingRestartEvent.newKeyRotationEvent(relativeTimeMilli));
                        }
                        releaseResourceIfNecessary(isInitFragment, directBuffer);
                        DLog.logf("fragment with a new keyid detected uri: %s. Prevent submission to render.", uri);
                        // Returning null means no fragment is produced, so the consumer never
                        // renders data under the new key.
                        return null;
                    }
                }
            } catch (final MediaException e) {
                releaseResourceIfNecessary(isInitFragment, directBuffer);
                // A retry may already have been submitted here, or the error was thrown. Either
                // way this task yields no fragment.
                handleReadOrParseFailure(uri, e);
                return null;
            } catch (final IOException ioe){
                releaseResourceIfNecessary(isInitFragment, directBuffer);
                // A read error from the buffer is reported as a CDN error on this uri.
                throw new CorruptDataStreamException(ioe.getMessage(), new ContentException(ContentError.CDN_ERROR), uri, getManifestUrl());
            } finally {
                mTimer.stop();
            }

            final long elapsedMillis = mTimer.elapsed(TimeUnit.MILLISECONDS);
            // Only parses taking 500 ms or longer are logged.
            if (elapsedMillis >= 500) {
                DLog.logf("Took %s ns to parse fragment %s", elapsedMillis, uri);
            }

            return fragment;
        }

        /**
         * @param uri URI to read fragment from
         * @return the read result, or null if the read failed and the fragment was resubmitted
         * @throws ContentException indicating a bad read
         */
        @Nullable
        private FragmentStreamRequestResult readFragment(@Nonnull final SmoothStreamingURI uri)
                throws ContentException {
            mTimer.start();
            FragmentStreamRequestResult result = null;
            try {
                result = mAccessor.getFragmentStream(uri);
            } catch (final ContentException e) {
                handleReadOrParseFailure(uri, e);
                return null;
            } catch (final IndexOutOfBoundsException e) {
                // The fragment lies beyond the manifest's edge; seek over to the nearest point within the window.
                // The exception index is -1 because the requested fragment does not exist
                DLog.warnf("FragmentStream: falling out of the manifest's edge causing VIDEOSTREAM_BOUNDARY_NOT_IN_RANGE.Self correcting to nearest point within the latest manifest");
                // The requested chunk does not exist, so the index is -1. The seek target is the
                // play position pulled back inside the current time window.
                final StreamSeekOverException ssResult = new StreamSeekOverException(
                        "Fell out of manifest's edge",
                        VIDEOSTREAM_BOUNDARY_NOT_IN_RANGE,
                        new ContentException(VIDEOSTREAM_BOUNDARY_NOT_IN_RANGE, e),
                        uri != null && uri.isAudio() ? StreamType.AUDIO : StreamType.VIDEO ,
                        -1,
                        mContext.getState().resolveToMediaTimeWindowBoundary(mContext.getState().getPlayPositionInNanos(), false));
                throw ssResult;
            } finally {
                mTimer.stop();
            }

            if (result == null) {
                return null;
            }

            final SmoothStreamingURI responseUri = result.getResponseURI();
            final long readDurationMsec = mTimer.elapsed(TimeUnit.MILLISECONDS);
            // Only reads taking 1,500 ms or longer are logged.
            if (readDurationMsec >= 1500) {
                DLog.logf("Took %s ms to read fragment %s", readDurationMsec, responseUri);
            }

            return result;
        }

        private void releaseResourceIfNecessary(final boolean isInitFragment, @Nullable final DirectBuffer directBuffer) {
            // Init fragment are not fetched from resourceBuffer pool
            if (isInitFragment) {
                return;
            }
            if (directBuffer != null) {
                mFragmentParsingBufferPool.releaseResource(directBuffer);
            }
        }

        @Override
        public FragmentWrapper call() throws ContentException {
            final FragmentStreamRequestResult fragmentData = readFragment(mUri);
            // Null means a retry was submitted for this uri. That retry's future replaces this
            // one.
            if (fragmentData == null) {
                return null;
            }
            Fragment fragment = parseFragment(fragmentData);
            if (fragment == null) {
                return null;
            }
            final SmoothStreamingURI fragmentUri = fragmentData.getResponseURI();

            Fragment initFragment = null;
            SmoothStreamingURI initUri = null;
            // Each init fragment is read and parsed once per start, then reused for later
            // fragments that share the same init uri.
            if (mStream.requiresInitFragments()) {
                final SmoothStreamingURI initFragmentUri = fragmentUri.getInitFragmentUri();
                if (!mInitFragmentMap.containsKey(initFragmentUri)) {
                    final FragmentStreamRequestResult initResult = readFragment(initFragmentUri);
                    // When the init read or parse fails, the media fragment is still returned,
                    // with a null init fragment or init uri.
                    if (initResult != null) {
                        initUri = initResult.getResponseURI();
                        initFragment = parseFragment(initResult);
                        if (initFragment != null) {
                            mInitFragmentMap.put(initFragmentUri, initFragment);
                        }
                    }
                } else {
                    initFragment = mInitFragmentMap.get(initFragmentUri);
                    initUri = initFragmentUri;
                }
            }

            // Before returning, process the Fragment with the FPS reporter
            mFpsReporter.processFragment(mContext, fragmentUri, fragment);

            // We're back in business, lift the restriction if necessary
            if (mCorruptFragmentChunkIndex != Integer.MIN_VALUE && fragmentUri.getChunkIndex() == mCorruptFragmentChunkIndex) {
                restrictDownloaderForCorruptFragment(true, Integer.MIN_VALUE);
            }

            return new FragmentWrapper(fragmentUri, fragment, initUri, initFragment);
        }
    }
}
