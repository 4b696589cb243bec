/*
 * Response model for getSongRecommendations holding one list of CatalogPlaylistTrackEntry. equals,
 * hashCode and compareTo look only at that list, so two responses with equal track lists are equal
 * and hash alike.
 */
package com.amazon.musicplaylist.model;

import java.util.Arrays;
import java.util.List;

public class GetSongRecommendationsResponse implements Comparable<GetSongRecommendationsResponse> {
    /**
     * Hash of the class name, mixed into hashCode together with the track list.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplaylist.model.GetSongRecommendationsResponse");

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (null != lhs && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Stores whatever list setTracks receives, by reference; changes a caller makes to that list
     * later show up here.
     */
    private List<CatalogPlaylistTrackEntry> tracks;

    @Override
    @Deprecated
    public int compareTo(@Deprecated final GetSongRecommendationsResponse o) {
        if (null == o) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        final GetSongRecommendationsResponse that = o;
        final List<CatalogPlaylistTrackEntry> lhsTracks = getTracks();
        final List<CatalogPlaylistTrackEntry> rhsTracks = that.getTracks();
        if (lhsTracks != rhsTracks) {
            if (null == lhsTracks) {
                return -1;
            }
            if (null == rhsTracks) {
                return 1;
            }
            if (lhsTracks instanceof Comparable) {
                int ret = ((Comparable) lhsTracks).compareTo(rhsTracks);
                if (0 != ret) {
                    return ret;
                }
            } else {
                if (!lhsTracks.equals(rhsTracks)) {
                    int lhsHash = lhsTracks.hashCode();
                    int rhsHash = rhsTracks.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    }
                    if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof com.amazon.musicplaylist.model.GetSongRecommendationsResponse)) {
            return false;
        }
        final com.amazon.musicplaylist.model.GetSongRecommendationsResponse other = (com.amazon.musicplaylist.model.GetSongRecommendationsResponse) obj;
        // Relies on List.equals, which compares elements in order; two null lists count as equal.
        return internalEqualityCheck(getTracks(), other.getTracks());
    }

    public List<CatalogPlaylistTrackEntry> getTracks() {
        return this.tracks;
    }

    @Override
    public int hashCode() {
        // Varargs order is class-name hash then tracks; a null list contributes 0.
        return internalHashCodeCompute(classNameHashCode, getTracks());
    }

    public void setTracks(final List<CatalogPlaylistTrackEntry> tracks) {
        this.tracks = tracks;
    }
}
