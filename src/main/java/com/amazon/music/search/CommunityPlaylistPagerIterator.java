package com.amazon.music.search;

import com.amazon.tenzing.textsearch.v1_1.Hit;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;

import java.util.Map;

/**
 * A pager iterator that adapts search results to community playlists.
 */
final class CommunityPlaylistPagerIterator extends ResultItemPagerIterator<CommunityPlaylist> {

    /**
     * Instantiates a community playlist pager iterator delegating search requests and responses to the
     * given search service.
     *
     * @param searchService The Tenzing search service delegate for executing search requests and servicing
     *                      paging requests from the returned search response.
     * @param azSearchRequest The initial Tenzing search request.
     * @param resultSpec The result specification for the search results based on the request.
     */
    CommunityPlaylistPagerIterator(
        SearchService searchService,
        com.amazon.tenzing.textsearch.v1_1.SearchRequest azSearchRequest,
        ResultSpecification resultSpec) {
        // Paging and request execution live in the base class; this subclass only decides how each
        // hit becomes a result item.
        super(searchService, azSearchRequest, resultSpec);
    }

    @Override
    protected CommunityPlaylist getResultItem(
        Hit hit,
        Map<String, String> contentInfo) {
        // Each hit on every page shares the same content info map passed in by the base iterator.
        return new CommunityPlaylist(hit, contentInfo);
    }
}
