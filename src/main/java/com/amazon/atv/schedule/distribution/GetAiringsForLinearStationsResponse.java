/*
 * Reads the response of a request for the airings of linear stations from JSON, either from a
 * streaming JsonParser or from a JsonNode tree, into an immutable value holding a timestamp, a
 * list of errors and a map of airings keyed by string. Both parse paths fill a mutable Builder,
 * log a field that fails to parse and go on, then require errors and airings before calling build.
 * The primitive now field cannot be null, so a JSON null for it is reported as a contract failure
 * instead of being stored.
 */
package com.amazon.atv.schedule.distribution;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/**
 * Immutable value with public final fields, built only through Builder.build.
 */
public class GetAiringsForLinearStationsResponse {

    /**
     * now is copied as is, so a response whose JSON had no now field carries 0; errors and airings
     * must be non-null or Preconditions throws NullPointerException.
     */
    private GetAiringsForLinearStationsResponse(final Builder builder) {
        this.now = builder.now;
        this.errors = Preconditions.checkNotNull(builder.errors,"Unexpected null field: errors");
        this.airings = Preconditions.checkNotNull(builder.airings,"Unexpected null field: airings");
    }
    
    public final long now;
    
    public final ImmutableList<GetAiringsForLinearStationsError> errors;
    
    /**
     * Each airings entry is keyed by the string the JSON object used as its field name.
     */
    public final ImmutableMap<String,LinearStationAirings> airings;
    
    @Override
    public boolean equals(final Object otherObj) {
        if (otherObj == this) {
            return true;
        }
        if (!(otherObj instanceof GetAiringsForLinearStationsResponse)) {
            return false;
        }
        GetAiringsForLinearStationsResponse other = (GetAiringsForLinearStationsResponse) otherObj;
        // Objects.equal boxes the two long values and compares them by value.
        return  Objects.equal(now, other.now) &&
            Objects.equal(errors, other.errors) &&
            Objects.equal(airings, other.airings);
    }
    
    @Override
    public int hashCode() {
        return Objects.hashCode(now, errors, airings);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("now", now)
            .add("errors", errors)
            .add("airings", airings)
            .toString();
    }
    
    /**
     * Used to make instances of {@code GetAiringsForLinearStationsResponse}.
     */
    public static class Builder {
        
        /**
         * Starts at 0 and stays there unless a now value is parsed.
         */
        public long now;
        
        public ImmutableList<GetAiringsForLinearStationsError> errors;
        
        public ImmutableMap<String,LinearStationAirings> airings;
        
        public GetAiringsForLinearStationsResponse build() {
            return new GetAiringsForLinearStationsResponse(this);
        }
    }
    
    /**
     * Used to parse instances of {@code GetAiringsForLinearStationsResponse}.
     */
    public static class Parser extends JacksonJsonParserBase<GetAiringsForLinearStationsResponse> {

        /**
         * Wraps the error element parser in a ListParser, so errors must be a JSON array.
         */
        private final ListParser<GetAiringsForLinearStationsError> mGetAiringsForLinearStationsErrorsParser;
   
        /**
         * Map keys are read as strings and values with the LinearStationAirings parser, so airings
         * must be a JSON object.
         */
        private final MapParser<String,LinearStationAirings> mLinearStationAiringMapParser;
        
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            this.mGetAiringsForLinearStationsErrorsParser = ListParser.newParser(
                            new GetAiringsForLinearStationsError.Parser(mapper));
            this.mLinearStationAiringMapParser = MapParser.newParser(
                            SimpleParsers.StringParser.INSTANCE,
                            new LinearStationAirings.Parser(mapper));
        }
        
        
        /**
         * The trace is ended in finally, so it is closed even when parsing throws.
         */
        @Override
        public GetAiringsForLinearStationsResponse parse(final JsonParser parser) throws
        IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceId = proxy.beginTrace("GetAiringsForLinearStationsResponse:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(traceId);
            }
        }
        
        /**
         * Precondition: the parser must already be on the START_OBJECT token of the response.
         */
        private GetAiringsForLinearStationsResponse parseInternal(final JsonParser parser) throws
        IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                JsonToken currentToken = parser.getCurrentToken();
                if (currentToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                String fieldName = parser.getCurrentName();
                parser.nextToken();
                currentToken = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "now":
                            // A null for now is thrown as JsonContractException and caught below;
                            // the null value opens no nested context, so the skip loop in the
                            // catch does nothing and now stays at its previous value, 0 if nothing
                            // was read before.
                            if (currentToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field now can't be null");
                            } else {
                                builder.now = SimpleParsers.parsePrimitiveLong(parser);
                            }
                            break;
                        case "errors":
                            // An explicit null leaves errors null, which then fails the required
                            // check after the loop.
                            builder.errors = 
                            (currentToken == JsonToken.VALUE_NULL)
                            ? null
                            : mGetAiringsForLinearStationsErrorsParser.parse(parser);
                            break;
                        case "airings":
                            builder.airings = 
                            (currentToken == JsonToken.VALUE_NULL)
                            ? null
                            : mLinearStationAiringMapParser.parse(parser);
                            break;
                        // For an unknown field, skipChildren skips a nested object or array; a
                        // scalar is already a single token.
                        default:
                            parser.skipChildren();
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The failed field keeps its earlier builder value; a required field left null
                    // is caught by the checks below.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing GetAiringsForLinearStationsResponse " +
                        "so we may drop this from the response (if field was required). Will try to " +
                        "continue parsing.");
                }
            }
            // Only errors and airings are checked; now is a primitive and always has a value.
            JsonParsingUtils.checkNotNull(builder.errors, this, "errors");
            JsonParsingUtils.checkNotNull(builder.airings, this, "airings");
            return builder.build();
        }
        
        @Override
        public GetAiringsForLinearStationsResponse parse(final JsonNode node) throws
        IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceId = proxy.beginTrace("GetAiringsForLinearStationsResponse:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(traceId);
            }
        }
        
        /**
         * Same field rules as the streaming path, read from a tree that is already parsed, so no
         * tokens need to be skipped after a failure.
         */
        private GetAiringsForLinearStationsResponse parseInternal(final JsonNode node) throws
        IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "GetAiringsForLinearStationsResponse");
            final Builder builder = new Builder();
            for (final Iterator<String> nodeIter = node.fieldNames(); nodeIter.hasNext(); ) {
                final String fieldName = nodeIter.next();
                final JsonNode nodeToRead = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "now":
                            // Same rule as the streaming path: a null now is reported and the loop
                            // continues, leaving now at 0 unless an earlier value was read.
                            if (nodeToRead.isNull()) {
                                throw new JsonContractException("primitive field now can't be null");
                            } else {
                                builder.now = SimpleParsers.parsePrimitiveLong(nodeToRead);
                          }
                            break;
                        case "errors":
                            builder.errors = nodeToRead.isNull() ? null : mGetAiringsForLinearStationsErrorsParser.parse(nodeToRead);
                            break;
                        case "airings":
                            builder.airings = nodeToRead.isNull() ? null : mLinearStationAiringMapParser.parse(nodeToRead);
                            break;
                        // Unknown fields are ignored.
                        default:
                            break;
                    }
                } catch (final JsonContractException jce) {
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing GetAiringsForLinearStationsResponse " +
                        "so we may drop this from the response (if field was required). Will try to " +
                        "continue parsing.");
                }
            }
            // For example, {"now":5,"airings":{}} with no errors field fails here even though now
            // and airings parsed.
            JsonParsingUtils.checkNotNull(builder.errors, this, "errors");
            JsonParsingUtils.checkNotNull(builder.airings, this, "airings");
            return builder.build();
        }
    }
  
}
