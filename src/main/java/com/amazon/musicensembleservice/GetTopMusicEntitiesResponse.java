/*
 * Holds one response's playlists, titles, albums, metadata, tracks and a string-to-string token
 * map as plain mutable fields, and gives the object value semantics. equals, hashCode and
 * compareTo all walk the same six fields in one fixed order: playlistList, titles, albumList,
 * metadata, trackList, nextTokenMap. Instances start empty and are filled through the setters,
 * which is how GetTopMusicEntitiesResponseDeserializer builds one while reading JSON. No field is
 * checked on the way in, so any of them may be null, and every method here allows for that.
 */
package com.amazon.musicensembleservice;

import com.amazon.music.storeservice.model.AlbumItem;
import com.amazon.music.storeservice.model.GeneralMetadata;
import com.amazon.music.storeservice.model.PlaylistItem;
import com.amazon.music.storeservice.model.TrackItem;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * This shape captures the albums, playlists and tracks for an ensemble, together with tokens
 * to retrieve the next pages of entities.
 */
public class GetTopMusicEntitiesResponse implements Comparable<GetTopMusicEntitiesResponse> {
    /**
     * A per-class constant that hashCode mixes in with the field values. It is computed once
     * through Arrays.hashCode on a one-element array, which gives 31 plus the String hash of the
     * class name.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.GetTopMusicEntitiesResponse");
    private List<AlbumItem> albumList;
    private GeneralMetadata metadata;
    private Map<String, String> nextTokenMap;
    private List<PlaylistItem> playlistList;
    private GetTopMusicEntitiesTitles titles;
    private List<TrackItem> trackList;

    /**
     * Null-aware equality. It is true when both arguments are the same reference, including both
     * null. Otherwise it defers to value1.equals, so a null value1 against a non-null value2 gives
     * false.
     */
    private static boolean internalEqualityCheck(Object value1, final Object value2) {
        return value1 == value2 || ((value1 != null) && value1.equals(value2));
    }

    /**
     * Delegates to Arrays.hashCode. That starts from 1, folds each element in as 31*h plus the
     * element's hash, and counts a null element as 0.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders the two objects field by field in the fixed sequence and returns the first non-zero
     * result. A null argument yields -1. Within a field, a null value sorts before a non-null one:
     * if this has a null playlistList and other has one, the result is -1 whatever the later
     * fields hold. Unequal values that are not Comparable are ordered by hashCode, and unequal
     * values with equal hash codes fall through to the next field. A result of 0 therefore does
     * not by itself mean equals is true.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final GetTopMusicEntitiesResponse other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        final List<PlaylistItem> playlistList = getPlaylistList();
        final List<PlaylistItem> playlistList2 = other.getPlaylistList();
        // A reference check comes first, so identical values or two nulls go straight to the next
        // field without calling compareTo or equals.
        if (playlistList != playlistList2) {
            if (playlistList == null) {
                return -1;
            }
            if (playlistList2 == null) {
                return 1;
            }
            // Uses the value's own ordering when its runtime class implements Comparable, through
            // a raw unchecked call. Otherwise the equals-then-hashCode branch below decides.
            if ((playlistList instanceof Comparable)) {
                final Comparable comparable = (Comparable) playlistList;
                final int i = comparable.compareTo(playlistList2);
                if (i != 0) {
                    return i;
                }
            } else if (!playlistList.equals(playlistList2)) {
                // Hash order is arbitrary but stable while the values stay unchanged. For hash
                // codes 5 and 9, this returns -1.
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
        final GetTopMusicEntitiesTitles titles = getTitles();
        final GetTopMusicEntitiesTitles titles2 = other.getTitles();
        if (titles != titles2) {
            if (titles == null) {
                return -1;
            }
            if (titles2 == null) {
                return 1;
            }
            // GetTopMusicEntitiesTitles implements Comparable, so a non-null titles always takes
            // this branch and is ordered field by field by its own compareTo.
            if ((titles instanceof Comparable)) {
                final Comparable comparable2 = (Comparable) titles;
                final int i2 = comparable2.compareTo(titles2);
                if (i2 != 0) {
                    return i2;
                }
            } else if (!titles.equals(titles2)) {
                final int hashCode3 = titles.hashCode();
                final int hashCode4 = titles2.hashCode();
                if (hashCode3 < hashCode4) {
                    return -1;
                }
                if (hashCode3 > hashCode4) {
                    return 1;
                }
            }
        }
        final List<AlbumItem> albumList = getAlbumList();
        final List<AlbumItem> albumList2 = other.getAlbumList();
        if (albumList != albumList2) {
            if (albumList == null) {
                return -1;
            }
            if (albumList2 == null) {
                return 1;
            }
            if ((albumList instanceof Comparable)) {
                final Comparable comparable3 = (Comparable) albumList;
                final int i3 = comparable3.compareTo(albumList2);
                if (i3 != 0) {
                    return i3;
                }
            } else if (!albumList.equals(albumList2)) {
                final int hashCode5 = albumList.hashCode();
                final int hashCode6 = albumList2.hashCode();
                if (hashCode5 < hashCode6) {
                    return -1;
                }
                if (hashCode5 > hashCode6) {
                    return 1;
                }
            }
        }
        final GeneralMetadata metadata = getMetadata();
        final GeneralMetadata metadata2 = other.getMetadata();
        if (metadata != metadata2) {
            if (metadata == null) {
                return -1;
            }
            if (metadata2 == null) {
                return 1;
            }
            if ((metadata instanceof Comparable)) {
                final Comparable comparable4 = (Comparable) metadata;
                final int i4 = comparable4.compareTo(metadata2);
                if (i4 != 0) {
                    return i4;
                }
            } else if (!metadata.equals(metadata2)) {
                final int hashCode7 = metadata.hashCode();
                final int hashCode8 = metadata2.hashCode();
                if (hashCode7 < hashCode8) {
                    return -1;
                }
                if (hashCode7 > hashCode8) {
                    return 1;
                }
            }
        }
        final List<TrackItem> trackList = getTrackList();
        final List<TrackItem> trackList2 = other.getTrackList();
        if (trackList != trackList2) {
            if (trackList == null) {
                return -1;
            }
            if (trackList2 == null) {
                return 1;
            }
            if ((trackList instanceof Comparable)) {
                final Comparable comparable5 = (Comparable) trackList;
                final int i5 = comparable5.compareTo(trackList2);
                if (i5 != 0) {
                    return i5;
                }
            } else if (!trackList.equals(trackList2)) {
                final int hashCode9 = trackList.hashCode();
                final int hashCode10 = trackList2.hashCode();
                if (hashCode9 < hashCode10) {
                    return -1;
                }
                if (hashCode9 > hashCode10) {
                    return 1;
                }
            }
        }
        final Map<String, String> nextTokenMap = getNextTokenMap();
        final Map<String, String> nextTokenMap2 = other.getNextTokenMap();
        if (nextTokenMap != nextTokenMap2) {
            if (nextTokenMap == null) {
                return -1;
            }
            if (nextTokenMap2 == null) {
                return 1;
            }
            if ((nextTokenMap instanceof Comparable)) {
                final Comparable comparable6 = (Comparable) nextTokenMap;
                final int i6 = comparable6.compareTo(nextTokenMap2);
                if (i6 != 0) {
                    return i6;
                }
            } else if (!nextTokenMap.equals(nextTokenMap2)) {
                final int hashCode11 = nextTokenMap.hashCode();
                final int hashCode12 = nextTokenMap2.hashCode();
                if (hashCode11 < hashCode12) {
                    return -1;
                }
                if (hashCode11 > hashCode12) {
                    return 1;
                }
            }
        }
        // Reached only when every field matched, or was unequal but tied on hash code.
        return 0;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj instanceof GetTopMusicEntitiesResponse) {
            final GetTopMusicEntitiesResponse other = (GetTopMusicEntitiesResponse) obj;
            // Accepts this class or any subclass; a null obj fails instanceof and gives false.
            // Fields are checked in the same order as compareTo, and the check stops at the first
            // mismatch.
            return internalEqualityCheck(getPlaylistList(), other.getPlaylistList()) && internalEqualityCheck(getTitles(), other.getTitles()) && internalEqualityCheck(getAlbumList(), other.getAlbumList()) && internalEqualityCheck(getMetadata(), other.getMetadata()) && internalEqualityCheck(getTrackList(), other.getTrackList()) && internalEqualityCheck(getNextTokenMap(), other.getNextTokenMap());
        }
        return false;
    }

    public List<AlbumItem> getAlbumList() {
        return this.albumList;
    }

    /**
     * returns the metadata
     */
    public GeneralMetadata getMetadata() {
        return this.metadata;
    }

    /**
     * returns the nextTokenMap
     */
    public Map<String, String> getNextTokenMap() {
        return this.nextTokenMap;
    }

    /**
     * returns the playlists
     */
    public List<PlaylistItem> getPlaylistList() {
        return this.playlistList;
    }

    /**
     * returns the titles
     */
    public GetTopMusicEntitiesTitles getTitles() {
        return this.titles;
    }

    public List<TrackItem> getTrackList() {
        return this.trackList;
    }

    @Override
    public int hashCode() {
        // Combines the class constant with all six fields through Arrays.hashCode, so objects that
        // equals calls equal hash alike. List and Map hash by content, so changing a stored list
        // or map after the object is placed in a hash-based collection changes this value.
        return internalHashCodeCompute(classNameHashCode, getPlaylistList(), getTitles(), getAlbumList(), getMetadata(), getTrackList(), getNextTokenMap());
    }

    /**
     * Stores the given reference without copying it. Later changes the caller makes to that list
     * show through this object, its equals and its hash code.
     */
    public void setAlbumList(List<AlbumItem> albumList) {
        this.albumList = albumList;
    }

    /**
     * Sets the metadata
     *
     * @param metadata
     */
    public void setMetadata(GeneralMetadata metadata) {
        this.metadata = metadata;
    }

    /**
     * Sets the nextTokenMap
     *
     * @param nextTokenMap
     */
    public void setNextTokenMap(Map<String, String> nextTokenMap) {
        this.nextTokenMap = nextTokenMap;
    }

    /**
     * Sets the playlists
     *
     * @param playlistList
     */
    public void setPlaylistList(List<PlaylistItem> playlistList) {
        this.playlistList = playlistList;
    }

    /**
     * Sets the titles
     *
     * @param titles
     */
    public void setTitles(GetTopMusicEntitiesTitles titles) {
        this.titles = titles;
    }

    public void setTrackList(List<TrackItem> trackList) {
        this.trackList = trackList;
    }
}
