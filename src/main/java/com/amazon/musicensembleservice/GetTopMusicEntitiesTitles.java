/*
 * Carries three optional strings, playlistList, albumList and trackList, and gives them value
 * semantics; it serves as the titles field of GetTopMusicEntitiesResponse. equals, hashCode and
 * compareTo all visit the fields in the order playlistList, albumList, trackList, and each field
 * may be null. GetTopMusicEntitiesTitlesDeserializer builds instances empty and fills them through
 * the setters.
 */
package com.amazon.musicensembleservice;

import java.util.Arrays;

public class GetTopMusicEntitiesTitles implements Comparable<GetTopMusicEntitiesTitles> {
    /**
     * A per-class constant mixed into hashCode, equal to 31 plus the String hash of the class
     * name, computed once when the class loads.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.GetTopMusicEntitiesTitles");
    private String albumList;
    private String playlistList;
    private String trackList;

    /**
     * True for the same reference or two nulls. Otherwise it defers to value1.equals, so a null
     * value1 paired with a non-null value2 gives false.
     */
    private static boolean internalEqualityCheck(Object value1, final Object value2) {
        return value1 == value2 || ((value1 != null) && value1.equals(value2));
    }

    /**
     * Arrays.hashCode starts from 1 and folds in each element as 31*h plus its hash, counting null
     * as 0.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Returns the first non-zero field comparison, and a null argument yields -1. Each field is a
     * String, so a non-null pair is ordered by String.compareTo, which is lexicographic by UTF-16
     * code unit. For example, playlistList "Hits" against "Rock" gives a negative number and the
     * later fields are never read. If the playlistList values match, albumList decides, and a null
     * value sorts before any string.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final GetTopMusicEntitiesTitles other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        final String playlistList = getPlaylistList();
        final String playlistList2 = other.getPlaylistList();
        if (playlistList != playlistList2) {
            if (playlistList == null) {
                return -1;
            }
            if (playlistList2 == null) {
                return 1;
            }
            if ((playlistList instanceof Comparable)) {
                final Comparable comparable = (Comparable) playlistList;
                final int i = comparable.compareTo(playlistList2);
                if (i != 0) {
                    return i;
                }
            } else if (!playlistList.equals(playlistList2)) {
                final int hashCode = playlistList.hashCode();
                final int hashCode2 = playlistList2.hashCode();
                if (hashCode < hashCode2) {
                    return -1;
                }
                if (hashCode > hashCode2) {
                    return 1;
                }
            }
        }
        final String albumList = getAlbumList();
        final String albumList2 = other.getAlbumList();
        if (albumList != albumList2) {
            if (albumList == null) {
                return -1;
            }
            if (albumList2 == null) {
                return 1;
            }
            if ((albumList instanceof Comparable)) {
                final Comparable comparable2 = (Comparable) albumList;
                final int i2 = comparable2.compareTo(albumList2);
                if (i2 != 0) {
                    return i2;
                }
            } else if (!albumList.equals(albumList2)) {
                final int hashCode3 = albumList.hashCode();
                final int hashCode4 = albumList2.hashCode();
                if (hashCode3 < hashCode4) {
                    return -1;
                }
                if (hashCode3 > hashCode4) {
                    return 1;
                }
            }
        }
        final String trackList = getTrackList();
        final String trackList2 = other.getTrackList();
        if (trackList != trackList2) {
            if (trackList == null) {
                return -1;
            }
            if (trackList2 == null) {
                return 1;
            }
            if ((trackList instanceof Comparable)) {
                final Comparable comparable3 = (Comparable) trackList;
                final int i3 = comparable3.compareTo(trackList2);
                if (i3 != 0) {
                    return i3;
                }
            } else if (!trackList.equals(trackList2)) {
                final int hashCode5 = trackList.hashCode();
                final int hashCode6 = trackList2.hashCode();
                if (hashCode5 < hashCode6) {
                    return -1;
                }
                if (hashCode5 > hashCode6) {
                    return 1;
                }
            }
        }
        return 0;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof GetTopMusicEntitiesTitles) {
            final GetTopMusicEntitiesTitles other = (GetTopMusicEntitiesTitles) obj;
            // Accepts this class or a subclass and compares the three strings null-safely,
            // stopping at the first mismatch. A null obj gives false.
            return internalEqualityCheck(getPlaylistList(), other.getPlaylistList()) && internalEqualityCheck(getAlbumList(), other.getAlbumList()) && internalEqualityCheck(getTrackList(), other.getTrackList());
        }
        return false;
    }

    public String getAlbumList() {
        return this.albumList;
    }

    public String getPlaylistList() {
        return this.playlistList;
    }

    public String getTrackList() {
        return this.trackList;
    }

    @Override
    public int hashCode() {
        // Hashes the class constant and the three strings together, so two objects that equals
        // calls equal produce the same value.
        return internalHashCodeCompute(classNameHashCode, getPlaylistList(), getAlbumList(), getTrackList());
    }

    /**
     * @param albumList
     */
    public void setAlbumList(String albumList) {
        this.albumList = albumList;
    }

    /**
     * @param playlistList
     */
    public void setPlaylistList(String playlistList) {
        this.playlistList = playlistList;
    }

    /**
     * @param trackList
     */
    public void setTrackList(String trackList) {
        this.trackList = trackList;
    }
}
