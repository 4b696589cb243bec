/*
 * Models a response holding an optional map from string keys to DetailPageActionsResponse values
 * plus an optional diagnostics string, and reads it from JSON as a token stream or a tree. The
 * Parser hands each map value to a nested DetailPageActionsResponse parser built from the same
 * mapper and fills a Builder, and build() turns null fields into absent Optionals. A field that
 * throws JsonContractException is reported and left unset while parsing continues with the other
 * field, and each public parse call runs inside a trace that is closed in a finally block.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.MapParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class GetDetailPageActionsResponse {
    /**
     * Keys are read with StringParser and values with the nested DetailPageActionsResponse parser;
     * the field is absent when the JSON omitted it or gave null.
     */
    public final Optional<ImmutableMap<java.lang.String, com.amazon.avtitleactionaggregationservice.model.detailpage.DetailPageActionsResponse>> response;

    /**
     * Absent when the diagnostics field is missing, null, or failed to parse as a string.
     */
    public final Optional<java.lang.String> diagnostics;

    /**
     * fromNullable maps each null in the Builder to Optional.absent(), so neither field is ever a
     * null reference.
     */
    private GetDetailPageActionsResponse(Builder builder) {
        this.response = Optional.fromNullable(builder.response);
        this.diagnostics = Optional.fromNullable(builder.diagnostics);
    }

    /**
     * A mutable builder with public fields that the Parser assigns directly; build() reads them as
     * they stand.
     */
    public static class Builder {
        public ImmutableMap<java.lang.String, com.amazon.avtitleactionaggregationservice.model.detailpage.DetailPageActionsResponse> response;

        public java.lang.String diagnostics;

        public GetDetailPageActionsResponse build() {
            return new GetDetailPageActionsResponse(this);
        }
    }

    /**
     * Both Optionals must match, and an absent map is not equal to a present empty one.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof GetDetailPageActionsResponse)) {
            return false;
        }
        GetDetailPageActionsResponse otherObj = (GetDetailPageActionsResponse) other;
        return
                Objects.equal(response, otherObj.response) &&
                        Objects.equal(diagnostics, otherObj.diagnostics) &&
                        true;

    }

    /**
     * Uses the same two fields as equals, keeping hash codes consistent with equality.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
                response,
                diagnostics
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("response", response)
                .add("diagnostics", diagnostics)
                .toString();
    }

    /**
     * Parser for GetDetailPageActionsResponse
     */
    public static class Parser extends JacksonJsonParserBase<GetDetailPageActionsResponse> {
        /**
         * Assigned in the constructor rather than inline, because its value parser needs the
         * mapper passed to the constructor.
         */
        private final MapParser<String, com.amazon.avtitleactionaggregationservice.model.detailpage.DetailPageActionsResponse> mIdentifierToDetailPageActionsResponseMapParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            mIdentifierToDetailPageActionsResponseMapParser =
                    MapParser.newParser(SimpleParsers.StringParser.INSTANCE, new com.amazon.avtitleactionaggregationservice.model.detailpage.DetailPageActionsResponse.Parser(mapper));
            // Reuses the same StringParser.INSTANCE that the map parser uses for its keys.
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Streaming path, traced for {"response":{"k":{}},"diagnostics":null,"debug":[1,2]}:
         * response goes to the map parser, diagnostics is set to null and ends absent, and the
         * unknown debug array is skipped whole.
         */
        private GetDetailPageActionsResponse parseInternal(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            // Start parsing.
            final Builder builder = new GetDetailPageActionsResponse.Builder();
            // The parser must already sit on this object's START_OBJECT token, otherwise
            // checkEqual rejects it before any field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so that after a failed field the catch block can skip tokens until the parser
            // is back at this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (true) {
                JsonToken current = parser.nextToken();
                // The loop ends once JsonValidator.isInsideObject rejects the token, leaving the
                // parser on that token.
                if (!JsonValidator.isInsideObject(current)) {
                    break;
                }

                if (current != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Steps from the field name onto its value, so the null check and the delegated
                // parser both start on the value's first token.
                parser.nextToken();
                JsonToken valueToken = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "response": {
                            // When the map parser throws JsonContractException, this assignment
                            // never runs, so response keeps whatever it held before, which is null
                            // unless the field appeared earlier.
                            builder.response = valueToken == JsonToken.VALUE_NULL ? null : mIdentifierToDetailPageActionsResponseMapParser.parse(parser);
                            break;
                        }
                        case "diagnostics": {
                            builder.diagnostics = valueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                        }

                        default: {
                            // Unknown field: skip its value.
                            parser.skipChildren();
                            continue;
                        }
                    }

                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Report the failed field and keep parsing the remaining fields.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName + " failed to parse when parsing GetDetailPageActionsResponse" +
                                    " so we may drop this from the response (if field was required). Will try" +
                                    " to continue parsing.");
                }
            }

            // Fields that were unseen, null, or failed stay null and become absent in the built
            // object.
            return builder.build();
        }

        /**
         * Tree path: the same two fields and null rules as the streaming path, with no token
         * skipping needed after a failure because each value is its own node.
         */
        private GetDetailPageActionsResponse parseInternal(JsonNode node) throws IOException, JsonContractException {
            // A non-object node is rejected here, and that exception is not caught below, so it
            // reaches the caller.
            JsonParsingUtils.throwIfNotObject(node, "GetDetailPageActionsResponse");
            final Builder builder = new GetDetailPageActionsResponse.Builder();
            for (Iterator<String> fieldNames = node.fieldNames(); fieldNames.hasNext(); ) {
                final String fieldName = fieldNames.next();
                final JsonNode value = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "response": {
                            builder.response = value.isNull() ? null : mIdentifierToDetailPageActionsResponseMapParser.parse(value);
                            break;
                        }
                        case "diagnostics": {
                            builder.diagnostics = value.isNull() ? null : mStringParser.parse(value);
                            break;
                        }

                        default: {
                            // Unknown field: ignore it.
                            continue;
                        }
                    }

                } catch (JsonContractException e) {
                    // Report the failed field and keep parsing the remaining fields.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName + " failed to parse when parsing GetDetailPageActionsResponse" +
                                    " so we may drop this from the response (if field was required). Will try" +
                                    " to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Streaming entry point: the finally block ends the trace even when parseInternal throws.
         */
        @Override
        public GetDetailPageActionsResponse parse(JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy service = ServiceTypesProxy.getInstance();
            final Object metricObject = service.beginTrace("GetDetailPageActionsResponse:Parse");
            try {
                return parseInternal(parser);
            } finally {
                service.endTrace(metricObject);
            }
        }

        /**
         * Tree entry point, traced under a separate name ending in ParseTree so it can be told
         * apart from streaming parses.
         */
        @Override
        public GetDetailPageActionsResponse parse(JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy service = ServiceTypesProxy.getInstance();
            final Object metricObject = service.beginTrace("GetDetailPageActionsResponse:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                service.endTrace(metricObject);
            }
        }
    }
}
