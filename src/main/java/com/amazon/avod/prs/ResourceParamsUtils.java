package com.amazon.avod.prs;

import com.amazon.avod.json.JacksonCache;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Helpers for {@link ResourceParams}.
 */
public final class ResourceParamsUtils {
    /**
     * This class only holds static helpers and is never instantiated.
     */
    private ResourceParamsUtils() {
    }

    /**
     * @return the params as the JSON body of the request, through the shared object mapper.
     * @throws JsonProcessingException when the params cannot be serialized.
     */
    @Nonnull
    public static String formatParamsToJsonString(@Nonnull final ResourceParams params) throws JsonProcessingException {
        // Jackson would write a null value as the text "null". Rejecting null here fails fast
        // instead.
        Preconditions.checkNotNull(params, "params");
        return JacksonCache.OBJECT_MAPPER.writeValueAsString(params);
    }
}
