package com.amazon.musicplaylist.model;

import java.util.Arrays;
import java.util.List;

/**
 * A playlist built from catalog tracks. Equality, hashing and ordering cover tracks, metadata and
 * the state compared by AbstractPlaylist.
 */
public class CatalogPlaylist extends AbstractPlaylist {
    private List<CatalogPlaylistTrackEntry> tracks;
    private CatalogPlaylistMetadata metadata;
    
    public CatalogPlaylist() {
        super();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Null-safe equality: two nulls are equal, and a null never equals a non-null value.
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }
    
    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }
    
    /**
     * Gets the tracks.
     * A collection of tracks in the playlist
     * 
     */
    public List<CatalogPlaylistTrackEntry> getTracks() {
        return tracks;
    }
    
    //
    // Object methods
    //

    /**
     * {@inheritDoc}
     *
     * @param rhs
     * @return 
     *      a negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object.
     */
    @Deprecated
    @Override()
    public int compareTo(@Deprecated
    final AbstractPlaylist rhs) {
        // A null argument orders before this object, rather than throwing as Comparable usually
        // does.
        if (rhs == null) { return -1; }
        if (rhs == this) { return 0; }
        // Any AbstractPlaylist that is not a CatalogPlaylist orders before this one, whatever its
        // contents.
        if (!(rhs instanceof CatalogPlaylist)) { return 1; }
        CatalogPlaylist cast = (CatalogPlaylist)rhs;
        
        {
            List<CatalogPlaylistTrackEntry> lhsValue = getTracks();
            List<CatalogPlaylistTrackEntry> rhsValue = cast.getTracks();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) { return -1; }
                if (rhsValue == null) { return 1; }
                // Lists are not Comparable in general, so the usual path is the hash comparison
                // below. Unequal lists with equal hash codes compare as 0 here, and ordering then
                // falls through to metadata and the superclass.
                if (lhsValue instanceof Comparable) {
                    int compare = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (compare != 0) { return compare; }
                } else if (!lhsValue.equals(rhsValue)) {
                    int compare = ((Integer)lhsValue.hashCode()).compareTo(rhsValue.hashCode());
                    if (compare < 0) { return -1; } 
                    if (compare > 0) { return 1; } 
                }
            }
        }
        
        {
            CatalogPlaylistMetadata lhsValue = getMetadata();
            CatalogPlaylistMetadata rhsValue = cast.getMetadata();
            if (lhsValue != rhsValue) {
                if (lhsValue == null) { return -1; }
                if (rhsValue == null) { return 1; }
                if (lhsValue instanceof Comparable) {
                    int compare = ((Comparable)lhsValue).compareTo(rhsValue);
                    if (compare != 0) { return compare; }
                } else if (!lhsValue.equals(rhsValue)) {
                    int compare = ((Integer)lhsValue.hashCode()).compareTo(rhsValue.hashCode());
                    if (compare < 0) { return -1; } 
                    if (compare > 0) { return 1; } 
                }
            }
        }
        
        // The superclass fields are compared last, only when tracks and metadata give no ordering.
        return super.compareTo(rhs);
    }
    
    /**
     * {@inheritDoc}
     *
     * @param rhs
     *     the reference playlist with which to compare. 
     * @return 
     *     true if this object is the same as the rhs argument; false otherwise.
     */
    @Override()
    public boolean equals(Object rhs) {
        // Since instanceof is used, a null argument returns false.
        if (!(rhs instanceof CatalogPlaylist)) { return false; }
        final CatalogPlaylist cast = (CatalogPlaylist)rhs;
        
        return 
        super.equals(rhs)
        
         && internalEqualityCheck(
            getTracks(),
            cast.getTracks())
         && internalEqualityCheck(
            getMetadata(),
            cast.getMetadata())
         ;
    }
    
    /**
     * @return an integer hash code value for this object.
     */
    @Override()
    public int hashCode() {
        // Mixing in the class name hash keeps a subclass with equal base fields from hashing the
        // same as an AbstractPlaylist.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getTracks(), getMetadata());
    }
    /**
     * Computed once from the class name string; it does not depend on field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.CatalogPlaylist");

    
    // Generated Accessor Methods
    
    /**
     * Gets the metadata.
     * The metadata information attached with the playlist
     * 
     */
    public CatalogPlaylistMetadata getMetadata() {
        return metadata;
    }
    
    /**
     * Sets the metadata.
     * @param value
     *          The metadata information attached with the playlist
     */
    public void setMetadata(CatalogPlaylistMetadata value) {
        this.metadata = value;
    }
    
    /**
     * Sets the tracks.
     * @param value
     *          A collection of tracks in the playlist
     */
    public void setTracks(List<CatalogPlaylistTrackEntry> value) {
        this.tracks = value;
    }
}
