package com.amazon.music.destination;

import android.net.Uri;

import com.amazon.music.destination.core.Destination;
import com.amazon.music.destination.parser.ParserUtil;

import java.util.Optional;

/**
 * Search destination built from the uri's path segments and query parameters. Every field is
 * derived once, in the constructor.
 */
public class FindDestination extends Destination {

    private static final String CONTENT_POS_QUERY_PARAM = "contentPos";
    private static final String FILTER_QUERY_PARAM = "filter";
    /**
     * Both indexes count path segments from zero. Example: "/x/rock/albums" gives the search term
     * "rock" and the entity type "albums".
     */
    private static final int ENTITY_TYPE_PATH_SEGMENT_INDEX = 2;
    private static final String PLAYBACK_DIRECTIVE_PARAM = "do";
    private static final String QUERY_METADATA_QUERY_PARAM = "queryMetadata";
    private static final int SEARCH_TERM_PATH_SEGMENT_INDEX = 1;
    private static final String SOURCE_QUERY_PARAM = "source";

    private final Integer contentPosition;
    private final String seeMoreEntityType;
    private final String playbackDirective;
    private final String queryMetadata;
    private final String searchFilter;
    private final String searchTerm;
    private final String source;
    private final Uri uri;

    public FindDestination(Uri uri) {
        // Each field helper below returns null for a null uri.
        super(ParserUtil.getRefQueryParam(uri), ParserUtil.getTagQueryParam(uri));
        this.uri = uri;
        this.searchTerm = getSearchTerm(uri);
        this.seeMoreEntityType = getSeeMoreEntityType(uri);
        this.contentPosition = getContentPosition(uri);
        this.playbackDirective = getPlaybackDirective(uri);
        this.searchFilter = getFilter(uri);
        this.source = getSource(uri);
        this.queryMetadata = getQueryMetadata(uri);
    }

    /**
     * Gets and converts the {@code contentPosition} parameter as a {@link Integer}.
     * Returns as {@code null} if {@code contentPosition} has a non-numeric or negative value.
     * @param uri with the {@code contentPosition} parameter
     * @return the property as a {@link Integer}. Otherwise, {@code null} is returned.
     */
    private static Integer getContentPosition(Uri uri) {
        // Example: "3" gives 3. "-1" gives null. "abc" gives null, and so does "2147483648", which
        // overflows int.
        return Optional.ofNullable(uri)
                       .map(nonNullUri -> nonNullUri.getQueryParameter(CONTENT_POS_QUERY_PARAM))
                       .map(value -> {
                           try {
                               return Integer.parseInt(value);
                           } catch (Exception e) {
                               // A null from map() empties the Optional, so the filter is skipped
                               // and the result is null.
                               return null;
                           }
                       }).filter(integer -> integer >= 0)
                       .orElse(null);
    }

    /**
     * Retrieves the filter from a {@link Uri} with a query parameter called "filter"
     * @param uri containing the filter
     * @return filter
     */
    private static String getFilter(Uri uri) {
        // getQueryParameter returns the first decoded value when a key repeats.
        return (uri != null) ? uri.getQueryParameter(FILTER_QUERY_PARAM) : null;
    }

    /**
     * Gets the playback directive parameter from the {@code uri}.
     * @param uri the URI to get from
     * @return the playback directive.
     */
    private static String getPlaybackDirective(Uri uri) {
        return (uri != null) ? uri.getQueryParameter(PLAYBACK_DIRECTIVE_PARAM) : null;
    }

    /**
     * Gets the query metadata parameter from the {@code uri}.
     * @param uri the URI to get from
     * @return the query metadata.
     */
    private static String getQueryMetadata(Uri uri) {
        return (uri != null) ? uri.getQueryParameter(QUERY_METADATA_QUERY_PARAM) : null;
    }

    /**
     * Retrieves the search term from a {@link Uri} by the {@link Uri} Path Segment at
     * {@value #SEARCH_TERM_PATH_SEGMENT_INDEX}.
     * @param uri containing the search term
     * @return search term
     */
    private static String getSearchTerm(Uri uri) {
        return Optional.ofNullable(uri)
                .map(Uri::getPathSegments)
                .map(pathSegments -> {
                   // Fewer than two segments means no search term, which makes isFindHome() true.
                   if (SEARCH_TERM_PATH_SEGMENT_INDEX < pathSegments.size()) {
                       return pathSegments.get(SEARCH_TERM_PATH_SEGMENT_INDEX);
                   } else {
                       return null;
                   }
                })
                .orElse(null);
    }

    /**
     * Retrieves the see more entity type from a {@link Uri} by the {@link Uri} Path Segment at
     * {@value #ENTITY_TYPE_PATH_SEGMENT_INDEX}.
     * @param uri containing the entity type
     * @return entity type
     */
    private static String getSeeMoreEntityType(Uri uri) {
        return Optional.ofNullable(uri)
                .map(Uri::getPathSegments)
                .map(pathSegments -> {
                   // Needs at least three segments; otherwise null.
                   if (ENTITY_TYPE_PATH_SEGMENT_INDEX < pathSegments.size()) {
                       return pathSegments.get(ENTITY_TYPE_PATH_SEGMENT_INDEX);
                   } else {
                       return null;
                   }
                })
                .orElse(null);
    }

    /**
     * Retrieves the source from a {@link Uri} with a query parameter called "source"
     * @param uri containing the source
     * @return source
     */
    private static String getSource(Uri uri) {
        return (uri != null) ? uri.getQueryParameter(SOURCE_QUERY_PARAM) : null;
    }

    public Integer getContentPosition() {
        return contentPosition;
    }

    public String getPlaybackDirective() {
        return playbackDirective;
    }

    public String getQueryMetadata() {
        return queryMetadata;
    }

    public String getSearchFilter() {
        return searchFilter;
    }

    public String getSearchTerm() {
        return searchTerm;
    }

    public String getSeeMoreEntityType() {
        return seeMoreEntityType;
    }

    public String getSource() {
        return source;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isFindHome() {
        // True whenever the path has fewer than two segments.
        return searchTerm == null;
    }
}
