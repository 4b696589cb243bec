/*
 * Resolves a request's marketplace and an endpoint type to a URL object by looking both up in the
 * table from Configuration. Each public getter fixes one endpoint type and delegates to the shared
 * private lookup. Only the request's marketplace is read. Its environment and voice flag do not
 * change the result.
 */
package com.amazon.music.endpoint;

import java.net.URL;

import org.apache.commons.lang3.Validate;

/**
 * Facade to get correct endpoint depending on type and marketplace
 */
public class EndpointProvider {

    private URL getEndpoint(EndpointURLRequest request, EndpointType type) throws Exception {
        // A null request, or a request with a null marketplace, fails here with
        // NullPointerException before any lookup.
        Validate.notNull(request);
        Validate.notNull(request.getMarketplace());

        // A marketplace with no entry in the table makes the inner get() run on null and throw
        // NullPointerException. Every endpoint type has an entry for each listed marketplace, so
        // the type lookup does not return null for them.
        String url = Configuration.get().get(request.getMarketplace()).get(type);

        // A malformed stored string would surface here as MalformedURLException, which the throws
        // Exception clause carries out.
        return new URL(url);
    }

    public URL getCirrusEndpoint(EndpointURLRequest request) throws Exception {
        return getEndpoint(request, EndpointType.CIRRUS);
    }

    public URL getDMLSEndpoint(EndpointURLRequest request) throws Exception {
        return getEndpoint(request, EndpointType.DMLS);
    }

    public URL getIAMEndpoint(EndpointURLRequest request) throws Exception {
        return getEndpoint(request, EndpointType.IAM);
    }

    public URL getMuseBrushEndpoint(EndpointURLRequest request) throws Exception {
        return getEndpoint(request, EndpointType.MUSE_BRUSH);
    }

    public URL getMuseEndpoint(EndpointURLRequest request) throws Exception {
        return getEndpoint(request, EndpointType.MUSE);
    }

    public URL getNautilusEndpoint(EndpointURLRequest request) throws Exception {
        return getEndpoint(request, EndpointType.NAUTILUS);
    }

    public URL getPlaylistEndpoint(EndpointURLRequest request) throws Exception {
        return getEndpoint(request, EndpointType.PLAYLIST);
    }

    public URL getStratusEndpoint(EndpointURLRequest request) throws Exception {
        return getEndpoint(request, EndpointType.STRATUS);
    }

    public URL getTenzingInstantSearchEndpoint(EndpointURLRequest request) throws Exception {
        return getEndpoint(request, EndpointType.TENZING_TEXT_INSTANT_SEARCH);
    }

    public URL getTenzingSuggestEndpoint(EndpointURLRequest request) throws Exception {
        return getEndpoint(request, EndpointType.TENZING_TEXT_SUGGEST);
    }

    public URL getTenzingTextSearchEndpoint(EndpointURLRequest request) throws Exception {
        return getEndpoint(request, EndpointType.TENZING_TEXT_SEARCH);
    }
}
