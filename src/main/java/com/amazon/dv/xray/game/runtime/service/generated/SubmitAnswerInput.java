/*
 * Holds three required values, selectedOptionId, payload and questionId, as an immutable object
 * and reads them from JSON. The Parser fills a mutable Builder from either a streaming JsonParser
 * or an already-built JsonNode tree. It then checks each field before calling build(), whose
 * private constructor repeats the null checks. Unknown fields are ignored, and a field whose value
 * fails with JsonContractException is reported through ServiceTypesProxy while parsing carries on.
 * Both parse entry points wrap the work in a trace span.
 */
package com.amazon.dv.xray.game.runtime.service.generated;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.amazon.dv.xray.game.runtime.service.shared.SubmitAnswerInputPayload;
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

/**
 * Service Model Entity: SubmitAnswerInput
 */
public class SubmitAnswerInput {

    // The selected option id
    public final String selectedOptionId;

    /**
     * Required like the other two fields; its JSON contents are read by
     * SubmitAnswerInputPayload.Parser.
     */
    public final SubmitAnswerInputPayload payload;

    // The id of the question being answered
    public final String questionId;

    /**
     * Only Builder.build() reaches this constructor, and Guava's checkNotNull throws a
     * NullPointerException naming the field if any builder field is still null, so every instance
     * has all three fields set.
     */
    private SubmitAnswerInput(Builder builder) {
        selectedOptionId = Preconditions.checkNotNull(builder.selectedOptionId, "Unexpected null field: selectedOptionId");
        payload = Preconditions.checkNotNull(builder.payload, "Unexpected null field: payload");
        questionId = Preconditions.checkNotNull(builder.questionId, "Unexpected null field: questionId");
    }

    /**
     * Two inputs are equal when all three fields are equal by value, which matches hashCode below,
     * so instances behave consistently as map keys or set members.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SubmitAnswerInput)) {
            return false;
        }
        SubmitAnswerInput rhs = (SubmitAnswerInput) o;
        return Objects.equal(selectedOptionId, rhs.selectedOptionId) &&
                Objects.equal(payload, rhs.payload) &&
                Objects.equal(questionId, rhs.questionId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(selectedOptionId,
                payload,
                questionId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("selectedOptionId", selectedOptionId)
                .add("payload", payload)
                .add("questionId", questionId)
                .toString();
    }

    /**
     * Builder for SubmitAnswerInput
     */
    public static class Builder {
        public String selectedOptionId;
        public SubmitAnswerInputPayload payload;
        public String questionId;

        public SubmitAnswerInput build() {
            return new SubmitAnswerInput(this);
        }
    }

    /**
     * Parser for SubmitAnswerInput
     */
    public static class Parser extends JacksonJsonParserBase<SubmitAnswerInput> {

        /**
         * Created once per Parser with the same ObjectMapper and reused for every payload value
         * this parser reads.
         */
        private final SubmitAnswerInputPayload.Parser mSubmitAnswerInputPayloadParser;
        private final SimpleParsers.StringParser mStringValueParser;

        public Parser(ObjectMapper objectMapper) {
            super(objectMapper);
            mSubmitAnswerInputPayloadParser = new SubmitAnswerInputPayload.Parser(objectMapper);
            mStringValueParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Reads one object, starting at its START_OBJECT token, so the caller must already have
         * moved jp onto that token. For
         * {"questionId":"q1","selectedOptionId":"o2","payload":{...},"extra":[1,2]} the three
         * known fields fill the builder and the array under extra is skipped. If a field name
         * repeats, the later value overwrites the earlier one.
         */
        private SubmitAnswerInput parseInternal(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonToken token;

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            // Remembered so the error handler below can tell when the stream is back at this
            // object's own nesting level.
            final JsonStreamContext objectContext = jp.getParsingContext();

            while (JsonValidator.isInsideObject(token = jp.nextToken())) {
                // Only field names start an entry; any other token reached here is passed over.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String field = jp.getCurrentName();
                // Moves from the field name onto its value, so each case below starts at the
                // value's first token.
                jp.nextToken();
                token = jp.getCurrentToken();

                try {
                    switch (field) {
                        case "selectedOptionId":
                            // A JSON null stores null here, and the field is then caught by the
                            // required-field checks after the loop rather than at this point.
                            builder.selectedOptionId = token != JsonToken.VALUE_NULL ? mStringValueParser.parse(jp) : null;
                            continue;
                        case "payload":
                            builder.payload = token != JsonToken.VALUE_NULL ? mSubmitAnswerInputPayloadParser.parse(jp) : null;
                            continue;
                        case "questionId":
                            builder.questionId = token != JsonToken.VALUE_NULL ? mStringValueParser.parse(jp) : null;
                            continue;
                        default:
                            // Skips a nested object or array entirely, so its inner field names
                            // are not mistaken for this object's fields; for a scalar value
                            // Jackson leaves the parser where it is.
                            jp.skipChildren();
                    }
                } catch (final com.amazon.avod.util.json.JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    ServiceTypesProxy.getInstance().exception(e, field + " failed to parse when parsing SubmitAnswerInput so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // A field that was absent, JSON null or failed to parse is still null at this point
            // and is checked here, before build() would reach the constructor's null checks.
            JsonParsingUtils.checkNotNull(builder.selectedOptionId, this, "selectedOptionId");
            JsonParsingUtils.checkNotNull(builder.payload, this, "payload");
            JsonParsingUtils.checkNotNull(builder.questionId, this, "questionId");

            return builder.build();
        }

        /**
         * Tree form of the same mapping. Fields are visited in the node's own order and unknown
         * names are ignored. Because the tree is already fully read, a failed value needs no token
         * skipping or context recovery.
         */
        private SubmitAnswerInput parseInternal(final JsonNode jsonNode) throws IOException, com.amazon.avod.util.json.JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "SubmitAnswerInput");

            final Builder builder = new Builder();

            final Iterator<String> itr = jsonNode.fieldNames();
            while (itr.hasNext()) {
                final String field = itr.next();
                final JsonNode contents = jsonNode.get(field);

                try {
                    switch (field) {
                        case "selectedOptionId":
                            builder.selectedOptionId = !contents.isNull() ? mStringValueParser.parse(contents) : null;
                            continue;
                        case "payload":
                            builder.payload = !contents.isNull() ? mSubmitAnswerInputPayloadParser.parse(contents) : null;
                            continue;
                        case "questionId":
                            builder.questionId = !contents.isNull() ? mStringValueParser.parse(contents) : null;
                            continue;
                        default:
                            continue;
                    }
                } catch (final com.amazon.avod.util.json.JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, field + " failed to parse when parsing SubmitAnswerInput so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.selectedOptionId, this, "selectedOptionId");
            JsonParsingUtils.checkNotNull(builder.payload, this, "payload");
            JsonParsingUtils.checkNotNull(builder.questionId, this, "questionId");

            return builder.build();
        }

        /**
         * Ends the trace in finally so the span closes whether parsing returns or throws.
         */
        @Override
        public SubmitAnswerInput parse(JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceTag = proxy.beginTrace("SubmitAnswerInput:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(traceTag);
            }
        }

        /**
         * Same flow as the streaming entry point, but under its own trace name so tree input can
         * be told apart.
         */
        @Override
        public SubmitAnswerInput parse(JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceTag = proxy.beginTrace("SubmitAnswerInput:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(traceTag);
            }
        }
    }
}
