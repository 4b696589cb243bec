/*
 * Shared playlist value that adds metadata and a track list to the parent playlist type. compareTo
 * orders by metadata, then tracks, then the parent's own order. equals and hashCode cover the same
 * fields plus the parent's. They compare each field with a null-safe check and hash them together
 * with Arrays.hashCode.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;
import java.util.List;

public class SharedPlaylist extends AbstractPlaylist
{

    private SharedPlaylistMetadata metadata;
    private List<CatalogPlaylistTrackEntry> tracks;

    /**
     * A null argument sorts after this (-1), and a parent instance of another subtype sorts before
     * it (1).
     */
    @Deprecated
    public int compareTo(@Deprecated
    AbstractPlaylist otherObject) {
        if (otherObject == null) {
            return (- 1);
        }
        if (otherObject == this) {
            return 0;
        }
        if ((otherObject instanceof SharedPlaylist) == false) {
            return 1;
        }
        SharedPlaylist castedObject = ((SharedPlaylist) otherObject);
        int superCompareTo = 0;
        SharedPlaylistMetadata thisMetadata = getMetadata();
        SharedPlaylistMetadata castedObjectMetadata = castedObject.getMetadata();
        // The reference check skips the field when both sides are the same object or both null;
        // otherwise a null side sorts first.
        if (thisMetadata!= castedObjectMetadata) {
            if (thisMetadata == null) {
                return (- 1);
            }
            if (castedObjectMetadata == null) {
                return 1;
            }
            // Types that are not Comparable fall back to hash code order, so two unequal values
            // with equal hashes tie here and the next field decides.
            if (thisMetadata instanceof Comparable) {
                superCompareTo = ((Comparable) thisMetadata).compareTo(castedObjectMetadata);
                if (superCompareTo!= 0) {
                    return superCompareTo;
                }
            } else {
                if (thisMetadata.equals(castedObjectMetadata) == false) {
                    int localHashCode = thisMetadata.hashCode();
                    int castedObjectHashCode = castedObjectMetadata.hashCode();
                    if (localHashCode < castedObjectHashCode) {
                        return (- 1);
                    }
                    if (localHashCode > castedObjectHashCode) {
                        return 1;
                    }
                }
            }
        }
        superCompareTo = 0;
        List<CatalogPlaylistTrackEntry> thisTracks = getTracks();
        List<CatalogPlaylistTrackEntry> castedObjectTracks = castedObject.getTracks();
        if (thisTracks!= castedObjectTracks) {
            if (thisTracks == null) {
                return (- 1);
            }
            if (castedObjectTracks == null) {
                return 1;
            }
            // ArrayList and the other common List implementations are not Comparable, so tracks
            // normally take the hash code branch.
            if (thisTracks instanceof Comparable) {
                superCompareTo = ((Comparable) thisTracks).compareTo(castedObjectTracks);
                if (superCompareTo!= 0) {
                    return superCompareTo;
                }
            } else {
                if (thisTracks.equals(castedObjectTracks) == false) {
                    int localHashCode = thisTracks.hashCode();
                    int castedObjectHashCode = castedObjectTracks.hashCode();
                    if (localHashCode < castedObjectHashCode) {
                        return (- 1);
                    }
                    if (localHashCode > castedObjectHashCode) {
                        return 1;
                    }
                }
            }
        }
        // Reached only when metadata and tracks both tie; the parent's comparison decides the
        // rest.
        return super.compareTo(otherObject);
    }

    public boolean equals(Object otherObject) {
        if ((otherObject instanceof SharedPlaylist) == false) {
            return false;
        }
        SharedPlaylist castedObject = ((SharedPlaylist) otherObject);
        return ((super.equals(otherObject)
            && internalEqualityCheck(getMetadata(), castedObject.getMetadata()))
            && internalEqualityCheck(getTracks(), castedObject.getTracks()));
    }

    public SharedPlaylistMetadata getMetadata() {
        return metadata;
    }

    public List<CatalogPlaylistTrackEntry> getTracks() {
        return tracks;
    }

    public int hashCode() {
        // Arrays.hashCode gives a null element a hash of 0, so an unset metadata or track list
        // still hashes without error.
        return (internalHashCodeCompute(super.hashCode(), classNameHashCode, getMetadata(), getTracks()));
    }

    public void setMetadata(SharedPlaylistMetadata metadata) {
        this.metadata = metadata;
    }

    public void setTracks(List<CatalogPlaylistTrackEntry> tracks) {
        this.tracks = tracks;
    }

    /**
     * Both null counts as equal and a null expected against a non-null actual as unequal;
     * otherwise the expected value's equals decides.
     */
    private static boolean internalEqualityCheck(Object expected, Object actual) {
        if (expected == actual) {
            return true;
        }
        if (expected!= null) {
            return expected.equals(actual);
        }
        return false;
    }

    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.SharedPlaylist");

    /**
     * Returns 0 only when given an explicit null array; ordinary varargs calls always pass a
     * non-null array.
     */
    private static int internalHashCodeCompute(Object... argsObject) {
        if (argsObject == null) {
            return 0;
        } else {
            return Arrays.hashCode(argsObject);
        }
    }

}
