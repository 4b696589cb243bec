package com.amazon.musicplaylist.model;

import java.util.Arrays;

/**
 * Equality, hashing and ordering all use playlistId, metadata and playlistType together; a new
 * field has to be added to all three to keep them consistent.
 */
public class PersonalizedPlaylist
        implements Comparable<PersonalizedPlaylist> {
    /** 
     * ClassName HashCode for rough equality comparison between different classes.
     */
    private static final int classNameHashCode =
            internalHashCodeCompute("com.amazon.musicplaylist.model.PersonalizedPlaylist");
    
    
    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null.
     */
    private static boolean internalEqualityCheck(Object lhs,
                                                         Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }
    
    /**
     * Arrays.hashCode accepts null elements, so null members still hash without error.
     */
    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }
    /**
     * Artificial compareTo implementation.
     * @param other Other object to compare.
     * @return int.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated PersonalizedPlaylist other) {
        // A null argument sorts after this object, the opposite of the null-member rule further
        // down.
        if (other == null) {
            return -1; // a null other comes last.
        } else if (other == this) {
            return 0; // quick path.
        }
        // comparison based on members in order playlistId, metadata, playlistType.
        if (getPlaylistId() != other.getPlaylistId()) {
            // A null member sorts before a non-null one.
            if (getPlaylistId() == null) {
                // this object has null member, comes first
                return -1;
            }
            if (other.getPlaylistId() == null) {
                // other object has null member, it comes first
                return 1;
            }
            // Strings are Comparable, so playlistId and playlistType are ordered by
            // String.compareTo.
            if (getPlaylistId() instanceof Comparable) {
                final int compareResult = ((Comparable)getPlaylistId())
                        .compareTo(other.getPlaylistId());
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if(!getPlaylistId().equals(other.getPlaylistId())) {
                    // Unequal non-Comparable values with the same hash compare as 0 here, so this
                    // ordering may not agree with equals.
                    final int thisHashId = getPlaylistId().hashCode();
                    final int otherHashId = other.getPlaylistId().hashCode();
                    if (thisHashId < otherHashId) {
                        return -1;
                    } else if (thisHashId > otherHashId) {
                        return 1;
                    }
            }
        }
        // Same null-first and hash-fallback rules as playlistId, applied to metadata.
        if (getMetadata() != other.getMetadata()) {
            if (getMetadata() == null) {
                // this object has null member, comes first
                return -1;
            }
            if (other.getMetadata() == null) {
                // other object has null member, it comes first
                return 1;
            }
            if (getMetadata() instanceof Comparable) {
                final int compareResult = ((Comparable)getMetadata())
                        .compareTo(other.getMetadata());
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if(!getMetadata().equals(other.getMetadata())) {
                    final int thisHashId = getMetadata().hashCode();
                    final int otherHashId = other.getMetadata().hashCode();
                    if (thisHashId < otherHashId) {
                        return -1;
                    } else if (thisHashId > otherHashId) {
                        return 1;
                    }
            }
        }
        // Same rules again for playlistType, the last tie-breaker.
        if (getPlaylistType() != other.getPlaylistType()) {
            if (getPlaylistType() == null) {
                // this object has null member, comes first
                return -1;
            }
            if (other.getPlaylistType() == null) {
                // other object has null member, it comes first
                return 1;
            }
            if (getPlaylistType() instanceof Comparable) {
                final int compareResult = ((Comparable)getPlaylistType())
                        .compareTo(other.getPlaylistType());
                if (compareResult != 0) {
                    return compareResult;
                }
            } else if(!getPlaylistType().equals(other.getPlaylistType())) {
                    final int thisHashId = getPlaylistType().hashCode();
                    final int otherHashId = other.getPlaylistType().hashCode();
                    if (thisHashId < otherHashId) {
                        return -1;
                    } else if (thisHashId > otherHashId) {
                        return 1;
                    }
            }
        }
        // Reached only when all three members compare equal or are treated as tied.
        return 0;
    }
    
    /**
     * Artificial equals implementation.
     * @param other Other object to compare.
     * @return Yes if other is equal.
     */
    @Override
    public boolean equals(Object other) {
        // instanceof also accepts subclasses, so a subclass instance can equal a base instance
        // with the same members.
        if (!(other instanceof PersonalizedPlaylist)) {
            // covers null and type check
            return false;
        } 
        final PersonalizedPlaylist consideredObject = (PersonalizedPlaylist)other;
        return internalEqualityCheck(getPlaylistId(), consideredObject.getPlaylistId()) && internalEqualityCheck(getMetadata(), consideredObject.getMetadata()) && internalEqualityCheck(getPlaylistType(), consideredObject.getPlaylistType());
    }
    
    public PlaylistMetadata getMetadata() {
        return metadata;
    }
    
    
    public String getPlaylistId() {
        return playlistId;
    }
    
    
    public String getPlaylistType() {
        return playlistType;
    }
    
    /**
     * Artificial hashCode implementation. Uses all member objects and the class name hash.
     * @return the hash code.
     */
    @Override
    public int hashCode() {
        // The class-name hash is mixed in, so instances of other classes with equal members are
        // unlikely to share this hash.
        return internalHashCodeCompute(classNameHashCode, getPlaylistId(), getMetadata(), getPlaylistType());
    }
    
    private PlaylistMetadata metadata;
    private String playlistId;
    private String playlistType;
    
    public void setMetadata(PlaylistMetadata metadata) {
        this.metadata = metadata;
    }
    
    
    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }
    
    
    public void setPlaylistType(String playlistType) {
        this.playlistType = playlistType;
    }
}
