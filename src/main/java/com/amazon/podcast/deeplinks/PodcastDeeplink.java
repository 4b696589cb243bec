/*
 * Wraps a deeplink URL with a back-stack flag and an optional Source. It reports where the link
 * came from by reading the sourcePage and ingressPage query parameters that Deeplinks writes. Both
 * convenience constructors delegate to the Lombok-generated three-argument constructor and leave
 * the field they omit at false or null.
 */
package com.amazon.podcast.deeplinks;

import android.net.Uri;

import org.apache.commons.lang3.StringUtils;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
public final class PodcastDeeplink {
    private static final String INGRESS_PAGE = "ingressPage";
    private static final String SOURCE_PAGE = "sourcePage";

    @Getter
    private final String url;

    private final boolean isBackStackRequired;

    private final Source source;

    public PodcastDeeplink(String url, boolean isBackStackRequired) {
        this(url, isBackStackRequired, null);
    }

    public PodcastDeeplink(String url, Source source) {
        this(url, false, source);
    }

    // Returns the ingressPage query parameter of the url, or null if it is absent or blank.
    public String getIngressPage() {
        if (StringUtils.isBlank(url)) {
            return null;
        }
        if (!url.contains(INGRESS_PAGE)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return null;
        }
        String ingressPage = uri.getQueryParameter(INGRESS_PAGE);
        if (StringUtils.isBlank(ingressPage)) {
            return null;
        }
        return ingressPage;
    }

    /**
     * A source given at construction wins over the URL. Otherwise the sourcePage query value is
     * returned, and every missing or blank case gives "" rather than the null that getIngressPage
     * returns.
     */
    public String getSource() {
        if (source != null) {
            return source.name();
        }

        if (StringUtils.isBlank(url)) {
            return "";
        }
        // A cheap text check before parsing; if the text appears outside the query, parsing still
        // runs and the blank check below returns "".
        if (!url.contains(SOURCE_PAGE)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return "";
        }
        String sourcePage = uri.getQueryParameter(SOURCE_PAGE);
        if (StringUtils.isBlank(sourcePage)) {
            return "";
        }
        return sourcePage;
    }

    public boolean isBackStackRequired() {
        return isBackStackRequired;
    }

    /**
     * SEARCH_RESULTS.name() is the text Deeplinks writes as sourcePage, so both branches of
     * getSource return the same string for search links.
     */
    public enum Source {
        FIND,
        SEARCH_RESULTS,
        AOM,
        LIBRARY,
        CARMODE
    }
}
