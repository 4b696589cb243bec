/*
 * Lists the kinds of section that SearchResult's section order can hold. fromResultLabel maps a
 * result label back to its section by comparing it with each builder's label in turn.
 * SPELL_CORRECTION_SECTION has no label and is only added directly by SearchResult.
 */
package com.amazon.music.search;

public enum SectionType {
    SPELL_CORRECTION_SECTION,
    TOP_HIT_SECTION,
    ARTISTS_SECTION,
    ALBUMS_SECTION,
    TRACKS_SECTION,
    STATIONS_SECTION,
    PLAYLISTS_SECTION,
    SOCCER_SECTION,
    VIDEO_SECTION,
    COMMUNITY_PLAYLIST_SECTION,
    VIDEO_PLAYLIST_SECTION,
    PODCAST_SHOW_SECTION,
    PODCAST_EPISODE_SECTION,
    LIVE_EVENT_SECTION;

    /**
     * The first equal label wins. An unknown label returns null. The sports label maps to
     * SOCCER_SECTION.
     */
    static SectionType fromResultLabel(final String resultLabel) {
        if (CommunityPlaylistSearchRequest.Builder.getResultLabel(ResultType.Community).equals(resultLabel)) {
            return COMMUNITY_PLAYLIST_SECTION;
        } else if (AlbumSearchRequest.Builder.getResultLabel(ResultType.Catalog).equals(resultLabel)) {
            return ALBUMS_SECTION;
        } else if (ArtistSearchRequest.Builder.getResultLabel(ResultType.Catalog).equals(resultLabel)) {
            return ARTISTS_SECTION;
        } else if (PlaylistSearchRequest.Builder.getResultLabel(ResultType.Catalog).equals(resultLabel)) {
            return PLAYLISTS_SECTION;
        } else if (SportsSearchRequest.Builder.getResultLabel().equals(resultLabel)) {
            return SOCCER_SECTION;
        } else if (StationSearchRequest.Builder.getResultLabel().equals(resultLabel)) {
            return STATIONS_SECTION;
        } else if (TrackSearchRequest.Builder.getResultLabel(ResultType.Catalog).equals(resultLabel)) {
            return TRACKS_SECTION;
        } else if (TopHitsSearchRequest.Builder.getResultLabel().equals(resultLabel)) {
            return TOP_HIT_SECTION;
        } else if (VideoSearchRequest.Builder.getResultLabel(ResultType.Catalog).equals(resultLabel)) {
            return VIDEO_SECTION;
        } else if (VideoPlaylistSearchRequest.Builder.getResultLabel(ResultType.Catalog).equals(resultLabel)) {
            return VIDEO_PLAYLIST_SECTION;
        } else if (PodcastShowSearchRequest.Builder.getResultLabel(ResultType.Podcast_Catalog).equals(resultLabel)) {
            return PODCAST_SHOW_SECTION;
        } else if (PodcastEpisodeSearchRequest.Builder.getResultLabel(ResultType.Podcast_Catalog).equals(resultLabel)) {
            return PODCAST_EPISODE_SECTION;
        } else if (LiveEventSearchRequest.Builder.getResultLabel().equals(resultLabel)) {
            return LIVE_EVENT_SECTION;
        } else {
            return null;
        }
    }
}
