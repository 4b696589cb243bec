/*
 * Models a request for a customer's legacy-client parental controls settings that adds no fields
 * of its own, and parses it from JSON. Either parse entry point opens a trace, runs the matching
 * parseInternal and ends the trace in a finally block. The streaming path walks the tokens of one
 * object, and the tree path walks the field names of an object node. Both fill a Builder field by
 * field, report and move past a field whose parser throws JsonContractException, then check
 * marketplaceId and client before build(). Equality and construction are handed to
 * CustomerClientRequest.
 */
package com.amazon.atv.parentalcontrols.legacysupport;

import com.amazon.atv.parentalcontrols.CustomerClientRequest;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.io.IOException;
import java.util.Iterator;

public class GetLegacyClientParentalControlsSettingsRequest extends CustomerClientRequest {
    /**
     * Adds no fields; the constructor only passes the builder up to CustomerClientRequest.
     */
    @java.lang.SuppressWarnings({"PMD.UnusedModifier", "PMD.UselessOverridingMethod"})
    private GetLegacyClientParentalControlsSettingsRequest(final GetLegacyClientParentalControlsSettingsRequest.Builder builder) {
        super(builder);
    }

    /**
     * Anything that is not an instance of this type returns false before super.equals is
     * consulted; otherwise the superclass decides.
     */
    @java.lang.Override
    public boolean equals(final java.lang.Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof GetLegacyClientParentalControlsSettingsRequest)) {
            return false;
        }

        final GetLegacyClientParentalControlsSettingsRequest other = (GetLegacyClientParentalControlsSettingsRequest) obj;

        return super.equals(other);
    }

    /**
     * Guava's Objects.hashCode wraps the single value in an array, so the result is 31 plus
     * super.hashCode(); for example, a superclass hash of 5 gives 36. It agrees with equals as
     * long as the superclass's equals and hashCode agree.
     */
    @java.lang.Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode()
        );
    }

    /**
     * No fields are added to the helper, so the text is just the simple class name and empty
     * braces, as in GetLegacyClientParentalControlsSettingsRequest{}.
     */
    @java.lang.Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                           .toString();
    }

    /**
     * Only adds a build() typed to this request; the fields the parser fills (marketplaceId,
     * client, identityContext, customerId) belong to CustomerClientRequest.Builder.
     */
    static public class Builder extends CustomerClientRequest.Builder {

        public GetLegacyClientParentalControlsSettingsRequest build() {
            return new GetLegacyClientParentalControlsSettingsRequest(this);
        }
    }

    static public class Parser extends JacksonJsonParserBase<GetLegacyClientParentalControlsSettingsRequest> {

        /**
         * Nested parser for the client value, created once per Parser with the same mapper.
         */
        private final com.amazon.atv.parentalcontrols.Client.Parser mClientParser;

        /**
         * All three string fields share the single StringParser.INSTANCE.
         */
        private final com.amazon.avod.util.json.SimpleParsers.StringParser mmarketplaceIdParser;
        private final com.amazon.avod.util.json.SimpleParsers.StringParser midentityContextParser;
        private final com.amazon.avod.util.json.SimpleParsers.StringParser mlegacyCustomerIdParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);

            this.mClientParser = new com.amazon.atv.parentalcontrols.Client.Parser(mapper);
            this.midentityContextParser = com.amazon.avod.util.json.SimpleParsers.StringParser.INSTANCE;
            this.mlegacyCustomerIdParser = com.amazon.avod.util.json.SimpleParsers.StringParser.INSTANCE;
            this.mmarketplaceIdParser = com.amazon.avod.util.json.SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Precondition: the parser sits on this object's START_OBJECT. objectContext is kept so
         * that the error path can skip back to this object's level.
         */
        private GetLegacyClientParentalControlsSettingsRequest parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final GetLegacyClientParentalControlsSettingsRequest.Builder builder = new GetLegacyClientParentalControlsSettingsRequest.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            // Iteration stops once JsonValidator reports a token outside this object; any token
            // other than a field name is passed over.
            for (JsonToken token; JsonValidator.isInsideObject(token = parser.nextToken());) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();

                // Moves onto the field's value, so inner is that value's first token, such as
                // START_OBJECT or VALUE_STRING.
                token = parser.nextToken();
                final JsonToken inner = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        // An explicit JSON null stores null without calling the field parser; a
                        // repeated key simply overwrites the earlier value.
                        case "marketplaceId":
                            builder.marketplaceId = inner == JsonToken.VALUE_NULL ? null : this.mmarketplaceIdParser.parse(parser);
                            break;
                        case "client":
                            builder.client = inner == JsonToken.VALUE_NULL ? null : this.mClientParser.parse(parser);
                            break;
                        case "identityContext":
                            builder.identityContext = inner == JsonToken.VALUE_NULL ? null : this.midentityContextParser.parse(parser);
                            break;
                        // The JSON key customerId is read with the legacy customer id parser into
                        // builder.customerId.
                        case "customerId":
                            builder.customerId = inner == JsonToken.VALUE_NULL ? null : this.mlegacyCustomerIdParser.parse(parser);
                            break;
                        // Unknown keys are stepped over: skipChildren jumps past a nested object
                        // or array, and for a scalar it leaves the parser in place so the next
                        // nextToken moves on.
                        default:
                        	parser.skipChildren();
                            break;
                    }
                } catch (com.amazon.avod.util.json.JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Report the failed field and keep parsing the remaining ones
                    com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing GetLegacyClientParentalControlsSettingsRequest so we may drop this from the response (if field was required). "
                             + "Will try to continue parsing.");
                }
            }

            // Only marketplaceId and client are checked; identityContext and customerId may stay
            // null. A required field that failed to parse was only reported above, so it arrives
            // here still null. For example, an object with a client but no marketplaceId reaches
            // this check with marketplaceId null.
            JsonParsingUtils.checkNotNull(builder.marketplaceId, this, "marketplaceId");
            JsonParsingUtils.checkNotNull(builder.client, this, "client");

            return builder.build();
        }

        /**
         * Tree counterpart of the streaming parse, with the same fields, null handling and
         * required checks. The node must be an object, and unknown keys need no skipping because
         * each value is already a separate node.
         */
        private GetLegacyClientParentalControlsSettingsRequest parseInternal(final JsonNode node) throws IOException, JsonContractException {

            JsonParsingUtils.throwIfNotObject(node, "GetLegacyClientParentalControlsSettingsRequest");

            final GetLegacyClientParentalControlsSettingsRequest.Builder builder = new GetLegacyClientParentalControlsSettingsRequest.Builder();

            final Iterator<String> iterator = node.fieldNames();
            for (String fieldName; iterator.hasNext();) {
                fieldName = iterator.next();
                final JsonNode jsonNode = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "marketplaceId":
                            builder.marketplaceId = jsonNode.isNull() ? null : this.mmarketplaceIdParser.parse(jsonNode);
                            break;
                        case "client":
                            builder.client = jsonNode.isNull() ? null : this.mClientParser.parse(jsonNode);
                            break;
                        case "identityContext":
                            builder.identityContext = jsonNode.isNull() ? null : this.midentityContextParser.parse(jsonNode);
                            break;
                        case "customerId":
                            builder.customerId = jsonNode.isNull() ? null : this.mlegacyCustomerIdParser.parse(jsonNode);
                            break;
                        default:

                            break;
                    }
                } catch (com.amazon.avod.util.json.JsonContractException ex) {
                    // Report the failed field and keep parsing the remaining ones
                    com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing GetLegacyClientParentalControlsSettingsRequest so we may drop this from the response (if field was required). "
                             + "Will try to continue parsing.");
                }

            }

            JsonParsingUtils.checkNotNull(builder.marketplaceId, this, "marketplaceId");
            JsonParsingUtils.checkNotNull(builder.client, this, "client");

            return builder.build();
        }

        /**
         * The Parse label marks the streaming path; the finally ends the trace even when parsing
         * throws.
         */
        @Override
        public GetLegacyClientParentalControlsSettingsRequest parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final com.amazon.avod.servicetypes.ServiceTypesProxy proxy = com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("GetLegacyClientParentalControlsSettingsRequest:Parse");

            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(trace);
            }
        }

        /**
         * The ParseTree label tells the tree path apart from the streaming one in traces.
         */
        @Override
        public GetLegacyClientParentalControlsSettingsRequest parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            final com.amazon.avod.servicetypes.ServiceTypesProxy proxy = com.amazon.avod.servicetypes.ServiceTypesProxy.getInstance();
            final Object trace = proxy.beginTrace("GetLegacyClientParentalControlsSettingsRequest:ParseTree");

            try {
                return parseInternal(jsonNode);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }
}
