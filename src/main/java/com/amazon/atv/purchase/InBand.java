/*
 * Holds two optional string values, paymentMethodId and authenticationSourceId, and builds them
 * from JSON given either as a streaming JsonParser or as a JsonNode tree. Both paths fill a
 * Builder and call build(), which wraps each value in Guava's Optional; no value is required, so
 * an empty object yields an instance with both values absent. A value that fails with
 * JsonContractException is handed to ServiceTypesProxy and parsing continues with the next key.
 * The public parse methods bracket the private parseInternal overloads with trace calls.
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

public class InBand {
    /**
     * Absent when the key is missing, holds JSON null, or failed to parse; authenticationSourceId
     * follows the same rule.
     */
    public final Optional<java.lang.String> paymentMethodId;
    public final Optional<java.lang.String> authenticationSourceId;

    /**
     * Performs no checks, so build() succeeds whatever the builder holds.
     */
    private InBand(InBand.Builder builder) {
        this.paymentMethodId = Optional.fromNullable(builder.paymentMethodId);
        this.authenticationSourceId = Optional.fromNullable(builder.authenticationSourceId);
    }

    /**
     * Mutable holder with public fields; either may stay null, and each build() call gives a new
     * instance.
     */
    public static class Builder {
        public String paymentMethodId;
        public String authenticationSourceId;

        public InBand build() {
            return new InBand(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<InBand> {
        /**
         * Both fields refer to the same shared StringParser.INSTANCE, created once in the
         * constructor.
         */
        private final com.amazon.avod.util.json.SimpleParsers.StringParser mpaymentMethodIdParser;
        private final com.amazon.avod.util.json.SimpleParsers.StringParser
                mauthenticationSourceIdParser;

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
            mpaymentMethodIdParser = com.amazon.avod.util.json.SimpleParsers.StringParser.INSTANCE;
            mauthenticationSourceIdParser = com.amazon.avod.util.json.SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Expects the parser to sit on the object's START_OBJECT token, already read by the
         * caller; JsonValidator.checkEqual checks this first.
         */
        private com.amazon.atv.purchase.InBand parseInternal(JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final InBand.Builder builder = new InBand.Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Remembers this object's context so the recovery loop can stop once it is back at
            // this level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            for (JsonToken current =
                         parser.nextToken(); JsonValidator.isInsideObject(current); current =
                         parser.nextToken()) {

                if (current == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();

                    // Steps from the key to its value's first token, where the null checks and
                    // sub-parsers begin.
                    parser.nextToken();
                    JsonToken token = parser.getCurrentToken();
                    try {

                        switch (fieldName) {
                            case "paymentMethodId":

                                // A JSON null bypasses the sub-parser and stores null, which
                                // becomes Optional.absent(); a repeated key overwrites the earlier
                                // value.
                                String value0 =
                                        token == JsonToken.VALUE_NULL ? null : mpaymentMethodIdParser.parse(parser);
                                builder.paymentMethodId = value0;

                                break;
                            case "authenticationSourceId":

                                String value1 =
                                        token == JsonToken.VALUE_NULL ? null
                                                : mauthenticationSourceIdParser.parse(parser);
                                builder.authenticationSourceId = value1;

                                break;
                            default:

                                // Skips an unknown key's nested object or array so the next token
                                // is the following key; scalars need no skipping.
                                parser.skipChildren();
                        }
                    } catch (JsonContractException jcex) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Reports and continues; the failed field keeps its earlier builder value,
                        // null unless the key appeared before.
                        ServiceTypesProxy.getInstance().exception(jcex,
                                fieldName +
                                        " failed to parse when parsing InBand so we may drop this from the response (if field was required). "
                                        +
                                        "Will try to continue parsing.");
                    }
                }
            }

            // Returns even when no known key was seen, so {} gives both values absent.
            return builder.build();
        }

        /**
         * Tree version: each key's value is its own node, so unknown or failed values need no
         * skipping.
         */
        private com.amazon.atv.purchase.InBand parseInternal(JsonNode node)
                throws IOException, JsonContractException {
            // Rejects a node that is not a JSON object before any key is read.
            JsonParsingUtils.throwIfNotObject(node, "InBand");

            final InBand.Builder builder = new InBand.Builder();
            for (Iterator<String> iterator = node.fieldNames(); iterator.hasNext(); ) {
                final String fieldName = iterator.next();
                final JsonNode fieldNode = node.get(fieldName);
                try {

                    switch (fieldName) {
                        case "paymentMethodId":

                            String value0 = fieldNode.isNull() ? null : mpaymentMethodIdParser.parse(fieldNode);
                            builder.paymentMethodId = value0;

                            break;
                        case "authenticationSourceId":

                            String value1 =
                                    fieldNode.isNull() ? null : mauthenticationSourceIdParser.parse(fieldNode);
                            builder.authenticationSourceId = value1;

                            break;
                        // Unknown keys are ignored.
                        default:
                            break;
                    }
                } catch (JsonContractException jcex) {
                    // No resync is needed before reporting, since the next key is a separate node.
                    ServiceTypesProxy.getInstance().exception(jcex, fieldName +
                            " failed to parse when parsing InBand so we may drop this from the response (if field was required). "
                            +
                            "Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public com.amazon.atv.purchase.InBand parse(JsonParser parser)
            throws IOException, JsonParseException, JsonContractException {
            // endTrace runs in finally with the token from beginTrace, so the trace closes even
            // when parsing throws.
            Object trackTrace = ServiceTypesProxy.getInstance().beginTrace("InBand:Parse");

            try {
                return parseInternal(parser);
            } finally {
                ServiceTypesProxy.getInstance().endTrace(trackTrace);
            }
        }

        @Override
        public com.amazon.atv.purchase.InBand parse(JsonNode node)
                throws IOException, JsonContractException {
            Object trackTrace = ServiceTypesProxy.getInstance().beginTrace("InBand:ParseTree");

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

        if (!(obj instanceof InBand)) {
            return false;
        }

        InBand other = (InBand) obj;

        // Compares both Optional fields by content, so two instances with absent values are equal.
        return Objects.equal(this.paymentMethodId, other.paymentMethodId) &&
                Objects.equal(this.authenticationSourceId, other.authenticationSourceId);
    }

    @Override
    public int hashCode() {
        // Uses the same two values as equals, keeping hashing consistent with it.
        return Objects.hashCode(paymentMethodId, authenticationSourceId);
    }

    @Override
    public String toString() {

        // Prints the Optional wrappers, so each value shows as Optional.of(...) or
        // Optional.absent().
        return MoreObjects.toStringHelper(this)
                .add("paymentMethodId", paymentMethodId)
                .add("authenticationSourceId", authenticationSourceId)
                .toString();
    }
}
