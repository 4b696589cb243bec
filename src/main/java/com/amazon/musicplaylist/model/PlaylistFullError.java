package com.amazon.musicplaylist.model;

import java.util.Arrays;

/**
 * Only the class differs from PlaylistServiceError; equality and ordering reuse the superclass
 * members.
 */
public class PlaylistFullError
        extends PlaylistServiceError {
    /** 
     * ClassName HashCode for rough equality comparison between different classes.
     */
    private static final int classNameHashCode =
            internalHashCodeCompute("com.amazon.musicplaylist.model.PlaylistFullError");
    
    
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
    public int compareTo(@Deprecated PlaylistServiceError other) {
        // A null argument sorts after this object.
        if (other == null) {
	        return -1; // a null other comes last.
	    } else if (other == this) {
	        return 0; // quick path.
	    }
	    // other types sort before this class
	    if (!(other instanceof PlaylistFullError)) {
	        // Every other PlaylistServiceError type sorts before this one, so two different
	        // subclasses each claim to sort after the other.
	        return 1;
	    }
        // Only reached with another PlaylistFullError, so the superclass compares like with like.
        return super.compareTo(other);
    }
    
    /**
     * Artificial equals implementation.
     * @param other Other object to compare.
     * @return Yes if other is equal.
     */
    @Override
    public boolean equals(Object other) {
        // A plain PlaylistServiceError with the same members is not equal, though the superclass
        // equals may report otherwise.
        if (!(other instanceof PlaylistFullError)) {
            // covers null and type check
            return false;
        } 
        final PlaylistFullError consideredObject = (PlaylistFullError)other;
        return super.equals(consideredObject);
    }
    
    /**
     * Artificial hashCode implementation. Combines the superclass hash with the class name hash.
     * @return the hash code.
     */
    @Override
    public int hashCode() {
        // The class-name hash keeps this apart from other error types with the same members.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode);
    }
    
}
