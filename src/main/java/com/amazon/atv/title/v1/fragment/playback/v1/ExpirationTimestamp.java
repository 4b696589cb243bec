/*
 * Holds a pair of long values read from a JSON object with the fields millisFromEpoch and
 * millisFromNow. The nested Parser reads either a streaming JsonParser or a JsonNode tree, copies
 * each recognized field into a mutable Builder, and build() turns the builder into the immutable
 * object. Both parse entry points wrap their work in a trace span. A field whose value breaks the
 * contract is reported and left at its default while parsing goes on.
 */
package com.amazon.atv.title.v1.fragment.playback.v1;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

import java.io.IOException;
import java.util.Iterator;

/**
 * Data object class for ExpirationTimestamp.
 */
public class ExpirationTimestamp {

    /**
     * The expiration time in milliseconds since the epoch.
     */
    public final long millisFromEpoch;

    /**
     * The expiration time in milliseconds from now.
     */
    public final long millisFromNow;


    /**
     * Builder must be used to construct ExpirationTimestamp.
     */
    private ExpirationTimestamp(Builder builder) {
        // The builder fields are primitive longs, so a field that never appeared in the JSON
        // arrives here as 0 rather than as an absent value.
        millisFromEpoch = builder.millisFromEpoch;
        millisFromNow = builder.millisFromNow;
    }

    /**
     * Builder used to create ExpirationTimestamp.
     */
    public static class Builder {
        /**
         * These fields are public and mutable so the parser can assign them directly; if the same
         * field is assigned twice, the last value is kept.
         */
        public long millisFromEpoch;
        public long millisFromNow;

        public ExpirationTimestamp build() {
            return new ExpirationTimestamp(this);
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof ExpirationTimestamp)) {
            return false;
        }
        ExpirationTimestamp other = (ExpirationTimestamp)o;
        // Objects.equal boxes the longs and compares them by value, so two timestamps are equal
        // only when both numbers match.
        return Objects.equal(millisFromEpoch, other.millisFromEpoch)
                && Objects.equal(millisFromNow, other.millisFromNow);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(millisFromEpoch, millisFromNow);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("millisFromEpoch", millisFromEpoch)
                .add("millisFromNow", millisFromNow)
                .toString();
    }

    /**
     * Parser for ExpirationTimestamp
     */
    public static class Parser extends JacksonJsonParserBase<ExpirationTimestamp> {

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
        }

        /**
         * Expects the parser to sit on the START_OBJECT token of this object. Each pass of the
         * loop advances one token and passes over any token that is not a field name; for a field
         * name, the parser steps onto its value before dispatch. For example, {"millisFromNow":
         * 3000, "extra": [1, 2]} yields millisFromEpoch 0 and millisFromNow 3000, and the array is
         * skipped whole.
         */
        private ExpirationTimestamp parseInternal(final com.fasterxml.jackson.core.JsonParser pJsonParser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // START_OBJECT
            JsonValidator.checkEqual(JsonToken.START_OBJECT, pJsonParser.getCurrentToken(), pJsonParser);
            while (JsonValidator.isInsideObject(pJsonParser.nextToken())) {
                if (pJsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = pJsonParser.getCurrentName();
                // start parsing the value
                pJsonParser.nextToken();
                // The token is captured after stepping onto the value, so a JSON null can be
                // spotted before any value parser reads it.
                JsonToken fieldValueToken = pJsonParser.getCurrentToken();
                try {
                    switch (fieldName) {
                    case "millisFromEpoch":
                        // A null cannot be stored in a primitive long, so it becomes a contract
                        // exception, which the catch below logs; the field keeps 0.
                        if (fieldValueToken == JsonToken.VALUE_NULL) {
                            throw new JsonContractException("primitive field millisFromEpoch can't be null");
                        } else {
                            builder.millisFromEpoch = SimpleParsers.parsePrimitiveLong(pJsonParser);
                        }
                        break;
                    case "millisFromNow":
                        if (fieldValueToken == JsonToken.VALUE_NULL) {
                            throw new JsonContractException("primitive field millisFromNow can't be null");
                        } else {
                            builder.millisFromNow = SimpleParsers.parsePrimitiveLong(pJsonParser);
                        }
                        break;
                    default:
                        // Unexpected field, skip
                        pJsonParser.skipChildren();
                        break;
                    }
                } catch (final JsonContractException e) {
                    // Only JsonContractException is caught here; an IOException or
                    // JsonParseException from the stream still leaves the method.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing ExpirationTimestamp so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * This is the tree form of the same mapping: the node must be an object, and its field
         * names are walked in iteration order. Names that match no case are ignored, and nothing
         * needs skipping because the tree is already fully read.
         */
        private ExpirationTimestamp parseInternal(final JsonNode pJsonNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(pJsonNode, "ExpirationTimestamp");

            final Builder builder = new Builder();
            final Iterator<String> it = pJsonNode.fieldNames();
            while (it.hasNext()) {
                final String fieldName = it.next();
                final JsonNode node = pJsonNode.get(fieldName);

                try {
                    switch (fieldName) {
                        case "millisFromEpoch":
                            // The rule is the same as on the streaming path: a null node is
                            // reported through the catch below and the field stays 0.
                            if (node.isNull()) {
                                throw new JsonContractException("primitive field millisFromEpoch can't be null");
                            } else {
                                builder.millisFromEpoch = SimpleParsers.parsePrimitiveLong(node);
                            }
                            break;
                        case "millisFromNow":
                            if (node.isNull()) {
                                throw new JsonContractException("primitive field millisFromNow can't be null");
                            } else {
                                builder.millisFromNow = SimpleParsers.parsePrimitiveLong(node);
                            }
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing ExpirationTimestamp so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public ExpirationTimestamp parse(JsonParser pJsonParser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            // The trace is ended in the finally block, so the span closes even when parseInternal
            // throws.
            final Object timerId = serviceTypes.beginTrace("ExpirationTimestamp:Parse");
            try {
                return parseInternal(pJsonParser);
            } finally {
                serviceTypes.endTrace(timerId);
            }
        }

        @Override
        public ExpirationTimestamp parse(JsonNode pJsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            // A separate ParseTree label keeps tree parses apart from streaming parses in the
            // traces.
            final Object timerId = serviceTypes.beginTrace("ExpirationTimestamp:ParseTree");
            try {
                return parseInternal(pJsonNode);
            } finally {
                serviceTypes.endTrace(timerId);
            }
        }
    }
}
