/*
 * Holds one page of followed playlists returned from the library, with the total count and a token
 * for requesting the next page. Equality, hashing and the deprecated ordering all use the same
 * three fields in the same order: nextPageToken, numberOfFollowedPlaylists, then playlists. The
 * object is mutable and has no validation, so any field may be null or negative when read.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;
import java.util.List;

public class GetFollowedPlaylistsInLibraryResponse
    implements Comparable<GetFollowedPlaylistsInLibraryResponse>
{
    /**
     * Arrays.hashCode over a one-element array, so this is 31 plus the name string's hash; it
     * salts hashCode so that equal field values in another type are less likely to collide.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
        "com.amazon.musicplaylist.model.GetFollowedPlaylistsInLibraryResponse");

    private String nextPageToken;

    private int numberOfFollowedPlaylists;

    private List<PlaylistMetadata> playlists;

    /**
     * Null-safe equality: two nulls count as equal, and a null never equals a non-null.
     */
    private static boolean internalEqualityCheck(Object obj, Object other) {
        return obj == other || (obj != null && obj.equals(other));
    }

    /**
     * Order-sensitive; null elements contribute 0, and int arguments are autoboxed before hashing.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Deprecated
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public int compareTo(@Deprecated GetFollowedPlaylistsInLibraryResponse orig) {
        if (orig == null) {
            return -1;
        }
        if (orig == this) {
            return 0;
        }
        Object nextPageToken1 = getNextPageToken();
        Object nextPageToken2 = orig.getNextPageToken();
        if (nextPageToken1 != nextPageToken2) {
            if (nextPageToken1 == null) {
                return -1;
            }
            if (nextPageToken2 == null) {
                return 1;
            }
            if (nextPageToken1 instanceof Comparable) {
                int nextPageTokenComparison = ((Comparable) nextPageToken1)
                    .compareTo(nextPageToken2);
                if (nextPageTokenComparison != 0) {
                    return nextPageTokenComparison;
                }
            } else {
                if (!nextPageToken1.equals(nextPageToken2)) {
                    int nextPageTokenHash1 = nextPageToken1.hashCode();
                    int nextPageTokenHash2 = nextPageToken2.hashCode();
                    if (nextPageTokenHash1 < nextPageTokenHash2) {
                        return -1;
                    }
                    if (nextPageTokenHash1 > nextPageTokenHash2) {
                        return 1;
                    }
                }
            }
        }
        // Compared with < and > rather than by subtraction, so extreme counts such as
        // Integer.MIN_VALUE versus 1 cannot overflow into the wrong sign.
        if (this.getNumberOfFollowedPlaylists() < orig.getNumberOfFollowedPlaylists()) {
            return -1;
        }
        if (this.getNumberOfFollowedPlaylists() > orig.getNumberOfFollowedPlaylists()) {
            return 1;
        }
        Object playlists1 = this.getPlaylists();
        Object playlists2 = orig.getPlaylists();
        if (playlists1 != playlists2) {
            if (playlists1 == null) {
                return -1;
            }
            if (playlists2 == null) {
                return 1;
            }
            if (playlists1 instanceof Comparable) {
                int playlistsComparison = ((Comparable) playlists1)
                    .compareTo(playlists2);
                if (playlistsComparison != 0) {
                    return playlistsComparison;
                }
            } else {
                if (!playlists1.equals(playlists2)) {
                    int playlistsHash1 = playlists1.hashCode();
                    int playlistsHash2 = playlists2.hashCode();
                    if (playlistsHash1 < playlistsHash2) {
                        return -1;
                    }
                    if (playlistsHash1 > playlistsHash2) {
                        return 1;
                    }
                }
            }
        }
        // Reached only when all three fields tie.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false without a null check.
        if (other instanceof GetFollowedPlaylistsInLibraryResponse == false) {
            return false;
        }
        GetFollowedPlaylistsInLibraryResponse rhs = ((GetFollowedPlaylistsInLibraryResponse) other);
        // The int counts are boxed here and compared with Integer.equals, which matches comparing
        // the raw values.
        return (internalEqualityCheck(this.getNextPageToken(), rhs.getNextPageToken())
            && internalEqualityCheck(this.getNumberOfFollowedPlaylists(),
                rhs.getNumberOfFollowedPlaylists())
            && internalEqualityCheck(this.getPlaylists(), rhs.getPlaylists()));
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public int getNumberOfFollowedPlaylists() {
        return numberOfFollowedPlaylists;
    }

    public List<PlaylistMetadata> getPlaylists() {
        return playlists;
    }

    @Override
    public int hashCode() {
        // Covers the same fields as equals, which keeps the hashCode contract intact.
        return internalHashCodeCompute(classNameHashCode, this.getNextPageToken(),
            this.getNumberOfFollowedPlaylists(), this.getPlaylists());
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public void setNumberOfFollowedPlaylists(int numberOfFollowedPlaylists) {
        this.numberOfFollowedPlaylists = numberOfFollowedPlaylists;
    }

    /**
     * Stores the caller's list reference. Later changes to that list change equals and hashCode
     * results, which matters if the object is a map key.
     */
    public void setPlaylists(List<PlaylistMetadata> playlists) {
        this.playlists = playlists;
    }
}
