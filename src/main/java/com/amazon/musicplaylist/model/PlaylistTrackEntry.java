/*
 * Value class for one track entry in a playlist: an entry id, a track id, metadata and a flag, all
 * set through plain setters with no checks. equals and hashCode both cover exactly these four
 * properties, so equal entries hash alike. compareTo orders by the same properties in turn,
 * putting null before non-null and false before true.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;

public class PlaylistTrackEntry implements Comparable<PlaylistTrackEntry> {

    /**
     * Null-safe equality: two nulls, or the same reference twice, are equal; otherwise the first
     * value's equals decides.
     */
    private static boolean internalEqualityCheck(final Object first, final Object second) {
        return (first == second) || (first != null && first.equals(second));
    }

    private String entryId;
    private TrackId trackId;
    private PlaylistTrackEntryMetadata metadata;
    /**
     * A primitive, so it defaults to false and takes part in equals, hashCode and ordering even
     * when never set.
     */
    private boolean newSinceLastMajorVersion;

    /**
     * Compares entryId, then trackId, then metadata, then the flag, and returns at the first
     * difference; a null argument gives -1. Example: entry ids "a" and "b" return
     * "a".compareTo("b"), which is -1. With equal ids, null track ids and null metadata, a new
     * entry compared with an old one returns 1.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final PlaylistTrackEntry other) {
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        }

        final String thisEntryId = this.getEntryId();
        final String otherEntryId = other.getEntryId();
        // Identical references, including both null, skip to the next property; a null on one side
        // alone sorts first.
        if (thisEntryId != otherEntryId) {
            if (thisEntryId == null) {
                return -1;
            } else if (otherEntryId == null) {
                return 1;
            } else if (thisEntryId instanceof Comparable<?>) {
                 final int comparedValue = ((Comparable<String>)thisEntryId).compareTo(otherEntryId);
                 if (comparedValue != 0) {
                     return comparedValue;
                 }
            } else if (!thisEntryId.equals(otherEntryId)) {
                final int thisHash = thisEntryId.hashCode();
                final int otherHash = otherEntryId.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
            }
        }

        final TrackId thisTrackId = this.getTrackId();
        final TrackId otherTrackId = other.getTrackId();
        if (thisTrackId != otherTrackId) {
            if (thisTrackId == null) {
                return -1;
            } else if (otherTrackId == null) {
                return 1;
            } else if (thisTrackId instanceof Comparable<?>) {
                 final int comparedValue = ((Comparable<TrackId>)thisTrackId).compareTo(otherTrackId);
                 if (comparedValue != 0) {
                     return comparedValue;
                 }
            } else if (!thisTrackId.equals(otherTrackId)) {
                final int thisHash = thisTrackId.hashCode();
                final int otherHash = otherTrackId.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
            }
        }

        final PlaylistTrackEntryMetadata thisMetadata = this.getMetadata();
        final PlaylistTrackEntryMetadata otherMetadata = other.getMetadata();
        if (thisMetadata != otherMetadata) {
            if (thisMetadata == null) {
                return -1;
            } else if (otherMetadata == null) {
                return 1;
            } else if (thisMetadata instanceof Comparable<?>) {
                 // Same rule as for trackId: natural order when Comparable, otherwise hash order.
                 final int comparedValue = ((Comparable<PlaylistTrackEntryMetadata>)thisMetadata).compareTo(otherMetadata);
                 if (comparedValue != 0) {
                     return comparedValue;
                 }
            } else if (!thisMetadata.equals(otherMetadata)) {
                final int thisHash = thisMetadata.hashCode();
                final int otherHash = otherMetadata.hashCode();
                if (thisHash < otherHash) {
                    return -1;
                } else if (thisHash > otherHash) {
                    return 1;
                }
            }
        }

        // false sorts before true; equal flags leave the entries equal.
        if (!this.isNewSinceLastMajorVersion() && other.isNewSinceLastMajorVersion()) {
            return -1;
        } else if (this.isNewSinceLastMajorVersion() && !other.isNewSinceLastMajorVersion()) {
            return 1;
        }

        return 0;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof PlaylistTrackEntry)) {
            return false;
        }
        final PlaylistTrackEntry other = (PlaylistTrackEntry) obj;
        // The boolean is boxed to Boolean for the null-safe check, which then compares by value.
        // Subclasses pass the instanceof test, so only these four properties are compared.
        return internalEqualityCheck(getEntryId(), other.getEntryId())
            && internalEqualityCheck(getTrackId(), other.getTrackId())
            && internalEqualityCheck(getMetadata(), other.getMetadata())
            && internalEqualityCheck(isNewSinceLastMajorVersion(), other.isNewSinceLastMajorVersion());
    }

    /**
     * Gets the value of the entryId property.
     *
     * @return the entryId
     */
    public String getEntryId() {
        return entryId;
    }

    /**
     * Gets the value of the metadata property.
     *
     * @return the metadata
     */
    public PlaylistTrackEntryMetadata getMetadata() {
        return metadata;
    }

    /**
     * Gets the value of the trackId property.
     *
     * @return the trackId
     */
    public TrackId getTrackId() {
        return trackId;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode over the class name hash and the four properties, the same properties
        // equals uses. The flag is boxed to Boolean and hashes as 1231 for true or 1237 for false.
        return internalHashCodeCompute(
            classNameHashCode,
            getEntryId(),
            getTrackId(),
            getMetadata(),
            isNewSinceLastMajorVersion());
    }

    /**
     * Gets the value of the newSinceLastMajorVersion property.
     *
     * @return the newSinceLastMajorVersion
     */
    public boolean isNewSinceLastMajorVersion() {
        return newSinceLastMajorVersion;
    }

    /**
     * Sets the value of the entryId property.
     *
     * @param entryId the entryId to set
     */
    public void setEntryId(final String entryId) {
        this.entryId = entryId;
    }

    /**
     * Sets the value of the metadata property.
     *
     * @param metadata the metadata to set
     */
    public void setMetadata(final PlaylistTrackEntryMetadata metadata) {
        this.metadata = metadata;
    }

    /**
     * Sets the value of the newSinceLastMajorVersion property.
     *
     * @param newSinceLastMajorVersion the newSinceLastMajorVersion to set
     */
    public void setNewSinceLastMajorVersion(final boolean newSinceLastMajorVersion) {
        this.newSinceLastMajorVersion = newSinceLastMajorVersion;
    }

    /**
     * Sets the value of the trackId property.
     *
     * @param trackId the trackId to set
     */
    public void setTrackId(final TrackId trackId) {
        this.trackId = trackId;
    }

    /**
     * Computed once when the class is initialized. It depends on no other static field, so its
     * place after the methods does not matter.
     */
    private static final int classNameHashCode = internalHashCodeCompute(PlaylistTrackEntry.class.getName());

    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

}
