/*
 * Holds a reply carrying an optional map from string keys to TitleActionsDataResponse and an
 * optional diagnostics string, with a Parser that reads it from streaming or tree JSON. Both parse
 * paths fill a Builder whose null fields become Optional.absent in the built object. They log a
 * JsonContractException on a bad field and continue, and treat no field as required. The public
 * parse methods wrap parseInternal in a ServiceTypesProxy trace.
 */
package com.amazon.avtitleactionaggregationservice.model;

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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GetTitleActionsDataResponse {
    /**
     * Absent when the builder held null, whether the key was missing, JSON null, or failed to
     * parse; the field itself is never null.
     */
    @Nonnull
    public final Optional<ImmutableMap<String, TitleActionsDataResponse>> response;
    @Nonnull
    public final Optional<String> diagnostics;

    /**
     * Optional.fromNullable reads the builder fields once, so reassigning them after build leaves
     * this object unchanged.
     */
    private GetTitleActionsDataResponse(@Nonnull final Builder builder) {
        response = Optional.fromNullable(builder.response);
        diagnostics = Optional.fromNullable(builder.diagnostics);
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof GetTitleActionsDataResponse)) {
            return false;
        }

        final GetTitleActionsDataResponse other = (GetTitleActionsDataResponse)obj;
        // Optional equality compares contents, so two absent values are equal and two present maps
        // are compared entry by entry.
        return Objects.equal(response, other.response) && 
               Objects.equal(diagnostics, other.diagnostics);
    }

    @Override
    public int hashCode() {
        // Hashes the same two Optionals that equals compares, keeping the two consistent.
        return Objects.hashCode(response, diagnostics);
    }

    @Override
    public String toString() {
        final MoreObjects.ToStringHelper result =
                MoreObjects.toStringHelper(this);

        // The Optional wrappers are printed as they are, so an empty field shows as
        // Optional.absent() and a filled one as Optional.of(...).
        result.add("response", response);
        result.add("diagnostics", diagnostics);

        return result.toString();
    }

    /**
     * Parser for converting between Json and GetTitleActionsDataResponse
     */
    public static class Parser extends JacksonJsonParserBase<GetTitleActionsDataResponse> {
        private final MapParser<String, TitleActionsDataResponse> mIdentifierToTitleActionsResponseMapParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
            // Map keys are read as strings and each value by a TitleActionsDataResponse.Parser
            // built from the same ObjectMapper.
            mIdentifierToTitleActionsResponseMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, new TitleActionsDataResponse.Parser(objectMapper));
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Must start on the START_OBJECT token; fields may appear in any order, and a repeated key
         * overwrites the earlier value.
         */
        private GetTitleActionsDataResponse parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder =
                    new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String field =
                        parser.getCurrentName();
                // Steps onto the value so the null test and the field parsers see it rather than
                // the name.
                parser.nextToken();           

                final JsonToken token =
                        parser.getCurrentToken();
                
                try {
                    switch(field) {
                        case "response":
                            // A JSON null leaves the map null, which the constructor turns into
                            // absent.
                            builder.response = (token == JsonToken.VALUE_NULL) ? null : mIdentifierToTitleActionsResponseMapParser.parse(parser);
                            break;
                          case "diagnostics":
                            builder.diagnostics = (token == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                            break;
                        default:
                            // Skips a nested object or array whole so its inner keys are not taken
                            // for response or diagnostics.
                            parser.skipChildren();
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // After logging, the field keeps its earlier builder value and parsing carries
                    // on with the next name; only JsonContractException is caught.
                    ServiceTypesProxy.getInstance().exception(e, field + " failed to parse when parsing GetTitleActionsDataResponse so we may drop this from the " +
                            "response (if field was required). Will try to continue parsing.");
                }
            }
            // With no required fields, an empty object {} builds a response with both fields
            // absent.
            return builder.build();
        }

        private GetTitleActionsDataResponse parseInternal(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            // A non-object node is rejected first; the two known names are then handled as in the
            // streaming path.
            JsonParsingUtils.throwIfNotObject(node, "GetTitleActionsDataResponse");

            final Builder builder =
                    new Builder();

            final Iterator<String> fields =
                    node.fieldNames();

            while(fields.hasNext()) {
                final String field =
                        fields.next();

                final JsonNode value =
                        node.get(field);

                try {
                    switch(field) {
                        case "response":
                            builder.response = value.isNull() ? null : mIdentifierToTitleActionsResponseMapParser.parse(value);
                            break;
                          case "diagnostics":
                            builder.diagnostics = value.isNull() ? null : mStringParser.parse(value);
                            break;
                        default:
                            // Unknown fields are allowed
                    }
                } catch (JsonContractException e) {
                    // A failed subtree needs no skipping, so logging is all that happens before
                    // the next name.
                    ServiceTypesProxy.getInstance().exception(e, field + " failed to parse when parsing GetTitleActionsDataResponse so we may drop this from the " +
                            "response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        @Nonnull
        public GetTitleActionsDataResponse parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The finally block ends the trace even when parseInternal throws.
            final Object trace = proxy.beginTrace("GetTitleActionsDataResponse:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(trace);
            }
        }

        @Override
        @Nonnull
        public GetTitleActionsDataResponse parse(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Same as the streaming parse, traced under the ParseTree label.
            final Object trace = proxy.beginTrace("GetTitleActionsDataResponse:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }

    /**
     * Public fields are set directly by the parser, and null means absent. build may be called
     * more than once, each call making a new response from the current field values.
     */
    public static class Builder {
        public ImmutableMap<String, TitleActionsDataResponse> response; 
        public String diagnostics; 

        @Nonnull
        public GetTitleActionsDataResponse build() {
            return new GetTitleActionsDataResponse(this);
        }
    }
}
