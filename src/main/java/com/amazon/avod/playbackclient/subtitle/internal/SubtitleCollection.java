package com.amazon.avod.playbackclient.subtitle.internal;

import com.amazon.avod.core.subtitle.SubtitleFormat;
import com.amazon.avod.core.subtitle.SubtitleShowBackgroundStatus;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.Collections;
import java.util.Map;

/**
 * SubtitleCollection holds subtitles together with their styles and regions for lookup by playback time.
 */
public class SubtitleCollection {
    private final ImmutableList<SubtitleTextElement> mSubtitleList;
    private final Map<String, SubtitleStyleElement> mStyleMap;
    private final Map<String, SubtitleRegionElement> mRegionMap;
    private final String mDefaultRegion;
    private final String mDefaultStyle;
    private final boolean mIsForced;
    private final String mFontSize;
    private final String mLineHeight;
    private final SubtitleShowBackgroundStatus mBackgroundStatus;

    /**
     * Constructs an instance of {@link SubtitleCollection}.
     * @param aSubtitleList list of subtitle text element
     * @param aStyleMap Map style element
     * @param aRegionMap Map region element
     * @param aDefaultRegion default region element
     * @param aDefaultStyle default style element
     * @param aIsForced is this a forced narrative subtitle collection
     * @param aFontSize font size requested for elements in this list
     * @param aLinePadding line height for elements in this list
     * @param aBackgroundStatus whether the subtitle background should be shown
     */
    SubtitleCollection(final ImmutableList<SubtitleTextElement> aSubtitleList,
                       final Map<String, SubtitleStyleElement> aStyleMap,
                       final Map<String, SubtitleRegionElement> aRegionMap,
                       final String aDefaultRegion,
                       final String aDefaultStyle,
                       final boolean aIsForced,
                       final String aFontSize,
                       final String aLinePadding,
                       final SubtitleShowBackgroundStatus aBackgroundStatus) {
       mSubtitleList = Preconditions.checkNotNull(aSubtitleList);
       mStyleMap = Preconditions.checkNotNull(aStyleMap);
       mRegionMap = Preconditions.checkNotNull(aRegionMap);
       mDefaultRegion = aDefaultRegion;
       mDefaultStyle = aDefaultStyle;
       mIsForced = aIsForced;
       mFontSize = aFontSize;
       mLineHeight = aLinePadding;
       mBackgroundStatus = Preconditions.checkNotNull(aBackgroundStatus, "BackgroundStatus");
    }

    /**
     * Select all elements that are in this elements time span.
     * @param aList list of elements
     * @param aElementIndex index of the element where we start searching
     * @param aTimeoffsetMilliseconds time offset at which we start searching
     * @return immutablelist of all elements that contain this time
     */
    private ImmutableList<SubtitleTextElement> getAllSubtitlesForTimeCode(final ImmutableList<SubtitleTextElement> aList,
                                                                          int aElementIndex,
                                                                          final long aTimeoffsetMilliseconds) {
        // The index may equal the list size, so an out-of-range seed still yields a valid,
        // possibly empty, range instead of throwing.
        if ((aElementIndex >= 0) && (aElementIndex <= aList.size())) {
            int firstIndex = aElementIndex - 1;
            // isContainedInTimeSpan checks its own bounds, so stepping to -1 just ends the walk.
            // The walk stops at the first element not covering the time, so only matches adjacent
            // to the seed are returned.
            while (isContainedInTimeSpan(firstIndex, aTimeoffsetMilliseconds) && (firstIndex >= 0)) {
                firstIndex--;
            }
            // Undo the final step, which landed on an element that does not cover the time or on
            // -1.
            firstIndex++;

            // The seed itself is already known to match, so the forward walk starts one past it;
            // subList's end is exclusive, so the seed stays included. For seed 5 with 4 and 6 also
            // matching, the result is indices 4 to 6 (subList(4, 7)).
            int lastIndex = aElementIndex + 1;
            while (isContainedInTimeSpan(lastIndex, aTimeoffsetMilliseconds) && (lastIndex < aList.size())) {
                lastIndex++;
            }
            return aList.subList(firstIndex, lastIndex);
        }
        return ImmutableList.of();
    }

    /**
     * @return true if the subtitle element actually exists and contains aTimeoffsetMilliseconds
     */
    private boolean isContainedInTimeSpan(final int aIndex, final long aTimeoffsetMilliseconds) {
        boolean result = false;
        // Out-of-range indices count as not contained, which is what ends both walks at the list
        // edges.
        if ((aIndex >= 0) && (aIndex < mSubtitleList.size())) {
            final SubtitleTextElement element = mSubtitleList.get(aIndex);
            // Both ends are inclusive: a subtitle from 1000 to 2000 covers 1000 and 2000.
            result = (aTimeoffsetMilliseconds >= element.getBeginTimeStamp()) && (aTimeoffsetMilliseconds <= element.getEndTimeStamp());
        }
        return result;
    }

    /**
     * @return the Region Element that defines parameters for this subtitle element
     */
    public SubtitleRegionElement getRegionForElement(final SubtitleTextElement aElement) {
        Preconditions.checkNotNull(aElement, "element");
        final String elementRegion = aElement.getRegionId();
        // An unknown or null region id falls back to the default region; the result is null if
        // that is missing too.
        return mRegionMap.containsKey(elementRegion) ? mRegionMap.get(elementRegion) : mRegionMap.get(mDefaultRegion);
    }

    /**
     * @return the Style Element that defines parameters for this subtitle element
     */
    public SubtitleStyleElement getStyleForElement(final SubtitleTextElement aElement) {
        Preconditions.checkNotNull(aElement, "element");
        final String elementStyle;
        if (SubtitleFormat.DFXP == aElement.getFormat()) {
            //DFXP takes its style from the element's region, not from the element itself
            final String elementRegion = aElement.getRegionId();
            final SubtitleRegionElement regionElement = mRegionMap.containsKey(elementRegion) ? mRegionMap.get(elementRegion) : mRegionMap.get(mDefaultRegion);
            // A missing region gives a null style id, which then falls through to the default
            // style below.
            elementStyle = (regionElement == null) ? null : regionElement.getStyleId();
        } else {
            elementStyle = aElement.getStyleId();
        }
        // Same fallback as regions: an unknown style id uses mDefaultStyle, and the result can
        // still be null.
        return mStyleMap.containsKey(elementStyle) ? mStyleMap.get(elementStyle) : mStyleMap.get(mDefaultStyle);
    }

    /**
     * @return true if this collection is empty
     */
    public boolean isEmpty() {
        return mSubtitleList.isEmpty();
    }

    /**
     * @return true if this collection is for forced narratives
     */
    public boolean isForced() {
        return mIsForced;
    }

    /**
     * Looks up a specific subtitle and returns the all the subtitles that include aplaybackTime in itts timespan.
     * @param aPlaybackTime time offset from player for start of subtitle in milliseconds
     * @return list of the subtitle elements covering aPlaybackTime
     */
    public ImmutableList<SubtitleTextElement> subtitleSearch(final long aPlaybackTime) {
        // Collections.binarySearch needs mSubtitleList sorted by time and its elements comparable
        // to the Long key; the result is any one matching index, not necessarily the first.
        final int elementIndex = Collections.binarySearch(mSubtitleList, aPlaybackTime);

        // A negative result means no element matched aPlaybackTime, so an empty list is returned
        // rather than an insertion point being used.
        if (elementIndex < 0) {
            DLog.devf("No subtitle could be found for current playback time: %s", aPlaybackTime);
            return ImmutableList.of();
        }

        // The found index is only a seed; overlapping subtitles around it are collected next.
        return getAllSubtitlesForTimeCode(mSubtitleList, elementIndex, aPlaybackTime);
    }
}
