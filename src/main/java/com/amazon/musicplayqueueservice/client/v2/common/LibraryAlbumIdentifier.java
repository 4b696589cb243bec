/*
 * Models an album in a user's library as an artist name plus an album name, on top of the playable
 * entity identifier base, and gives it value semantics built from both strings. The two static
 * helpers supply null-tolerant equality and an array-based hash, which equals and hashCode share.
 * compareTo orders instances by artist first, then by album, and passes full ties to the
 * superclass. Both fields start null and change only through the setters, so every comparison path
 * has to cope with nulls.
 */
package com.amazon.musicplayqueueservice.client.v2.common;

import java.util.Arrays;

/**
 * <p>
 * The LibraryAlbumIdentifier is the specific identifier for an album in a user's library.
 */
public class LibraryAlbumIdentifier extends com.amazon.musicplayqueueservice.client.v2.common.AbstractPlayableEntityIdentifier {
    /**
     * Hash of the fully qualified class name, computed once and mixed into hashCode so that the
     * class contributes to the hash alongside the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.common.LibraryAlbumIdentifier");
    private String artistName;
    private String albumName;
    
    private static boolean internalEqualityCheck(final Object a, final Object b) {
        // True when both are the same reference, including both null. Otherwise a null a gives
        // false, and a non-null a defers to its own equals.
        return a == b || a != null && a.equals(b);
    }
    
    private static int internalHashCodeCompute(final Object... objects) {
        // Arrays.hashCode starts at 1 and folds in each element as 31 * result + element hash,
        // counting a null element as 0. For example, a single element with hash 5 gives 31 + 5 =
        // 36.
        return Arrays.hashCode(objects);
    }
    
    @Deprecated
    public int compareTo(@Deprecated
    final AbstractIdentifier otherObject) {
        // null check
        if (otherObject == null) {
            // Any identifier ranks before null.
            return -1;
        }
        
        // Reference check
        if (otherObject == this) {
            return 0;
        }
        
        // Type check and cast
        if (!(otherObject instanceof LibraryAlbumIdentifier)) {
            // An identifier of any other type yields 1 whatever the fields hold, placing this
            // instance after it.
            return 1;
        }
        
        final LibraryAlbumIdentifier other = (LibraryAlbumIdentifier) otherObject;
        
        // compute comparison
        final String thisArtistName = this.getArtistName();
        final String otherArtistName = other.getArtistName();
        
        // The reference test also catches two null artists, which fall straight through to the
        // album comparison.
        if (thisArtistName != otherArtistName) // optimization for cases when both values point to the same object
        {
            // A null name ranks before a non-null one: null against "Adele" gives -1, and the
            // reverse gives 1.
            if (thisArtistName == null) {
                return -1;
            }
            
            if (otherArtistName == null) {
                return 1;
            }
            
            if (thisArtistName instanceof Comparable) {
                // String.compareTo orders lexicographically, so artist "ABBA" against "Beck"
                // returns a negative value at once. Only equal artists go on to the album step.
                final int value = ((Comparable<String>) thisArtistName).compareTo(otherArtistName);
                if (value != 0) {
                    return value;
                }
            }
            else if (!thisArtistName.equals(otherArtistName)) {
                final int thisValueHashCode = thisArtistName.hashCode();
                final int otherValueHashCode = otherArtistName.hashCode();
                if (thisValueHashCode < otherValueHashCode) {
                    return -1;
                }
                
                if (thisValueHashCode > otherValueHashCode) {
                    return 1;
                }
                
            }
            
        }
        
        // compute comparison
        final String thisAlbumName = this.getAlbumName();
        final String otherAlbumName = other.getAlbumName();
        
        // The album names form the second key, under the same null-first rule and string ordering
        // as the artists.
        if (thisAlbumName != otherAlbumName) // optimization for cases when both values point to the same object
        {
            if (thisAlbumName == null) {
                return -1;
            }
            
            if (otherAlbumName == null) {
                return 1;
            }
            
            if (thisAlbumName instanceof Comparable) {
                final int value = ((Comparable<String>) thisAlbumName).compareTo(otherAlbumName);
                if (value != 0) {
                    return value;
                }
            }
            else if (!thisAlbumName.equals(otherAlbumName)) {
                final int thisValueHashCode = thisAlbumName.hashCode();
                final int otherValueHashCode = otherAlbumName.hashCode();
                if (thisValueHashCode < otherValueHashCode) {
                    return -1;
                }
                
                if (thisValueHashCode > otherValueHashCode) {
                    return 1;
                }
                
            }
            
        }
        
        // The superclass decides the order only when both artist and album tie.
        return super.compareTo(otherObject);
    }
    
    public LibraryAlbumIdentifier() {
    }
    
    public boolean equals(final Object other) {
        if (!(other instanceof LibraryAlbumIdentifier)) {
            return false;
        }
        
        final LibraryAlbumIdentifier otherObject = (LibraryAlbumIdentifier) other;
        // Needs the superclass equality and both names to match. A null argument fails the
        // instanceof test and gives false.
        return super.equals(other) && internalEqualityCheck(this.getArtistName(), otherObject.getArtistName())
               && internalEqualityCheck(this.getAlbumName(), otherObject.getAlbumName());
    }
    
    /**
     * <p>
     * The name of the album as per the user's library.
     */
    public String getAlbumName() {
        return this.albumName;
    }
    
    /**
     * <p>
     * The name of the artist as per the user's library.
     */
    public String getArtistName() {
        return this.artistName;
    }
    
    public int hashCode() {
        // Hashes the superclass state and both names that equals compares, plus the per-class
        // constant, so equal instances of this class hash alike.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getArtistName(), this.getAlbumName());
    }
    
    /**
     * <p>
     * The name of the album as per the user's library.
     */
    public void setAlbumName(final String albumName) {
        this.albumName = albumName;
    }
    
    /**
     * <p>
     * The name of the artist as per the user's library.
     */
    public void setArtistName(final String artistName) {
        this.artistName = artistName;
    }
}
