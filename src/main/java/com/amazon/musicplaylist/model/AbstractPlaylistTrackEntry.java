/*
 * Abstract track-entry base whose only state is entryId. equals, hashCode and compareTo all depend
 * on that single String, so two entries with the same id are equal and hold the same place in the
 * order.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

public abstract class AbstractPlaylistTrackEntry implements Comparable<AbstractPlaylistTrackEntry> {

    /**
     * Mixed into hashCode ahead of entryId, so every entry with a null id gets the same hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.AbstractPlaylistTrackEntry");

    private static boolean internalEqualityCheck(Object objA, Object objB) {
        return objA == objB || (objA != null && objA.equals(objB));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated AbstractPlaylistTrackEntry source) {

        if (source == null) {
            return -1;
        }

        if (source == this) {
            return 0;
        }

        if (getEntryId() != source.getEntryId()) {
            if (getEntryId() == null) {
                return -1;
            }

            if (source.getEntryId() == null) {
                return 1;
            }

            if (getEntryId() instanceof Comparable) {
                int difference = ((Comparable) getEntryId()).compareTo(source.getEntryId());

                if (difference != 0) {
                    return difference;
                }
            } else if (!getEntryId().equals(source.getEntryId())) {
                int hashCodeA = getEntryId().hashCode();
                int hashCodeB = source.getEntryId().hashCode();

                if (hashCodeA < hashCodeB) {
                    return -1;
                }

                if (hashCodeA > hashCodeB) {
                    return 1;
                }
            }
        }

        return 0;
    }

    @Override
    public boolean equals(Object obj) {

        // Accepts any subclass, and the instanceof test also rejects null.
        if (!(obj instanceof AbstractPlaylistTrackEntry)) {
            return false;
        }

        AbstractPlaylistTrackEntry instance = (AbstractPlaylistTrackEntry) obj;

        // A null id matches only another null id.
        return internalEqualityCheck(getEntryId(), instance.getEntryId());
    }

    public String getEntryId() {
        return entryId;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode, getEntryId());
    }

    /**
     * Stores the id as given, null included; changing it changes this entry's equality, hash and
     * order.
     */
    public void setEntryId(final String entryId) {
        this.entryId = entryId;
    }

    private String entryId;

}
