/*
 * Pages through video playlist search results. The inherited pager logic runs the request against
 * the search service with the given result specification, and getResultItem turns each returned
 * hit and its content-info map into a VideoPlaylist.
 */
package com.amazon.music.search;

import com.amazon.tenzing.textsearch.v1_1.Hit;
import com.amazon.tenzing.textsearch.v1_1.ResultSpecification;

import java.util.Map;

public class VideoPlaylistPagerIterator extends ResultItemPagerIterator<VideoPlaylist> {
    VideoPlaylistPagerIterator(final SearchService searchService,
                                      final com.amazon.tenzing.textsearch.v1_1.SearchRequest request,
                                      final ResultSpecification resultSpec) {
        super(searchService, request, resultSpec);
    }

    @Override
    protected VideoPlaylist getResultItem(final Hit targetItem, final Map<String, String> contentInfo) {
        return new VideoPlaylist(targetItem, contentInfo);
    }
}
