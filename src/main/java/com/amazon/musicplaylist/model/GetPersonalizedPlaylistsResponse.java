/*
 * Carries the list of personalized playlists, which the response deserializer fills through
 * setPlaylists. equals, hashCode and compareTo all read the list through getPlaylists. hashCode
 * also mixes in a constant derived from the class name, so responses that are equal under equals
 * hash alike.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;
import java.util.List;

public class GetPersonalizedPlaylistsResponse implements Comparable<GetPersonalizedPlaylistsResponse> {
    /**
     * Arrays.hashCode of a one-element array holding the class name, computed once at class load.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.GetPersonalizedPlaylistsResponse");

    private List<PersonalizedPlaylist> playlists;

    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated final GetPersonalizedPlaylistsResponse rhs) {
        // A null argument sorts after this object. Otherwise only the playlists list decides: by
        // its own compareTo if it is Comparable, or else by hash code when the lists are unequal.
        // Unequal lists with the same hash compare as 0.
        if (rhs == null) return -1;
        if (rhs == this) return 0;
        int result;
        final List<PersonalizedPlaylist> lhs$playlists = this.getPlaylists();
        final List<PersonalizedPlaylist> rhs$playlists = rhs.getPlaylists();
        if (lhs$playlists != rhs$playlists) {
            if (lhs$playlists == null) return -1;
            if (rhs$playlists == null) return 1;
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
        return 0;
    }

    @Override
    public boolean equals(final Object rhs) {
        if (!(rhs instanceof GetPersonalizedPlaylistsResponse)) {
            return false;
        }
        final GetPersonalizedPlaylistsResponse other = (GetPersonalizedPlaylistsResponse) rhs;
        // Two responses whose lists are both null are equal.
        if (!internalEqualityCheck(this.getPlaylists(), other.getPlaylists())) return false;
        return true;
    }

    public List<PersonalizedPlaylist> getPlaylists() {
        return playlists;
    }

    @Override
    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode, this.getPlaylists());
    }

    public void setPlaylists(final List<PersonalizedPlaylist> playlists) {
        this.playlists = playlists;
    }
}
