/*
 * Models the reply to a playback envelope refresh: an optional map from string identifiers to
 * RefreshPlaybackEnvelopeResponse values, plus an optional top-level diagnostics string. Parser
 * offers a streaming path and a tree path. Both fill a mutable Builder field by field, sending
 * "response" to a map parser whose values go through RefreshPlaybackEnvelopeResponse.Parser and
 * "diagnostics" to a string parser. Builder.build turns each null into Optional.absent, so neither
 * field is required and an object with both absent still builds. Each parse call is bracketed by a
 * begin and end trace on ServiceTypesProxy.
 */
package com.amazon.avtitleactionaggregationservice.model.playback.refreshenvelope;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.MapParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Response holding refreshed playback envelopes or top-level diagnostics.
 */
public class GetRefreshPlaybackEnvelopeResponse {
    /**
     * Map from identifiers to the refreshed playback envelope responses for each.
     */
    public final Optional<ImmutableMap<String, com.amazon.avtitleactionaggregationservice.model.playback.refreshenvelope.RefreshPlaybackEnvelopeResponse>> response;

    /**
     * Diagnostics reported at the top-level.
     */
    public final Optional<String> diagnostics;

    /**
     * Parser for {@link GetRefreshPlaybackEnvelopeResponse}.
     *
     */
    public static class Parser extends JacksonJsonParserBase<GetRefreshPlaybackEnvelopeResponse> {
        
        /**
         * Keys are read as plain strings and values by a nested parser created from this Parser's
         * ObjectMapper. The map parser is built once in the constructor and reused across calls.
         */
        private final MapParser<String,com.amazon.avtitleactionaggregationservice.model.playback.refreshenvelope.RefreshPlaybackEnvelopeResponse> mIdentifierToRefreshPlaybackEnvelopeResponseMapParser;
        /**
         * Uses the shared StringParser INSTANCE, the same object the map parser uses for its keys.
         */
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
            mIdentifierToRefreshPlaybackEnvelopeResponseMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, new com.amazon.avtitleactionaggregationservice.model.playback.refreshenvelope.RefreshPlaybackEnvelopeResponse.Parser(objectMapper));
        }

        @Override
        @SuppressWarnings({"UnnecessaryLocalVariable"})
        public GetRefreshPlaybackEnvelopeResponse parse(@Nonnull final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace name ends in "Parse" here and "ParseTree" in the tree path, so the two
            // entry points can be told apart in traces; endTrace in finally closes it on every
            // exit.
            final Object __method_name__ = proxy.beginTrace("GetRefreshPlaybackEnvelopeResponse:Parse");
            try {
                final Builder builder = new Builder();
                // jp must already sit on the object's START_OBJECT token when parse is called.
                JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
                while (JsonValidator.isInsideObject(jp.nextToken())) {
                    if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                        continue;
                    }
                    final String fieldName = jp.getCurrentName();
                    // Steps from the field name onto its value so that val holds the value's own
                    // token, which is what the null checks below test.
                    jp.nextToken();
                    final JsonToken val = jp.getCurrentToken();
                    try {
                        switch(fieldName) {
                            case "response":
                            // Example: {"response": {"id1": {...}}, "diagnostics": null} gives a
                            // one-entry map keyed "id1" and leaves diagnostics null, which becomes
                            // absent.
                            builder.response = val == JsonToken.VALUE_NULL ? null : mIdentifierToRefreshPlaybackEnvelopeResponseMapParser.parse(jp);
                            break;
                            case "diagnostics":
                            builder.diagnostics = val == JsonToken.VALUE_NULL ? null : mStringParser.parse(jp);
                            break;
                            default:
                            // Unknown fields are skipped with Jackson's skipChildren, which passes
                            // over a nested object or array entirely, so the loop resumes at the
                            // next field name.
                            jp.skipChildren();
                        }
                    } catch(JsonContractException ex) {
                        // The error is recorded and parsing continues. For example, if the map
                        // parser throws a JsonContractException for "response", a later
                        // "diagnostics" field is still read, and the built object has response
                        // absent.
                        proxy.exception(ex, fieldName + " failed to parse when parsing GetRefreshPlaybackEnvelopeResponse " +
                         "so we may drop this from the response (if field was required). Will try to " +
                         "continue parsing.");
                    }
                }
                // Never returns null. With duplicate keys, the value parsed last wins.
                return builder.build();
            } finally {
                proxy.endTrace(__method_name__);
            }
        }

        @Override
        @SuppressWarnings({"UnnecessaryLocalVariable"})
        public GetRefreshPlaybackEnvelopeResponse parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object __method_name__ = proxy.beginTrace("GetRefreshPlaybackEnvelopeResponse:ParseTree");
            try {
                // Stops at once on a non-object node, before a Builder is made.
                JsonParsingUtils.throwIfNotObject(node, "GetRefreshPlaybackEnvelopeResponse");
                final Builder builder = new Builder();
                final Iterator<String> fieldIt = node.fieldNames();
                while (fieldIt.hasNext()) {
                    final String fieldName = fieldIt.next();
                    final JsonNode nodeVal = node.get(fieldName);
                    try {
                        switch (fieldName) {
                            case "response": {
                                builder.response = nodeVal.isNull() ? null : mIdentifierToRefreshPlaybackEnvelopeResponseMapParser.parse(nodeVal);
                                break;
                            }

                            case "diagnostics": {
                                builder.diagnostics = nodeVal.isNull() ? null : mStringParser.parse(nodeVal);
                                break;
                            }

                        }
                    } catch(JsonContractException ex) {
                        proxy.exception(ex, fieldName + " failed to parse when parsing GetRefreshPlaybackEnvelopeResponse " +
                         "so we may drop this from the response (if field was required). Will try to " +
                         "continue parsing.");
                    }
                }
                return builder.build();
            } finally {
                proxy.endTrace(__method_name__);
            }
        }
    }

    /**
     * Builder for {@link GetRefreshPlaybackEnvelopeResponse}.
     *
     */
    public static class Builder {
        /**
         * Public and mutable; null means absent in the built object.
         */
        public ImmutableMap<String,com.amazon.avtitleactionaggregationservice.model.playback.refreshenvelope.RefreshPlaybackEnvelopeResponse> response;
        public String diagnostics;

        /**
         * Build a new {@link GetRefreshPlaybackEnvelopeResponse} with the fields set in this builder.
         */
        @Nonnull
        public com.amazon.avtitleactionaggregationservice.model.playback.refreshenvelope.GetRefreshPlaybackEnvelopeResponse build() {
            final GetRefreshPlaybackEnvelopeResponse item = new GetRefreshPlaybackEnvelopeResponse(this);
            return item;
        }
    }

    /**
     * Private, so instances come only from Builder.build, which copies each builder field into an
     * Optional.
     */
    private GetRefreshPlaybackEnvelopeResponse(@Nonnull final Builder builder) {
        response = Optional.fromNullable(builder.response);
        diagnostics = Optional.fromNullable(builder.diagnostics);
    }

    @Override
    public boolean equals(@Nullable final Object o) {
        if(o == this) {
            return true;
        }
        if(!(o instanceof GetRefreshPlaybackEnvelopeResponse)) {
            return false;
        }
        final GetRefreshPlaybackEnvelopeResponse other = (GetRefreshPlaybackEnvelopeResponse) o;
        // Absent and present-but-empty differ. Example: an object parsed from {"response": {}}
        // holds Optional.of(an empty map) and is not equal to one parsed from {}, which holds
        // Optional.absent.
        return Objects.equal(response, other.response)
            && Objects.equal(diagnostics, other.diagnostics);
    }

    @Override
    public int hashCode() {
        // Hashes the same two Optionals that equals compares, keeping the two methods consistent.
        return Objects.hashCode(response, diagnostics);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("response", response)
            .add("diagnostics", diagnostics)
            .toString();
    }
}
