/*
 * Carries a lookup result of track, artist, album and playlist lists plus general metadata,
 * layered over MuseResponse. equals and hashCode cover the same five fields together with the
 * superclass result, so two responses equal by these fields also match on this part of the hash.
 * compareTo orders the fields one by one and returns at the first difference, leaving full ties to
 * MuseResponse's comparison. Setters keep the lists they are given by reference, so later changes
 * to those lists show through the getters.
 */
package com.amazon.music.storeservice.model;

import java.util.Arrays;
import java.util.List;

public class LookupResponse extends MuseResponse {
    /**
     * Constant mixed into every hash alongside the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.LookupResponse");
    private List<TrackItem> trackList;
    private List<ArtistItem> artistList;
    private List<AlbumItem> albumList;
    private List<PlaylistItem> playlistList;
    private GeneralMetadata metadata;

    /**
     * Two nulls are equal, a null never equals a non-null, and otherwise the left value's equals
     * decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs==rhs || lhs != null && lhs.equals(rhs);
    }
    
    /**
     * Arrays.hashCode folds the values in order as 31 times the running result plus each hash,
     * counting a null as 0.
     */
    private static int internalHashCodeCompute(final Object...o) {
        return Arrays.hashCode(o);
    }

    /**
     * @param o - null permitted 
     * @return -1 if {@code o} is null; 0 if there is a structural match; a positive or negative integer based on the content 
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final MuseResponse o) {
        // A null argument gives -1, so this response sorts before it.
        if(o == null) {
            return -1;
        } else if(o == this) {
            return 0;
        } else if(!(o instanceof LookupResponse)) {
            // Any other MuseResponse type gives 1 and ranks ahead of this one, whatever its
            // content.
            return 1;
        }
        final LookupResponse rhs = (LookupResponse)o;
        // Fields are compared in this order: albumList, trackList, playlistList, metadata,
        // artistList, which differs from the declaration order; moving these blocks changes how
        // responses sort.
        final List<AlbumItem> lhsAlbumList = this.getAlbumList();
        final List<AlbumItem> rhsAlbumList = rhs.getAlbumList();
        // The same reference, both null included, skips to the next field; otherwise a null list
        // sorts before a non-null one.
        if(lhsAlbumList != rhsAlbumList) {
            if(lhsAlbumList == null) {
                return -1;
            } else if(rhsAlbumList == null) {
                return 1;
            } else if(lhsAlbumList instanceof Comparable) {
                // The usual java.util list classes do not implement Comparable, so lists normally
                // take the equals-then-hash branch.
                final int comparisonResult = ((Comparable)lhsAlbumList).compareTo(rhsAlbumList);
                if(comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if(!lhsAlbumList.equals(rhsAlbumList)) {
                // Unequal lists rank by hash code, with the smaller hash sorting first; equal
                // hashes pass the decision on to the next field.
                final int hashCodeResult = lhsAlbumList.hashCode() < rhsAlbumList.hashCode() ?-1 : (lhsAlbumList.hashCode() > rhsAlbumList.hashCode() ? 1 : 0);
                if(hashCodeResult != 0) {
                    return hashCodeResult;
                }
            }
        }
        final List<TrackItem> lhsTrackList = this.getTrackList();
        final List<TrackItem> rhsTrackList = rhs.getTrackList();
        if(lhsTrackList != rhsTrackList) {
            if(lhsTrackList == null) {
                return -1;
            } else if(rhsTrackList == null) {
                return 1;
            } else if(lhsTrackList instanceof Comparable) {
                final int comparisonResult = ((Comparable)lhsTrackList).compareTo(rhsTrackList);
                if(comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if(!lhsTrackList.equals(rhsTrackList)) {
                final int hashCodeResult = lhsTrackList.hashCode() < rhsTrackList.hashCode() ?-1 : (lhsTrackList.hashCode() > rhsTrackList.hashCode() ? 1 : 0);
                if(hashCodeResult != 0) {
                    return hashCodeResult;
                }
            }
        }
        final List<PlaylistItem> lhsPlaylistList = this.getPlaylistList();
        final List<PlaylistItem> rhsPlaylistList = rhs.getPlaylistList();
        if(lhsPlaylistList != rhsPlaylistList) {
            if(lhsPlaylistList == null) {
                return -1;
            } else if(rhsPlaylistList == null) {
                return 1;
            } else if(lhsPlaylistList instanceof Comparable) {
                final int comparisonResult = ((Comparable)lhsPlaylistList).compareTo(rhsPlaylistList);
                if(comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if(!lhsPlaylistList.equals(rhsPlaylistList)) {
                final int hashCodeResult = lhsPlaylistList.hashCode() < rhsPlaylistList.hashCode() ?-1 : (lhsPlaylistList.hashCode() > rhsPlaylistList.hashCode() ? 1 : 0);
                if(hashCodeResult != 0) {
                    return hashCodeResult;
                }
            }
        }
        final GeneralMetadata lhsMetadata = this.getMetadata();
        final GeneralMetadata rhsMetadata = rhs.getMetadata();
        if(lhsMetadata != rhsMetadata) {
            if(lhsMetadata == null) {
                return -1;
            } else if(rhsMetadata == null) {
                return 1;
            } else if(lhsMetadata instanceof Comparable) {
                // Whether GeneralMetadata is ordered by its own compareTo or by hash code depends
                // on whether it implements Comparable.
                final int comparisonResult = ((Comparable)lhsMetadata).compareTo(rhsMetadata);
                if(comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if(!lhsMetadata.equals(rhsMetadata)) {
                final int hashCodeResult = lhsMetadata.hashCode() < rhsMetadata.hashCode() ?-1 : (lhsMetadata.hashCode() > rhsMetadata.hashCode() ? 1 : 0);
                if(hashCodeResult != 0) {
                    return hashCodeResult;
                }
            }
        }
        final List<ArtistItem> lhsArtistList = this.getArtistList();
        final List<ArtistItem> rhsArtistList = rhs.getArtistList();
        if(lhsArtistList != rhsArtistList) {
            if(lhsArtistList == null) {
                return -1;
            } else if(rhsArtistList == null) {
                return 1;
            } else if(lhsArtistList instanceof Comparable) {
                final int comparisonResult = ((Comparable)lhsArtistList).compareTo(rhsArtistList);
                if(comparisonResult != 0) {
                    return comparisonResult;
                }
            } else if(!lhsArtistList.equals(rhsArtistList)) {
                final int hashCodeResult = lhsArtistList.hashCode() < rhsArtistList.hashCode() ?-1 : (lhsArtistList.hashCode() > rhsArtistList.hashCode() ? 1 : 0);
                if(hashCodeResult != 0) {
                    return hashCodeResult;
                }
            }
        }
        // Reached only when all five fields tie; the superclass comparison then decides.
        final int superResult = super.compareTo(o);       
        return superResult;
    }

    @Override
    public boolean equals(Object o) {
        // Also false for null, since null fails the instanceof test.
        if(!(o instanceof LookupResponse)){
            return false;
        }
        final LookupResponse rhs = (LookupResponse)o;
        // The superclass check runs first and short-circuits the field checks.
        return super.equals(o) && internalEqualityCheck(this.getAlbumList(), rhs.getAlbumList()) && internalEqualityCheck(this.getTrackList(), rhs.getTrackList()) && internalEqualityCheck(this.getPlaylistList(), rhs.getPlaylistList()) && internalEqualityCheck(this.getMetadata(), rhs.getMetadata()) && internalEqualityCheck(this.getArtistList(), rhs.getArtistList());
    }

    public List<AlbumItem> getAlbumList() {
        return this.albumList;    
    }

    public List<ArtistItem> getArtistList() {
        return this.artistList;    
    }

    public GeneralMetadata getMetadata() {
        return this.metadata;    
    }

    public List<PlaylistItem> getPlaylistList() {
        return this.playlistList;    
    }

    public List<TrackItem> getTrackList() {
        return this.trackList;    
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, plus the super hash and the class constant,
        // in a fixed order; reordering the arguments changes every hash value.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getAlbumList(), this.getTrackList(), this.getPlaylistList(), this.getMetadata(), this.getArtistList()); 
    }

    /**
    Set the list of album metadata
    @param albumList_
    */
    public void setAlbumList(final List<AlbumItem> albumList_ ) {
        this.albumList = albumList_;
    }

    /**
    Set the list of artist metadata
    @param artistList_
    */
    public void setArtistList(final List<ArtistItem> artistList_ ) {
        this.artistList = artistList_;
    }

    public void setMetadata(final GeneralMetadata metadata_ ) {
        this.metadata = metadata_;
    }

    /**
    Set the list of playlist metadata
    @param playlistList_
    */
    public void setPlaylistList(final List<PlaylistItem> playlistList_ ) {
        this.playlistList = playlistList_;
    }

    /**
    Set the list of track metadata
    @param trackList_
    */
    public void setTrackList(final List<TrackItem> trackList_ ) {
        this.trackList = trackList_;
    }
}
