/*
 * Maps playback time to the index of the lyrics line to highlight. findPositionFromTime caches the
 * last index and first checks whether the time is still in that line or has moved to the next one,
 * which covers normal playback. Seeks and other jumps fall back to a binary search over line start
 * times.
 */
package com.amazon.mp3.playback.view.lyrics;

import com.amazon.mp3.lyrics.item.Lyrics;
import com.amazon.mp3.lyrics.item.LyricsLine;

import java.util.List;

class LyricsTracker {

    private int mCurrentPos = 0;
    private Lyrics mLyrics = null;

    public LyricsTracker() {

    }

    public LyricsTracker(Lyrics lyrics) {
        mLyrics = lyrics;
    }

    /**
     * Each line spans from its start time to one less than the next line's start, and the last
     * line is open-ended. For example, with starts 0, 5000 and 9000, time 6000 hits index 1
     * (5000..8999). An empty list, or a time before the first line, gives 0.
     */
    private int binarySearchPosition(List<LyricsLine> lyricsLines, long currentTime) {
        if (lyricsLines == null || lyricsLines.size() == 0) {
            return 0;
        }
        int startIndex = 0;
        int endIndex = lyricsLines.size() - 1;
        int midIndex;
        while (startIndex <= endIndex) {
            midIndex = (startIndex + endIndex) / 2;
            long curTime = lyricsLines.get(midIndex).getStartTime();
            long endTime = Long.MAX_VALUE - 1;
            if (midIndex + 1 < lyricsLines.size()) {
                endTime = lyricsLines.get(midIndex + 1).getStartTime() - 1;
            }
            if (currentTime < curTime) {
                endIndex = midIndex - 1;
            } else if (currentTime > endTime) {
                startIndex = midIndex + 1;
            } else {
                return midIndex;
            }
        }
        return 0;
    }

    /**
     * Returns null past the end of the list; callers pass only non-negative indices.
     */
    private LyricsLine getLine(int index) {
        if (index >= mLyrics.getLines().size()) {
            return null;
        } else {
            return mLyrics.getLines().get(index);
        }
    }

    public int findPositionFromTime(long currTime) {
        // No lyrics or a time of exactly 0 gives 0 without changing the cached position.
        if (mLyrics == null || currTime == 0) {
            return 0;
        }
        int nextPos = mCurrentPos + 1;
        LyricsLine curLine = getLine(mCurrentPos);
        LyricsLine nextLine = getLine(nextPos);
        // Fast path: at or after the current line's start, the position stays unless the next line
        // has begun. It advances only while the time is before the next line's end minus one;
        // otherwise it falls through to the search.
        if (currTime >= curLine.getStartTime()) {
            if (nextLine != null && currTime >= nextLine.getStartTime()) {
                if (currTime < nextLine.getEndTime() - 1) {
                    mCurrentPos = nextPos;
                    return nextPos;
                }
            } else {
                return mCurrentPos;
            }
        } else if (mCurrentPos == 0) {
            return 0;
        }

        // Reached after a backward seek or a jump past the next line; the result is cached for the
        // next call.
        mCurrentPos = binarySearchPosition(mLyrics.getLines(), currTime);
        return mCurrentPos;
    }
}
