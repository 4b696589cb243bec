/*
 * Stores live trickplay images as a sorted map from timecode in milliseconds to file path, with
 * image dimensions fixed at construction. Every put, delete and lookup synchronizes on one private
 * mutex. It always reports itself live and valid, which LiveTrickplayIndex requires.
 */
package com.amazon.avod.content.image;

import com.google.common.collect.Maps;

import java.util.Map.Entry;
import java.util.NavigableMap;

/**
 * An absracted representation that can be used as the storage format for trickplay metadata.
 */
public final class LiveTrickplayManifest implements TrickplayManifest {

    private final Object mMutex = new Object();

    /**
     * TreeMap keeps keys ordered so getClosest can use ceilingEntry; a second put at the same
     * timecode replaces the earlier path.
     */
    private final NavigableMap<Long, String> mTimecodeToFilepathMap = Maps.newTreeMap();

    private final int mImageWidth;

    private final int mImageHeight;

    public LiveTrickplayManifest(final int imageWidth, final int imageHeight) {
        mImageWidth = imageWidth;
        mImageHeight = imageHeight;
    }

    @Override
    public void delete(final long timecodeMs) {
        synchronized (mMutex) {
            mTimecodeToFilepathMap.remove(timecodeMs);
        }
    }

    @Override
    public Entry<Long, String> getClosest(final long timecodeMs) {
        synchronized (mMutex) {
            // Returns the entry with the smallest timecode at or above the argument, or null when
            // no entry is that late.
            return mTimecodeToFilepathMap.ceilingEntry(timecodeMs);
        }
    }

    @Override
    public int getImageHeight() {
        return mImageHeight;
    }

    @Override
    public int getImageWidth() {
        return mImageWidth;
    }

    @Override
    public NavigableMap<Long, String> getTimecodeToFilepathMap() {
        // Hands out the backing map itself, not a copy, so later put and delete calls are visible
        // through it.
        synchronized (mMutex) {
            return mTimecodeToFilepathMap;
        }
    }

    @Override
    public boolean isLive() {
        return true;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void put(final long timecodeMs, final String filepath) {
        synchronized (mMutex) {
            mTimecodeToFilepathMap.put(timecodeMs, filepath);
        }
    }

}
