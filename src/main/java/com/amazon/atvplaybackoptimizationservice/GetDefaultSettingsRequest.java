/*
 * Models a settings lookup request with three optional parts (a response format version string, a
 * Device and a Customer) and builds it from JSON. The Parser reads either a streaming JsonParser
 * or a JsonNode tree and copies each recognized key into a mutable Builder. Builder.build passes
 * that Builder to the private constructor, which wraps every value with Optional.fromNullable.
 * Both public parse methods open a ServiceTypesProxy trace first and close it in a finally block.
 * A value that throws JsonContractException is reported through the proxy and left unset, and
 * parsing continues with the next key.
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

import java.io.IOException;
import java.util.Iterator;

/**
 * Request definition for the GetDefaultSettings call.
 */
public class GetDefaultSettingsRequest {

    /**
     * Response format version passed to the operation
     */
    public final Optional<String> responseFormatVersion;

    /**
     * Denotes the device to fetch settings for
     */
    public final Optional<Device> device;

    /**
     * Denotes the customer to fetch settings for
     */
    public final Optional<Customer> customer;

    /**
     * Nothing is required here. A Builder field that was never set, or was set from a JSON null,
     * becomes Optional.absent(), so this constructor cannot fail on missing data.
     */
    private GetDefaultSettingsRequest(final Builder builder) {
        responseFormatVersion = Optional.fromNullable(builder.responseFormatVersion);
        device = Optional.fromNullable(builder.device);
        customer = Optional.fromNullable(builder.customer);
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetDefaultSettingsRequest)) {
            return false;
        }
        final GetDefaultSettingsRequest that = (GetDefaultSettingsRequest) other;
        // Optional equality compares the wrapped values, so two requests with absent devices
        // match, while an absent and a present device never do.
        return
            Objects.equal(this.responseFormatVersion, that.responseFormatVersion)
            && Objects.equal(this.device, that.device)
            && Objects.equal(this.customer, that.customer)
        ;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, which keeps the two consistent.
        return Objects.hashCode(responseFormatVersion, device, customer);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("responseFormatVersion", responseFormatVersion)
            .add("device", device)
            .add("customer", customer)
            .toString();
    }

    /**
     * Builder to validate and construct the immutable GetDefaultSettingsRequest
     */
    public static class Builder {

        
        /**
         * Response format version passed to the operation
         */
        public String responseFormatVersion;

        /**
         * Denotes the device to fetch settings for
         */
        public Device device;

        /**
         * Denotes the customer to fetch settings for
         */
        public Customer customer;

        /**
         * Builder constructor
         */
        public Builder() {
            
        }

        /**
         * Construct a new immutable {@link GetDefaultSettingsRequest} object from the
         * {@link Builder}
         *
         * @return Newly-created and validated {@link GetDefaultSettingsRequest}
         */
        public GetDefaultSettingsRequest build() {
            // The constructor reads the Builder fields once, so assigning to this Builder after
            // build does not change the returned request.
            return new GetDefaultSettingsRequest(this);
        }
    }

    /**
     * Parser implementation for transforming JSON elements to Java objects
     */
    public static class Parser extends JacksonJsonParserBase<GetDefaultSettingsRequest> {

        /**
         * Nested parsers are made once per Parser from the same ObjectMapper and are reused on
         * every parse call.
         */
        private final Device.Parser mDeviceParser;
        private final Customer.Parser mCustomerParser;
        private final SimpleParsers.StringParser mStringParser;

        /**
         * Parser instance for constructing the GetDefaultSettingsRequest object.
         * Should reuse the ObjectMapper instance that has been applied mix-ins and custom serialization modules
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mDeviceParser = new Device.Parser(objectMapper);
            mCustomerParser = new Customer.Parser(objectMapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        private GetDefaultSettingsRequest parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The stream must already be on this object's START_OBJECT token; checkEqual verifies
            // that before any key is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so the error handler can move the stream back out to exactly this object's
            // depth after a nested value fails midway.
            final JsonStreamContext objectContext = parser.getParsingContext();

            while (true) {
                final JsonToken token = parser.nextToken();
                // The loop stops at the first token that isInsideObject rejects; any token inside
                // the object that is not a key is passed over.
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                } else if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();

                // Moves onto the value so each nested parser starts at the value's first token,
                // for example START_OBJECT for device.
                parser.nextToken();
                final JsonToken fieldToken = parser.getCurrentToken();
                try {






                    switch (fieldName) {
                                        case "responseFormatVersion":
                // A JSON null stores null, which the constructor turns into absent just as if the
                // key were missing. If a key appears twice, the later value overwrites the earlier
                // one.
                builder.responseFormatVersion = fieldToken == JsonToken.VALUE_NULL 
                                    ? null : mStringParser.parse(parser);
                    break;
                    case "device":
                builder.device = fieldToken == JsonToken.VALUE_NULL 
                                    ? null : mDeviceParser.parse(parser);
                    break;
                    case "customer":
                builder.customer = fieldToken == JsonToken.VALUE_NULL 
                                    ? null : mCustomerParser.parse(parser);
                    break;
                        // Unknown keys are ignored: skipChildren leaves a scalar value as it is
                        // and jumps over a whole object or array to its closing token.
                        default:
                            // move the stream forward if it's a complex object
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // After this report the field keeps whatever it held before, normally null, so
                    // the built request shows it as absent.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing " + GetDefaultSettingsRequest.class.getSimpleName() + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                    // Intentional swallow.  Don't allow one bad element to ruin the bunch.
                }
            }
            // With no required fields, an empty object {} still yields a request whose three
            // fields are all absent.
            return builder.build();
        }

        private GetDefaultSettingsRequest parseInternal(final JsonNode objectNode) throws IOException, JsonContractException {
            // Tree input must be an object node; throwIfNotObject checks this before any field is
            // read.
            JsonParsingUtils.throwIfNotObject(objectNode, GetDefaultSettingsRequest.class.getSimpleName());
            final Builder builder = new Builder();

            final Iterator<String> fieldNamesIterator = objectNode.fieldNames();
            while (fieldNamesIterator.hasNext()) {
                final String fieldName = fieldNamesIterator.next();
                final JsonNode tokenValue = objectNode.get(fieldName);

                try {






                    switch (fieldName) {
                                        case "responseFormatVersion":
                builder.responseFormatVersion = tokenValue.isNull() 
                                    ? null : mStringParser.parse(tokenValue);
                    break;
                    case "device":
                builder.device = tokenValue.isNull() 
                                    ? null : mDeviceParser.parse(tokenValue);
                    break;
                    case "customer":
                builder.customer = tokenValue.isNull() 
                                    ? null : mCustomerParser.parse(tokenValue);
                    break;
                        // The tree is already fully built, so unknown keys need no skipping.
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Unlike the stream path, nothing needs resynchronizing here; the failed field
                    // is simply left unset.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing " + GetDefaultSettingsRequest.class.getSimpleName() + " so we may drop this from the response (if field was required). Will try to continue parsing.");
                    // Intentional swallow.  Don't allow one bad element to ruin the bunch.
                }
            }
            return builder.build();
        }

        @Override
        public GetDefaultSettingsRequest parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The streaming and tree parses use different trace names. endTrace runs in finally,
            // so the trace closes even when parsing throws.
            final Object result = proxy.beginTrace("GetDefaultSettingsRequest:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(result);
            }
        }

        @Override
        public GetDefaultSettingsRequest parse(final JsonNode objectNode) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object result = proxy.beginTrace("GetDefaultSettingsRequest:ParseTree");
            try {
                return parseInternal(objectNode);
            } finally {
                proxy.endTrace(result);
            }
        }
    }
}
