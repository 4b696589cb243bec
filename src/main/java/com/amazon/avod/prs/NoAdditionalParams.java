package com.amazon.avod.prs;

import java.util.Collections;
import java.util.Map;

/**
 * Satisfies the {@link AdditionalParams} interface for callers
 * who have no additional parameters.
 */
public class NoAdditionalParams implements AdditionalParams {

    /**
     * Stateless and shared; callers should use instance() instead of creating their own.
     */
    private static final NoAdditionalParams INSTANCE = new NoAdditionalParams();

    private NoAdditionalParams() {
        // only the singleton private instance
    }

    public static NoAdditionalParams instance() {
        return INSTANCE;
    }


    @Override
    public Map<String, String> getPostBodyParams() {
        // Empty maps, never null, so callers may iterate without checking has*Params first.
        return Collections.emptyMap();
    }

    @Override
    public Map<String, String> getQueryStringParams() {
        return Collections.emptyMap();
    }

    @Override
    public boolean hasPostBodyParams() {
        return false;
    }

    @Override
    public boolean hasQueryStringParams() {
        return false;
    }
}
