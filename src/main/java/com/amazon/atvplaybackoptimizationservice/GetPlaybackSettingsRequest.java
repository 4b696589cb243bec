/*
 * Models a playback settings request in which customer, asset and device are required and the
 * response format version is optional, and builds it from JSON. The Parser reads a streaming
 * JsonParser or a JsonNode tree into a mutable Builder, then checks the three required fields with
 * JsonParsingUtils.checkNotNull before calling build. The private constructor checks them again
 * with Preconditions.checkNotNull, so a Builder used directly cannot produce a request with a
 * missing required part. A key whose value throws JsonContractException is reported through
 * ServiceTypesProxy and skipped. If it was a required key, the later check still rejects the whole
 * request.
 */
package com.amazon.atvplaybackoptimizationservice;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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

import java.io.IOException;
import java.util.Iterator;

/**
 * Request definition for the GetPlaybackSettings call.
 */
public class GetPlaybackSettingsRequest {

    /**
     * Response format version passed to the operation
     */
    public final Optional<String> responseFormatVersion;

    /**
     * Denotes the customer to fetch settings for
     */
    public final Customer customer;

    /**
     * Denotes the asset to get settings for
     */
    public final Asset asset;

    /**
     * Denotes the device to fetch settings for
     */
    public final Device device;

    /**
     * Only the version is optional. A null required field makes checkNotNull throw
     * NullPointerException with the format filled in, for example "Unexpected null field: asset"
     * when the asset was never set. Fields are checked in declaration order, so with both customer
     * and asset null the message names customer.
     */
    private GetPlaybackSettingsRequest(final Builder builder) {
        responseFormatVersion = Optional.fromNullable(builder.responseFormatVersion);
        customer = Preconditions.checkNotNull(builder.customer, "Unexpected null field: %s", "customer");
        asset = Preconditions.checkNotNull(builder.asset, "Unexpected null field: %s", "asset");
        device = Preconditions.checkNotNull(builder.device, "Unexpected null field: %s", "device");
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetPlaybackSettingsRequest)) {
            return false;
        }
        final GetPlaybackSettingsRequest that = (GetPlaybackSettingsRequest) other;
        // Required fields are compared directly and the version through its Optional wrapper.
        // Customer, Asset and Device equality comes from their own equals methods.
        return
            Objects.equal(this.responseFormatVersion, that.responseFormatVersion)
            && Objects.equal(this.customer, that.customer)
            && Objects.equal(this.asset, that.asset)
            && Objects.equal(this.device, that.device)
        ;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal requests hash alike.
        return Objects.hashCode(responseFormatVersion, customer, asset, device);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("responseFormatVersion", responseFormatVersion)
            .add("customer", customer)
            .add("asset", asset)
            .add("device", device)
            .toString();
    }

    /**
     * Builder to validate and construct the immutable GetPlaybackSettingsRequest
     */
    public static class Builder {

        
        /**
         * Response format version passed to the operation
         */
        public String responseFormatVersion;

        /**
         * Denotes the customer to fetch settings for
         */
        public Customer customer;

        /**
         * Denotes the asset to get settings for
         */
        public Asset asset;

        /**
         * Denotes the device to fetch settings for
         */
        public Device device;

        /**
         * Builder constructor
         */
        public Builder() {
            
        }

        /**
         * Construct a new immutable {@link GetPlaybackSettingsRequest} object from the
         * {@link Builder}
         *
         * @return Newly-created and validated {@link GetPlaybackSettingsRequest}
         */
        public GetPlaybackSettingsRequest build() {
            // Throws NullPointerException instead of returning when customer, asset or device is
            // still null.
            return new GetPlaybackSettingsRequest(this);
        }
    }

    /**
     * Parser implementation for transforming JSON elements to Java objects
     */
    public static class Parser extends JacksonJsonParserBase<GetPlaybackSettingsRequest> {

        /**
         * There is one nested parser per field type, created once with the shared ObjectMapper and
         * reused across parse calls.
         */
        private final Asset.Parser mAssetParser;
        private final Customer.Parser mCustomerParser;
        private final Device.Parser mDeviceParser;
        private final SimpleParsers.StringParser mStringParser;

        /**
         * Parser instance for constructing the GetPlaybackSettingsRequest object.
         * Should reuse the ObjectMapper instance that has been applied mix-ins and custom serialization modules
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mAssetParser = new Asset.Parser(objectMapper);
            mCustomerParser = new Customer.Parser(objectMapper);
            mDeviceParser = new Device.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        private GetPlaybackSettingsRequest parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Requires the stream to sit on the object's START_OBJECT token, which is checked
            // before any key is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembered so that a failure deep inside, say, the asset object can be unwound back
            // to this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            while (true) {
                final JsonToken token = parser.nextToken();
                // Ends at the first token that isInsideObject rejects; tokens inside the object
                // other than keys are ignored.
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                } else if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();

                // Advances from the key to its value, and each case parses starting from this
                // token.
                parser.nextToken();
                final JsonToken fieldToken = parser.getCurrentToken();
                try {






                    switch (fieldName) {
                                        case "responseFormatVersion":
                builder.responseFormatVersion = fieldToken == JsonToken.VALUE_NULL 
                                    ? null : mStringParser.parse(parser);
                    break;
                    case "customer":
                // A JSON null here stores null, which is later rejected because customer is
                // required. A null responseFormatVersion, by contrast, just becomes absent. A
                // repeated key keeps its last value.
                builder.customer = fieldToken == JsonToken.VALUE_NULL 
                                    ? null : mCustomerParser.parse(parser);
                    break;
                    case "asset":
                builder.asset = fieldToken == JsonToken.VALUE_NULL 
                                    ? null : mAssetParser.parse(parser);
                    break;
                    case "device":
                builder.device = fieldToken == JsonToken.VALUE_NULL 
                                    ? null : mDeviceParser.parse(parser);
                    break;
                        // Unknown keys are dropped. skipChildren passes over a nested object or
                        // array and does nothing for a scalar.
                        default:
                            // move the stream forward if it's a complex object
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The failed field keeps its earlier value, usually null. For asset, customer
                    // or device, that then fails the required checks after the loop.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing " + GetPlaybackSettingsRequest.class.getSimpleName() + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                    // Intentional swallow.  Don't allow one bad element to ruin the bunch.
                }
            }
            // Runs only after every key is read, so key order in the JSON does not matter. For
            // example, {"customer":{...},"device":{...}} without asset reads both present fields
            // and then fails here on asset.
            JsonParsingUtils.checkNotNull(builder.customer, this, "customer");
            JsonParsingUtils.checkNotNull(builder.asset, this, "asset");
            JsonParsingUtils.checkNotNull(builder.device, this, "device");
            return builder.build();
        }

        private GetPlaybackSettingsRequest parseInternal(final JsonNode objectNode) throws IOException, JsonContractException {
            // Tree input must be an object node, which is checked before iteration.
            JsonParsingUtils.throwIfNotObject(objectNode, GetPlaybackSettingsRequest.class.getSimpleName());
            final Builder builder = new Builder();

            final Iterator<String> fieldNamesIterator = objectNode.fieldNames();
            while (fieldNamesIterator.hasNext()) {
                final String fieldName = fieldNamesIterator.next();
                // Each key name from the iterator is looked up again to get its value node.
                final JsonNode tokenValue = objectNode.get(fieldName);

                try {






                    switch (fieldName) {
                                        case "responseFormatVersion":
                builder.responseFormatVersion = tokenValue.isNull() 
                                    ? null : mStringParser.parse(tokenValue);
                    break;
                    case "customer":
                builder.customer = tokenValue.isNull() 
                                    ? null : mCustomerParser.parse(tokenValue);
                    break;
                    case "asset":
                builder.asset = tokenValue.isNull() 
                                    ? null : mAssetParser.parse(tokenValue);
                    break;
                    case "device":
                builder.device = tokenValue.isNull() 
                                    ? null : mDeviceParser.parse(tokenValue);
                    break;
                        // Unknown keys are ignored; nothing needs skipping because the tree is
                        // already in memory.
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    // There is no stream position to repair here, so the failure is only reported
                    // and the field is left as it was.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing " + GetPlaybackSettingsRequest.class.getSimpleName() + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                    // Intentional swallow.  Don't allow one bad element to ruin the bunch.
                }
            }
            // Same required checks as the stream path, so both inputs reject the same missing or
            // null fields.
            JsonParsingUtils.checkNotNull(builder.customer, this, "customer");
            JsonParsingUtils.checkNotNull(builder.asset, this, "asset");
            JsonParsingUtils.checkNotNull(builder.device, this, "device");
            return builder.build();
        }

        @Override
        public GetPlaybackSettingsRequest parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // endTrace sits in finally, so the trace is closed on both return and exception. The
            // tree entry point uses the name ending in ParseTree.
            final Object result = proxy.beginTrace("GetPlaybackSettingsRequest:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(result);
            }
        }

        @Override
        public GetPlaybackSettingsRequest parse(final JsonNode objectNode) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object result = proxy.beginTrace("GetPlaybackSettingsRequest:ParseTree");
            try {
                return parseInternal(objectNode);
            } finally {
                proxy.endTrace(result);
            }
        }
    }
}
