/*
 * Holds one optional message string and reads it from JSON, either token by token from a
 * JsonParser or from a JsonNode tree. Each path fills a Builder and calls build(), which wraps the
 * message in Guava's Optional; no key is required, so an empty object gives an absent message. A
 * value that fails with JsonContractException is handed to ServiceTypesProxy and the remaining
 * keys are still read. The public parse methods wrap the private parseInternal overloads in
 * begin/end trace calls.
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

public class InternalServiceException {
    /**
     * Absent when the key is missing, holds JSON null, or its value failed to parse.
     */
    public final Optional<java.lang.String> message;

    private InternalServiceException(InternalServiceException.Builder builder) {
        this.message = Optional.fromNullable(builder.message);
    }

    public static class Builder {
        public String message;

        public InternalServiceException build() {
            return new InternalServiceException(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<InternalServiceException> {
        /**
         * Parses the JSON key message; it refers to the shared StringParser.INSTANCE.
         */
        private final com.amazon.avod.util.json.SimpleParsers.StringParser mexceptionMessageParser;

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
            mexceptionMessageParser = com.amazon.avod.util.json.SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * The caller must already have read the object's START_OBJECT token;
         * JsonValidator.checkEqual checks this before reading any key.
         */
        private com.amazon.atv.purchase.InternalServiceException parseInternal(JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final InternalServiceException.Builder builder = new InternalServiceException.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so the recovery loop can tell when a failed nested value has been fully passed
            // over.
            final JsonStreamContext objectContext = parser.getParsingContext();

            for (JsonToken current =
                         parser.nextToken(); JsonValidator.isInsideObject(current); current =
                         parser.nextToken()) {

                if (current == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();

                    // Moves from the key to the first token of its value.
                    parser.nextToken();
                    JsonToken token = parser.getCurrentToken();
                    try {

                        switch (fieldName) {
                            case "message":

                                // For a JSON null the sub-parser is not called and null is stored,
                                // later Optional.absent(); if the key repeats, the last value
                                // wins.
                                String value0 =
                                        token == JsonToken.VALUE_NULL ? null
                                                : mexceptionMessageParser.parse(parser);

                                builder.message = value0;

                                break;
                            default:

                                // For an unknown key, skipChildren passes over a nested object or
                                // array; a scalar is already fully read.
                                parser.skipChildren();
                        }
                    } catch (JsonContractException jcex) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Reports and carries on; message keeps its earlier builder value, null
                        // unless the key appeared before.
                        ServiceTypesProxy.getInstance().exception(jcex,
                                fieldName +
                                        " failed to parse when parsing InternalServiceException so we may drop this from the response (if field was required). "
                                        +
                                        "Will try to continue parsing.");
                    }
                }
            }

            // Returns even when no message key was seen, giving an absent message.
            return builder.build();
        }

        /**
         * Tree version: every value is its own node, so there is nothing to skip after an unknown
         * or failed key.
         */
        private com.amazon.atv.purchase.InternalServiceException parseInternal(JsonNode node)
                throws IOException, JsonContractException {
            // Rejects a node that is not a JSON object before any key is read.
            JsonParsingUtils.throwIfNotObject(node, "InternalServiceException");

            final InternalServiceException.Builder builder = new InternalServiceException.Builder();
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
                    // Reported without resync, since the next key is a separate node.
                    ServiceTypesProxy.getInstance().exception(jcex, fieldName +
                            " failed to parse when parsing InternalServiceException so we may drop this from the response (if field was required). "
                            +
                            "Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public com.amazon.atv.purchase.InternalServiceException parse(JsonParser parser)
            throws IOException, JsonParseException, JsonContractException {
            // The token from beginTrace goes back to endTrace in finally, so the trace closes even
            // if parsing throws.
            Object trackTrace = ServiceTypesProxy.getInstance().beginTrace("InternalServiceException:Parse");

            try {
                return parseInternal(parser);
            } finally {
                ServiceTypesProxy.getInstance().endTrace(trackTrace);
            }
        }

        @Override
        public com.amazon.atv.purchase.InternalServiceException parse(JsonNode node)
                throws IOException, JsonContractException {
            Object trackTrace = ServiceTypesProxy.getInstance().beginTrace("InternalServiceException:ParseTree");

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

        if (!(obj instanceof InternalServiceException)) {
            return false;
        }

        InternalServiceException other = (InternalServiceException) obj;

        // Compares the Optional by content, so two absent messages are equal.
        return Objects.equal(this.message, other.message);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(message);
    }

    @Override
    public String toString() {

        // Prints the Optional wrapper, so the message appears as Optional.of(...) or
        // Optional.absent().
        return MoreObjects.toStringHelper(this)
                .add("message", message)
                .toString();
    }
}
