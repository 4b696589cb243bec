/*
 * Represents an asset-properties JSON object that carries no fields. Parsing only checks or skips
 * the input and returns an empty instance, and all instances compare equal. The Parser follows
 * Asset.Parser, wrapping each call in a ServiceTypesProxy trace before delegating to a private
 * parseInternal.
 */
package com.amazon.urlvending;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;

import java.io.IOException;

import javax.annotation.Nonnull;

public class AssetProperties {
    private AssetProperties(@Nonnull final Builder builder) {
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof AssetProperties)) return false;
        // With no fields to compare, any two AssetProperties are equal.
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the class hash, so every instance of this class hashes alike, matching equals.
        return getClass().hashCode();
    }

    @Override
    public String toString() {
        // Prints only the class name with empty braces, AssetProperties{}.
        return MoreObjects.toStringHelper(this)
                .toString();
    }

    public static class Builder {

        @Nonnull
        public AssetProperties build() {
            return new AssetProperties(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<AssetProperties> {
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        @Nonnull
        @Override
        public AssetProperties parse(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The trace is closed in finally, even if skipping the input throws.
            final Object tok = serviceTypesProxy.beginTrace("AssetProperties:Parse");
            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(tok);
            }
        }

        @Nonnull
        @Override
        public AssetProperties parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object tok = serviceTypesProxy.beginTrace("AssetProperties:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(tok);
            }
        }

        /**
         * Builds the empty result, skipping over the tokens of the current object or array.
         */
        @Nonnull
        private AssetProperties parseInternal(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            // If the current token is a scalar, skipChildren does nothing, so a non-object value
            // is accepted here too. For an object, the stream ends on its END_OBJECT, ready for
            // the caller's next nextToken.
            jp.skipChildren();
            final Builder builder = new Builder();
            return builder.build();
        }

        @Nonnull
        private AssetProperties parseInternal(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            // The check runs first; the node's contents are never read after it.
            JsonParsingUtils.throwIfNotObject(node, "AssetProperties");
            final Builder builder = new Builder();
            return builder.build();
        }
    }
}
