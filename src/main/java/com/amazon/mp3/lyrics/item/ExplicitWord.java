package com.amazon.mp3.lyrics.item;

/**
 * A object representing an explicit word within a lyrics line.
 */
public class ExplicitWord {
    /**
     * The location of the first character in this explicit word.
     */
    private int mStartIndex;

    /**
     * The location of the last character in this explicit word.
     */
    private int mEndIndex;

    /**
     * No check is made that startIndex is at most endIndex or that either lies within the line
     * text.
     */
    public ExplicitWord(int startIndex, int endIndex) {
        mStartIndex = startIndex;
        mEndIndex = endIndex;
    }

    public int getEndIndex() {
        return mEndIndex;
    }

    public int getStartIndex() {
        return mStartIndex;
    }

    public void setEndIndex(int x) {
        mEndIndex = x;
    }

    public void setStartIndex(int x) {
        mStartIndex = x;
    }
}
