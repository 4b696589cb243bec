/*
 * Turns fragments pulled from a FragmentStream into single timed samples written into
 * SampleHolders. readSampleToHolder is the entry point: when no fragment is held it calls
 * advanceFragment, which fetches the next fragment, refreshes codec data on a quality change,
 * picks the starting sample, fixes the fragment's start time through rounding and gap/overlap
 * handling, and derives the first decode time. Each later read hands out one sample and steps the
 * index, but it stays on the last sample until releaseFragment drops the fragment. One mutex
 * guards all mutable state, and an A/V sync offset in the shared SampleStreamState is added to
 * every decode and presentation time.
 */
package com.amazon.avod.content.smoothstream;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.ContentSessionState;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.downloading.ContentAccessor;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.exceptions.CorruptDataStreamException;
import com.amazon.avod.content.exceptions.StreamSeekOverException;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.media.AudioStreamType;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.memory.DirectBuffer;
import com.amazon.avod.media.framework.memory.DoublingGrowableBuffer;
import com.amazon.avod.media.framework.memory.GrowableBuffer;
import com.amazon.avod.media.framework.resources.SurgingResourcePool;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.drm.EncryptedBufferRegion;
import com.amazon.avod.playback.sampling.SampleCodecData;
import com.amazon.avod.playback.sampling.SampleEncryptionInfo;
import com.amazon.avod.playback.sampling.SampleHolder;
import com.amazon.avod.playback.sampling.SampleReadResult;
import com.amazon.avod.qos.metadata.QOSEventName;
import com.amazon.avod.qos.reporter.AloysiusDiagnosticEvent;
import com.amazon.avod.qos.reporter.AloysiusDiagnosticsState;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.URLUtils;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.net.URL;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * This class is responsible for turning {@link Fragment}s into {@link SampleHolder}s and derives the
 * corresponding timestamps. Further, it handles transitions between {@link Fragment}s, audio-video
 * desynchronization, and audio sample offsetting in the event of audio gap or overlaps. Note, for
 * offsetting we assume the gaps and overlaps are detected in the same order in which they occur.
 */
/* package */ class SampleStream {
    /**
     * Source of fragments. Seeks and stops are passed on to it so that its position matches the
     * sample state held here.
     */
    private final FragmentStream mFragmentStream;

    /**
     * Gives access to the current content URL, which is used to build absolute fragment URLs and
     * to tell whether that URL is TNF.
     */
    private final ContentAccessor mContentAccessor;

    private final StreamIndex mStreamIndex;
    private final FragmentUtils mFragmentUtils;
    /**
     * Stream-level codec adapter: it resolves per-quality codec data, validates sample bytes and
     * gives the sample type.
     */
    private final CodecData mStreamCodecData;
    /**
     * Scratch buffer that holds each sample's initialization vector. It is reused for every
     * sample, so its contents are only valid until the next read.
     */
    private final GrowableBuffer mIvBuffer;
    private final int mMaximumSampleSizeInBytes;
    /**
     * Pool that a fragment's parsing buffer goes back to when the fragment is released.
     */
    private final SurgingResourcePool<DirectBuffer> mFragmentParsingBufferPool;
    /**
     * Shared state that holds the A/V sync offset, which is added to both decode and presentation
     * times.
     */
    private final SampleStreamState mSampleStreamState;
    private final PlaybackEventReporter mPlaybackEventReporter;
    private final ContentManagementEventBus mEventBus;
    private final boolean mSkipAudioQualityChangeUpdates;
    private final boolean mIsOffsetForFragmentGapOrOverlapEnabled;
    private final TimeSpan mFragmentGapOrOverlapThreshold;
    private final TimeSpan mFragmentGapOrOverlapReportingThreshold;
    private final boolean mIsAdAudioRoundingFixEnabled;
    private final boolean mForceSnipOverlappedFragments;
    private final boolean mAddFragmentUrlToSampleHolder;
    private final ContentSessionState mContentSessionState;


    /**
     * Guards every field below. advanceFragment and releaseCurrentFragment check that the caller
     * holds it.
     */
    @Nonnull
    private final Object mMutex = new Object();
    /**
     * Fragment being read. Null means the next read must first advance to a new fragment.
     */
    private Fragment mFragment = null;
    private SmoothStreamingURI mFragmentUri = null;
    /**
     * Data of the sample most recently read into a holder.
     */
    private ByteBuffer mSampleBuffer;
    /**
     * Codec data attached to each sample. It is kept across fragments and replaced only on a
     * quality change that resolves new codec data.
     */
    private SampleCodecData mCodecData = null;

    /**
     * -1 means no previous fragment is known, as after construction or a seek. Rounding and
     * gap/overlap handling are then skipped for the next fragment.
     */
    private long mLastFragmentPresentationTimeInNanoseconds = -1;
    private long mLastFragmentDurationInNanoseconds = -1;
    /**
     * Index of the next sample to hand out within mFragment. It holds Integer.MIN_VALUE until the
     * first fragment is loaded.
     */
    private int mSampleIndex = Integer.MIN_VALUE;
    private long mFragmentPresentationTimeInNanoseconds = 0;
    private long mSampleDecodeTimeInNanoseconds = 0;
    /**
     * Pending seek or start offset. -1 means none is pending, so the next fragment starts at
     * sample 0.
     */
    private long mNextFragmentSampleOffsetInNanoseconds = -1;

    public SampleStream(@Nonnull final ContentSessionContext contentSessionContext,
                        @Nonnull final StreamIndex streamIndex,
                        @Nonnull final Mp4FragmentParser parser,
                        @Nonnull final ContentAccessor accessor,
                        @Nonnull final CodecData adapter,
                        @Nonnull final ContentManagementEventBus eventBus,
                        @Nonnull final SurgingResourcePool<DirectBuffer> bufferPool,
                        @Nonnull final DrmScheme drmScheme,
                        @Nonnull final SampleStreamState sampleStreamState) {
        // Builds the FragmentStream from the session parts and reads every tunable from the
        // playback config and session context. It then delegates to the injectable constructor,
        // which tests can call with their own collaborators.
        this(new FragmentStream(contentSessionContext, streamIndex, parser, accessor, eventBus, bufferPool, drmScheme),
            accessor,
            streamIndex,
            new FragmentUtils(),
            adapter,
            new DoublingGrowableBuffer(8),
            SmoothStreamingPlaybackConfig.INSTANCE.getMaximumSampleSizeInBytes(),
            bufferPool,
            sampleStreamState,
            contentSessionContext.getPlaybackEventReporter(),
            eventBus,
            contentSessionContext.getConfig().shouldSkipAudioQualityChangeUpdates(),
            contentSessionContext.getConfig().isOffsetForFragmentGapOrOverlapEnabled(),
            contentSessionContext.getConfig().getFragmentGapOrOverlapThreshold(),
            contentSessionContext.getConfig().getFragmentGapOrOverlapReportingThreshold(),
            contentSessionContext.getConfig().isAdAudioFragmentRoundingFixEnabled(),
            contentSessionContext.getConfig().forceSnipOverlappedFragments(),
            contentSessionContext.getConfig().addFragmentUrlToSampleHolder(),
            contentSessionContext.getState());
    }

    /* package */ SampleStream(@Nonnull final FragmentStream fragmentStream,
                        @Nonnull final ContentAccessor accessor,
                        @Nonnull final StreamIndex streamIndex,
                        @Nonnull final FragmentUtils fragmentUtils,
                        @Nonnull final CodecData adapter,
                        @Nonnull final GrowableBuffer ivBuffer,
                        final int maxSampleSize,
                        @Nonnull final SurgingResourcePool<DirectBuffer> bufferPool,
                        @Nonnull final SampleStreamState sampleStreamState,
                        @Nonnull final PlaybackEventReporter playbackEventReporter,
                        @Nonnull final ContentManagementEventBus eventBus,
                        final boolean skipAudioQualityChangeUpdates,
                        final boolean isOffsetForFragmentGapOrOverlapEnabled,
                        @Nonnull final TimeSpan fragmentGapOrOverlapThreshold,
                        @Nonnull final TimeSpan fragmentGapOrOverlapReportingThreshold,
                        final boolean isAdAudioRoundingFixEnabled,
                        final boolean forceSnipOverlappedFragments,
                        final boolean addFragmentUrlToSampleHolder,
                        @Nonnull final ContentSessionState contentSessionState) {
        // Every reference argument is checked here, so a null fails fast at construction rather
        // than later during a read.
        mFragmentStream = Preconditions.checkNotNull(fragmentStream, "fragmentStream");
        mContentAccessor = Preconditions.checkNotNull(accessor, "accessor");
        mStreamIndex = Preconditions.checkNotNull(streamIndex, "streamIndex");
        mFragmentUtils = Preconditions.checkNotNull(fragmentUtils, "fragmentUtils");
        mStreamCodecData = Preconditions.checkNotNull(adapter, "adapter");
        mIvBuffer = Preconditions.checkNotNull(ivBuffer, "ivBuffer");
        mMaximumSampleSizeInBytes = maxSampleSize;
        mFragmentParsingBufferPool = Preconditions.checkNotNull(bufferPool, "bufferPool");
        mSampleStreamState = Preconditions.checkNotNull(sampleStreamState, "sampleStreamState");
        mPlaybackEventReporter = Preconditions.checkNotNull(playbackEventReporter, "playbackEventReporter");
        mEventBus = Preconditions.checkNotNull(eventBus, "contentManagementEventBus");
        mSkipAudioQualityChangeUpdates = skipAudioQualityChangeUpdates;
        mIsOffsetForFragmentGapOrOverlapEnabled = isOffsetForFragmentGapOrOverlapEnabled;
        mFragmentGapOrOverlapThreshold = Preconditions.checkNotNull(fragmentGapOrOverlapThreshold, "fragmentGapOrOverlapThreshold");
        mFragmentGapOrOverlapReportingThreshold = Preconditions.checkNotNull(fragmentGapOrOverlapReportingThreshold,
                                                                             "fragmentGapOrOverlapReportingThreshold");
        mIsAdAudioRoundingFixEnabled = isAdAudioRoundingFixEnabled;
        mForceSnipOverlappedFragments = forceSnipOverlappedFragments;
        mAddFragmentUrlToSampleHolder = addFragmentUrlToSampleHolder;
        mContentSessionState = Preconditions.checkNotNull(contentSessionState, "contentSessionState");
    }

    @Nullable
    private SampleReadResult advanceFragment() throws ContentException {
        // Callers must hold the mutex and must have released the previous fragment, because this
        // method overwrites the per-fragment fields.
        Preconditions.checkState(Thread.holdsLock(mMutex));
        Preconditions.checkState(mFragment == null);

        // Returns a non-null result only when no sample can be produced. A null return means
        // mFragment and the timing fields are ready for reading.
        if (!mFragmentStream.hasNext()) {
            return SampleReadResult.NO_MORE_DATA;
        }

        final FragmentStream.FragmentWrapper fragmentWrapper = mFragmentStream.readNext();

        // A null wrapper means the next fragment has not finished downloading yet, so the caller
        // is told to wait rather than that the stream has ended.
        if (fragmentWrapper == null) {
            return SampleReadResult.WAITING_FOR_IO;
        }

        final SmoothStreamingURI newUri = fragmentWrapper.getURI();
        // This stays null for the first fragment. shouldUpdateQualityLevel then always asks for
        // fresh codec data.
        QualityLevel lastQualityLevel = null;

        if (mFragmentUri != null) {
            lastQualityLevel = mFragmentUri.getQualityLevel();
        }

        if (shouldUpdateQualityLevel(lastQualityLevel, newUri)) {
            final QualityLevel newQualityLevel = newUri.getQualityLevel();
            DLog.logf("Fragment quality level changed, isVideo: %b, isInit: %b, oldQuality: %s, newQuality: %s",
                    newUri.isVideo(), newUri.isInitFragment(), lastQualityLevel, newQualityLevel);

            // Codec data cached for this quality level is preferred. Otherwise it is built from
            // the init fragment that came with the wrapper. If neither is available, the previous
            // mCodecData is kept and only a warning is logged.
            final SampleCodecData sampleCodecData = mStreamCodecData.getSampleCodecData(newQualityLevel);

            if (sampleCodecData != null) {
                mCodecData = sampleCodecData;
            } else {
                final Fragment initFragment = fragmentWrapper.getInitFragment();

                if (initFragment != null) {
                    mCodecData = mStreamCodecData.getSampleCodecData(newUri, initFragment);
                    DLog.devf("Constructed CodecPrivateData %s from init fragment %s for uri %s",
                            mCodecData, fragmentWrapper.getInitURI(), newUri);
                } else {
                    DLog.warnf("Unable to determine CodecPrivateData for %s!", newUri);
                }
            }
        }

        mFragment = fragmentWrapper.getFragment();
        mFragmentUri = fragmentWrapper.getURI();

        // If the seek offset is set, this fragment will contain the sample which includes that
        // offset, so retrieve that sample.
        if (mNextFragmentSampleOffsetInNanoseconds != -1) {
            // Picks the sample near the pending offset, so playback after a seek starts inside the
            // fragment rather than at its first sample. The offset is then cleared, so only the
            // first fragment after a seek or start is trimmed.
            mSampleIndex = mFragmentUtils.getSampleNear(mFragmentUri,
                                                        mFragment,
                                                        mNextFragmentSampleOffsetInNanoseconds);
            mNextFragmentSampleOffsetInNanoseconds = -1;
        } else {
            mSampleIndex = 0;
        }

        //Calculate the presentation time for this fragment.
        //If fragment rounding fix is enabled, calculate the presentation time for this fragment based on the last fragment's presentation time and duration.
        handleFragmentRounding();
        // Runs after the start time is fixed, because it compares that start with the previous
        // fragment's end. It may move mSampleIndex past overlapped audio and change the sync
        // offset, and both changes must be in place before the decode time below is computed.
        handleFragmentGapOrOverlap();

        // This calculates the decode time; start with the sample offset within the fragment,
        // then move to sample's decode time and add the sampleOffset to that.
        long sampleDurationSumInNanoseconds = 0;
        // Sums the durations of the samples skipped before mSampleIndex, in the quality level's
        // time-scale units, and converts the total once. For example, at a time scale of
        // 10,000,000 and three skipped samples of 200,000 each, the sum is 600,000, which is 60 ms
        // past the fragment start.
        for (int i = 0; i < mSampleIndex; ++i) {
            sampleDurationSumInNanoseconds += mFragment.getSampleDuration(i);
        }
        mSampleDecodeTimeInNanoseconds = mFragmentPresentationTimeInNanoseconds
                + TimeSpan.nanosecondsFromTimeScale(sampleDurationSumInNanoseconds, mFragmentUri.getQualityLevel().getTimeScale())
                + mSampleStreamState.getAvSyncOffsetInNanoseconds();

        //Update Last Fragment Presentation Time and Duration
        mLastFragmentPresentationTimeInNanoseconds = mFragmentPresentationTimeInNanoseconds;
        // These values feed rounding and gap/overlap checks for the next fragment. Recording them
        // after the checks means each fragment is compared only with the one before it.
        mLastFragmentDurationInNanoseconds = mFragmentUtils.getFragmentDurationInNanoseconds(mFragmentUri, mFragment);

        return null;
    }

    private String getManifestUrl()
    {
        // Used only to turn fragment URIs into absolute URLs for logs, error messages and sample
        // holders.
        return mContentAccessor.getContentUrlSelector().getCurrentContentUrl().getUrl();
    }

    private void handleFragmentGapOrOverlap() {
        // Signed difference between the previous fragment's end and this fragment's start.
        // Positive means an overlap and negative means a gap. For example, a previous fragment at
        // 10.000 s lasting 2.005 s ends at 12.005 s, so a next start of 12.000 s gives +5 ms of
        // overlap.
        if (mLastFragmentPresentationTimeInNanoseconds == -1) {
            // No previous fragment to compare with
            return;
        }

        boolean isTnf = mContentAccessor.getContentUrlSelector().getCurrentContentUrl().isTnf();
        final long fragmentPresentationTimeOffsetInNanoseconds = mFragmentUri.getPresentationTimeOffsetInNanos();
        final long lastFragmentEndTimeInNanoseconds = mLastFragmentPresentationTimeInNanoseconds + mLastFragmentDurationInNanoseconds;

        // Report a potential AV Sync Problem with Fragment Gap Or Overlap above the set threshold
        long gapOrOverlapInNanoseconds = lastFragmentEndTimeInNanoseconds - mFragmentPresentationTimeInNanoseconds;
        // Reporting applies only to non-TNF content and only informs: it logs, sends a metric and
        // posts a diagnostic event, but changes no timing.
        if (!isTnf && Math.abs(gapOrOverlapInNanoseconds) > (mFragmentGapOrOverlapReportingThreshold.getTotalNanoSeconds())) {
            final String msg = String.format(Locale.US, "Detected potential AV sync problem absoluteFragmentUrl: %s gapOrOverlapInMs: %s chunkIndex: %s " +
                                             "fragmentPresentationTimeInMs: %s " +
                                             "lastFragmentPresentationTimeInMs: %s " +
                                             "lastFragmentDurationInMs: %s ",
                                             mFragmentUri.getAbsoluteUrl(getManifestUrl()),
                                             TimeUnit.NANOSECONDS.toMillis(gapOrOverlapInNanoseconds),
                                             mFragmentUri.getChunkIndex(),
                                             TimeUnit.NANOSECONDS.toMillis(mFragmentPresentationTimeInNanoseconds),
                                             TimeUnit.NANOSECONDS.toMillis(mLastFragmentPresentationTimeInNanoseconds),
                                             TimeUnit.NANOSECONDS.toMillis(mLastFragmentDurationInNanoseconds));
            DLog.warnf(msg);
            mPlaybackEventReporter.reportMetric(QOSEventName.Information.toString(), "AvSyncProblemFragmentGapOrOverlap", null, msg, null);
            mEventBus.postEvent(new AloysiusDiagnosticEvent(
                "AvSyncProblemFragmentGapOrOverlap",
                msg,
                AloysiusDiagnosticsState.Discrete));
        }

        // Compensate for large gap/overlap detected in audio fragments
        if (mIsOffsetForFragmentGapOrOverlapEnabled
            && isTnf
            && mFragmentUri.isAudio()
            && Math.abs(gapOrOverlapInNanoseconds) > mFragmentGapOrOverlapThreshold.getTotalNanoSeconds()) {

            // if gapOrOverlapInMs > 0 then `last fragment end time` is later in AV-timeline than `fragment start time`.
            // i.e. if gapCompensationMs > 0 there is an overlap.
            if ((fragmentPresentationTimeOffsetInNanoseconds > 0 || mForceSnipOverlappedFragments)
                && gapOrOverlapInNanoseconds > 0 && mFragmentUri.getQualityLevel().getFourCC().equalsIgnoreCase(
                AudioStreamType.AACL.getFourCC())) {
                // in order to continue playing audio and sync back with video
                // we have to exclude that overlapped audio sample(find the new sample start from which decoding should proceed)
                mSampleIndex = mFragmentUtils.getSampleNear(mFragmentUri, mFragment, lastFragmentEndTimeInNanoseconds);
                // offset diff in nanoseconds between the `last fragment end time` and the `new fragment start time`
                gapOrOverlapInNanoseconds = lastFragmentEndTimeInNanoseconds - (mFragmentPresentationTimeInNanoseconds
                                           + TimeSpan.nanosecondsFromTimeScale(mFragment.getPresentationTime(mSampleIndex),
                                                                          mFragmentUri.getQualityLevel()
                                                                                      .getTimeScale()));
            }
            // Shifts every later sample of this stream by the remaining difference. The shift
            // lasts until a seek on an audio stream resets it.
            mSampleStreamState.adjustAvSyncOffsetByNanoseconds(gapOrOverlapInNanoseconds);
            final String msg = String.format(Locale.US, "SampleStream handling gap or overlap in audio fragment: "
                                             + "fragmentPresentationTimeInMs: %s "
                                             + "fragmentPresentationTimeOffsetInMs: %s "
                                             + "gapOrOverlapInMs: %s "
                                             + "avSyncOffsetInMs: %s "
                                             + "skippedAudioSampleCount: %s "
                                             + "chunkIndex: %s",
                                             TimeUnit.NANOSECONDS.toMillis(mFragmentPresentationTimeInNanoseconds),
                                             TimeUnit.NANOSECONDS.toMillis(fragmentPresentationTimeOffsetInNanoseconds),
                                             TimeUnit.NANOSECONDS.toMillis(gapOrOverlapInNanoseconds),
                                             TimeUnit.NANOSECONDS.toMillis(mSampleStreamState.getAvSyncOffsetInNanoseconds()),
                                             mSampleIndex,
                                             mFragmentUri.getChunkIndex());
            DLog.warnf(msg);
            mPlaybackEventReporter.reportMetric(QOSEventName.Information.toString(), "FragmentGapOrOverlap", null, msg, null);
            mEventBus.postEvent(new AloysiusDiagnosticEvent(
            "FragmentGapOrOverlap",
            msg,
                AloysiusDiagnosticsState.Discrete));
        }
    }


    private void handleFragmentRounding() {

        // With the rounding fix on, TNF audio fragments are chained end to end from the previous
        // fragment instead of using the start time in the URI. A chained fragment has a zero
        // difference, so the gap/overlap step that follows does nothing for it.
        if (mIsAdAudioRoundingFixEnabled
            && mFragmentUri.isAudio()
            && mContentAccessor.getContentUrlSelector().getCurrentContentUrl().isTnf()) {

            long fragmentPresentationTime = mFragment.getFragmentPresentationTime();
            long timeScale = mFragmentUri.getQualityLevel().getTimeScale();
            // Chaining needs a known previous fragment and a fragment-reported time that is
            // nonzero and within 600 seconds. Otherwise the start time from the URI is used.
            if (mLastFragmentPresentationTimeInNanoseconds != -1 && fragmentPresentationTime != 0 && TimeSpan.nanosecondsFromTimeScale(fragmentPresentationTime, timeScale) <= TimeUnit.SECONDS.toNanos(600)) {
            mFragmentPresentationTimeInNanoseconds = mLastFragmentPresentationTimeInNanoseconds + mLastFragmentDurationInNanoseconds ;
            } else {
                mFragmentPresentationTimeInNanoseconds = mFragmentUri.getPresentationTimeInNanos();
            }
        } else {
          mFragmentPresentationTimeInNanoseconds = mFragmentUri.getPresentationTimeInNanos();
        }
    }

    /**
     * @param previous The QualityLevel that was being used previously (may be <tt>null</tt>).
     * @param current The QualityLevel that the current fragment URI is (must not be <tt>null</tt>).
     * @return <tt>true</tt> if the two quality levels describe the same "stream", <tt>false</tt> otherwise (including if
     *         <tt>previous</tt> is <tt>null</tt>.
     */
    private boolean hasSameQualityLevel(@Nullable final QualityLevel previous,
                                        @Nonnull final QualityLevel current) {
        // Five attributes must all match for the levels to count as the same: codec data, bitrate,
        // FourCC, NAL unit length field and time scale. The null check on current is kept even
        // though the parameter is marked non-null.
        return (previous != null)
                && (current != null)
                && (Objects.equal(previous.getCodecData(), current.getCodecData())
                        && (previous.getBitrate() == current.getBitrate())
                        && Objects.equal(previous.getFourCC(), current.getFourCC())
                        && (previous.getNalUnitlengthField() == current.getNalUnitlengthField())
                        && (previous.getTimeScale() == current.getTimeScale()));
    }

    private static boolean isLastSampleInFragment(final int sampleIndex,
                                                  @Nonnull final Fragment fragment) {
        // A fragment with no samples gives -1 here, which matches no valid index.
        return sampleIndex == (fragment.getSampleCount() - 1);
    }

    private static boolean isLastSampleInStream(final int sampleIndex,
                                                @Nonnull final Fragment fragment,
                                                @Nonnull final SmoothStreamingURI fragmentUri) {
        // True only for the final sample of the fragment that the URI marks as last in the stream.
        return isLastSampleInFragment(sampleIndex, fragment)
               && fragmentUri.isLastInStream();
    }

    private void releaseCurrentFragment() {
        // Returns the parsing buffer to the pool. It can be called again with no fragment held, in
        // which case it only leaves mFragment null.
        Preconditions.checkState(Thread.holdsLock(mMutex));

        if (mFragment != null) {
            mFragment.release(mFragmentParsingBufferPool);
        }

        mFragment = null;
    }

    private void setSampleEncryptionInfo(@Nonnull final Fragment fragment,
                                         @Nonnull final SampleHolder sampleHolder,
                                         final int sampleIndex,
                                         final long maximumSize,
                                         @Nonnull final GrowableBuffer ivBuffer) throws ContentException {
        // A sample without fragment encryption info is marked clear. This resets any info left in
        // a reused holder.
        final SampleEncryptionInfo fragmentInfo = fragment.getEncryptionInfo(sampleIndex);

        if (fragmentInfo == null) {
            sampleHolder.setEncryptionInfo(null);
            return;
        }

        // The holder's existing SampleEncryptionInfo is reused across reads when present, which
        // avoids allocating one per sample.
        if (sampleHolder.getEncryptionInfo() == null) {
            sampleHolder.setEncryptionInfo(new SampleEncryptionInfo());
        }

        final SampleEncryptionInfo sampleEncryptionInfo = sampleHolder.getEncryptionInfo();
        final ByteBuffer ivByteBuffer = fragmentInfo.getInitializationVectorByteBuffer();

        int ivBufferLimit = -1;
        int ivByteRemainingInBuffer = -1;
        try {
            // Copies limit() bytes starting at the buffer's current position. If fewer than that
            // remain, get throws BufferUnderflowException, which is reported as
            // CANNOT_GET_SAMPLE_ENCRYPTION_INFO along with the limit and remaining counts.
            ivBuffer.ensureCapacity(ivByteBuffer.limit());
            ivBufferLimit = ivByteBuffer.limit();
            ivByteRemainingInBuffer = ivByteBuffer.remaining();
            ivByteBuffer.get(ivBuffer.getBuffer(), 0, ivByteBuffer.limit());
            sampleEncryptionInfo.initialize(fragmentInfo.getEncryptedRegions(), ivBuffer.getBuffer(), ivByteBuffer.limit());
        } catch (final BufferUnderflowException bufferUnderflowException) {
            final String errorMessage = String.format(Locale.US, "ivByteBuffer.limit: %s, ivByteBuffer.remaining: %s", ivBufferLimit, ivByteRemainingInBuffer);
            throw new ContentException(ContentException.ContentError.CANNOT_GET_SAMPLE_ENCRYPTION_INFO,
                                       errorMessage,
                                       bufferUnderflowException);
        }

        // Encryption info that ends up with no initialization vector leaves the sample marked
        // clear.
        if (!sampleEncryptionInfo.hasInitializationVector()) {
            sampleHolder.setEncryptionInfo(null);
            return;
        }

        final byte[] initializationVector = sampleEncryptionInfo.getInitializationVector();
        final EncryptedBufferRegion[] encryptedRegions = sampleEncryptionInfo.getEncryptedRegions();
        // initialize the encrypted region if the sample is entirely encrypted.
        if (initializationVector != null && initializationVector.length > 0 &&
            (encryptedRegions == null || encryptedRegions.length == 0)) {
            // When there is an IV but no regions, the whole sample is treated as encrypted. That
            // is one region starting at 0 and spanning the sample size passed in as maximumSize.
            sampleEncryptionInfo
                .setEncryptedRegions(new EncryptedBufferRegion[] { new EncryptedBufferRegion(0, (int) maximumSize)});
        }
    }

    private boolean shouldUpdateQualityLevel(final QualityLevel previous, final SmoothStreamingURI newUri) {
        // A real change of quality triggers an update when any of these holds: it is the first
        // fragment, it is an init fragment, it is video, or audio updates are not being skipped.
        // With skipping on, a plain audio bitrate switch keeps the old codec data.
        return !hasSameQualityLevel(previous, newUri.getQualityLevel()) &&
              (previous == null || newUri.isInitFragment() || newUri.isVideo() || !mSkipAudioQualityChangeUpdates);

    }

    /**
     * Reads the next sample from the smooth streaming manifest into the specified sample holder.
     * @param sampleHolder The instance into which the sample is to be pushed.
     * @return {@link SampleReadResult#SAMPLE_READY} if a sample was read, otherwise the reason no sample is available.
     */
    public SampleReadResult readSampleToHolder(@Nonnull final SampleHolder sampleHolder) throws ContentException {
        // Holds the mutex for the whole read, so seeks and stops cannot swap the fragment in the
        // middle of a read.
        synchronized (mMutex) {
            Preconditions.checkNotNull(sampleHolder, "sampleHolder");

            if (mFragment == null) {
                // Populate mFragment, mFragmentUri
                try {
                    // Loads the next fragment only when none is held. A non-null result such as
                    // NO_MORE_DATA or WAITING_FOR_IO is returned before anything is written to the
                    // holder.
                    SampleReadResult result = advanceFragment();
                    if (result != null) {
                        return result;
                    }
                } catch (final IndexOutOfBoundsException e) {
                    DLog.warnf("SampleStream: falling of the  edge of manifest causing VIDEOSTREAM_BOUNDARY_NOT_IN_RANGE.Self correcting to nearest point within the latest manifest");
                    // Reports which stream fell past the manifest edge, treating it as video when
                    // no URI is known yet. It gives a play position resolved to the media time
                    // window, so the caller can restart from there.
                    throw new StreamSeekOverException("Fell out of manifest's edge",
                                                      ContentException.ContentError.VIDEOSTREAM_BOUNDARY_NOT_IN_RANGE,
                                                      new ContentException(ContentException.ContentError.VIDEOSTREAM_BOUNDARY_NOT_IN_RANGE, e),
                                                      (mFragmentUri == null || !mFragmentUri.isAudio()) ? StreamType.VIDEO : StreamType.AUDIO,
                                                       -1,
                                                       mContentSessionState.resolveToMediaTimeWindowBoundary(mContentSessionState.getPlayPositionInNanos(), false));
                }
            }

            final long sampleSize = mFragment.getSampleSize(mSampleIndex);

            URL fragmentUrl = null;
            // The absolute URL is resolved only when the config asks for it. It may be null, and
            // it also feeds error messages.
            if (mAddFragmentUrlToSampleHolder) {
                fragmentUrl = URLUtils.nullWhenMalformed(mFragmentUri.getAbsoluteUrl(getManifestUrl()));
            }

            // Rejects oversized samples before their data is touched. Because the limit is an int,
            // passing this check keeps sampleSize in int range for the cast below.
            if (sampleSize > mMaximumSampleSizeInBytes) {
                throw new ContentException(ContentException.ContentError.SAMPLE_TOO_LARGE,
                                           String.format(Locale.US, "Sample %d from fragment %s is too large at %d bytes.",
                                                   mSampleIndex,
                                                   fragmentUrl,
                                                   sampleSize),
                        null, fragmentUrl);
            }
            try {
                mSampleBuffer = mFragment.getSampleData(mSampleIndex);
                // A sample that fails validation is raised as a corrupt data stream error, tagged
                // with its fragment URI and the manifest URL.
                mStreamCodecData.validateSample(mSampleBuffer, sampleSize, fragmentUrl);
            } catch (final ContentException ce) {
                throw new CorruptDataStreamException(ce, mFragmentUri, getManifestUrl());
            }
            // Uses the sample size as the length of the whole-sample encrypted region when the
            // fragment lists no regions.
            setSampleEncryptionInfo(mFragment, sampleHolder, mSampleIndex, sampleSize, mIvBuffer);

            final long timeScale = mFragmentUri.getQualityLevel().getTimeScale();
            // The sample's own offset within the fragment is added to the fragment start and the
            // A/V sync offset, converted with the same time scale as the duration.
            final long samplePresentationTimeInNanoseconds = mFragmentPresentationTimeInNanoseconds
                    + TimeSpan.nanosecondsFromTimeScale(mFragment.getPresentationTime(mSampleIndex), timeScale)
                    + mSampleStreamState.getAvSyncOffsetInNanoseconds();
            final long sampleDurationInNanoseconds = TimeSpan.nanosecondsFromTimeScale(mFragment.getSampleDuration(mSampleIndex), timeScale);

            sampleHolder.setSample(mSampleBuffer,
                                   (int) sampleSize,
                                   mSampleDecodeTimeInNanoseconds,
                                   samplePresentationTimeInNanoseconds,
                                   sampleDurationInNanoseconds,
                                   mSampleStreamState.getAvSyncOffsetInNanoseconds(),
                                   isLastSampleInStream(mSampleIndex, mFragment, mFragmentUri),
                                   isLastSampleInFragment(mSampleIndex, mFragment),
                                   mCodecData,
                                   (mFragmentUri.getQualityLevel() != null) ? mFragmentUri.getQualityLevel().getBitrate() : 0,
                                   mStreamCodecData.getSampleType(),
                                   mFragment.getDirectBuffer() != null,
                                   fragmentUrl);

            // On the last sample the index and decode time stay put, so until releaseFragment
            // clears mFragment, another read returns that same sample again. Callers are expected
            // to release once the holder reports the end of the fragment.
            if (!isLastSampleInFragment(mSampleIndex, mFragment)) {
                mSampleDecodeTimeInNanoseconds += sampleDurationInNanoseconds;
                ++mSampleIndex;
            }

            return SampleReadResult.SAMPLE_READY;
        }
    }

    /**
     * This is responsible for releasing <em>only</em> the current Fragment.
     */
    public void releaseFragment() {
        synchronized (mMutex) {
            // Dropping the fragment makes the next readSampleToHolder call advance to a new
            // fragment.
            releaseCurrentFragment();
        }
    }

    /**
     * Resets the next fragment sample index so that the newly retrieved fragment will seek
     * forward to the specified offset.
     * @param offsetInNanoseconds The offset at which to seek.
     */
    public void seekToNanos(final long offsetInNanoseconds) {
        synchronized (mMutex) {
            // Clears the previous-fragment data so the first fragment after the seek is neither
            // chained nor checked for gaps. For audio streams it also drops any compensation
            // offset built up from gaps and overlaps.
            mFragmentStream.seekToNanos(offsetInNanoseconds);
            mNextFragmentSampleOffsetInNanoseconds = offsetInNanoseconds;
            mLastFragmentPresentationTimeInNanoseconds = -1;
            mLastFragmentDurationInNanoseconds = -1;

            if (mStreamIndex.isAudio()) {
                mSampleStreamState.resetAvSyncOffset();
            }

            // Releasing the fragment here makes the next read fetch the fragment that contains the
            // target and trim it to the sample near the offset.
            releaseCurrentFragment();
        }
    }

    /**
     * Sets the initial position without resetting the previous-fragment data or the sync offset
     * and without releasing a held fragment, so the offset is applied only when the next fragment
     * is loaded.
     */
    public void startAtNanos(final long offsetInNanoseconds) {
        synchronized (mMutex) {
            mFragmentStream.startAtNanos(offsetInNanoseconds);
            mNextFragmentSampleOffsetInNanoseconds = offsetInNanoseconds;
        }
    }

    /**
     * Stops the fragment stream and releases the current fragment.
     */
    public void stop() {
        synchronized (mMutex) {
            // After stopping the fragment stream, the held fragment's buffer is also returned to
            // the pool.
            mFragmentStream.stop();
            releaseCurrentFragment();
        }
    }
}
