/*
 * Holds the result of a PIN check, a single boolean valid flag, and parses it from JSON. Parser
 * mirrors the request parser: a token-stream path and a JsonNode-tree path, each traced by a
 * begin/end pair, fill a Builder and then call build(). Only the valid key is read and other keys
 * are skipped; a null or unparsable valid is logged, and the builder keeps its default. Because
 * valid is a primitive, an absent or failed field gives a response whose valid is false.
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

import java.io.IOException;
import java.util.Iterator;

public class ValidatePinResponse {

    /**
     * Indicates if the given pin is valid
     * Format: Boolean
     * Required: true
     * Nullable: false
     */
    public final boolean valid;

    private ValidatePinResponse(final Builder builder) {
        // The builder's boolean starts as false, so that is the value whenever nothing set it.
        this.valid = builder.valid;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ValidatePinResponse)) {
            return false;
        }

        final ValidatePinResponse other = (ValidatePinResponse) obj;
        // Objects.equal boxes both booleans, so this compares the two valid values.
        return Objects.equal(this.valid, other.valid);
    }

    @Override
    public int hashCode() {
        // Guava's varargs hashCode hashes a one-element array holding the boxed flag.
        return Objects.hashCode(this.valid);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(ValidatePinResponse.this)
                .add("valid", this.valid)
                .toString();
    }

    public static class Builder {

        /**
         * Stays false until a parser or caller sets it.
         */
        public boolean valid;

        public ValidatePinResponse build() {
            return new ValidatePinResponse(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<ValidatePinResponse> {


        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        private ValidatePinResponse parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // The parser must already be positioned on the object's START_OBJECT token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so the catch block can unwind to this object's level after a value fails.
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken jsonToken = parser.nextToken(); JsonValidator.isInsideObject(jsonToken); jsonToken = parser.nextToken()) {
                if (jsonToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                parser.nextToken();
                final JsonToken fieldToken = parser.getCurrentToken();

                try {
                    switch (fieldName) {

                        case "valid": {
                            // A primitive cannot hold null, so a JSON null becomes a contract
                            // error; the catch below logs it, and valid stays false.
                            if (fieldToken == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field valid can't be null");
                            }
                            builder.valid = SimpleParsers.parsePrimitiveBoolean(parser);
                            break;
                        }
                        default: {
                            // Unknown keys are ignored: skipChildren steps over a nested object or
                            // array, so the loop's next token is the following field name.
                            parser.skipChildren();
                            break;
                        }
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Logged and swallowed; parsing resumes with the next field.
                    ServiceTypesProxy.getInstance().exception(e, fieldName +
                            " failed to parse when parsing ValidatePinResponse" +
                            " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // builder.valid is boxed to a Boolean here, which is never null, so this check passes
            // even when valid was absent, e.g. {} parses to a response with valid false.
            JsonParsingUtils.checkNotNull(builder.valid, this, "valid");
            return builder.build();
        }

        private ValidatePinResponse parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            // Rejects a tree that is not a JSON object before iterating its field names.
            JsonParsingUtils.throwIfNotObject(tree, "ValidatePinResponse");

            final Builder builder = new Builder();

            final Iterator<String> fieldNames = tree.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode fieldTree = tree.get(fieldName);

                try {
                    switch (fieldName) {

                        case "valid": {
                            // Same null rule as the stream path: a JSON null becomes a contract
                            // error, and valid stays false.
                            if (fieldTree.isNull()) {
                                throw new JsonContractException("primitive field valid can't be null");
                            }
                            builder.valid = SimpleParsers.parsePrimitiveBoolean(fieldTree);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                } catch (JsonContractException e) {
                    // No unwinding is needed here, because each field is its own node; the error
                    // is logged, and the loop moves on to the next name.
                    ServiceTypesProxy.getInstance().exception(e, fieldName +
                            " failed to parse when parsing ValidatePinResponse" +
                            " so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.valid, this, "valid");
            return builder.build();
        }

        @Override
        public ValidatePinResponse parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy servicetypesProxy = ServiceTypesProxy.getInstance();
            // endTrace in finally closes the trace on both return and exception.
            final Object token = servicetypesProxy.beginTrace("ValidatePinResponse:Parse");
            try {
                return parseInternal(parser);
            } finally {
                servicetypesProxy.endTrace(token);
            }
        }

        @Override
        public ValidatePinResponse parse(final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy servicetypesProxy = ServiceTypesProxy.getInstance();
            // A separate trace name distinguishes tree parses from stream parses.
            final Object token = servicetypesProxy.beginTrace("ValidatePinResponse:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                servicetypesProxy.endTrace(token);
            }
        }
    }
}
