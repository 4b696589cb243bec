package com.amazon.avod.content.smoothstream.manifest;

import static com.amazon.avod.content.ContentException.ContentError.MALFORMED_MANIFEST;
import static com.google.common.base.Preconditions.checkNotNull;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.smoothstream.manifest.RefreshableManifestValidator.RefreshableManifestValidatorConfig;
import com.amazon.avod.util.DLog;
import com.google.common.collect.Lists;
import com.google.common.collect.Range;

import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * This class contains the list of {@link Period}
 * and provides the convenient query functions to help other classes to lookup
 * the data of each {@link StreamIndex} in each {@link Period}.
 */
public class PeriodView {

    /**
     * A period holds its id, its {@link StreamIndex}, the manifest index range, the virtual index range,
     * the timeline range in nanos and the encode time range in millis.
     */
    public static class Period {
        private final String mId;

        private final StreamIndex mStreamIndex;

        private final Range<Integer> mIndexRange;

        private final Range<Integer> mVirtualIndexRange;

        private final Range<Long> mTimeRangeInNanos;

        private final Range<Long> mEncodeTimeRangeInMillis;

        protected Period(final String id,
                         final StreamIndex streamIndex,
                         final Range<Integer> indexRange,
                         final Range<Integer> virtualIndexRange,
                         final Range<Long> timeRangeInNanos,
                     final Range<Long> encodeTimeRangeInMillis) {
            mId = checkNotNull(id, "id");
            mStreamIndex = checkNotNull(streamIndex, "streamIndex");
            mIndexRange = checkNotNull(indexRange, "indexRange");
            mVirtualIndexRange = checkNotNull(virtualIndexRange, "virtualIndexRange");
            mTimeRangeInNanos = checkNotNull(timeRangeInNanos, "timeRangeInNanos");
            mEncodeTimeRangeInMillis = checkNotNull(encodeTimeRangeInMillis, "encodeTimeRangeInMillis");
        }

        /**
         * @return The id of the period
         */
        public String getId() {
            return mId;
        }

        /**
         * @return The manifest index range
         */
        public Range<Integer> getIndexRange() {
            return mIndexRange;
        }

        /**
         * @return The corresponding stream index.
         */
        public StreamIndex getStreamIndex() {
            return mStreamIndex;
        }

        /**
         * @return The timeline range in nanos
         */
        public Range<Long> getTimeRangeInNanos() {
            return mTimeRangeInNanos;
        }

        /**
         * @return The mapped virtual index for the timeline range
         */
        public Range<Integer> getVirtualIndexRange() {
            return mVirtualIndexRange;
        }
    }

    /**
     * Builds a {@link PeriodView} from the periods added in order.
     */
    public static final class Builder {
        /**
         * Null at the initialization step,
         * but this will be the refreshedPeriods at the refresh step.
         */
        @Nullable
        private final PeriodView mPreviousPeriodView;

        /**
         * empty at the initialization step,
         * but this will be the streamIndexMapEntries at the refresh step.
         */
        private final MultiPeriodStreamIndexSynchronizer mPreviousSynchronizer;


        /**
         * A list of {@link Period}s that form a single movie.
         */
        private final List<Period> mPeriods;

        private int currentVirtualIndex = 0;

        private final boolean mIsPeriodViewDebugLogsEnabled;

        private final boolean mManifestFragmentContiguityValidationEnabled;

        /*
         * Creates a new uninitialized PeriodView builder.
         */
        public Builder() {
            this(RefreshableManifestValidatorConfig.getInstance());
        }

        /**
         * Creates a new uninitialized PeriodView builder using the given {@code refreshableManifestValidatorConfig}.
         */
        Builder(final RefreshableManifestValidatorConfig refreshableManifestValidatorConfig) {
            checkNotNull(refreshableManifestValidatorConfig, "refreshableManifestValidatorConfig");
            mPeriods = Lists.newLinkedList();
            this.mPreviousPeriodView = null;
            this.mPreviousSynchronizer = new MultiPeriodStreamIndexSynchronizer();
            mIsPeriodViewDebugLogsEnabled = refreshableManifestValidatorConfig.isPeriodViewDebugLogsEnabled();
            mManifestFragmentContiguityValidationEnabled = refreshableManifestValidatorConfig.getManifestFragmentContiguityValidationEnabled();
        }

        /**
         * Creates a new PeriodView builder with initialization from a previous {@link PeriodView},
         * so that it can generate the new {@link PeriodView} based on a previous one.
         *
         * @param previousPeriodView the previous {@link PeriodView}.
         */
        public Builder(final RefreshableManifestValidatorConfig refreshableManifestValidatorConfig,
                       final PeriodView previousPeriodView) {
            checkNotNull(refreshableManifestValidatorConfig, "refreshableManifestValidatorConfig");

            mPeriods = Lists.newLinkedList();
            mPreviousPeriodView = previousPeriodView;
            this.mPreviousSynchronizer = previousPeriodView.getStreamIndexSynchronizer();
            mIsPeriodViewDebugLogsEnabled = refreshableManifestValidatorConfig.isPeriodViewDebugLogsEnabled();
            mManifestFragmentContiguityValidationEnabled = refreshableManifestValidatorConfig.getManifestFragmentContiguityValidationEnabled();
        }

        /**
         * Creates a new {@link PeriodView} with the latest {@link Period} list and {@link MultiPeriodStreamIndexSynchronizer}.
         *
         * @return a new {@link PeriodView}
         */
        public PeriodView build() {
            return new PeriodView(mPeriods, mPreviousSynchronizer);
        }

        public Builder withPeriod(final String periodId,
                                  final int startIndex,
                                  final int endIndex,
                                  final StreamIndex streamIndex) throws ContentException {
            checkNotNull(periodId, "periodId");
            checkNotNull(streamIndex, "streamIndex");

            Range<Integer> manifestIndexRange = Range.closed(startIndex, endIndex);
            // size is the count of chunks after the first, so a closed range [startIndex,
            // endIndex] covers size + 1 chunks; for example indices 5..9 give size 4 and five
            // chunks.
            int size = endIndex - startIndex;
            boolean hasPeriodInPeriodView = false;
            if (mPreviousPeriodView != null) {
                Pair<Range<Integer>, Range<Integer>> manifestToVirtualIndex = mPreviousPeriodView.lookupManifestToVirtualIndexRanges(periodId);
                if (manifestToVirtualIndex != null) {
                    Range<Integer> previousManifestIndexRange = checkNotNull(manifestToVirtualIndex.first, "first");
                    Range<Integer> previousVirtualIndexRange = checkNotNull(manifestToVirtualIndex.second, "second");

                    // A period already seen in the previous view keeps its virtual numbering; for
                    // example previous manifest range [10,20] with virtual range [100,110] and a
                    // new start of 14 gives offset 4 and virtual start 104.
                    final int indexOffset = startIndex - previousManifestIndexRange.lowerEndpoint();
                    currentVirtualIndex = previousVirtualIndexRange.lowerEndpoint() + indexOffset;
                    hasPeriodInPeriodView = true;

                    // The virtual start above is set before this check, so a failed check throws
                    // after currentVirtualIndex has already moved.
                    if (mManifestFragmentContiguityValidationEnabled) {
                        // Fail on a non-connected manifest period; overlapping ranges are allowed
                        if (!previousManifestIndexRange.isConnected(manifestIndexRange)) {
                            throw new ContentException(MALFORMED_MANIFEST, String.format(Locale.US,
                                "Manifest indices are not connected: [%d,%d] and [%d,%d]",
                                    previousManifestIndexRange.lowerEndpoint(), previousManifestIndexRange.upperEndpoint(),
                                startIndex, endIndex));
                        }
                    }
                }
            }
            // The assignment inside the call runs after the lower endpoint is read, so the range
            // becomes [start, start + size] and currentVirtualIndex is left on the upper end.
            Range<Integer> virtualIndexRange = Range.closed(currentVirtualIndex, currentVirtualIndex += size);
            // Steps past the upper end so that a new period placed after this one starts on the
            // next free virtual index and never overlaps it.
            currentVirtualIndex += 1;

            final long startTimeInNanos = streamIndex.getChunkTimeInNanos(startIndex);

            // The end time adds the last chunk's duration, so the period's time range ends where
            // its last chunk ends.
            final long endTimeInNanos = streamIndex.getChunkTimeInNanos(endIndex)
                    + streamIndex.getChunkDurationInNanos(endIndex);

            // Only periods carried over from the previous view are logged here, and only when the
            // debug flag is set.
            if (hasPeriodInPeriodView && mIsPeriodViewDebugLogsEnabled) {
                DLog.logf("PeriodView Stream: %d :%-10s PeriodId: %-15s Virtual: %-15s Manifest: %-15s TimelineRange: %d ~ %d",
                        streamIndex.getIndex(),
                        streamIndex.getType(),
                        periodId,
                        virtualIndexRange,
                        manifestIndexRange,
                        startTimeInNanos,
                        endTimeInNanos);
            }

            final long encodeStartTimeInMillis = streamIndex.getEncodeTimeMillis(TimeUnit.NANOSECONDS.toMillis(startTimeInNanos));
            final long encodeEndTimeInMillis = streamIndex.getEncodeTimeMillis(TimeUnit.NANOSECONDS.toMillis(endTimeInNanos));

            DLog.devf("PeriodView  Stream: %d :%-10s PeriodId: %-15s EncodeTimelineRange(ms): %d ~ %d",
                streamIndex.getIndex(),
                streamIndex.getType(),
                periodId,
                encodeStartTimeInMillis,
                encodeEndTimeInMillis);

            // Time ranges are closed-open, so a timestamp equal to one period's end falls into the
            // next period and not into both.
            mPeriods.add(new Period(periodId,
                    streamIndex,
                    manifestIndexRange,
                    virtualIndexRange,
                    Range.closedOpen(startTimeInNanos, endTimeInNanos),
                Range.closed(encodeStartTimeInMillis, encodeEndTimeInMillis)));

            return this;
        }
    }

    private final MultiPeriodStreamIndexSynchronizer mSynchronizer;

    /**
     * A list of {@link Period}s sorted in the ascending order.
     */
    private final List<Period> mPeriods;

    /**
     * The {@link Period}s sorted in the descending order.
     */
    private final List<Period> mReversedPeriods;

    /**
     * Upper virtual endpoint of the last period, or -1 when there are no periods.
     */
    private final int mLatestVirtualIndex;

    /**
     * A constructor to initialize the data.
     * @param periods a list of periods sorted in the ascending order, or null for no periods.
     * @param synchronizerMap the corresponding streamIndexMapping object.
     */
    protected PeriodView(@Nullable final List<Period> periods,
                         final MultiPeriodStreamIndexSynchronizer synchronizerMap) {
        mPeriods = (periods == null ? Collections.emptyList() : periods);
        // A reversed view of the same list, so the lookups below scan from the newest period first
        // and the first match wins when periods overlap.
        mReversedPeriods = Lists.reverse(mPeriods);
        mSynchronizer = synchronizerMap;
        mLatestVirtualIndex = mPeriods.isEmpty() ? -1 :
            mPeriods.get(mPeriods.size() - 1).getVirtualIndexRange().upperEndpoint();
    }

    /**
     * @return An empty period view.
     */
    public static PeriodView createEmptyPeriod() {
        return new PeriodView(Collections.emptyList(), new MultiPeriodStreamIndexSynchronizer());
    }

    /**
     * Builds the message for an unmatched timestamp, naming the gap between two neighbouring
     * periods when the time falls into one; otherwise it reports the whole timeline span.
     */
    public String buildInvalidSegmentTimeQos(final long segmentTimeInNanos) {
        Period previousPeriod = null;

        final ListIterator<Period> iterator = mPeriods.listIterator();

        if (mPeriods.isEmpty()) {
            return String.format(Locale.US,
                "Requested virtual Index for segmentTimeInNanos: %s Period List is empty!",
                segmentTimeInNanos);
        }

        final long timeRangeStartInNanos = mPeriods.get(0).getTimeRangeInNanos().lowerEndpoint();
        final long timeRangeEndInNanos = mReversedPeriods.get(0).getTimeRangeInNanos().upperEndpoint();

        while (iterator.hasNext()) {
            // Find the nearest period *before* gap -> (prevPeriod, currentPeriod)
            final Period currentPeriod = iterator.next();
            // A gap is half-open: it starts at the previous period's exclusive end and stops
            // before the current period's start.
            if (previousPeriod != null
                    && segmentTimeInNanos < currentPeriod.getTimeRangeInNanos().lowerEndpoint()
                    && segmentTimeInNanos >= previousPeriod.getTimeRangeInNanos().upperEndpoint()) {
                // The time falls into the gap between the previous and the current period
                return String.format(Locale.US,
                    "Requested virtual Index for segmentTimeInNanos: %s not found in timeline: %s -> %s gap range: (%s, %s) between periods: (%s, %s)",
                    segmentTimeInNanos,
                    timeRangeStartInNanos,
                    timeRangeEndInNanos,
                    previousPeriod.getTimeRangeInNanos().upperEndpoint(),
                    currentPeriod.getTimeRangeInNanos().lowerEndpoint(),
                    currentPeriod.getId(),
                    previousPeriod.getId());
            }
            previousPeriod = currentPeriod;
        }
        // No gap contains the time, so it lies outside the whole timeline
        return String.format(Locale.US,
            "Requested virtual Index for segmentTimeInNanos: %s is outside the timeline: %s -> %s ",
            segmentTimeInNanos,
            timeRangeStartInNanos,
            timeRangeEndInNanos);
    }

    /**
     * @param mediaTimeInMillis corresponding media time in milliseconds
     * @return -1 if not found
     */
    public long convertMediaTimeToEncodeTimeMillis(final long mediaTimeInMillis) {
        // A time outside every period makes the lookup throw, and that is turned into -1 here.
        try {
            return lookupPeriodWithTimestamp(TimeUnit.MILLISECONDS.toNanos(mediaTimeInMillis))
                    .getEncodeTimeMillis(mediaTimeInMillis);
        } catch (final IndexOutOfBoundsException e) {
            return -1L;
        }
    }

    /**
     * @return the upper virtual index of the last period, or -1 if there are no periods
     */
    public int getLatestVirtualIndex() {
        return mLatestVirtualIndex;
    }

    public List<Period> getPeriods() {
        return mPeriods;
    }

    public MultiPeriodStreamIndexSynchronizer getStreamIndexSynchronizer() {
        return mSynchronizer;
    }

    /**
     * Look up the StreamIndex and manifest index corresponding to the virtual segment index.
     *
     * @param requestedVirtualIndex the virtual segment index.
     * @return a pair of the manifest index and stream index
     * @throws IndexOutOfBoundsException if no period contains the virtual index.
     */
    public Pair<Integer, StreamIndex> lookupManifestIndexAndStream(final int requestedVirtualIndex) {
        for (final Period period : mReversedPeriods) {
            final Range<Integer> virtualIndexRange = period.getVirtualIndexRange();
            if (virtualIndexRange.contains(requestedVirtualIndex)) {
                // Found the right period; map the virtual index to the manifest index by the offset from the upper ends
                final int manifestIndex = period.getIndexRange().upperEndpoint() -
                       (virtualIndexRange.upperEndpoint() - requestedVirtualIndex);

                return Pair.create(manifestIndex, period.getStreamIndex());
            }
        }
        DLog.devf("warning! cannot find requested StreamIndex for virtualIndex " + requestedVirtualIndex);
        for (final Period period : mReversedPeriods) {
            DLog.devf("warning! PeriodRange StreamType:%10s periodId :%s -> %d : %d",
                period.getStreamIndex().getType(),
                period.getId(),
                period.getVirtualIndexRange().lowerEndpoint(),
                period.getVirtualIndexRange().upperEndpoint());
        }
        throw new IndexOutOfBoundsException(String.format(Locale.US, "Requested streamIndex for virtual segmentIndex: %s not found",
                requestedVirtualIndex));
    }

    /**
     * Returns null when no period contains the time, after logging every period range.
     */
    public String lookupPeriodIdWithTimestamp(final long segmentTimeInNanos) {
        for (final Period period : mReversedPeriods) {
            if (period.getTimeRangeInNanos().contains(segmentTimeInNanos)) {
                return period.getId();
            }
        }
        DLog.devf("warning! Cannot find period for timestampNanos " + segmentTimeInNanos);
        for (final Period period : mReversedPeriods) {
            DLog.devf("warning! PeriodRange StreamType:%10s periodId:%s -> %d : %d",
                period.getStreamIndex().getType(),
                period.getId(),
                period.getTimeRangeInNanos().lowerEndpoint(),
                period.getTimeRangeInNanos().upperEndpoint());
        }
        return null;
    }

    /**
     * Throws IndexOutOfBoundsException when no period contains the time.
     */
    public StreamIndex lookupPeriodWithTimestamp(final long segmentTimeInNanos) {
        for (final Period period : mReversedPeriods) {
            if (period.getTimeRangeInNanos().contains(segmentTimeInNanos)) {
                // Found the right period
                return period.getStreamIndex();
            }
        }
        DLog.devf("warning! cannot find stream index for segmentTimeInNanos " + segmentTimeInNanos);
        for (final Period period : mReversedPeriods) {
            DLog.devf("warning! PeriodRange StreamType:%10s periodId:%s -> %d : %d",
                period.getStreamIndex().getType(),
                period.getId(),
                period.getTimeRangeInNanos().lowerEndpoint(),
                period.getTimeRangeInNanos().upperEndpoint());
        }
        throw new IndexOutOfBoundsException(String.format(Locale.US, "Requested stream index for segmentTimeInNanos: %s is out of window",
                segmentTimeInNanos));
    }

    /**
     * @param segmentTimeInNanos the segment time in nanos
     * @return the virtual index of the segment at that time
     * @throws IndexOutOfBoundsException if no period contains the time.
     */
    public int lookupVirtualIndex(final long segmentTimeInNanos) {
        for (final Period period : mReversedPeriods) {
            if (period.getTimeRangeInNanos().contains(segmentTimeInNanos)) {
                // Found the right period
                final Range<Integer> manifestIndexRange = period.getIndexRange();
                final Range<Integer> virtualIndexRange = period.getVirtualIndexRange();
                final int manifestChunkIndex = period.getStreamIndex().getChunkIndexFromNanos(segmentTimeInNanos);

                // Map the manifest index to the virtual index by the offset from the upper ends
                return virtualIndexRange.upperEndpoint() - (manifestIndexRange.upperEndpoint() - manifestChunkIndex);
            }
        }
        DLog.devf("warning! cannot find virtual Index for segmentTimeInNanos " + segmentTimeInNanos);
        for (final Period period : mReversedPeriods) {
            DLog.devf("warning! PeriodRange StreamType:%10s periodId :%s -> %d : %d",
                period.getStreamIndex().getType(),
                period.getId(),
                period.getTimeRangeInNanos().lowerEndpoint(),
                period.getTimeRangeInNanos().upperEndpoint());
        }
        throw new IndexOutOfBoundsException(buildInvalidSegmentTimeQos(segmentTimeInNanos));
    }

    /**
     * Matches by period id, newest period first; returns null when the id is absent.
     */
    private Pair<Range<Integer>, Range<Integer>> lookupManifestToVirtualIndexRanges(final String periodId) {
        for (final Period period : mReversedPeriods) {
            if (period.getId().equals(periodId)) {
                return new Pair<>(period.getIndexRange(), period.getVirtualIndexRange());
            }
        }
        return null;
    }
}
