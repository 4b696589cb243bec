/*
 * Packages the items from one browse call into three per-kind results for tracks, playlists and
 * albums. Each result pairs its items with a section title and a content-info map. The constructor
 * picks the matching list from the titles and general metadata objects, and passes null for that
 * part when the whole object is null. A result can therefore have a null title, but its item list
 * is never null. BrowsePagerIterator.createContentInfoMap turns content info into a map for all
 * three kinds.
 */
package com.amazon.music.browse;

import com.amazon.music.storeservice.model.AlbumItem;
import com.amazon.music.storeservice.model.GeneralMetadata;
import com.amazon.music.storeservice.model.PlaylistItem;
import com.amazon.music.storeservice.model.TrackItem;
import com.amazon.musicensembleservice.ContentInfo;
import com.amazon.musicensembleservice.GetTopMusicEntitiesTitles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The BrowseResult class represent the result of a request through the Browse operation call.
 */
public class BrowseResult {


    private final TrackResult trackResult;

    private final PlaylistResult playlistResult;

    private final AlbumResult albumResult;

    private final Map<String, String> nextTokenMap;

    public BrowseResult(
            final List<TrackItem> trackItems,
            final List<AlbumItem> albumItems,
            final List<PlaylistItem> playlistItems,
            final GetTopMusicEntitiesTitles titles,
            final Map<String, String> nextTokenMap,
            final GeneralMetadata generalMetadata) {
        // Each result takes the list for its own kind from both titles and generalMetadata. A null
        // source gives a null title and a null ContentInfo handed to createContentInfoMap.
        this.trackResult = new TrackResult(
                trackItems,
                titles != null ? titles.getTrackList() : null,
                generalMetadata != null ? generalMetadata.getTrackList() : null);
        this.playlistResult = new PlaylistResult(playlistItems,
                titles != null ? titles.getPlaylistList() : null,
                generalMetadata != null ? generalMetadata.getPlaylistList() : null);
        this.albumResult = new AlbumResult(albumItems,
                titles != null ? titles.getAlbumList() : null,
                generalMetadata != null ? generalMetadata.getAlbumList() : null);
        // Kept as passed, without a copy, and may be null.
        this.nextTokenMap = nextTokenMap;
    }

    public AlbumResult getAlbumResult() {
        return this.albumResult;
    }

    public PlaylistResult getPlaylistResult() {
        return this.playlistResult;
    }

    public TrackResult getTrackResult() {
        return this.trackResult;
    }

    public static final class PlaylistResult {
        public final List<PlaylistItem> playlists;
        public final String sectionTitle;
        public final Map<String, String> contentInfo;

        public PlaylistResult(
                final List<PlaylistItem> playlistItems,
                final String title,
                final ContentInfo contentInfo) {
            // A null item list becomes an empty read-only list. A non-null list is wrapped, not
            // copied, so later changes to the caller's list show through this view.
            this.playlists = Collections.unmodifiableList(playlistItems != null ? playlistItems : new ArrayList<>());
            // Null whenever the titles object was null.
            this.sectionTitle = title;
            this.contentInfo = BrowsePagerIterator.createContentInfoMap(contentInfo);
        }
    }

    public static final class AlbumResult {
        public final List<AlbumItem> albums;
        public final String sectionTitle;
        public final Map<String, String> contentInfo;

        public AlbumResult(
                final List<AlbumItem> albumItems,
                final String title,
                final ContentInfo contentInfo) {
            this.albums = Collections.unmodifiableList(albumItems != null ? albumItems : new ArrayList<>());
            this.sectionTitle = title;
            this.contentInfo = BrowsePagerIterator.createContentInfoMap(contentInfo);
        }
    }

    public static final class TrackResult {
        public final List<TrackItem> tracks;
        public final String sectionTitle;
        public final Map<String, String> contentInfo;

        public TrackResult(
                final List<TrackItem> trackItems,
                final String title,
                final ContentInfo contentInfo) {
            this.tracks = Collections.unmodifiableList(trackItems != null ? trackItems : new ArrayList<>());
            this.sectionTitle = title;
            this.contentInfo = BrowsePagerIterator.createContentInfoMap(contentInfo);
        }
    }
}
