/*
 * Holds the text of one lyrics line, its start and end times and, optionally, the explicit words
 * found in it.
 */
package com.amazon.mp3.lyrics.item;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A data object representing a line in a lyrics asset.
 */
public class LyricsLine {
    /**
     * Stays null until the first addExplicitWord() call, so a line with no explicit words
     * allocates no list.
     */
    private Collection<ExplicitWord> mExplicitWords;
    private long mEndTime;
    private String mLine;
    private long mStartTime;

    public LyricsLine() {
    }

    public void addExplicitWord(ExplicitWord word) {
        if (mExplicitWords == null) {
            mExplicitWords = new ArrayList<ExplicitWord>();
        }

        mExplicitWords.add(word);
    }

    public long getEndTime() {
        return mEndTime;
    }

    public String getLine() {
        return mLine;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public void setLine(String line) {
        mLine = line;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    @Override
    public String toString() {
        // Never returns null: a line with no text prints as an empty string.
        if (mLine != null) {
            return mLine;
        }

        return "";
    }
}
