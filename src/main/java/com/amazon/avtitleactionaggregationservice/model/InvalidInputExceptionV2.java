/*
 * Defines a non-retryable invalid-input error that adds no fields of its own to
 * TitleActionAggregationNonRetryableException, along with its Builder and a JSON Parser. The
 * Parser reads only the message key, either by streaming through a JsonParser or by walking a
 * JsonNode tree. It writes the value into the Builder's inherited message field, and build() then
 * passes the whole Builder to the superclass constructor. A message key that is missing, JSON null
 * or fails to parse leaves that field null, and unknown keys are skipped. Each public parse runs
 * inside a ServiceTypesProxy trace that is closed in a finally block.
 */
package com.amazon.avtitleactionaggregationservice.model;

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

/**
 * Non-retryable error describing a failure due to invalid input.
 */
public class InvalidInputExceptionV2 extends TitleActionAggregationNonRetryableException {

    /**
     * All state lives in the superclass, which receives the whole Builder.
     */
    private InvalidInputExceptionV2(final InvalidInputExceptionV2.Builder builder) {
        super(builder);
    }




    @Override
    public boolean equals(final Object obj) {
        // Identity shortcut; after it, only an InvalidInputExceptionV2 or a subclass instance
        // reaches the superclass comparison.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof InvalidInputExceptionV2)) {
            return false;
        }
        InvalidInputExceptionV2 rhs = (InvalidInputExceptionV2)obj;
        // Field comparison is left entirely to the superclass equals.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode wraps the inherited hash in a one-element array, giving 31 +
        // super.hashCode(); an inherited hash of 10 yields 41, so equal objects still hash alike.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        // No fields are added, so the output is only the class name with empty braces,
        // InvalidInputExceptionV2{}.
        return MoreObjects.toStringHelper(this)
                          .toString();
    }

    /**
     * Parser implementation for InvalidInputExceptionV2.
     */
    public static class Parser extends JacksonJsonParserBase<InvalidInputExceptionV2> {
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;


        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * Streaming route: p must already sit on START_OBJECT, and on return p is left on the
         * first token that isInsideObject rejects.
         */
        private InvalidInputExceptionV2 parseInternal(final JsonParser p)
                throws IOException, JsonParseException, JsonContractException {
            final InvalidInputExceptionV2.Builder builder = new InvalidInputExceptionV2.Builder();

            // Throws before reading anything when the caller has not positioned p on START_OBJECT.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, p.getCurrentToken(), p);
            // Kept so that after a failed value the catch can climb back to exactly this object's
            // level.
            final JsonStreamContext objectContext = p.getParsingContext();
            JsonToken t;
            while (true) {
                t = p.nextToken();
                if (!JsonValidator.isInsideObject(t)) {
                    break;
                }

                switch (t) {
                    case FIELD_NAME: {
                        final String fieldName = p.getCurrentName();
                        // Moves from the key onto its value so v and the value parsers see the
                        // value's first token.
                        p.nextToken();
                        final JsonToken v = p.getCurrentToken();
                        try {
                            switch (fieldName) {
                                case "message": {
                                    // message is the field inherited from the superclass Builder;
                                    // JSON null is stored as null, and a later duplicate key
                                    // overwrites an earlier one.
                                    builder.message =
                                            (v == JsonToken.VALUE_NULL) ? null : mStringParser.parse(p);
                                    break;
                                }
                                default:
                                    // Skips an unknown key's nested object or array in one step;
                                    // for a scalar nothing further is consumed.
                                    p.skipChildren();
                                    break;
                            }
                        } catch (JsonContractException ex) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (p.getParsingContext() != objectContext && p.nextToken() != null) { }
                            // Reported rather than rethrown, so the message keeps its earlier
                            // value (null if none) and the remaining keys are still read.
                            ServiceTypesProxy
                                    .getInstance()
                                    .exception(
                                            ex,
                                            fieldName
                                                    + " failed to parse when parsing InvalidInputExceptionV2 so we may"
                                                    + " drop this from the response (if field was required)."
                                                    + " Will try to continue parsing.");
                        }
                        break;
                    }
                    default:
                        // Tokens other than field names are ignored
                        break;
                }
            }

            // An empty object still builds, with message left null in the Builder.
            return builder.build();
        }

        /**
         * Tree route: works on an already materialised node, so there is no token cursor to skip
         * or restore.
         */
        private InvalidInputExceptionV2 parseInternal(final JsonNode node)
                throws IOException, JsonContractException {
            // Throws for an array, scalar or null node before a Builder is created.
            JsonParsingUtils.throwIfNotObject(node, "InvalidInputExceptionV2");
            final InvalidInputExceptionV2.Builder builder = new InvalidInputExceptionV2.Builder();

            final Iterator<String> iter = node.fieldNames();
            while (iter.hasNext()) {
                final String fieldName = iter.next();
                // Never null, because fieldName was taken from this node's own names.
                final JsonNode child = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "message": {
                            // Only an explicit JSON null skips the string parser; a non-string
                            // value is left for that parser to accept or reject.
                            builder.message = (child.isNull()) ? null : mStringParser.parse(child);
                            break;
                        }
                        default:
                            // ignore it
                            break;
                    }
                } catch (JsonContractException ex) {
                    // After reporting, iteration resumes with the next name, so a single bad key
                    // does not fail the whole parse.
                    ServiceTypesProxy
                            .getInstance()
                            .exception(
                                    ex,
                                    fieldName
                                            + " failed to parse when parsing InvalidInputExceptionV2 so we may"
                                            + " drop this from the response (if field was required)."
                                            + " Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public InvalidInputExceptionV2 parse(final JsonParser p)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Opened before parsing and ended in finally, so the trace closes on success and on
            // every exception.
            final Object trace = proxy.beginTrace("InvalidInputExceptionV2:Parse");
            try {
                return parseInternal(p);
            } finally {
                proxy.endTrace(trace);
            }
        }

        @Override
        public InvalidInputExceptionV2 parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The ParseTree label separates tree parses from streaming ones in the trace.
            final Object trace = proxy.beginTrace("InvalidInputExceptionV2:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(trace);
            }
        }
    }

    /**
     * Builder object for InvalidInputExceptionV2.
     */
    public static class Builder extends TitleActionAggregationNonRetryableException.Builder {

        /**
         * Constructs an InvalidInputExceptionV2 built from the values added to the builder.
         *
         * @return InvalidInputExceptionV2 object built from the provided arguments
         */
        public InvalidInputExceptionV2 build() {
            // Each call makes a fresh instance from the Builder's current values, so the Builder
            // can be reused.
            return new InvalidInputExceptionV2(this);
        }
    }
}
