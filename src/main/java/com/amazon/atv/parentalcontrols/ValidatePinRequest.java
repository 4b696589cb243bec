/*
 * Holds a PIN validation request: a customer request extended with a required, non-null pin, plus
 * the code that builds one from JSON. Parser has two entry points, one reading a Jackson token
 * stream and one reading an already parsed JsonNode tree. Each entry point wraps its work in a
 * begin/end trace pair and fills a Builder one field at a time. The keys marketplaceId,
 * identityContext, pin and customerId are read, and any other key is ignored. A field that fails
 * to parse is logged and left unset, and marketplaceId and pin must be non-null after the loop
 * before build() runs.
 */
package com.amazon.atv.parentalcontrols;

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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

public class ValidatePinRequest extends CustomerRequest {

    /**
     * Pin entered by the customer
     * Format: String
     * Required: true
     * Nullable: false
     */
    public final String pin;

    /**
     * The inherited builder fields are copied first. Guava's checkNotNull then throws
     * NullPointerException with the given message when builder.pin is null, so no instance ever
     * holds a null pin.
     */
    private ValidatePinRequest(final Builder builder) {
        super(builder);
        this.pin = Preconditions.checkNotNull(builder.pin, "Unexpected null field: pin");
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ValidatePinRequest)) {
            return false;
        }

        final ValidatePinRequest other = (ValidatePinRequest) obj;
        // Two requests are equal only when the inherited comparison in super.equals succeeds and
        // the pins match.
        return super.equals(obj) &&
                Objects.equal(this.pin, other.pin);
    }

    @Override
    public int hashCode() {
        // Mixes the inherited hash with pin, so requests that are equal under equals also hash
        // alike.
        return Objects.hashCode(super.hashCode(), this.pin);
    }

    @Override
    public String toString() {
        // Prints only pin; fields held by the superclass do not appear in this string.
        return MoreObjects.toStringHelper(ValidatePinRequest.this)
                .add("pin", this.pin)
                .toString();
    }

    /**
     * Mutable staging object with public fields: the parsers assign into it, and build() passes it
     * to the private constructor, which throws if pin is still null.
     */
    public static class Builder extends CustomerRequest.Builder {

        public String pin;

        public ValidatePinRequest build() {
            return new ValidatePinRequest(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<ValidatePinRequest> {

        /**
         * All four field parsers are the same StringParser singleton; the separate fields only tie
         * each JSON key to a parser.
         */
        private final SimpleParsers.StringParser mpinValueParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser midentityContextParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mlegacyCustomerIdParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser mmarketplaceIdParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * The parser must already be positioned on this object's START_OBJECT token, or
         * JsonValidator.checkEqual rejects it before anything is read.
         */
        private ValidatePinRequest parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembers this object's context so the catch block can unwind back to it when a
            // nested value fails partway through.
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken jsonToken = parser.nextToken(); JsonValidator.isInsideObject(jsonToken); jsonToken = parser.nextToken()) {
                // Only a field name starts a field; any other token at this level is passed over.
                if (jsonToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Moves onto the field's value, so each case starts on that value's first token,
                // e.g. VALUE_STRING for "pin": "1234".
                parser.nextToken();
                final JsonToken fieldToken = parser.getCurrentToken();

                try {
                    switch (fieldName) {

                        case "marketplaceId": {
                            // An explicit JSON null stores null without calling the parser, and
                            // for marketplaceId that later fails the required check. A repeated
                            // key overwrites the earlier value.
                            builder.marketplaceId = fieldToken != JsonToken.VALUE_NULL ? mmarketplaceIdParser.parse(parser) : null;
                            break;
                        }
                        case "identityContext": {
                            builder.identityContext = fieldToken != JsonToken.VALUE_NULL ? midentityContextParser.parse(parser) : null;
                            break;
                        }
                        case "pin": {
                            builder.pin = fieldToken != JsonToken.VALUE_NULL ? mpinValueParser.parse(parser) : null;
                            break;
                        }
                        case "customerId": {
                            builder.customerId = fieldToken != JsonToken.VALUE_NULL ? mlegacyCustomerIdParser.parse(parser) : null;
                            break;
                        }
                        default: {
                            // An unknown key's value is skipped: skipChildren jumps past a nested
                            // object or array to its end token and leaves a scalar in place, so
                            // the loop's next nextToken reaches the following field name.
                            parser.skipChildren();
                            break;
                        }
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The error is reported and swallowed, and the builder field keeps its
                    // previous value, which is null unless an earlier duplicate key set it.
                    ServiceTypesProxy.getInstance().exception(e, fieldName +
                            " failed to parse when parsing ValidatePinRequest" +
                            " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // A missing, null or unparsable marketplaceId or pin hits
            // JsonParsingUtils.checkNotNull here, before build() and the constructor's own pin
            // check are reached.
            JsonParsingUtils.checkNotNull(builder.marketplaceId, this, "marketplaceId");
            JsonParsingUtils.checkNotNull(builder.pin, this, "pin");
            return builder.build();
        }

        private ValidatePinRequest parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            // Uses the same key-to-field mapping as the streaming version, but over a parsed tree.
            // Unknown values need no skipping and a failure needs no unwinding, because each field
            // is its own node.
            JsonParsingUtils.throwIfNotObject(tree, "ValidatePinRequest");

            final Builder builder = new Builder();

            final Iterator<String> fieldNames = tree.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode fieldTree = tree.get(fieldName);

                try {
                    switch (fieldName) {

                        case "marketplaceId": {
                            builder.marketplaceId = !fieldTree.isNull() ? mmarketplaceIdParser.parse(fieldTree) : null;
                            break;
                        }
                        case "identityContext": {
                            builder.identityContext = !fieldTree.isNull() ? midentityContextParser.parse(fieldTree) : null;
                            break;
                        }
                        case "pin": {
                            builder.pin = !fieldTree.isNull() ? mpinValueParser.parse(fieldTree) : null;
                            break;
                        }
                        case "customerId": {
                            builder.customerId = !fieldTree.isNull() ? mlegacyCustomerIdParser.parse(fieldTree) : null;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                } catch (JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName +
                            " failed to parse when parsing ValidatePinRequest" +
                            " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.marketplaceId, this, "marketplaceId");
            JsonParsingUtils.checkNotNull(builder.pin, this, "pin");
            return builder.build();
        }

        @Override
        public ValidatePinRequest parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy servicetypesProxy = ServiceTypesProxy.getInstance();
            // The trace token from beginTrace is ended in finally, so the trace closes whether
            // parsing returns or throws.
            final Object token = servicetypesProxy.beginTrace("ValidatePinRequest:Parse");
            try {
                return parseInternal(parser);
            } finally {
                servicetypesProxy.endTrace(token);
            }
        }

        @Override
        public ValidatePinRequest parse(final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy servicetypesProxy = ServiceTypesProxy.getInstance();
            // A separate trace name keeps tree parses apart from stream parses.
            final Object token = servicetypesProxy.beginTrace("ValidatePinRequest:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                servicetypesProxy.endTrace(token);
            }
        }
    }
}
