/*
 * Holds four ContentInfo values for albums, tracks, playlists and artists, with plain getters and
 * setters and value-based equals, hashCode and compareTo. All three compare the fields in the same
 * order: albumList, trackList, playlistList, artistList. Two instances with equal fields are
 * therefore equal, hash alike and compare as 0. The class is mutable, so changing a field after
 * putting an instance in a hash-based set or map changes its hash code.
 */
package com.amazon.music.storeservice.model;

import com.amazon.musicensembleservice.ContentInfo;

import java.util.Arrays;

public class GeneralMetadata implements Comparable<GeneralMetadata> {
    /**
     * Seeds every hash with a constant derived from the class name, computed once at class load.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.GeneralMetadata");
    
    /**
     * Treats two nulls as equal and a null against a non-null as unequal, then falls back to
     * equals.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }
    
    /**
     * Arrays.hashCode starts at 1 and, for each element, takes 31 times the running value plus
     * that element's hash, with null counting as 0.
     */
    private static int internalHashCodeCompute(final Object... __fields) {
        return Arrays.hashCode(__fields);
    }
    
    private ContentInfo albumList;
    private ContentInfo trackList;
    private ContentInfo playlistList;
    private ContentInfo artistList;
    
    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public int compareTo(@Deprecated GeneralMetadata o) {
        // A null argument returns -1, so this instance orders ahead of null.
        if (o == null) {
            return -1;
        }      
        else if (o == this) {
            return 0;
        }
        
        {
            final ContentInfo lhs = getAlbumList();
            final ContentInfo rhs = o.getAlbumList();
            // Identical references, including both null, skip to the next field. Otherwise a null
            // field orders first, and a Comparable value decides by its own compareTo. A
            // non-Comparable unequal value is ordered by hash code; when the hash codes match,
            // comparison moves on to the next field.
            if (lhs != rhs) {
                if (lhs == null) return -1;
                if (rhs == null) return +1;
                
                if (lhs instanceof Comparable) {
                    final int result = ((Comparable) lhs).compareTo(rhs);
                    if (result != 0) return result;
                }
                else if (!lhs.equals(rhs)) {
                    final int lhsHashCode = lhs.hashCode();
                    final int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) return -1;
                    if (lhsHashCode > rhsHashCode) return +1;
                }
            }
        }
        
        {
            final ContentInfo lhs = getTrackList();
            final ContentInfo rhs = o.getTrackList();
            if (lhs != rhs) {
                if (lhs == null) return -1;
                if (rhs == null) return +1;
                
                if (lhs instanceof Comparable) {
                    final int result = ((Comparable) lhs).compareTo(rhs);
                    if (result != 0) return result;
                }
                else if (!lhs.equals(rhs)) {
                    final int lhsHashCode = lhs.hashCode();
                    final int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) return -1;
                    if (lhsHashCode > rhsHashCode) return +1;
                }
            }
        }
        
        {
            final ContentInfo lhs = getPlaylistList();
            final ContentInfo rhs = o.getPlaylistList();
            if (lhs != rhs) {
                if (lhs == null) return -1;
                if (rhs == null) return +1;
                
                if (lhs instanceof Comparable) {
                    final int result = ((Comparable) lhs).compareTo(rhs);
                    if (result != 0) return result;
                }
                else if (!lhs.equals(rhs)) {
                    final int lhsHashCode = lhs.hashCode();
                    final int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) return -1;
                    if (lhsHashCode > rhsHashCode) return +1;
                }
            }
        }
        
        {
            final ContentInfo lhs = getArtistList();
            final ContentInfo rhs = o.getArtistList();
            if (lhs != rhs) {
                if (lhs == null) return -1;
                if (rhs == null) return +1;
                
                if (lhs instanceof Comparable) {
                    final int result = ((Comparable) lhs).compareTo(rhs);
                    if (result != 0) return result;
                }
                else if (!lhs.equals(rhs)) {
                    final int lhsHashCode = lhs.hashCode();
                    final int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) return -1;
                    if (lhsHashCode > rhsHashCode) return +1;
                }
            }
        }
        
        // Reached only when no field produced a nonzero result.
        return 0;
    }
    
    @Override
    public boolean equals(Object obj) {
        // Uses instanceof, so a null argument gives false, and a subclass instance can equal this
        // one when all four fields match.
        if (!(obj instanceof GeneralMetadata)) {
            return false;
        }
        final GeneralMetadata _rhs = (GeneralMetadata)obj;
        return internalEqualityCheck(getAlbumList(), _rhs.getAlbumList()) && internalEqualityCheck(getTrackList(), _rhs.getTrackList()) && internalEqualityCheck(getPlaylistList(), _rhs.getPlaylistList()) && internalEqualityCheck(getArtistList(), _rhs.getArtistList());
    }
    
    public ContentInfo getAlbumList() {
        return albumList;
    }
    
    public ContentInfo getArtistList() {
        return artistList;
    }
    
    public ContentInfo getPlaylistList() {
        return playlistList;
    }
    
    public ContentInfo getTrackList() {
        return trackList;
    }
    
    @Override
    public int hashCode() {
        // With all fields null this is Arrays.hashCode of {c, null, null, null, null}, where c is
        // the class-name constant. That works out to (31 + c) times 31 to the fourth power,
        // wrapping on int overflow.
        return internalHashCodeCompute(classNameHashCode, getAlbumList(), getTrackList(), getPlaylistList(), getArtistList());
    }
    
    public void setAlbumList(ContentInfo albumList) {
        this.albumList = albumList;
    }
    
    public void setArtistList(ContentInfo artistList) {
        this.artistList = artistList;
    }
    
    public void setPlaylistList(ContentInfo playlistList) {
        this.playlistList = playlistList;
    }
    
    public void setTrackList(ContentInfo trackList) {
        this.trackList = trackList;
    }
}
