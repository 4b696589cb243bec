/*
 * Carries one result of a lyrics status-change query: the affected ASINs, the change type as text,
 * a paging token and the timestamp of the last fetch. The fields are plain values set and read
 * through accessors, with no checks between them.
 */
package com.amazon.mp3.lyrics.item;

import java.util.List;

/**
 * Data object that represents the results of a lyrics asset change request.
 */
public class LyricsStatusChanges {
    /**
     * Each constant's toString() gives back the text passed to its constructor, which here matches
     * the constant's name.
     */
    public enum StatusChangeType {
        UPDATE("UPDATE"),
        TAKEDOWN("TAKEDOWN");

        private final String mField;

        private StatusChangeType(String field) {
            mField = field;
        }

        @Override
        public String toString() {
            return mField;
        }
    }

    private List<String> mAsinList;
    private long mLastFetchTimestamp;
    private String mPagingToken;
    /**
     * Stored as a plain string rather than a StatusChangeType, so any text is accepted unchecked.
     */
    private String mStatusChangeType;

    public List<String> getAsinList() {
        return mAsinList;
    }

    public long getLastFetchTimestamp() {
        return mLastFetchTimestamp;
    }

    public String getPagingToken() {
        return mPagingToken;
    }

    public void setAsinList(List<String> asins) {
        mAsinList = asins;
    }

    public void setLastFetchTimestamp(long timestamp) {
        mLastFetchTimestamp = timestamp;
    }

    public void setPagingToken(String pagingToken) {
        mPagingToken = pagingToken;
    }

    public void setStatusChangeType(String statusChangeType) {
        mStatusChangeType = statusChangeType;
    }
}
