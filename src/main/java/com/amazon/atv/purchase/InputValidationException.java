/*
 * Holds one optional message string and builds it from JSON given as a streaming JsonParser or as
 * a JsonNode tree. Both paths fill a Builder and call build(), which wraps the message in Guava's
 * Optional; nothing is required, so an empty object yields an absent message. A value that fails
 * with JsonContractException is handed to ServiceTypesProxy and parsing continues. The public
 * parse methods bracket the private parseInternal overloads with trace calls.
 */
package com.amazon.atv.purchase;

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

public class InputValidationException {
    /**
     * Absent when the key is missing, holds JSON null, or failed to parse.
     */
    public final Optional<java.lang.String> message;

    private InputValidationException(InputValidationException.Builder builder) {
        this.message = Optional.fromNullable(builder.message);
    }

    public static class Builder {
        public String message;

        public InputValidationException build() {
            return new InputValidationException(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<InputValidationException> {
        /**
         * Reads the JSON key message; it refers to the shared StringParser.INSTANCE.
         */
        private final com.amazon.avod.util.json.SimpleParsers.StringParser mexceptionMessageParser;

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
            mexceptionMessageParser = com.amazon.avod.util.json.SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Expects the parser to sit on the object's START_OBJECT token, already read by the
         * caller; JsonValidator.checkEqual checks this first.
         */
        private com.amazon.atv.purchase.InputValidationException parseInternal(JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final InputValidationException.Builder builder = new InputValidationException.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembers this object's context so the recovery loop can stop once it is back at
            // this level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            for (JsonToken current =
                         parser.nextToken(); JsonValidator.isInsideObject(current); current =
                         parser.nextToken()) {

                if (current == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();

                    // Steps from the key to the first token of its value.
                    parser.nextToken();
                    JsonToken token = parser.getCurrentToken();
                    try {

                        switch (fieldName) {
                            case "message":

                                // A JSON null bypasses the sub-parser and stores null, which
                                // becomes Optional.absent(); a repeated key overwrites the earlier
                                // value.
                                String value0 =
                                        token == JsonToken.VALUE_NULL ? null
                                                : mexceptionMessageParser.parse(parser);

                                builder.message = value0;

                                break;
                            default:

                                // Skips an unknown key's nested object or array so the next token
                                // is the following key; scalars need no skipping.
                                parser.skipChildren();
                        }
                    } catch (JsonContractException jcex) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Reports and continues; message keeps its earlier builder value, null
                        // unless the key appeared before.
                        ServiceTypesProxy.getInstance().exception(jcex,
                                fieldName +
                                        " failed to parse when parsing InputValidationException so we may drop this from the response (if field was required). "
                                        +
                                        "Will try to continue parsing.");
                    }
                }
            }

            // Returns even when no message key was seen, giving an absent message.
            return builder.build();
        }

        /**
         * Tree version: each key's value is its own node, so unknown or failed values need no
         * skipping.
         */
        private com.amazon.atv.purchase.InputValidationException parseInternal(JsonNode node)
                throws IOException, JsonContractException {
            // Rejects a node that is not a JSON object before any key is read.
            JsonParsingUtils.throwIfNotObject(node, "InputValidationException");

            final InputValidationException.Builder builder = new InputValidationException.Builder();
            for (Iterator<String> iterator = node.fieldNames(); iterator.hasNext(); ) {
                final String fieldName = iterator.next();
                final JsonNode fieldNode = node.get(fieldName);
                try {

                    switch (fieldName) {
                        case "message":

                            String value0 =
                                    fieldNode.isNull() ? null : mexceptionMessageParser.parse(fieldNode);

                            builder.message = value0;

                            break;
                        // Unknown keys are ignored.
                        default:
                            break;
                    }
                } catch (JsonContractException jcex) {
                    // No resync is needed before reporting, since the next key is a separate node.
                    ServiceTypesProxy.getInstance().exception(jcex, fieldName +
                            " failed to parse when parsing InputValidationException so we may drop this from the response (if field was required). "
                            +
                            "Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public com.amazon.atv.purchase.InputValidationException parse(JsonParser parser)
            throws IOException, JsonParseException, JsonContractException {
            // endTrace runs in finally with the token from beginTrace, so the trace closes even
            // when parsing throws.
            Object trackTrace = ServiceTypesProxy.getInstance().beginTrace("InputValidationException:Parse");

            try {
                return parseInternal(parser);
            } finally {
                ServiceTypesProxy.getInstance().endTrace(trackTrace);
            }
        }

        @Override
        public com.amazon.atv.purchase.InputValidationException parse(JsonNode node)
                throws IOException, JsonContractException {
            Object trackTrace = ServiceTypesProxy.getInstance().beginTrace("InputValidationException:ParseTree");

            try {
                return parseInternal(node);
            } finally {
                ServiceTypesProxy.getInstance().endTrace(trackTrace);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof InputValidationException)) {
            return false;
        }

        InputValidationException other = (InputValidationException) obj;

        // Compares the Optional by content, so two instances with absent messages are equal.
        return Objects.equal(this.message, other.message);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(message);
    }

    @Override
    public String toString() {

        // Prints the Optional wrapper, so the message shows as Optional.of(...) or
        // Optional.absent().
        return MoreObjects.toStringHelper(this)
                .add("message", message)
                .toString();
    }
}
