/*
 * Models a request to refresh playback envelopes: a required string-to-string identifiers map, an
 * optional list of DebugMode values and an optional string-to-string weblab overrides map. Parser
 * reads JSON either by streaming tokens or from a tree, fills a Builder field by field and checks
 * that identifiers was set before building. The constructor checks identifiers again with Guava
 * Preconditions, so a Builder used directly without identifiers throws NullPointerException at
 * build. The two optional fields become Optional.absent when missing or JSON null, and each parse
 * is traced through ServiceTypesProxy.
 */
package com.amazon.avtitleactionaggregationservice.model.playback.refreshenvelope;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.MapParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.avtitleactionaggregationservice.model.DebugMode;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Request to refresh playback envelopes.
 */
public class RefreshPlaybackEnvelopeRequest {
    /**
     * Identifiers of the playback resources to refresh. Required.
     */
    public final ImmutableMap<String,String> identifiers;

    /**
     * List of debug modes enabled for this request.
     */
    public final Optional<ImmutableList<DebugMode>> enabledDebugModes;

    /**
     * Map of weblab ids to treatments overriding normal weblab assignment.
     */
    public final Optional<ImmutableMap<String,String>> weblabOverrides;

    /**
     * Parser for {@link RefreshPlaybackEnvelopeRequest}.
     *
     */
    public static class Parser extends JacksonJsonParserBase<RefreshPlaybackEnvelopeRequest> {
        
        /**
         * These three parsers are created as field initializers and use no ObjectMapper, unlike
         * the nested parsers in the response types. Each Parser instance reuses them for every
         * call.
         */
        private final MapParser<String,String> mRefreshIdentifiersParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
        /**
         * Each list element is converted by an EnumParser bound to DebugMode.
         */
        private final ListParser<DebugMode> mEnabledDebugModesParser = ListParser.newParser(EnumParser.newParser(DebugMode.class));
        private final MapParser<String,String> mWeblabOverridesParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);

        /**
         * The ObjectMapper is only handed to the base class; none of this class's own parsers need
         * it.
         */
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        @Override
        @SuppressWarnings({"UnnecessaryLocalVariable"})
        public RefreshPlaybackEnvelopeRequest parse(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object __method_name__ = proxy.beginTrace("RefreshPlaybackEnvelopeRequest:Parse");
            try {
                final Builder builder = new Builder();
                // Requires jp to be on the object's START_OBJECT token before the field loop
                // starts.
                JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
                while (JsonValidator.isInsideObject(jp.nextToken())) {
                    if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                        continue;
                    }
                    final String fieldName = jp.getCurrentName();
                    // Moves onto the value so val can be checked for VALUE_NULL before a
                    // sub-parser is called.
                    jp.nextToken();
                    final JsonToken val = jp.getCurrentToken();
                    try {
                        switch(fieldName) {
                            case "identifiers":
                            // An explicit null leaves identifiers null, exactly as if the key were
                            // missing, and the check after the loop then reports it.
                            builder.identifiers = val == JsonToken.VALUE_NULL ? null : mRefreshIdentifiersParser.parse(jp);
                            break;
                            case "enabledDebugModes":
                            // Example: {"identifiers": {"a": "b"}, "enabledDebugModes": null}
                            // builds with enabledDebugModes absent.
                            builder.enabledDebugModes = val == JsonToken.VALUE_NULL ? null : mEnabledDebugModesParser.parse(jp);
                            break;
                            case "weblabOverrides":
                            builder.weblabOverrides = val == JsonToken.VALUE_NULL ? null : mWeblabOverridesParser.parse(jp);
                            break;
                            default:
                            // Unrecognised keys are skipped with Jackson's skipChildren, including
                            // nested objects or arrays, so later known fields are still read.
                            jp.skipChildren();
                        }
                    } catch(JsonContractException ex) {
                        // A contract error is recorded and the loop moves on. If the failing field
                        // is "identifiers", builder.identifiers stays null, and the check after
                        // the loop is still reached for it.
                        proxy.exception(ex, fieldName + " failed to parse when parsing RefreshPlaybackEnvelopeRequest " +
                         "so we may drop this from the response (if field was required). Will try to " +
                         "continue parsing.");
                    }
                }
                // Runs only after every field is read, so identifiers may appear anywhere in the
                // object. It is the only field whose absence is checked, and it runs before build,
                // so this check is the first to see a missing value rather than the constructor's
                // Preconditions.
                JsonParsingUtils.checkNotNull(builder.identifiers, this, "identifiers");
                return builder.build();
            } finally {
                proxy.endTrace(__method_name__);
            }
        }

        @Override
        @SuppressWarnings({"UnnecessaryLocalVariable"})
        public RefreshPlaybackEnvelopeRequest parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object __method_name__ = proxy.beginTrace("RefreshPlaybackEnvelopeRequest:ParseTree");
            try {
                // Rejects arrays and scalars before any field is examined.
                JsonParsingUtils.throwIfNotObject(node, "RefreshPlaybackEnvelopeRequest");
                final Builder builder = new Builder();
                final Iterator<String> fieldIt = node.fieldNames();
                while (fieldIt.hasNext()) {
                    final String fieldName = fieldIt.next();
                    final JsonNode nodeVal = node.get(fieldName);
                    try {
                        switch (fieldName) {
                            case "identifiers": {
                                // Same null rule as the streaming path: JSON null here means
                                // identifiers stays unset for the check below.
                                builder.identifiers = nodeVal.isNull() ? null : mRefreshIdentifiersParser.parse(nodeVal);
                                break;
                            }

                            case "enabledDebugModes": {
                                builder.enabledDebugModes = nodeVal.isNull() ? null : mEnabledDebugModesParser.parse(nodeVal);
                                break;
                            }

                            case "weblabOverrides": {
                                builder.weblabOverrides = nodeVal.isNull() ? null : mWeblabOverridesParser.parse(nodeVal);
                                break;
                            }

                        }
                    } catch(JsonContractException ex) {
                        proxy.exception(ex, fieldName + " failed to parse when parsing RefreshPlaybackEnvelopeRequest " +
                         "so we may drop this from the response (if field was required). Will try to " +
                         "continue parsing.");
                    }
                }
                // Mirrors the streaming path's required-field check, so both entry points reject a
                // request without identifiers before build.
                JsonParsingUtils.checkNotNull(builder.identifiers, this, "identifiers");
                return builder.build();
            } finally {
                proxy.endTrace(__method_name__);
            }
        }
    }

    /**
     * Builder for {@link RefreshPlaybackEnvelopeRequest}.
     *
     */
    public static class Builder {
        /**
         * Must be non-null before build is called; the other two fields may stay null.
         */
        public ImmutableMap<String,String> identifiers;
        public ImmutableList<DebugMode> enabledDebugModes;
        public ImmutableMap<String,String> weblabOverrides;

        /**
         * Build a new {@link RefreshPlaybackEnvelopeRequest} with the fields set in this builder.
         */
        @Nonnull
        public com.amazon.avtitleactionaggregationservice.model.playback.refreshenvelope.RefreshPlaybackEnvelopeRequest build() {
            final RefreshPlaybackEnvelopeRequest item = new RefreshPlaybackEnvelopeRequest(this);
            return item;
        }
    }

    private RefreshPlaybackEnvelopeRequest(@Nonnull final Builder builder) {
        // Guava's checkNotNull throws NullPointerException with this message when identifiers is
        // null. For example, new Builder().build() fails here, while setting only identifiers
        // succeeds with both Optionals absent.
        identifiers = Preconditions.checkNotNull(builder.identifiers, "Unexpected null field: identifiers");
        enabledDebugModes = Optional.fromNullable(builder.enabledDebugModes);
        weblabOverrides = Optional.fromNullable(builder.weblabOverrides);
    }

    @Override
    public boolean equals(@Nullable final Object o) {
        if(o == this) {
            return true;
        }
        if(!(o instanceof RefreshPlaybackEnvelopeRequest)) {
            return false;
        }
        final RefreshPlaybackEnvelopeRequest other = (RefreshPlaybackEnvelopeRequest) o;
        // identifiers is compared as a plain map, and the other two fields as Optionals, so absent
        // and an empty list or map are not equal.
        return Objects.equal(identifiers, other.identifiers)
            && Objects.equal(enabledDebugModes, other.enabledDebugModes)
            && Objects.equal(weblabOverrides, other.weblabOverrides);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares.
        return Objects.hashCode(identifiers, enabledDebugModes, weblabOverrides);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("identifiers", identifiers)
            .add("enabledDebugModes", enabledDebugModes)
            .add("weblabOverrides", weblabOverrides)
            .toString();
    }
}
