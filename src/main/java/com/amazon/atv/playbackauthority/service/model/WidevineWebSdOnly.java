/*
 * Represents a DrmPolicy subtype that adds no fields of its own, so parsing reads nothing from the
 * JSON object and builds an instance from an empty Builder. Equality and hashing defer to
 * DrmPolicy after a type check. The public parse methods wrap parseInternal in a ServiceTypesProxy
 * trace that is closed in a finally block.
 */
package com.amazon.atv.playbackauthority.service.model;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.io.IOException;

import javax.annotation.Nonnull;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Model object for WidevineWebSdOnly, a DRM policy without fields of its own.
 */
public class WidevineWebSdOnly extends DrmPolicy {
    /**
     * All state lives in DrmPolicy, and the builder is passed up unchanged.
     */
    private WidevineWebSdOnly(@Nonnull final Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // An object that is not a WidevineWebSdOnly is never equal here, whatever DrmPolicy.equals
        // would say about it.
        if (!(obj instanceof WidevineWebSdOnly)) {
            return false;
        }
        final WidevineWebSdOnly other = (WidevineWebSdOnly) obj;
        return (super.equals(other));
    }

    @Override
    public int hashCode() {
        // Guava hashes the single value as a one-element array, giving 31 + super.hashCode(). For
        // example, a superclass hash of 5 gives 36, and large values wrap around in int
        // arithmetic.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        // Prints only the class name, as "WidevineWebSdOnly{}", with no DrmPolicy state.
        return MoreObjects.toStringHelper(this)
            .toString();
    }

    @Nonnull
    @ParametersAreNonnullByDefault
    public static class Parser extends JacksonJsonParserBase<WidevineWebSdOnly> {
        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * Builds an instance, skipping the object's contents so the parser is left on its closing
         * token.
         */
        @Nonnull
        private WidevineWebSdOnly parseInternal(@Nonnull final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            // On the opening brace this jumps to the matching closing brace and discards every key
            // inside. On a scalar token it does nothing.
            jp.skipChildren();
            final WidevineWebSdOnly.Builder builder = new WidevineWebSdOnly.Builder();

            return builder.build();
        }

        @Nonnull
        private WidevineWebSdOnly parseInternal(@Nonnull final JsonNode root)
                throws IOException, JsonContractException {
            // Only the node's kind is checked here; its keys are never read.
            JsonParsingUtils.throwIfNotObject(root, "WidevineWebSdOnly");
            final WidevineWebSdOnly.Builder builder = new WidevineWebSdOnly.Builder();

            return builder.build();
        }

        @Override
        @Nonnull
        public WidevineWebSdOnly parse(@Nonnull final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // The token must reach endTrace, which the finally block ensures on both return and
            // exception.
            final Object token = stp.beginTrace("WidevineWebSdOnly:Parse");
            try {
                return parseInternal(jp);
            } finally {
                stp.endTrace(token);
            }
        }

        @Override
        @Nonnull
        public WidevineWebSdOnly parse(@Nonnull final JsonNode root)
                throws IOException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object token = stp.beginTrace("WidevineWebSdOnly:ParseTree");
            try {
                return parseInternal(root);
            } finally {
                stp.endTrace(token);
            }
        }
    }

    /**
     * Adds nothing to DrmPolicy.Builder except a build() that returns this subtype.
     */
    public static class Builder extends DrmPolicy.Builder {
        public Builder() {
            super();
        }

        @Nonnull
        public WidevineWebSdOnly build() {
            return new WidevineWebSdOnly(this);
        }
    }
}
