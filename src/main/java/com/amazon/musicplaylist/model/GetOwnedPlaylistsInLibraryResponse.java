/*
 * Holds one page of a library listing: a count of owned playlists, the list of playlist metadata,
 * and a token for fetching the next page. Fields are filled one at a time through the setters,
 * which the matching deserializer calls, and read back through the getters. equals, hashCode and
 * compareTo all read the values through those getters rather than the fields. equals and hashCode
 * cover the same three values, so two responses that are equal under equals also hash alike.
 * hashCode also mixes in a constant derived from the class name.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;
import java.util.List;

public class GetOwnedPlaylistsInLibraryResponse implements Comparable<GetOwnedPlaylistsInLibraryResponse> {
    /**
     * Computed once at class load as Arrays.hashCode over a one-element array, which is 31 plus
     * the hash of the name string.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.GetOwnedPlaylistsInLibraryResponse");

    private String nextPageToken;

    private int numberOfOwnedPlaylists;

    private List<PlaylistMetadata> playlists;

    /**
     * True when both refer to the same object or both are null; otherwise the result comes from
     * lhs.equals, so a null lhs with a non-null rhs gives false.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated final GetOwnedPlaylistsInLibraryResponse rhs) {
        // Orders by the count first, then the playlists, then the token, and a null argument sorts
        // after this object. Example: counts of 3 and 5 return -1 before either list is looked at.
        if (rhs == null) return -1;
        if (rhs == this) return 0;
        int result;
        if (this.getNumberOfOwnedPlaylists() < rhs.getNumberOfOwnedPlaylists()) return -1;
        if (this.getNumberOfOwnedPlaylists() > rhs.getNumberOfOwnedPlaylists()) return 1;
        final List<PlaylistMetadata> lhs$playlists = this.getPlaylists();
        final List<PlaylistMetadata> rhs$playlists = rhs.getPlaylists();
        if (lhs$playlists != rhs$playlists) {
            if (lhs$playlists == null) return -1;
            if (rhs$playlists == null) return 1;
            // A list that does not implement Comparable is ordered by hash code when the two lists
            // are unequal. Two unequal lists with the same hash fall through to the token
            // comparison.
            if (lhs$playlists instanceof Comparable) {
                result = ((Comparable) lhs$playlists).compareTo(rhs$playlists);
                if (result != 0) return result;
            } else if (!lhs$playlists.equals(rhs$playlists)) {
                final int lhs$hashCode = lhs$playlists.hashCode();
                final int rhs$hashCode = rhs$playlists.hashCode();
                if (lhs$hashCode < rhs$hashCode) return -1;
                else if (lhs$hashCode > rhs$hashCode) return 1;
            }
        }
        final String lhs$nextPageToken = this.getNextPageToken();
        final String rhs$nextPageToken = rhs.getNextPageToken();
        if (lhs$nextPageToken != rhs$nextPageToken) {
            if (lhs$nextPageToken == null) return -1;
            if (rhs$nextPageToken == null) return 1;
            if (lhs$nextPageToken instanceof Comparable) {
                result = ((Comparable) lhs$nextPageToken).compareTo(rhs$nextPageToken);
                if (result != 0) return result;
            } else if (!lhs$nextPageToken.equals(rhs$nextPageToken)) {
                final int lhs$hashCode = lhs$nextPageToken.hashCode();
                final int rhs$hashCode = rhs$nextPageToken.hashCode();
                if (lhs$hashCode < rhs$hashCode) return -1;
                else if (lhs$hashCode > rhs$hashCode) return 1;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(final Object rhs) {
        if (!(rhs instanceof GetOwnedPlaylistsInLibraryResponse)) {
            return false;
        }
        final GetOwnedPlaylistsInLibraryResponse other = (GetOwnedPlaylistsInLibraryResponse) rhs;
        // The int counts are boxed to Integer here, so the check compares their values, not
        // references.
        if (!internalEqualityCheck(this.getNumberOfOwnedPlaylists(), other.getNumberOfOwnedPlaylists())) return false;
        if (!internalEqualityCheck(this.getPlaylists(), other.getPlaylists())) return false;
        if (!internalEqualityCheck(this.getNextPageToken(), other.getNextPageToken())) return false;
        return true;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public int getNumberOfOwnedPlaylists() {
        return numberOfOwnedPlaylists;
    }

    public List<PlaylistMetadata> getPlaylists() {
        return playlists;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode, this.getNumberOfOwnedPlaylists(), this.getPlaylists(), this.getNextPageToken());
    }

    public void setNextPageToken(final String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public void setNumberOfOwnedPlaylists(final int numberOfOwnedPlaylists) {
        this.numberOfOwnedPlaylists = numberOfOwnedPlaylists;
    }

    public void setPlaylists(final List<PlaylistMetadata> playlists) {
        this.playlists = playlists;
    }
}
