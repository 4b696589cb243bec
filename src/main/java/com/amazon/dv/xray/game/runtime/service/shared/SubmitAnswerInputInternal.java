/*
 * Parses a JSON object whose one recognized key, payload, holds a nested object that is handed to
 * SubmitAnswerInputPayload.Parser. The result is an immutable wrapper around that payload. Both
 * entry points, streaming and tree, fill a Builder, require payload through
 * JsonParsingUtils.checkNotNull, and only then call build(). Unlike the optional fields in the
 * other types, payload is mandatory. The constructor checks it again with
 * Preconditions.checkNotNull, so building with a null payload throws NullPointerException. A
 * failure inside the payload is reported and swallowed in the loop, and then shows up as a missing
 * payload at the required-field check.
 */
package com.amazon.dv.xray.game.runtime.service.shared;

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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

public class SubmitAnswerInputInternal {

    /**
     * Its one field starts null and must be set before build(), or the constructor throws
     * NullPointerException.
     */
    public static class Builder {

        public SubmitAnswerInputPayload payload;

        public SubmitAnswerInputInternal build() {
            return new SubmitAnswerInputInternal(this);
        }

    }

    /**
     * Builds the nested payload parser once, passing it the same ObjectMapper, and reuses it for
     * every object.
     */
    public static class Parser extends JacksonJsonParserBase<SubmitAnswerInputInternal> {

        private final SubmitAnswerInputPayload.Parser mSubmitAnswerInputPayloadParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);

            mSubmitAnswerInputPayloadParser = new SubmitAnswerInputPayload.Parser(objectMapper);
        }

        /**
         * The current token must be the object's START_OBJECT. Keys are read until isInsideObject
         * rejects a token. If payload appears twice, the later value replaces the earlier one,
         * unless the later value fails to parse and so is never assigned.
         */
        private SubmitAnswerInputInternal parseInternal(final JsonParser jp) throws IOException, JsonParseException,
                                                                                              JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken nextToken = jp.nextToken(); JsonValidator.isInsideObject(nextToken); nextToken = jp.nextToken()) {
                if (nextToken == JsonToken.FIELD_NAME) {
                    final String fieldName = jp.getCurrentName();
                    // Moves onto the value, so the nested parser receives the parser positioned on
                    // the payload's own START_OBJECT.
                    jp.nextToken();
                    final JsonToken valueToken = jp.getCurrentToken();
                    try {

                        switch (fieldName){
                            case "payload":
                                // An explicit null leaves payload null here, which the
                                // required-field check after the loop then handles.
                                builder.payload =
                                        (valueToken == JsonToken.VALUE_NULL)
                                                ? null
                                                : mSubmitAnswerInputPayloadParser.parse(jp);
                                break;

                            default:
                                // Unknown keys are skipped whole, so extra data beside payload
                                // does not disturb the loop.
                                jp.skipChildren();
                                break;
                        }
                    } catch (JsonContractException contractException) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // The error is reported instead of rethrown so that the loop can finish. A
                        // payload that failed in this way is still null when the required-field
                        // check runs.
                        ServiceTypesProxy.getInstance().exception(
                                contractException,
                                fieldName + " failed to parse when parsing SubmitAnswerInputInternal so we may drop this from the response " +
                                        "(if field was required). Will try to continue parsing.");
                    }
                }
            }

            // Placed after the loop so that a payload that is absent, null, or failed to parse is
            // caught once, after every key has been seen.
            JsonParsingUtils.checkNotNull(builder.payload, this, "payload");

            return builder.build();
        }

        /**
         * Tree version of the same rules, after throwIfNotObject rejects a non-object node. It
         * needs no skipping or token recovery because the whole tree is already in memory.
         */
        private SubmitAnswerInputInternal parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "SubmitAnswerInputInternal");
            final Builder builder = new Builder();

            for (Iterator<String> fieldNamesIter = node.fieldNames(); fieldNamesIter.hasNext();) {
                final String fieldName = fieldNamesIter.next();
                final JsonNode valueNode = node.get(fieldName);
                try {
                    switch (fieldName){
                        case "payload":
                            builder.payload =
                                    (valueNode.isNull())
                                            ? null
                                            : mSubmitAnswerInputPayloadParser.parse(valueNode);
                            break;

                        default:
                            break;
                    }
                } catch (JsonContractException contractException) {
                    ServiceTypesProxy.getInstance().exception(
                            contractException,
                            fieldName + " failed to parse when parsing SubmitAnswerInputInternal so we may drop this from the response " +
                                    "(if field was required). Will try to continue parsing.");
                }
            }

            // Same required-field check as the streaming path. For example, {"other": 1} leaves
            // payload null and reaches this check.
            JsonParsingUtils.checkNotNull(builder.payload, this, "payload");

            return builder.build();
        }

        /**
         * Streaming entry point. finally ends the trace even when parsing throws.
         */
        @Override
        public SubmitAnswerInputInternal parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object TRACE = serviceTypesProxy.beginTrace("SubmitAnswerInputInternal:Parse");

            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(TRACE);
            }
        }

        /**
         * Tree entry point under a separate ParseTree trace label.
         */
        @Override
        public SubmitAnswerInputInternal parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object TRACE = serviceTypesProxy.beginTrace("SubmitAnswerInputInternal:ParseTree");

            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(TRACE);
            }
        }

    }

    public final SubmitAnswerInputPayload payload;

    private SubmitAnswerInputInternal (final Builder builder) {
        // Rejects a null payload with NullPointerException, so every built instance holds a
        // non-null payload.
        this.payload = Preconditions.checkNotNull(builder.payload, "Unexpected null field: payload");
    }

    /**
     * Equality depends only on the payload's own equals.
     */
    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof SubmitAnswerInputInternal)) {
            return false;
        }

        final SubmitAnswerInputInternal typedOther = (SubmitAnswerInputInternal)other;
        return
                Objects.equal(this.payload, typedOther.payload)
                ;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
                this.payload
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("payload", this.payload)
                .toString();
    }

}
