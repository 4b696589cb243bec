/*
 * Holds one epoch-millisecond value and reads it from JSON, either by streaming tokens from a
 * JsonParser or by walking a JsonNode tree that is already built. Both paths fill a mutable
 * Builder and then call build, which copies the value into the immutable object. Each public parse
 * method wraps its private parseInternal in a ServiceTypesProxy trace. A JsonContractException on
 * the field is reported and skipped, so it does not fail the whole object.
 */
package com.amazon.atv.title.v1;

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

import javax.annotation.Nonnull;

public class Timestamp {
    /**
     * Stays 0 when the JSON has no epochMillis key or its value fails to parse, because the
     * builder field is a primitive long that starts at 0.
     */
    public final long epochMillis;

    /**
     * Private constructor.
     *
     * @param builder can be used to construct this object
     */
    private Timestamp(final Builder builder) {
        epochMillis = builder.epochMillis;
    }

    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }

        if (!(object instanceof Timestamp)) {
            return false;
        }
        
        final Timestamp other = (Timestamp) object;
        // Equality and the hash depend only on epochMillis, so two timestamps parsed from
        // differently shaped JSON are equal when their millisecond values match.
        return  Objects.equal(epochMillis, other.epochMillis);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(epochMillis);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("epochMillis", epochMillis)
            .toString();
    }

    public static class Builder {
        public long epochMillis;

        /**
         * Public constructor.
         */
        public Builder() {
        }

        public Timestamp build() {
            return new Timestamp(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<Timestamp> {

        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        private Timestamp parseInternal(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {

            final Builder builder = new Builder();
            // The caller must already have moved the parser onto the object's opening brace. The
            // context captured next is the level that the error recovery below returns to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            while (true) {
                JsonToken token = parser.nextToken();
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                }
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                String fieldName = parser.getCurrentName();
                // Moves from the field name onto its value, so the checks and parsers below read
                // the value token, not the name.
                parser.nextToken();

                token = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                        // Repeated epochMillis keys are each parsed in turn, and the last one that
                        // succeeds wins. For example, {"epochMillis":5,"epochMillis":null} keeps 5
                        // and reports the null.
                        case "epochMillis":
                            if (token == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field epochMillis can't be null");
                            }
                            builder.epochMillis = SimpleParsers.parsePrimitiveLong(parser);
                            break;
                        // skipChildren jumps over a nested object or array value and leaves a
                        // scalar where it is, so the next nextToken lands on the following field.
                        default:
                            // Ignore any field that we don't understand
                            parser.skipChildren();
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Reports the failure with the field name and carries on with the loop.
                    // IOException and JsonParseException are not caught here and still end the
                    // parse.
                    ServiceTypesProxy.getInstance().exception(e,
                        fieldName + " failed to parse when parsing Timestamp so we may drop this from the " +
                            "response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        private Timestamp parseInternal(@Nonnull final JsonNode root)
                throws IOException, JsonContractException {

            // Rejects a root that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(root, "Timestamp");

            final Builder builder = new Builder();

            final Iterator<String> fieldIter = root.fieldNames();
            while (fieldIter.hasNext()) {
                String fieldName = fieldIter.next();
                JsonNode node = root.get(fieldName);

                try {
                    // There is no default branch, because keys the switch does not match are
                    // simply left alone in the tree.
                    switch (fieldName) {
                        case "epochMillis":
                            if (node.isNull()) {
                                throw new JsonContractException("primitive field epochMillis can't be null");
                            }
                            builder.epochMillis = SimpleParsers.parsePrimitiveLong(node);
                            break;
                    }
                } catch (JsonContractException e) {
                    // No resynchronising is needed here because tree nodes are read by key. The
                    // failure is only reported.
                    ServiceTypesProxy.getInstance().exception(e,
                            fieldName + " failed to parse when parsing Timestamp so we may drop this from the " +
                                    "response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Nonnull
        @Override
        public Timestamp parse(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {

            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is ended in the finally block, so it closes even when parsing throws.
            Object traceToken = proxy.beginTrace("Timestamp:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        @Nonnull
        @Override
        public Timestamp parse(@Nonnull final JsonNode root)
                throws IOException, JsonContractException {

            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Uses a different trace name from the streaming path, so the two entry points can be
            // told apart.
            Object traceToken = proxy.beginTrace("Timestamp:ParseTree");
            try {
                return parseInternal(root);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }
}
