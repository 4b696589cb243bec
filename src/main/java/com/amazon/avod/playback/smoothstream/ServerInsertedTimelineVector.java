package com.amazon.avod.playback.smoothstream;

import com.amazon.avod.media.TimeSpan;
import com.google.common.collect.Range;

/**
 * One contiguous segment of the timeline with ads, paired with its span on the ad-free scale and
 * tagged as MAIN or AD.
 */
public class ServerInsertedTimelineVector {

    /**
     * Absolute time interval, in playback positions of the manifest that includes ads.
     */
    private final Range<Long> mVectorAbsoluteRange;

    /**
     * Relative time interval, in playback positions of the hypothetical ad free manifest.
     *
     * - if type is AD, the interval is a single position.
     * - if type is MAIN, units are in relative playback positions.
     */
    private final Range<Long> mVectorRelativeRange;

    private final ServerInsertedTimelineVectorType mTimelineItemType;

    public ServerInsertedTimelineVector(Range<Long> vectorAbsoluteRange,
                                        Range<Long> vectorRelativeRange,
                                        ServerInsertedTimelineVectorType itemType) {
            mVectorAbsoluteRange = vectorAbsoluteRange;
            mVectorRelativeRange = vectorRelativeRange;
            mTimelineItemType = itemType;
        }

        public ServerInsertedTimelineVectorType getTimelineItemType() {
            return mTimelineItemType;
        }

        public Range<Long> getVectorAbsoluteRange() {return mVectorAbsoluteRange;}

        public Range<Long> getVectorRelativeRange() {
            return mVectorRelativeRange;
        }

        @Override
        public String toString(){
            return "ServerInsertedTimelineVector{" +
                    ", mVectorAbsoluteRange= {" +
                    "Start: " + new TimeSpan(mVectorAbsoluteRange.lowerEndpoint()) +
                    ", End: " + new TimeSpan(mVectorAbsoluteRange.upperEndpoint()) +
                    "}, mVectorRelativeRange= {" +
                    "Start: " + new TimeSpan(mVectorRelativeRange.lowerEndpoint()) +
                    ", End: " + new TimeSpan(mVectorRelativeRange.upperEndpoint()) +
                    "}" +
                    ", mTimelineItemType=" + mTimelineItemType +
                    '}';
        }
}
