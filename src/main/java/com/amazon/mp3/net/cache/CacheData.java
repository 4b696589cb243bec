/*
 * Pairs a cached value with the uptime-millisecond stamp that TimeoutCache compares against its
 * timeout; the one-argument constructor stamps the current uptime.
 */
package com.amazon.mp3.net.cache;

import android.os.SystemClock;

public class CacheData<T> {
    private T mData;
    private long mTimeStamp;

    public CacheData(T data) {
        this(data, SystemClock.uptimeMillis());
    }

    public CacheData(T data, long timeStamp) {
        mData = data;
        mTimeStamp = timeStamp;
    }

    public T getData() {
        return mData;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }
}
