/*
 * Tracks in-flight fragment downloads in an ArrayList and finds them by linear scan, either by
 * fragment index or by download handle. Lookups return the first match, and add accepts
 * duplicates.
 */
package com.amazon.avod.content.dash.quality.heuristic.shortbuffer;

import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;

/**
 * A list of download fragments.
 * */
@Deprecated
class HeuristicsDownloadInfoList implements Iterable<HeuristicsDownloadInfo> {

    private final List<HeuristicsDownloadInfo> mHeuristicsDownloadInfoList;

    HeuristicsDownloadInfoList() {
        mHeuristicsDownloadInfoList = Lists.newArrayList();
    }

    void add(final HeuristicsDownloadInfo heuristicsDownloadInfo) {
        mHeuristicsDownloadInfoList.add(heuristicsDownloadInfo);
    }

    boolean contains(final int fragmentIndex) {
        for (HeuristicsDownloadInfo downloadInfo : mHeuristicsDownloadInfoList) {
            if (downloadInfo.getFragmentIndex() == fragmentIndex) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns null when no entry has the handle.
     */
    HeuristicsDownloadInfo getByDownloadHandle(final long downloadHandle) {
        for (HeuristicsDownloadInfo downloadInfo : mHeuristicsDownloadInfoList) {
            if (downloadInfo.getDownloadHandle() == downloadHandle) {
                return downloadInfo;
            }
        }

        return null;
    }

    /**
     * Iterates the backing list directly, so removing through this iterator removes tracked
     * entries.
     */
    @Override
    public Iterator<HeuristicsDownloadInfo> iterator() {
        return mHeuristicsDownloadInfoList.iterator();
    }

    /**
     * Removes and returns only the first entry with the handle, or null if none matches.
     */
    HeuristicsDownloadInfo remove(final long downloadHandle) {
        for (Iterator<HeuristicsDownloadInfo> iterator = mHeuristicsDownloadInfoList.iterator();
                iterator.hasNext(); ) {
            HeuristicsDownloadInfo heuristicsDownloadInfo = iterator.next();

            if (heuristicsDownloadInfo.getDownloadHandle() == downloadHandle) {
                iterator.remove();
                return heuristicsDownloadInfo;
            }
        }

        return null;
    }

    int size() {
        return mHeuristicsDownloadInfoList.size();
    }
}
