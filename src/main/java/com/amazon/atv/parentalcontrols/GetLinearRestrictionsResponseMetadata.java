/*
 * An immutable metadata value with a single optional customerPin, built through a Builder and read
 * from JSON by a Parser. The Parser delegates the pin object to an IntlCustomerPinInfo parser. It
 * works from either a streaming JsonParser or a JsonNode tree. In both paths any other key is
 * ignored, a failing customerPin is reported and dropped, and the result builds even when the pin
 * is missing.
 */
package com.amazon.atv.parentalcontrols;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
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
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

/**
 * equals, hashCode and toString all rest on the one Optional field.
 */
public class GetLinearRestrictionsResponseMetadata {

    public final Optional<IntlCustomerPinInfo> customerPin;

    /**
     * A null customerPin in the builder becomes Optional.absent(), so the field itself is never
     * null.
     */
    private GetLinearRestrictionsResponseMetadata(final Builder mBuilder) {
        this.customerPin = Optional.fromNullable(mBuilder.customerPin);
    }

    /**
     * Builder to construct an instance of {@link GetLinearRestrictionsResponseMetadata}.
     */
    public static class Builder {

        public IntlCustomerPinInfo customerPin;

        public GetLinearRestrictionsResponseMetadata build() {
            return new GetLinearRestrictionsResponseMetadata(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<GetLinearRestrictionsResponseMetadata> {

        /**
         * Created once per Parser with the same ObjectMapper and reused for every call.
         */
        private final IntlCustomerPinInfo.Parser mIntlCustomerPinInfoParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mIntlCustomerPinInfoParser = new IntlCustomerPinInfo.Parser(objectMapper);
        }

        private GetLinearRestrictionsResponseMetadata parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {

            final Builder builder = new Builder();
            // The parser must be positioned on this object's START_OBJECT; the captured context is
            // where error recovery stops skipping.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            // We are consuming the START_OBJECT
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {

                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Move the current token to the next token which should either be an
                // object or value start token
                parser.nextToken();
                final JsonToken valueToken = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "customerPin":
                            // A JSON null leaves customerPin unset, which build turns into an
                            // absent Optional. A repeated customerPin key overwrites the earlier
                            // value.
                            builder.customerPin = valueToken != JsonToken.VALUE_NULL ? mIntlCustomerPinInfoParser.parse(parser) : null;
                            break;
                        // For an object or array under an unknown key, skipChildren moves to its
                        // closing token. A scalar is left for the loop's nextToken to pass.
                        default:
                            // Advance the parser beyond the current field
                            parser.skipChildren();
                    }
                } catch (JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The recovery loop above climbs back out of a partially read pin object, so
                    // the next token read is at this object's level. The failure is only reported,
                    // and customerPin stays absent unless an earlier key had set it.
                    ServiceTypesProxy.getInstance().exception(
                            ex,
                            fieldName + " failed to parse when parsing GetLinearRestrictionsResponseMetadata so we may "
                                    + "drop this from the response (if field was required)."
                                    + " Will try to continue parsing.");
                }
            }

            // With no required fields, an empty object builds metadata whose customerPin is
            // absent.
            return builder.build();
        }

        /**
         * On the tree path no token skipping is needed: unknown keys fall to the empty default
         * case and a failed pin is reported and left unset.
         */
        private GetLinearRestrictionsResponseMetadata parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "GetLinearRestrictionsResponseMetadata");

            final Builder builder = new Builder();
            for (Iterator<String> itr = node.fieldNames(); itr.hasNext();) {
                final String fieldName = itr.next();
                final JsonNode valueNode = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "customerPin":
                            builder.customerPin = valueNode.isNull() ? null : mIntlCustomerPinInfoParser.parse(valueNode);
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException ex) {
                    ServiceTypesProxy.getInstance().exception(
                            ex,
                            fieldName + " failed to parse when parsing GetLinearRestrictionsResponseMetadata so we may "
                                    + "drop this from the response (if field was required)."
                                    + " Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * The finally block guarantees endTrace runs for the handle from beginTrace even when
         * parsing throws.
         */
        @Override
        public GetLinearRestrictionsResponseMetadata parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {

            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            Object traceHandle = serviceTypesProxy.beginTrace("GetLinearRestrictionsResponseMetadata:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(traceHandle);
            }
        }

        /**
         * Uses a trace name ending in ParseTree, distinct from the streaming overload's Parse
         * name.
         */
        @Override
        public GetLinearRestrictionsResponseMetadata parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            Object traceHandle = serviceTypesProxy.beginTrace("GetLinearRestrictionsResponseMetadata:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(traceHandle);
            }
        }
    }

    /**
     * Two metadata values with absent pins are equal; present pins compare through
     * IntlCustomerPinInfo's own equals.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetLinearRestrictionsResponseMetadata)) {
            return false;
        }
        GetLinearRestrictionsResponseMetadata that = (GetLinearRestrictionsResponseMetadata) obj;
        return Objects.equal(this.customerPin, that.customerPin);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(customerPin);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("customerPin", customerPin)
            .toString();
    }
}
