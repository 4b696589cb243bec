package com.amazon.avod.prs;

import java.util.Map;

/**
 * Extra parameters a caller adds to a playback resources request.
 */
public interface AdditionalParams {
    /** @return the parameters to add to the POST body; never null. */
    Map<String, String> getPostBodyParams();

    /** @return the parameters to add to the query string; never null. */
    Map<String, String> getQueryStringParams();

    boolean hasPostBodyParams();

    boolean hasQueryStringParams();
}
