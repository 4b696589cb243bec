package com.amazon.mp3.lyrics.item;

import java.util.ArrayList;
import java.util.List;

/**
 * Data object that represents a lyrics asset.
 */
public class Lyrics {
    //If you add a field, please add the corresponding code in clear() too
    private String mAsin;
    private String[] mCopyrights;
    private ExplicitStatus mExplicitStatus;
    private String mExternalId;
    private long mFetchDate;

    /**
     * Last updated time.
     */
    private long mLastUpdated;

    /**
     * Last viewed time.
     */
    private long mLastViewed;

    private List<LyricsLine> mLines;
    private long mMatchHash;
    private String mMarketplace;
    private String mSource;
    private int mViewCount;
    private String[] mWriter;

    /**
     * Starts with an empty list so getLines() and clear() work before any setLines() call.
     */
    public Lyrics() {
        mLines = new ArrayList<LyricsLine>();
    }

    public void clear() {
        mAsin = null;
        mCopyrights = null;
        mExplicitStatus = null;
        mExternalId = null;
        mLastUpdated = 0;
        mLastViewed = 0;
        // Empties the existing list instead of replacing it, so a list a caller got from
        // getLines() or passed to setLines() is emptied too; this needs mLines to be non-null.
        mLines.clear();
        mMarketplace = null;
        mSource = null;
        mViewCount = 0;
        mWriter = null;
        mFetchDate = 0;
        mMatchHash = 0;
    }

    public String getAsin() {
        return mAsin;
    }

    public String[] getCopyrights() {
        return mCopyrights;
    }

    public List<LyricsLine> getLines() {
        return mLines;
    }

    public String getMarketplace() {
        return mMarketplace;
    }

    public String getSource() {
        return mSource;
    }

    public int getViewCount() {
        return mViewCount;
    }

    public String[] getWriter() {
        return mWriter;
    }

    public void setAsin(String asin) {
        mAsin = asin;
    }

    public void setCopyrights (String[] x) {
        mCopyrights = x;
    }

    public void setExplicitStatus(ExplicitStatus status) {
        mExplicitStatus = status;
    }

    public void setExternalId(String externalId) {
        mExternalId = externalId;
    }

    /**
     * Keeps the caller's list itself, with no copy, so later changes to it show up here.
     */
    public void setLines(List<LyricsLine> lines) {
        mLines = lines;
    }

    public void setMarketplace(String marketplace) {
        mMarketplace = marketplace;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public void setViewCount(int viewCount) {
        mViewCount = viewCount;
    }

    public void setWriter(String[] x) {
        mWriter = x;
    }
}
