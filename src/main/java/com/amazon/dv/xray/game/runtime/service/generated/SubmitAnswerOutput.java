/*
 * Holds a single long, lastUserUpdatedTimestamp, as an immutable value and reads it from JSON. A
 * Builder is filled from either a streaming JsonParser or a JsonNode tree. Unlike a reference
 * field, the primitive has no required-field check: if the key is absent, or its only value fails
 * to parse, the builder's default of 0 is kept. Unknown fields are skipped, and parse failures are
 * reported through ServiceTypesProxy without stopping the parse. Each parse entry point runs
 * inside a trace span.
 */
package com.amazon.dv.xray.game.runtime.service.generated;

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
 * Service Model Entity: SubmitAnswerOutput
 */
public class SubmitAnswerOutput {

    /**
     * Holds 0 when the source JSON lacked the field or its only value was null or unparseable, so
     * a 0 here cannot be told apart from a missing value.
     */
    public final long lastUserUpdatedTimestamp;

    /**
     * No null checks are needed because a long cannot be null, so build() always produces an
     * instance.
     */
    private SubmitAnswerOutput(Builder builder) {
        lastUserUpdatedTimestamp = builder.lastUserUpdatedTimestamp;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SubmitAnswerOutput)) {
            return false;
        }
        SubmitAnswerOutput rhs = (SubmitAnswerOutput) o;
        // Objects.equal boxes both longs and compares their numeric values; hashCode boxes the
        // same way, which keeps the two consistent.
        return Objects.equal(lastUserUpdatedTimestamp, rhs.lastUserUpdatedTimestamp);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(lastUserUpdatedTimestamp);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("lastUserUpdatedTimestamp", lastUserUpdatedTimestamp)
                .toString();
    }

    /**
     * Builder for SubmitAnswerOutput
     */
    public static class Builder {
        /**
         * Starts at Java's default of 0, which is what the output carries if the parser never
         * assigns it.
         */
        public long lastUserUpdatedTimestamp;

        public SubmitAnswerOutput build() {
            return new SubmitAnswerOutput(this);
        }
    }

    /**
     * Parser for SubmitAnswerOutput
     */
    public static class Parser extends JacksonJsonParserBase<SubmitAnswerOutput> {


        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);

        }

        /**
         * Expects jp to be on the object's START_OBJECT token. For
         * {"other":{"a":1},"lastUserUpdatedTimestamp":5} the nested object is skipped and the
         * result holds 5. For {"lastUserUpdatedTimestamp":null} the null check throws, the handler
         * reports it, and the result holds 0.
         */
        private SubmitAnswerOutput parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonToken token;

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Lets the error handler unwind back to this object's level after a failed value.
            final JsonStreamContext objectContext = jp.getParsingContext();

            while (JsonValidator.isInsideObject(token = jp.nextToken())) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String field = jp.getCurrentName();
                jp.nextToken();
                token = jp.getCurrentToken();

                try {
                    switch (field) {
                        case "lastUserUpdatedTimestamp":
                            // A JSON null cannot be stored in a long, so it becomes a contract
                            // failure. The catch below reports it and leaves the builder's value
                            // unchanged.
                            if (token == JsonToken.VALUE_NULL) {
                                throw new JsonContractException("primitive field lastUserUpdatedTimestamp can't be null");
                            }
                            builder.lastUserUpdatedTimestamp = SimpleParsers.parsePrimitiveLong(jp);
                            continue;
                        default:
                            // Skips a nested object or array under an unknown name, so its inner
                            // fields are not read as this object's own.
                            jp.skipChildren();
                    }
                } catch (final com.amazon.avod.util.json.JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    ServiceTypesProxy.getInstance().exception(e, field + " failed to parse when parsing SubmitAnswerOutput so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // No required check here: build() runs even when the timestamp was never set.
            return builder.build();
        }

        /**
         * Tree form of the same flow. It iterates the node's field names, applies the same null
         * rule and ignores other names. A failure needs no token recovery because the whole tree
         * is already in memory.
         */
        private SubmitAnswerOutput parseInternal(final JsonNode jsonNode) throws IOException, com.amazon.avod.util.json.JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "SubmitAnswerOutput");

            final Builder builder = new Builder();

            final Iterator<String> itr = jsonNode.fieldNames();
            while (itr.hasNext()) {
                final String field = itr.next();
                final JsonNode contents = jsonNode.get(field);

                try {
                    switch (field) {
                        case "lastUserUpdatedTimestamp":
                            if (contents.isNull()) {
                                throw new JsonContractException("primitive field lastUserUpdatedTimestamp can't be null");
                            }
                            builder.lastUserUpdatedTimestamp = SimpleParsers.parsePrimitiveLong(contents);
                            continue;
                        default:
                            continue;
                    }
                } catch (final com.amazon.avod.util.json.JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, field + " failed to parse when parsing SubmitAnswerOutput so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Closes the trace span in finally so it ends on both return and exception.
         */
        @Override
        public SubmitAnswerOutput parse(JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceTag = proxy.beginTrace("SubmitAnswerOutput:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(traceTag);
            }
        }

        /**
         * Same flow as the streaming entry point, under its own trace name for tree input.
         */
        @Override
        public SubmitAnswerOutput parse(JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceTag = proxy.beginTrace("SubmitAnswerOutput:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(traceTag);
            }
        }
    }
}
