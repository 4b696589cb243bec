package com.amazon.avod.playback.smoothstream;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.ads.AdBreak;
import com.amazon.avod.media.ads.AdPlan;
import com.amazon.avod.media.ads.AdPositionType;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.Range;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Util class containing helper functions for ServerInsertedTimelineManager.
 */
public class ServerInsertedTimelineManagerUtil {
    /**
     * Absolute start of the first vector when the list is still empty.
     */
    private static long DEFAULT_START_POSITION = 0;

    /**
     * Checks whether a two playback absolute playback positions lie within the same timeline vector.
     *
     * @param absoluteStartPosition : start absolute playback position.
     * @param absoluteEndPosition : target absolute playback position.
     * @return returns true if they lie within the same chapter.
     */
    public static boolean areInSameChapter(final List<ServerInsertedTimelineVector> serverInsertedTimelineVectors,
                                           final long absoluteStartPosition,
                                           final long absoluteEndPosition) {
        // Vectors are checked in list order; both positions must fall within a single vector's
        // absolute range. Two positions in adjacent vectors give false.
        final Iterator<ServerInsertedTimelineVector> iterator = serverInsertedTimelineVectors.iterator();
        while (iterator.hasNext()) {
            final ServerInsertedTimelineVector timelineVector = iterator.next();
            final Range<Long> absoluteRange = timelineVector.getVectorAbsoluteRange();

            // Bail out of loop once we find a vector that contains both our absolute start and end positions.
            if (absoluteRange.contains(absoluteStartPosition) && absoluteRange.contains(absoluteEndPosition)) {
                return true;
            }
        }

        return false;
    }

    private static ServerInsertedTimelineVector createAdContentVector(final long vectorAbsoluteStartPosition,
                                                                      final long vectorAbsoluteDuration,
                                                                      final long vectorRelativeStartPosition,
                                                                      final long vectorRelativeDuration) {
        // The second argument is used as the exclusive absolute end position, not a length. The
        // relative range is closed so that an ad can hold a single point, such as [30,30].
        final Range<Long> adContentAbsoluteRange = Range.closedOpen(vectorAbsoluteStartPosition, vectorAbsoluteDuration);
        final Range<Long> adContentRelativeRange = Range.closed(vectorRelativeStartPosition, vectorRelativeDuration);

        return new ServerInsertedTimelineVector(adContentAbsoluteRange, adContentRelativeRange, ServerInsertedTimelineVectorType.AD);
    }

    private static ServerInsertedTimelineVector createMainContentVector(final long vectorAbsoluteStartPosition,
                                                                        final long vectorAbsoluteDuration,
                                                                        final long vectorRelativeStartPosition,
                                                                        final long vectorRelativeDuration) {
        final Range<Long> mainContentAbsoluteRange = Range.closedOpen(vectorAbsoluteStartPosition, vectorAbsoluteDuration);
        // Half-open so that a relative position at a boundary belongs to the following vector, not
        // to two vectors at once.
        final Range<Long> mainContentRelativeRange = Range.closedOpen(vectorRelativeStartPosition, vectorRelativeDuration);

        return new ServerInsertedTimelineVector(mainContentAbsoluteRange, mainContentRelativeRange, ServerInsertedTimelineVectorType.MAIN);
    }

    private static ServerInsertedTimelineVector createMainContentVectorWithClosedRelativeInterval(final long vectorAbsoluteStartPosition,
                                                                                                  final long vectorAbsoluteDuration,
                                                                                                  final long vectorRelativeStartPosition,
                                                                                                  final long vectorRelativeDuration) {
        final Range<Long> mainContentAbsoluteRange = Range.closedOpen(vectorAbsoluteStartPosition, vectorAbsoluteDuration);
        // Closed so that the last relative position, the end of main content, still maps to an
        // absolute position.
        final Range<Long> mainContentRelativeRange = Range.closed(vectorRelativeStartPosition, vectorRelativeDuration);

        return new ServerInsertedTimelineVector(mainContentAbsoluteRange, mainContentRelativeRange, ServerInsertedTimelineVectorType.MAIN);
    }

    /**
     * Creates an in-memory representation of TimelineVectors from the provided AdPlan.
     *
     * @param adPlan input adPlan.
     * @param manifestDuration manifest duration for the current session.
     * @return a list of TimelineVectors following the ad plan.
     * Returns an empty list in cases of AdPlans without ad breaks.
     */
    public static List<ServerInsertedTimelineVector> createTimelineVectors(final AdPlan adPlan, final long manifestDuration) {
        Preconditions.checkNotNull(adPlan, "adPlan");

        final List<AdBreak> adBreaks = adPlan.getBreaks();
        final List<ServerInsertedTimelineVector>  serverInsertedTimelineVectors = new ArrayList<>();

        if (adBreaks.size() == 0) {
            DLog.logf("ServerInsertedPlaybackSession: Cannot create TimelineVectors for empty adplan");
            return serverInsertedTimelineVectors;
        }

        // Assumes the breaks are ordered by start time with at most one pre-roll first; each
        // vector starts where the previous one ended.
        boolean isPostRollFoundAt = false;
        long accumulatedAdDuration = 0; // total ad duration for the ad plan.

        // Handle the case of AdPlans with single ads or more.
        for (int adBreakIdx = 0; adBreakIdx < adBreaks.size(); adBreakIdx++) {
            final AdBreak adBreak = adBreaks.get(adBreakIdx);
            final long adBreakStartPosition = adBreak.getStartTime().getTotalNanoSeconds();
            final long adBreakDuration = adBreak.getDuration().getTotalNanoSeconds();
            final AdPositionType adBreakPositionType = adBreak.getAdPositionType();

            DLog.logf("ServerInsertedPlaybackSession: AdBreak: %s", adBreak.toString());
            // For pre-roll ad breaks:
            if (adBreakPositionType == AdPositionType.PRE_ROLL) {
                // 1 - Create an ad vector without a main vector.
                final ServerInsertedTimelineVector adOnlyitemizationVector =
                        createAdContentVector(DEFAULT_START_POSITION,
                                adBreakDuration,
                                TimeSpan.ZERO.getTotalNanoSeconds(),
                                TimeSpan.ZERO.getTotalNanoSeconds());
                serverInsertedTimelineVectors.add(adOnlyitemizationVector);
                accumulatedAdDuration += adBreakDuration;
                continue;
            }

            // For all other ad breaks: mid-roll and post-roll. Mid-roll handling occurs first.
            // 2- Add a main content vector whose relative playback positions is based on last relative playback position and ad duration.
            final long lastAbsolutePosition = getLastVectorAbsoluteEndPosition(serverInsertedTimelineVectors);
            // Relative start of the new main vector is the absolute end minus ads seen so far. In
            // the example this is 10-10=0, giving MAIN abs [10,40) rel [0,30).
            final long relativeDecrement = Math.max(0, (lastAbsolutePosition - accumulatedAdDuration));
            // The break start is an absolute position in the manifest that includes ads, so the
            // span measures main content only.
            final long vectorSpan = adBreakStartPosition - lastAbsolutePosition;
            final ServerInsertedTimelineVector mainContentItm =
                    createMainContentVector(lastAbsolutePosition,
                            adBreakStartPosition,
                            relativeDecrement,
                            relativeDecrement + vectorSpan);
            serverInsertedTimelineVectors.add(mainContentItm);

            // 3- Add ad vector.
            final long vectorStart = adBreakStartPosition;
            final long vectorStop = vectorStart + adBreakDuration;

            // Reads the main vector just added, so the list is never empty here. In the example
            // the ad becomes AD abs [40,45) rel [30,30].
            final long vectorRelativeStart = getLastVectorRelativeEndPosition(serverInsertedTimelineVectors);
            final long vectorRelativeStop = vectorRelativeStart;

            final ServerInsertedTimelineVector adItemizationVector =
                 createAdContentVector(vectorStart,
                 vectorStop,
                 vectorRelativeStart,
                 vectorRelativeStop);
            serverInsertedTimelineVectors.add(adItemizationVector);

            // Remember that a post-roll ad break was found.
            if (adBreakPositionType == AdPositionType.POST_ROLL) {
                isPostRollFoundAt = true;
            }

            accumulatedAdDuration += adBreakDuration;
        }

        // Add final main vector if there are no post-roll ads.
        if (!isPostRollFoundAt) {
            final long lastAbsolutePosition = getLastVectorAbsoluteEndPosition(serverInsertedTimelineVectors);
            final long relativeDecrement = Math.max(0, (lastAbsolutePosition - accumulatedAdDuration));

            // add final main content vector.
            final ServerInsertedTimelineVector lastMainContentVector =
                    createMainContentVectorWithClosedRelativeInterval(lastAbsolutePosition,
                            manifestDuration,
                            relativeDecrement,
                            relativeDecrement + (manifestDuration - lastAbsolutePosition));

            serverInsertedTimelineVectors.add(lastMainContentVector);
        }

        return serverInsertedTimelineVectors;
    }

    private static long getLastVectorAbsoluteEndPosition(final List<ServerInsertedTimelineVector> serverInsertedTimelineVectors) {
        final int timelineVectorsSize = serverInsertedTimelineVectors.size();

        if (timelineVectorsSize > 0) {
            final ServerInsertedTimelineVector item = serverInsertedTimelineVectors.get(timelineVectorsSize -1);
            return item.getVectorAbsoluteRange().upperEndpoint();
        }

        return DEFAULT_START_POSITION;
    }

    private static long getLastVectorRelativeEndPosition(final List<ServerInsertedTimelineVector> serverInsertedTimelineVectors) {
        // Throws if the list is empty; callers only use it after adding a vector.
        final ServerInsertedTimelineVector item = serverInsertedTimelineVectors.get(serverInsertedTimelineVectors.size() - 1);
        return item.getVectorRelativeRange().upperEndpoint();
    }

    /**
     * Given the absolute playback position for an ad or the main content, determines if the playback position lies within ad or main content and provides it's relative position.
     *
     * Throws IllegalArgumentException if it encounters out of scale playback positions.
     *
     * @param absolutePlaybackPosition input absolute playback position.
     * @return relative playback position.
     */
    public static long getNormalisedRelativePosition(List<ServerInsertedTimelineVector> serverInsertedTimelineVectors, long absolutePlaybackPosition) {
        for (final ServerInsertedTimelineVector timelineVector : serverInsertedTimelineVectors) {

            // check to see if current vector absolute scale contains the asolute playback position
            if (timelineVector.getVectorAbsoluteRange().contains(absolutePlaybackPosition)) {
                // Every position inside an ad maps to the single relative point where the ad sits,
                // so playback position does not advance in ad-free time during an ad.
                if (timelineVector.getTimelineItemType() == ServerInsertedTimelineVectorType.AD) {
                    return timelineVector.getVectorRelativeRange().upperEndpoint();
                }

                // Offset inside a main vector is the same on both scales. For example, absolute 50
                // in abs [45,100) rel [30,85] gives 30+5=35.
                final long delta = absolutePlaybackPosition - timelineVector.getVectorAbsoluteRange().lowerEndpoint();
                return timelineVector.getVectorRelativeRange().lowerEndpoint() + delta;
            }
        }

        // If function hits here, it has encountered a invalid playback position that did not exist in the range for the ad plan.
        throw new IllegalArgumentException(String.format(
                "getRelativePositionGeneric: Encountered invalid playback position %s, that's not part of any absolute scale",
                new TimeSpan(absolutePlaybackPosition)));
    }

    /**
     * Given a relative playback position, returns it's corresponding absolute playback position.
     *
     *
     * @param relativePlaybackPosition input relative position (based on hypothetical ad free manifest).
     * @param timelineItemType desired timeline item type (MAIN or AD).
     * @return equivalent absolute playback position.
     */
    public static long getPlaybackAbsolutePositionForRelativePosition(List<ServerInsertedTimelineVector> serverInsertedTimelineVectors, long relativePlaybackPosition, ServerInsertedTimelineVectorType timelineItemType) {
        for (final ServerInsertedTimelineVector timelineVector : serverInsertedTimelineVectors) {
            final Range<Long> relativeRange = timelineVector.getVectorRelativeRange();

            // Check to see if a timeline vector exists for that relative playback position.
            if (timelineVector.getTimelineItemType() == timelineItemType && relativeRange.contains(relativePlaybackPosition)) {
                final long delta = relativePlaybackPosition - relativeRange.lowerEndpoint();
                // Calculate absolute start position for the vector and add delta to account for relative playback position.
                return timelineVector.getVectorAbsoluteRange().lowerEndpoint() + delta;
            }
        }

        // If function hits here, it has encountered a invalid playback position that did not exist in the range for the ad plan.
        throw new IllegalArgumentException(String.format(
                "getAbsolutePositionForRelativePosition: Encountered invalid playback position %s, that's not part of any relative scale",
                new TimeSpan(relativePlaybackPosition)));
    }
}
