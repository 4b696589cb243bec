/*
 * Records a StreamIndexIdentity for each integer stream index. Putting at an existing index
 * replaces the identity there, and getStreamIndexId returns null for an index never put.
 * containsIndex scans every stored key, so its cost grows with the number of entries.
 */
package com.amazon.avod.content.smoothstream.manifest;

import androidx.collection.SparseArrayCompat;

import com.google.common.base.Preconditions;

public class MultiPeriodStreamIndexSynchronizer {
    private final SparseArrayCompat<StreamIndexIdentity> mStreamIndexIdentities = new SparseArrayCompat<>();

    public boolean containsIndex(int index) {
        for (int i = 0; i < this.mStreamIndexIdentities.size(); i++) {
            if (this.mStreamIndexIdentities.keyAt(i) == index) {
                return true;
            }
        }
        return false;
    }

    public StreamIndexIdentity getStreamIndexId(int index) {
        return this.mStreamIndexIdentities.get(index);
    }

    public void putIdentityAtIndex(StreamIndexIdentity id, int index) {
        Preconditions.checkNotNull(id, "id");
        this.mStreamIndexIdentities.put(index, id);
    }
}
