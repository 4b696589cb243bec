/*
 * Holds nine request fields as an immutable value and reads them from JSON. Parser.parse has a
 * streaming path that must start on the object's opening brace and a tree path that takes a
 * JsonNode. Both paths trace the call and fill a fresh Builder through a private parseInternal.
 * Nested values go to the Asset, Customer and Device parsers, the ConsumptionType enum parser or
 * the string parser. A value that fails is reported through ServiceTypesProxy and skipped, so
 * build still runs with that field at its Builder default. The constructor turns null references
 * into absent Optionals, while the three boolean flags stay plain.
 */
package com.amazon.urlvending;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.urlvending.types.ConsumptionType;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

public class UrlVendingRequestV2 {
    public final Optional<String> sessionId;
    public final Optional<String> videoServiceProviderId;
    public final Optional<Device> device;
    public final boolean masterSessionFulfillment;
    public final Optional<ConsumptionType> consumptionType;
    public final Optional<Customer> customer;
    public final boolean withDebInfo;
    public final boolean disableHoldbacks;
    public final Optional<Asset> asset;

    /**
     * Reads each Builder field once, so reassigning a Builder field after build does not alter
     * this request. A null reference becomes Optional.absent(), and a flag never set arrives as
     * false.
     */
    private UrlVendingRequestV2(final Builder builder) {
        sessionId = Optional.fromNullable(builder.sessionId);
        videoServiceProviderId = Optional.fromNullable(builder.videoServiceProviderId);
        device = Optional.fromNullable(builder.device);
        masterSessionFulfillment = builder.masterSessionFulfillment;
        consumptionType = Optional.fromNullable(builder.consumptionType);
        customer = Optional.fromNullable(builder.customer);
        withDebInfo = builder.withDebInfo;
        disableHoldbacks = builder.disableHoldbacks;
        asset = Optional.fromNullable(builder.asset);
    }

    /**
     * All nine fields take part. Optionals must match in presence and content, and the three
     * booleans are boxed for Objects.equal.
     */
    public boolean equals(final Object other) {
        if (other == this) return true;
        if (!(other instanceof UrlVendingRequestV2)) { return false; }
        final UrlVendingRequestV2 otherUrlVendingRequestV2 = (UrlVendingRequestV2) other;

            return
            Objects.equal(sessionId, otherUrlVendingRequestV2.sessionId) &&
            Objects.equal(videoServiceProviderId, otherUrlVendingRequestV2.videoServiceProviderId) &&
            Objects.equal(device, otherUrlVendingRequestV2.device) &&
            Objects.equal(masterSessionFulfillment, otherUrlVendingRequestV2.masterSessionFulfillment) &&
            Objects.equal(consumptionType, otherUrlVendingRequestV2.consumptionType) &&
            Objects.equal(customer, otherUrlVendingRequestV2.customer) &&
            Objects.equal(withDebInfo, otherUrlVendingRequestV2.withDebInfo) &&
            Objects.equal(disableHoldbacks, otherUrlVendingRequestV2.disableHoldbacks) &&
            Objects.equal(asset, otherUrlVendingRequestV2.asset) &&
            true;
        }

    /**
     * Hashes the same nine fields that equals compares, in a fixed order. Swapping two arguments,
     * such as withDebInfo and disableHoldbacks, changes the hash.
     */
    public int hashCode() {
        return Objects.hashCode(sessionId,
            videoServiceProviderId,
            device,
            masterSessionFulfillment,
            consumptionType,
            customer,
            withDebInfo,
            disableHoldbacks,
            asset);
        }

    /**
     * Lists every field. An absent Optional prints as Optional.absent(), which tells a missing
     * value apart from a present one.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("sessionId", sessionId)
                .add("videoServiceProviderId", videoServiceProviderId)
                .add("device", device)
                .add("masterSessionFulfillment", masterSessionFulfillment)
                .add("consumptionType", consumptionType)
                .add("customer", customer)
                .add("withDebInfo", withDebInfo)
                .add("disableHoldbacks", disableHoldbacks)
                .add("asset", asset)
                .toString();
    }

    /**
     * The nested parsers are created once in the constructor from the same ObjectMapper and reused
     * for every request this instance parses.
     */
    public static class Parser extends JacksonJsonParserBase<UrlVendingRequestV2> {
        private final Asset.Parser mAssetParser;
        private final Customer.Parser mCustomerParser;
        private final Device.Parser mDeviceParser;
        /**
         * Turns the consumptionType value into a ConsumptionType constant. How unmatched text is
         * handled is up to EnumParser.
         */
        private final EnumParser<ConsumptionType> mConsumptionTypeParser;
        private final SimpleParsers.StringParser mStringParser;
        
        public Parser(final ObjectMapper om) {
            super(om);
            mAssetParser = new Asset.Parser(om);
            mCustomerParser = new Customer.Parser(om);
            mDeviceParser = new Device.Parser(om);
            mConsumptionTypeParser = EnumParser.newParser(ConsumptionType.class);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }
        
        /**
         * Checks for START_OBJECT and then reads key after key until the validator reports that
         * the loop has left this object. Each key is dispatched by name.
         */
        private UrlVendingRequestV2 parseInternal(final JsonParser parser) throws IOException,
        JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            
            // The current position must point at the "start of object" token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Recovery compares against this context. Suppose Device.Parser throws while inside an
            // array in {"device":{"x":[1]},"asset":{}}. The handler then advances past the array's
            // end and the device's closing brace, and the next loop turn reads "asset".
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Loop through all the sub-nodes parsing the interesting ones into the builder
            while (true) {
                final JsonToken nextToken = parser.nextToken();
                
                if (!JsonValidator.isInsideObject(nextToken)) {
                    // We've reached the end of the object.
                    break;
                }
                
                // We only care about "named" fields
                if (nextToken != JsonToken.FIELD_NAME) {
                    continue;
                }
                
                final String fieldName = parser.getCurrentName();
                // Steps from the key onto its value, so every branch starts on the value token.
                parser.nextToken();
                final JsonToken fieldValueToken = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "sessionId":
                            // A JSON null stores null, which the constructor turns into an absent
                            // Optional, the same result as a missing key. A repeated key keeps the
                            // last value.
                            builder.sessionId = (fieldValueToken == JsonToken.VALUE_NULL) ? null : (mStringParser.parse(parser));
                            break;
                        case "videoServiceProviderId":
                            builder.videoServiceProviderId = (fieldValueToken == JsonToken.VALUE_NULL) ? null :
                           (mStringParser.parse(parser));
                            break;
                        case "device":
                            // The Device parser starts on the value token and reads the whole
                            // sub-object.
                            builder.device = (fieldValueToken == JsonToken.VALUE_NULL) ? null : (mDeviceParser.parse(parser));
                            break;
                        case "masterSessionFulfillment":
                            // A null flag throws, and the throw is caught below. The parser is
                            // still at this object's level, so recovery skips nothing. For
                            // {"withDebInfo":null,"asset":{}} the failure is logged, withDebInfo
                            // stays false and asset is still parsed.
                            if (fieldValueToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field masterSessionFulfillment can't be null");
                            }
                            else {
                                    builder.masterSessionFulfillment = SimpleParsers.parsePrimitiveBoolean(parser);
                                }
                            break;
                        case "consumptionType":
                            builder.consumptionType = (fieldValueToken == JsonToken.VALUE_NULL) ? null :
                           (mConsumptionTypeParser.parse(parser));
                            break;
                        case "customer":
                            builder.customer = (fieldValueToken == JsonToken.VALUE_NULL) ? null :
                           (mCustomerParser.parse(parser));
                            break;
                        case "withDebInfo":
                            if (fieldValueToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field withDebInfo can't be null");
                            }
                            else {
                                    builder.withDebInfo = SimpleParsers.parsePrimitiveBoolean(parser);
                                }
                            break;
                        case "disableHoldbacks":
                            if (fieldValueToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field disableHoldbacks can't be null");
                            }
                            else {
                                    builder.disableHoldbacks = SimpleParsers.parsePrimitiveBoolean(parser);
                                }
                            break;
                        case "asset":
                            builder.asset = (fieldValueToken == JsonToken.VALUE_NULL) ? null : (mAssetParser.parse(parser));
                            break;
                        // skipChildren jumps over a whole unknown object or array, so its inner
                        // keys are not read as this request's keys. A scalar needs no skipping
                        // because the next nextToken moves past it.
                        default:
                            // Unknown properties are skipped.
                            parser.skipChildren();
                    }
                } catch (final JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Logs the failure with the field name and continues. The failed field keeps
                    // its earlier value, or its default if it was never set.
                    ServiceTypesProxy.getInstance()
                            .exception(jce, fieldName 
                            + " failed to parse when parsing UrlVendingRequestV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Builds even if some fields failed, so callers see missing values as absent Optionals
            // or false flags, not as an error.
            return builder.build();
        }

        /**
         * Tree counterpart of the streaming parse. It rejects a non-object node, then handles each
         * key once with the same null rules and no token recovery.
         */
        private UrlVendingRequestV2 parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "UrlVendingRequestV2");
            final Builder builder = new Builder();
            
            final Iterator<String> fieldNames = node.fieldNames();
            
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                // Fetches the value by name for the key being visited, so it always exists here,
                // though it may be a JSON null.
                final JsonNode fieldValueNode = node.get(fieldName);
                try {
                    switch (fieldName) {
                            
                        case "sessionId":
                                builder.sessionId = fieldValueNode.isNull() ? null : (mStringParser.parse(fieldValueNode));
                                break;
                            case "videoServiceProviderId":
                                builder.videoServiceProviderId = fieldValueNode.isNull() ? null :
                               (mStringParser.parse(fieldValueNode));
                                break;
                            case "device":
                                builder.device = fieldValueNode.isNull() ? null : (mDeviceParser.parse(fieldValueNode));
                                break;
                            case "masterSessionFulfillment":
                                // As in the streaming path, a null flag throws into the catch
                                // below, which leaves the flag false unless an earlier value set
                                // it.
                                if (fieldValueNode.isNull()) {
                                    throw new JsonContractException("primitive field masterSessionFulfillment can't be null");
                                }
                                else {
                                        builder.masterSessionFulfillment = SimpleParsers.parsePrimitiveBoolean(fieldValueNode);
                                    }
                                break;
                            case "consumptionType":
                                builder.consumptionType = fieldValueNode.isNull() ? null :
                               (mConsumptionTypeParser.parse(fieldValueNode));
                                break;
                            case "customer":
                                builder.customer = fieldValueNode.isNull() ? null :
                               (mCustomerParser.parse(fieldValueNode));
                                break;
                            case "withDebInfo":
                                if (fieldValueNode.isNull()) {
                                    throw new JsonContractException("primitive field withDebInfo can't be null");
                                }
                                else {
                                        builder.withDebInfo = SimpleParsers.parsePrimitiveBoolean(fieldValueNode);
                                    }
                                break;
                            case "disableHoldbacks":
                                if (fieldValueNode.isNull()) {
                                    throw new JsonContractException("primitive field disableHoldbacks can't be null");
                                }
                                else {
                                        builder.disableHoldbacks = SimpleParsers.parsePrimitiveBoolean(fieldValueNode);
                                    }
                                break;
                            case "asset":
                                // A null asset node is stored as null. Otherwise the whole subtree
                                // goes to the Asset parser.
                                builder.asset = fieldValueNode.isNull() ? null : (mAssetParser.parse(fieldValueNode));
                                break;
                            default:
                                // Unknown properties are ignored.
                                break;
                        }
                } catch (final JsonContractException jce) {
                    // Reports the failed field and moves on to the next key, leaving that field at
                    // its earlier value.
                    ServiceTypesProxy.getInstance()
                            .exception(jce, fieldName 
                            + " failed to parse when parsing UrlVendingRequestV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            
            return builder.build();
        }

        /**
         * Wraps streaming parsing in a trace that finally always closes, even on an exception.
         */
        @Override
        public UrlVendingRequestV2 parse(final JsonParser parser) throws IOException, JsonParseException,
                JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object trace = proxy.beginTrace("UrlVendingRequestV2:Parse");
            
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(trace);
            }        
        }
        
        /**
         * Uses the same trace handling as the streaming entry, under the ParseTree name.
         */
        @Override
        public UrlVendingRequestV2 parse(final JsonNode node) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object trace = proxy.beginTrace("UrlVendingRequestV2:ParseTree");
            
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(trace);
            }        
        }
        
    }
    /**
     * Public mutable fields with no checks. Unset references stay null and unset flags stay false
     * until build copies them.
     */
    public static class Builder  {
        public String sessionId;
        public String videoServiceProviderId;
        public Device device;
        public boolean masterSessionFulfillment;
        public ConsumptionType consumptionType;
        public Customer customer;
        public boolean withDebInfo;
        public boolean disableHoldbacks;
        public Asset asset;
        
            public UrlVendingRequestV2 build() {
                return new UrlVendingRequestV2(this);
            }
        }

            
}
