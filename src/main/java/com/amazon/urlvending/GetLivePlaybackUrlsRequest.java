/*
 * Holds an immutable request with eleven optional fields and reads it from JSON. A mutable Builder
 * collects raw, possibly null values, and build() wraps each one in a Guava Optional. The nested
 * Parser fills a Builder from either a streaming JsonParser or a JsonNode tree, sending each known
 * field name to a sub-parser for that value type. JSON null and missing fields both end up absent,
 * and unknown names are ignored. A JsonContractException in one field is reported through
 * ServiceTypesProxy, and parsing goes on with the remaining fields.
 */
package com.amazon.urlvending;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.MapParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.urlvending.types.GetLivePlaybackUrlsConsumptionType;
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

/**
 * Every field is final and Optional-wrapped, so a built request never holds null directly, and
 * absence is tested with isPresent() rather than null checks.
 */
public class GetLivePlaybackUrlsRequest {

    /**
     * Returns the optional field's value, of type {@link GetLivePlaybackUrlsCustomerInfo}
     */
    public final Optional<GetLivePlaybackUrlsCustomerInfo> customerInfo;
    /**
     * Returns the optional field's value, of type {@link GetLivePlaybackUrlsTitleInfo}
     */
    public final Optional<GetLivePlaybackUrlsTitleInfo> titleInfo;
    /**
     * Returns the optional field's value, of type {@link ImmutableMap}
     */
    public final Optional<ImmutableMap<String, String>> adParams;
    /**
     * Returns the optional field's value, of type {@link Boolean}
     */
    public final Optional<Boolean> withDebugInfo;
    /**
     * Returns the optional field's value, of type {@link GetLivePlaybackUrlsConsumptionType}
     */
    public final Optional<GetLivePlaybackUrlsConsumptionType> consumptionType;
    /**
     * Returns the optional field's value, of type {@link String}
     */
    public final Optional<String> capVideoQuality;
    /**
     * Returns the optional field's value, of type {@link String}
     */
    public final Optional<String> marketplaceId;
    /**
     * Returns the optional field's value, of type {@link GetLivePlaybackUrlsDeviceInfo}
     */
    public final Optional<GetLivePlaybackUrlsDeviceInfo> deviceInfo;
    /**
     * Returns the optional field's value, of type {@link Boolean}
     */
    public final Optional<Boolean> daiDesired;
    /**
     * Returns the optional field's value, of type {@link String}
     */
    public final Optional<String> playbackSessionTicket;
    /**
     * Returns the optional field's value, of type {@link String}
     */
    public final Optional<String> passthroughAdParams;

    /**
     * Optional.fromNullable maps each null builder field to Optional.absent() and each non-null
     * one to Optional.of(value); for example, a builder with only daiDesired = true yields
     * daiDesired present and the other ten fields absent.
     */
    private GetLivePlaybackUrlsRequest(Builder builder) {
        customerInfo = Optional.fromNullable(builder.customerInfo);
        titleInfo = Optional.fromNullable(builder.titleInfo);
        adParams = Optional.fromNullable(builder.adParams);
        withDebugInfo = Optional.fromNullable(builder.withDebugInfo);
        consumptionType = Optional.fromNullable(builder.consumptionType);
        capVideoQuality = Optional.fromNullable(builder.capVideoQuality);
        marketplaceId = Optional.fromNullable(builder.marketplaceId);
        deviceInfo = Optional.fromNullable(builder.deviceInfo);
        daiDesired = Optional.fromNullable(builder.daiDesired);
        playbackSessionTicket = Optional.fromNullable(builder.playbackSessionTicket);
        passthroughAdParams = Optional.fromNullable(builder.passthroughAdParams);
    }

    /**
     * Builder to construct the request object.
     */
    public static class Builder {
        /**
         * The Builder fields are public and unchecked, and any of them may be left null. The
         * parsers assign them directly, and a later assignment replaces an earlier one.
         */
        public GetLivePlaybackUrlsCustomerInfo customerInfo;
        public GetLivePlaybackUrlsTitleInfo titleInfo;
        public ImmutableMap<String, String> adParams;
        public Boolean withDebugInfo;
        public GetLivePlaybackUrlsConsumptionType consumptionType;
        public String capVideoQuality;
        public String marketplaceId;
        public GetLivePlaybackUrlsDeviceInfo deviceInfo;
        public Boolean daiDesired;
        public String playbackSessionTicket;
        public String passthroughAdParams;

        /**
         * Can be called more than once on the same builder; each call returns a new object that is
         * equal to the others as long as the builder fields were not changed in between.
         */
        public GetLivePlaybackUrlsRequest build() {
            return new GetLivePlaybackUrlsRequest(this);
        }
    }

    /**
     * Two requests are equal when all eleven Optional fields are equal: two absent values match,
     * and present values are compared by their contents.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true; // compare true if same object
        }
        // An instanceof check (rather than a getClass comparison) lets an instance of a subclass
        // compare equal to an instance of this class.
        if (!(obj instanceof GetLivePlaybackUrlsRequest)) {
            return false; // compare false if different class
        }
        final GetLivePlaybackUrlsRequest thatGetLivePlaybackUrlsRequest = (GetLivePlaybackUrlsRequest) obj;

        return (Objects.equal(customerInfo, thatGetLivePlaybackUrlsRequest.customerInfo) &&
                Objects.equal(titleInfo, thatGetLivePlaybackUrlsRequest.titleInfo) &&
                Objects.equal(adParams, thatGetLivePlaybackUrlsRequest.adParams) &&
                Objects.equal(withDebugInfo, thatGetLivePlaybackUrlsRequest.withDebugInfo) &&
                Objects.equal(consumptionType, thatGetLivePlaybackUrlsRequest.consumptionType) &&
                Objects.equal(capVideoQuality, thatGetLivePlaybackUrlsRequest.capVideoQuality) &&
                Objects.equal(marketplaceId, thatGetLivePlaybackUrlsRequest.marketplaceId) &&
                Objects.equal(deviceInfo, thatGetLivePlaybackUrlsRequest.deviceInfo) &&
                Objects.equal(daiDesired, thatGetLivePlaybackUrlsRequest.daiDesired) &&
                Objects.equal(playbackSessionTicket, thatGetLivePlaybackUrlsRequest.playbackSessionTicket) &&
                Objects.equal(passthroughAdParams, thatGetLivePlaybackUrlsRequest.passthroughAdParams));
    }

    /**
     * Hashes the same eleven fields that equals compares, so requests that are equal also have the
     * same hash code.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(
            customerInfo,
            titleInfo,
            adParams,
            withDebugInfo,
            consumptionType,
            capVideoQuality,
            marketplaceId,
            deviceInfo,
            daiDesired,
            playbackSessionTicket,
            passthroughAdParams);
    }

    /**
     * Each value is printed with its Optional wrapper, so a present flag shows as
     * Optional.of(true) and a missing field shows as Optional.absent().
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("customerInfo", customerInfo)
            .add("titleInfo", titleInfo)
            .add("adParams", adParams)
            .add("withDebugInfo", withDebugInfo)
            .add("consumptionType", consumptionType)
            .add("capVideoQuality", capVideoQuality)
            .add("marketplaceId", marketplaceId)
            .add("deviceInfo", deviceInfo)
            .add("daiDesired", daiDesired)
            .add("playbackSessionTicket", playbackSessionTicket)
            .add("passthroughAdParams", passthroughAdParams)
            .toString();
    }

    /**
     * Holds one sub-parser per value type. The string and boolean parsers are shared instances
     * that several fields reuse, and the nested object parsers get the same ObjectMapper.
     */
    public static class Parser extends JacksonJsonParserBase<GetLivePlaybackUrlsRequest> {
        private final com.amazon.urlvending.GetLivePlaybackUrlsCustomerInfo.Parser mGetLivePlaybackUrlsCustomerInfoParser;
        private final com.amazon.urlvending.GetLivePlaybackUrlsTitleInfo.Parser mGetLivePlaybackUrlsTitleInfoParser;
        /**
         * Parses adParams as a JSON object whose keys and values are both read by the string
         * parser.
         */
        private final MapParser<String, String> mAdParamMapParser;
        /**
         * Used for both withDebugInfo and daiDesired.
         */
        private final SimpleParsers.BooleanParser mbooleanParser;
        private final com.amazon.urlvending.GetLivePlaybackUrlsDeviceInfo.Parser mGetLivePlaybackUrlsDeviceInfoParser;
        private final EnumParser<com.amazon.urlvending.types.GetLivePlaybackUrlsConsumptionType> mGetLivePlaybackUrlsConsumptionTypeParser;
        /**
         * Used for capVideoQuality, marketplaceId, playbackSessionTicket and passthroughAdParams.
         */
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper jackson) {
            super(jackson);
            mGetLivePlaybackUrlsCustomerInfoParser = new com.amazon.urlvending.GetLivePlaybackUrlsCustomerInfo.Parser(jackson);
            mGetLivePlaybackUrlsTitleInfoParser = new com.amazon.urlvending.GetLivePlaybackUrlsTitleInfo.Parser(jackson);
            mAdParamMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, SimpleParsers.StringParser.INSTANCE);
            mbooleanParser = SimpleParsers.BooleanParser.INSTANCE;
            mGetLivePlaybackUrlsDeviceInfoParser = new com.amazon.urlvending.GetLivePlaybackUrlsDeviceInfo.Parser(jackson);
            mGetLivePlaybackUrlsConsumptionTypeParser = EnumParser.newParser(com.amazon.urlvending.types.GetLivePlaybackUrlsConsumptionType.class);
            mStringParser = SimpleParsers.StringParser.INSTANCE;

        }

        /**
         * The caller must leave the parser on the object's START_OBJECT token; checkEqual verifies
         * this before any field is read. When the loop ends, the parser has consumed this object's
         * tokens, which lets a parent parser carry on after it.
         */
        private GetLivePlaybackUrlsRequest parseInternal(final JsonParser jacksonParser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jacksonParser.getCurrentToken(), jacksonParser);
            // Records this object's nesting level, so that the error recovery below can tell when
            // the parser is back at this object after an inner value fails partway through.
            final JsonStreamContext objectContext = jacksonParser.getParsingContext();
            // Advances one token at a time until the token reported by isInsideObject marks the
            // end of this object. Nested values are consumed by the sub-parsers and skipChildren,
            // so the loop only sees this object's own tokens.
            while (JsonValidator.isInsideObject(jacksonParser.nextToken())) {
                final JsonToken token = jacksonParser.getCurrentToken();
                // Only FIELD_NAME tokens are handled here. After the name, the parser moves onto
                // the first token of the value, which is the position every sub-parser expects.
                if (token == JsonToken.FIELD_NAME) {
                    final String fieldName = jacksonParser.getCurrentName();
                    jacksonParser.nextToken();
                    final JsonToken valueToken = jacksonParser.getCurrentToken();
                    try {
                        switch (fieldName) {
                            case "customerInfo":
                                // A JSON null sets the builder field to null, so {"customerInfo":
                                // null} gives the same absent result as leaving the key out. A
                                // repeated key overwrites the earlier value, and a later null
                                // clears it.
                                builder.customerInfo = valueToken == JsonToken.VALUE_NULL ? null : mGetLivePlaybackUrlsCustomerInfoParser.parse(jacksonParser);
                                break;
                            case "titleInfo":
                                builder.titleInfo = valueToken == JsonToken.VALUE_NULL ? null : mGetLivePlaybackUrlsTitleInfoParser.parse(jacksonParser);
                                break;
                            case "adParams":
                                // The map parser starts at the value's START_OBJECT and reads
                                // every key/value pair into an ImmutableMap.
                                builder.adParams = valueToken == JsonToken.VALUE_NULL ? null : mAdParamMapParser.parse(jacksonParser);
                                break;
                            case "withDebugInfo":
                                builder.withDebugInfo = valueToken == JsonToken.VALUE_NULL ? null : mbooleanParser.parse(jacksonParser);
                                break;
                            case "consumptionType":
                                // The enum parser maps the JSON value to a
                                // GetLivePlaybackUrlsConsumptionType constant.
                                builder.consumptionType = valueToken == JsonToken.VALUE_NULL ? null : mGetLivePlaybackUrlsConsumptionTypeParser.parse(jacksonParser);
                                break;
                            case "capVideoQuality":
                                builder.capVideoQuality = valueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jacksonParser);
                                break;
                            case "marketplaceId":
                                builder.marketplaceId = valueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jacksonParser);
                                break;
                            case "deviceInfo":
                                builder.deviceInfo = valueToken == JsonToken.VALUE_NULL ? null : mGetLivePlaybackUrlsDeviceInfoParser.parse(jacksonParser);
                                break;
                            case "daiDesired":
                                builder.daiDesired = valueToken == JsonToken.VALUE_NULL ? null : mbooleanParser.parse(jacksonParser);
                                break;
                            case "playbackSessionTicket":
                                builder.playbackSessionTicket = valueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jacksonParser);
                                break;
                            case "passthroughAdParams":
                                builder.passthroughAdParams = valueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(jacksonParser);
                                break;
                            // Unknown field names are ignored.
                            default:
                                // On an object or array start, skipChildren moves to the matching
                                // end token; on a scalar it stays put. Either way, the next
                                // nextToken lands on the following field name or on this object's
                                // end.
                                jacksonParser.skipChildren();
                                break;
                            }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jacksonParser.getParsingContext() != objectContext && jacksonParser.nextToken() != null) { }
                        // The failed field keeps whatever value the builder already held, which is
                        // null unless an earlier duplicate key set it. The error is reported, and
                        // the loop then goes on with the next field.
                        ServiceTypesProxy.getInstance().exception(e,
                                fieldName + " failed to parse "
                                + "when parsing GetLivePlaybackUrlsRequest so we may drop this from the response (if field was required). "
                                + "Will try to continue parsing.");
                    }
                }
            }
            // A request is returned even when every field failed or the object was empty; in that
            // case all eleven fields are absent.
            return builder.build();
        }

        /**
         * Tree version of the same mapping. Because the whole JSON value is already in memory, no
         * token positions need to be tracked or recovered.
         */
        private GetLivePlaybackUrlsRequest parseInternal(final JsonNode jackson)
                throws IOException, JsonContractException {
            // Rejects a node that is not a JSON object before any field is read, using the type
            // name GetLivePlaybackUrlsRequest in the error.
            JsonParsingUtils.throwIfNotObject(jackson, "GetLivePlaybackUrlsRequest");

            final Builder builder = new Builder();

            // An object node holds one value per name, so duplicate keys cannot reach this loop
            // the way they can in the streaming version.
            final Iterator<String> names = jackson.fieldNames();
            while (names.hasNext()) {
                final String fieldName = names.next();
                // The name comes from the node's own fieldNames(), so get returns a node here; a
                // JSON null arrives as a null node, which isNull() detects.
                final JsonNode field = jackson.get(fieldName);
                try {
                    switch (fieldName) {
                        case "customerInfo":
                            // As in the streaming version, a null node leaves the builder field
                            // null, and the field becomes absent in the built request.
                            builder.customerInfo = field.isNull() ? null : mGetLivePlaybackUrlsCustomerInfoParser.parse(field);
                            break;
                        case "titleInfo":
                            builder.titleInfo = field.isNull() ? null : mGetLivePlaybackUrlsTitleInfoParser.parse(field);
                            break;
                        case "adParams":
                            builder.adParams = field.isNull() ? null : mAdParamMapParser.parse(field);
                            break;
                        case "withDebugInfo":
                            builder.withDebugInfo = field.isNull() ? null : mbooleanParser.parse(field);
                            break;
                        case "consumptionType":
                            builder.consumptionType = field.isNull() ? null : mGetLivePlaybackUrlsConsumptionTypeParser.parse(field);
                            break;
                        case "capVideoQuality":
                            builder.capVideoQuality = field.isNull() ? null : mStringParser.parse(field);
                            break;
                        case "marketplaceId":
                            builder.marketplaceId = field.isNull() ? null : mStringParser.parse(field);
                            break;
                        case "deviceInfo":
                            builder.deviceInfo = field.isNull() ? null : mGetLivePlaybackUrlsDeviceInfoParser.parse(field);
                            break;
                        case "daiDesired":
                            builder.daiDesired = field.isNull() ? null : mbooleanParser.parse(field);
                            break;
                        case "playbackSessionTicket":
                            builder.playbackSessionTicket = field.isNull() ? null : mStringParser.parse(field);
                            break;
                        case "passthroughAdParams":
                            builder.passthroughAdParams = field.isNull() ? null : mStringParser.parse(field);
                            break;
                        // Unknown names need no skipping, because each value is looked up directly
                        // by name rather than read from a stream.
                        default:
                            break;
                        }
                } catch (final JsonContractException e) {
                    // A failed value has no effect on the other fields, so the field is reported
                    // and left unset, and iteration goes on without the context recovery the
                    // streaming version needs.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName + " failed to parse "
                            + "when parsing GetLivePlaybackUrlsRequest so we may drop this from the response (if field was required). "
                            + "Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Runs the streaming parse inside a trace named GetLivePlaybackUrlsRequest:Parse. The
         * finally block ends the trace whether parsing returns normally or throws.
         */
        @Override
        public GetLivePlaybackUrlsRequest parse(final JsonParser jacksonParser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("GetLivePlaybackUrlsRequest:Parse");
            try {
                return parseInternal(jacksonParser);
            } finally {
                proxy.endTrace(trace);
            }
        }

        /**
         * Tree entry point. It uses the trace label GetLivePlaybackUrlsRequest:ParseTree, so
         * timings for the tree and streaming paths can be told apart.
         */
        @Override
        public GetLivePlaybackUrlsRequest parse(final JsonNode jackson)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("GetLivePlaybackUrlsRequest:ParseTree");
            try {
                return parseInternal(jackson);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }
}
