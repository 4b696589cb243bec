/*
 * Holds a top-level cues response, which is an optional map of TitleActionsCuesResponse entries
 * plus an optional diagnostics string. It can read this from JSON two ways: token by token from a
 * JsonParser, or from an already built JsonNode tree. Both paths fill a mutable Builder one field
 * at a time and then build an immutable result, so a missing field or a JSON null comes out as an
 * absent Optional. If a field's value breaks its contract, the error is reported through
 * ServiceTypesProxy, that field stays unset, and the rest of the object is still read.
 */
package com.amazon.avtitleactionaggregationservice.model.visualcues;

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

public class GetTitleActionsCuesResponse {

    /**
     * This will be a map with key as the identifier name
     */
    public final Optional<ImmutableMap<String, TitleActionsCuesResponse>> response;
    public final Optional<String> diagnostics;

    private GetTitleActionsCuesResponse(Builder builder) {
        // fromNullable turns a builder field that was never set, or was set from a JSON null, into
        // Optional.absent, so neither public field is ever null.
        this.response = Optional.fromNullable(builder.response);
        this.diagnostics = Optional.fromNullable(builder.diagnostics);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetTitleActionsCuesResponse)) {
            return false;
        }

        GetTitleActionsCuesResponse that = (GetTitleActionsCuesResponse) other;
        // Both sides hold non-null Optionals, so this compares presence and then contents; an
        // absent response is not equal to a present but empty map.
        return Objects.equal(this.response, that.response) &&
                Objects.equal(this.diagnostics, that.diagnostics);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(response, diagnostics);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("response", response)
                .add("diagnostics", diagnostics)
                .toString();
    }

    public static class Builder {
        /**
         * Public, mutable and null when unset; build reads them at call time, and two builds from
         * one builder share the same map instance.
         */
        public ImmutableMap<String, TitleActionsCuesResponse> response;
        public String diagnostics;

        public GetTitleActionsCuesResponse build() {
            return new GetTitleActionsCuesResponse(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<GetTitleActionsCuesResponse> {
        /**
         * Built once per Parser and reused for every "response" value: string keys, with each
         * value read by a TitleActionsCuesResponse.Parser.
         */
        private final MapParser<String, TitleActionsCuesResponse> mIdentifierToTitleActionsCuesResponseMapParser;
        private final SimpleParsers.StringParser mStringParser;

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
            mIdentifierToTitleActionsCuesResponseMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE,
                    new TitleActionsCuesResponse.Parser(objectMapper));
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Streaming path: the parser must already sit on this object's opening brace; the method
         * consumes tokens up to its end and returns whatever fields were read.
         */
        private GetTitleActionsCuesResponse parseInternal(JsonParser parser) throws IOException,
                JsonParseException, JsonContractException {
            Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembered so that after a nested value fails partway, the catch block can tell when
            // the stream is back at this object's level.
            JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() == JsonToken.FIELD_NAME) {
                    String fieldName = parser.getCurrentName();
                    // Moves onto the field's value, so token is the value's first token
                    // (START_OBJECT for the map, VALUE_STRING for diagnostics) and each sub-parser
                    // starts on it.
                    parser.nextToken();
                    JsonToken token = parser.getCurrentToken();

                    try {
                        switch (fieldName) {
                        
                            case "response":
                                
                            // For example, {"response": null, "diagnostics": "d"} never calls the
                            // map parser and yields an absent response with diagnostics present as
                            // "d"; a repeated key overwrites the earlier value.
                            builder.response = token == JsonToken.VALUE_NULL ? null : mIdentifierToTitleActionsCuesResponseMapParser.parse(parser);
                            break;
                    		
                            case "diagnostics":
                                
                            builder.diagnostics = token == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                    		
                            default:
                                // Unknown fields are consumed whole: skipChildren jumps past a
                                // nested object or array and does nothing for a scalar, so the
                                // next loop turn starts at a field boundary.
                                parser.skipChildren();
                                break;
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // The failed field keeps what the builder held before, normally null;
                        // IOException and JsonParseException are not caught and end the whole
                        // parse.
                        ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing GetTitleActionsCuesResponse so we may drop " +
                                "this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            return builder.build();
        }

        /**
         * Tree path: same field rules as the streaming path, but the input is a complete node, so
         * nothing has to be consumed or realigned.
         */
        private GetTitleActionsCuesResponse parseInternal(JsonNode jsonNode) throws IOException,
                JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "GetTitleActionsCuesResponse");
            Builder builder = new Builder();

            Iterator<String> fieldIterator = jsonNode.fieldNames();
            while (fieldIterator.hasNext()) {
                String fieldName = fieldIterator.next();
                JsonNode childNode = jsonNode.get(fieldName);

                try {
                    switch (fieldName) {
                    
                        case "response":
                            
                        builder.response = childNode.isNull() ? null : mIdentifierToTitleActionsCuesResponseMapParser.parse(childNode);
                        break;
                		
                        case "diagnostics":
                            
                        builder.diagnostics = childNode.isNull() ? null : mStringParser.parse(childNode);
                        break;
                		
                        default:
                            // Unknown fields are ignored; no skipping is needed because the tree
                            // is already fully read.
                            break;
                    }
                } catch (JsonContractException e) {
                    // Each child is its own node, so a failure touches nothing else and the field
                    // simply stays unset.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing GetTitleActionsCuesResponse so we may drop " +
                            "this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public GetTitleActionsCuesResponse parse(final JsonParser in) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The trace is opened before parsing and closed in finally, so it ends even when
            // parseInternal throws.
            final Object traceObj1 = serviceTypesProxy.beginTrace("GetTitleActionsCuesResponse:Parse");
            try {
                return parseInternal(in);
            } finally {
                serviceTypesProxy.endTrace(traceObj1);
            }
        }

        @Override
        public GetTitleActionsCuesResponse parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // A separate trace label tells tree parses apart from streaming parses.
            final Object traceObj2 = serviceTypesProxy.beginTrace("GetTitleActionsCuesResponse:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypesProxy.endTrace(traceObj2);
            }
        }
    }

}
