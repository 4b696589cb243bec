/*
 * Reads a request for the airings of linear stations from JSON, either by streaming tokens from a
 * JsonParser or by walking a JsonNode tree, and builds an immutable value from it. Both parse
 * paths fill the same mutable Builder field by field, log a field that fails to parse and go on
 * with the next one, and only at the end check that stations, videoTerritory and airingRequest
 * were set. The Builder's build call then wraps the two optional fields in Guava Optional and
 * rejects any remaining null required field.
 */
package com.amazon.atv.schedule.distribution;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * Immutable value whose fields are public and final; instances come only from Builder.build, since
 * the constructor is private.
 */
public class GetAiringsForLinearStationsRequest {

    /**
     * Required fields go through Preconditions.checkNotNull, so a null there throws
     * NullPointerException with the given message; optional fields become Optional.absent() when
     * the builder left them null.
     */
    private GetAiringsForLinearStationsRequest(final Builder builder) {
        this.preferredLocales = Optional.fromNullable(builder.preferredLocales);
        this.stations = Preconditions.checkNotNull(builder.stations,"Unexpected null field: stations");
        this.videoTerritory = Preconditions.checkNotNull(builder.videoTerritory,"Unexpected null field: videoTerritory");
        this.airingRequest = Preconditions.checkNotNull(builder.airingRequest,"Unexpected null field: airingRequest");
        this.regulatoryTerritory = Optional.fromNullable(builder.regulatoryTerritory);
    }
    
    /**
     * Absent when the JSON had no preferredLocales field or gave it as null.
     */
    public final Optional<ImmutableList<String>> preferredLocales;
    
    public final ImmutableList<String> stations;
    
    public final String videoTerritory;
    
    public final AiringsRequest airingRequest;
    
    /**
     * Absent when the JSON had no regulatoryTerritory field or gave it as null.
     */
    public final Optional<String> regulatoryTerritory;
    
    /**
     * Compares all five fields by value; two requests that both lack the optional fields compare
     * equal because both hold Optional.absent().
     */
    @Override
    public boolean equals(final Object otherObj) {
        if (otherObj == this) {
            return true;
        }
        if (!(otherObj instanceof GetAiringsForLinearStationsRequest)) {
            return false;
        }
        GetAiringsForLinearStationsRequest other = (GetAiringsForLinearStationsRequest) otherObj;
        return  Objects.equal(preferredLocales, other.preferredLocales) &&
            Objects.equal(stations, other.stations) &&
            Objects.equal(videoTerritory, other.videoTerritory) &&
            Objects.equal(airingRequest, other.airingRequest) &&
            Objects.equal(regulatoryTerritory, other.regulatoryTerritory);
    }
    
    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, keeping the two consistent.
        return Objects.hashCode(preferredLocales, stations, videoTerritory, airingRequest, regulatoryTerritory);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("preferredLocales", preferredLocales)
            .add("stations", stations)
            .add("videoTerritory", videoTerritory)
            .add("airingRequest", airingRequest)
            .add("regulatoryTerritory", regulatoryTerritory)
            .toString();
    }
    
    /**
     * Used to make instances of {@code GetAiringsForLinearStationsRequest}.
     */
    public static class Builder {
        
        /**
         * Builder fields are mutable and public, and null means not set; a field assigned twice
         * keeps only the last value.
         */
        public ImmutableList<String> preferredLocales;
        
        public ImmutableList<String> stations;
        
        public String videoTerritory;
        
        public AiringsRequest airingRequest;
        
        public String regulatoryTerritory;
        
        /**
         * Throws NullPointerException if stations, videoTerritory or airingRequest is still null.
         */
        public GetAiringsForLinearStationsRequest build() {
            return new GetAiringsForLinearStationsRequest(this);
        }
    }
    
    /**
     * Used to parse instances of {@code GetAiringsForLinearStationsRequest}.
     */
    public static class Parser extends JacksonJsonParserBase<GetAiringsForLinearStationsRequest> {

        /**
         * Kept apart from the station list parser, although both read lists of plain strings.
         */
        private final ListParser<String> mLocaleListParser =
                ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
        
        private final ListParser<String> mStationIdListParser =
                ListParser.newParser(SimpleParsers.StringParser.INSTANCE);
            
        private final AiringsRequest.Parser mAiringsRequestParser;
   
        /**
         * Shared by videoTerritory and regulatoryTerritory, which are both plain strings.
         */
        private final SimpleParsers.StringParser mTerritoryParser;
        
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            this.mAiringsRequestParser = new AiringsRequest.Parser(mapper);
            this.mTerritoryParser = SimpleParsers.StringParser.INSTANCE;
        }
        
        
        /**
         * The trace is ended in finally, so it is closed even when parsing throws.
         */
        @Override
        public GetAiringsForLinearStationsRequest parse(final JsonParser parser) throws
        IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceId = proxy.beginTrace("GetAiringsForLinearStationsRequest:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(traceId);
            }
        }
        
        /**
         * Precondition: the parser must already be on the START_OBJECT token of the request
         * object, or JsonValidator.checkEqual rejects it.
         */
        private GetAiringsForLinearStationsRequest parseInternal(final JsonParser parser) throws
        IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured so that, after a field fails, the catch block can skip tokens until it is
            // back at this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                JsonToken currentToken = parser.getCurrentToken();
                // Only FIELD_NAME tokens start a field; any other token seen at this point is
                // passed over.
                if (currentToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                String fieldName = parser.getCurrentName();
                // Moves from the field name to its value, so each sub-parser starts on the value's
                // first token.
                parser.nextToken();
                currentToken = parser.getCurrentToken();
                try {
                    // If a key appears twice, the later value overwrites the earlier one in the
                    // builder.
                    switch (fieldName) {
                        case "preferredLocales":
                            // An explicit JSON null leaves the builder field null instead of
                            // calling the list parser.
                            builder.preferredLocales = 
                            (currentToken == JsonToken.VALUE_NULL)
                            ? null
                            : mLocaleListParser.parse(parser);
                            break;
                        case "stations":
                            builder.stations = 
                            (currentToken == JsonToken.VALUE_NULL)
                            ? null
                            : mStationIdListParser.parse(parser);
                            break;
                        case "videoTerritory":
                            builder.videoTerritory = 
                            (currentToken == JsonToken.VALUE_NULL)
                            ? null
                            : mTerritoryParser.parse(parser);
                            break;
                        case "airingRequest":
                            builder.airingRequest = 
                            (currentToken == JsonToken.VALUE_NULL)
                            ? null
                            : mAiringsRequestParser.parse(parser);
                            break;
                        case "regulatoryTerritory":
                            builder.regulatoryTerritory = 
                            (currentToken == JsonToken.VALUE_NULL)
                            ? null
                            : mTerritoryParser.parse(parser);
                            break;
                        // For an unknown field, skipChildren skips the whole nested object or
                        // array; for a scalar value it does nothing, because the value is a single
                        // token.
                        default:
                            parser.skipChildren();
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The failed field keeps whatever the builder held before, usually null; if it
                    // was required, the checks after the loop catch it.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing GetAiringsForLinearStationsRequest " +
                        "so we may drop this from the response (if field was required). Will try to " +
                        "continue parsing.");
                }
            }
            // Required fields are checked only after the loop because keys can come in any order;
            // for example, {"stations":["s1"],"videoTerritory":"t"} with no airingRequest fails at
            // the third check.
            JsonParsingUtils.checkNotNull(builder.stations, this, "stations");
            JsonParsingUtils.checkNotNull(builder.videoTerritory, this, "videoTerritory");
            JsonParsingUtils.checkNotNull(builder.airingRequest, this, "airingRequest");
            return builder.build();
        }
        
        @Override
        public GetAiringsForLinearStationsRequest parse(final JsonNode node) throws
        IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceId = proxy.beginTrace("GetAiringsForLinearStationsRequest:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(traceId);
            }
        }
        
        /**
         * Same field rules as the streaming path, but it reads from a tree that is already parsed,
         * so a failed field needs no token skipping.
         */
        private GetAiringsForLinearStationsRequest parseInternal(final JsonNode node) throws
        IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "GetAiringsForLinearStationsRequest");
            final Builder builder = new Builder();
            for (final Iterator<String> nodeIter = node.fieldNames(); nodeIter.hasNext(); ) {
                final String fieldName = nodeIter.next();
                // Field names come from the node itself, so get never returns null here.
                final JsonNode nodeToRead = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "preferredLocales":
                            builder.preferredLocales = nodeToRead.isNull() ? null : mLocaleListParser.parse(nodeToRead);
                            break;
                        case "stations":
                            builder.stations = nodeToRead.isNull() ? null : mStationIdListParser.parse(nodeToRead);
                            break;
                        case "videoTerritory":
                            builder.videoTerritory = nodeToRead.isNull() ? null : mTerritoryParser.parse(nodeToRead);
                            break;
                        case "airingRequest":
                            builder.airingRequest = nodeToRead.isNull() ? null : mAiringsRequestParser.parse(nodeToRead);
                            break;
                        case "regulatoryTerritory":
                            builder.regulatoryTerritory = nodeToRead.isNull() ? null : mTerritoryParser.parse(nodeToRead);
                            break;
                        // Unknown fields are ignored; nothing needs to be skipped in a tree.
                        default:
                            break;
                    }
                } catch (final JsonContractException jce) {
                    // Logged and then passed over, as in the streaming path; the loop moves on to
                    // the next field name.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing GetAiringsForLinearStationsRequest " +
                        "so we may drop this from the response (if field was required). Will try to " +
                        "continue parsing.");
                }
            }
            JsonParsingUtils.checkNotNull(builder.stations, this, "stations");
            JsonParsingUtils.checkNotNull(builder.videoTerritory, this, "videoTerritory");
            JsonParsingUtils.checkNotNull(builder.airingRequest, this, "airingRequest");
            return builder.build();
        }
    }
  
}
