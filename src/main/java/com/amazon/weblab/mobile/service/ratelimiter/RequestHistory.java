package com.amazon.weblab.mobile.service.ratelimiter;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Bounded FIFO of recent calls; the oldest entry is dropped once the size exceeds the maximum.
 */
final class RequestHistory {
    private final LinkedList<GetTreatmentAssignmentEntry> mEntries;
    private final int mMaxSize;

    RequestHistory(final int size) {
        mEntries = new LinkedList<GetTreatmentAssignmentEntry>();
        // Zero is allowed; every entry is then dropped at once and the history stays empty.
        if (size < 0) throw new IllegalArgumentException("Size is negative");
        mMaxSize = size;
    }

    void addEntry(final GetTreatmentAssignmentEntry entry) {
        // add at the tail
        mEntries.addLast(entry);
        if (mEntries.size() > mMaxSize) {
            // remove the head
            mEntries.removeFirst();
        }
    }

    /**
     * Returns the list of entries sorted by time added. Element at index 0 is the one that was added
     * first or the oldest entry & the element at the end of the list is the latest entry.
     *
     * @return unmodifiable list of entries
     */
    List<GetTreatmentAssignmentEntry> getHistoryEntries() {
        // A read-only view of the live list, not a copy, so later addEntry calls show through it.
        return Collections.unmodifiableList(mEntries);
    }

    int getMaxSize() {
        return mMaxSize;
    }
}
