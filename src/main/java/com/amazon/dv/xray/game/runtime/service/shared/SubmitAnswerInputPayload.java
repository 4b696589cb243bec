/*
 * Parses a JSON object whose one recognized key, xrayId, holds a value that is handed to
 * XRayId.Parser. The result is an immutable SubmitAnswerInputPayload, which
 * SubmitAnswerInputInternal.Parser uses for its payload key. Each public parse method traces a
 * private parseInternal, which fills a Builder and checks that xrayId is present through
 * JsonParsingUtils.checkNotNull before build(). The constructor checks xrayId again with
 * Preconditions.checkNotNull. A failed xrayId value is reported and swallowed during the loop, and
 * afterwards is treated exactly like a missing one.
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

public class SubmitAnswerInputPayload {

    /**
     * Its one field must be set before build(); a null xrayId makes the constructor throw
     * NullPointerException.
     */
    public static class Builder {

        public XRayId xrayId;

        public SubmitAnswerInputPayload build() {
            return new SubmitAnswerInputPayload(this);
        }

    }

    /**
     * Creates one XRayId.Parser with the shared ObjectMapper and reuses it for every object.
     */
    public static class Parser extends JacksonJsonParserBase<SubmitAnswerInputPayload> {

        private final XRayId.Parser mXRayIdParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);

            mXRayIdParser = new XRayId.Parser(objectMapper);
        }

        /**
         * Starts on this object's START_OBJECT token and reads keys while isInsideObject accepts
         * the current token. A duplicate xrayId key overwrites the earlier value only if the later
         * one parses.
         */
        private SubmitAnswerInputPayload parseInternal(final JsonParser jp) throws IOException, JsonParseException,
                                                                                           JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();
            for (JsonToken nextToken = jp.nextToken(); JsonValidator.isInsideObject(nextToken); nextToken = jp.nextToken()) {
                if (nextToken == JsonToken.FIELD_NAME) {
                    final String fieldName = jp.getCurrentName();
                    // Positions the parser on the value, so XRayId.Parser begins at the value's
                    // first token.
                    jp.nextToken();
                    final JsonToken valueToken = jp.getCurrentToken();
                    try {

                        switch (fieldName){
                            case "xrayId":
                                // An explicit null is stored as null and then rejected by the
                                // required-field check below.
                                builder.xrayId =
                                        (valueToken == JsonToken.VALUE_NULL)
                                                ? null
                                                : mXRayIdParser.parse(jp);
                                break;

                            default:
                                // Unknown keys are skipped whole, including nested objects and
                                // arrays.
                                jp.skipChildren();
                                break;
                        }
                    } catch (JsonContractException contractException) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                        // Swallowing the error keeps the loop going. A failed xrayId stays null
                        // and is caught by the check after the loop.
                        ServiceTypesProxy.getInstance().exception(
                                contractException,
                                fieldName + " failed to parse when parsing SubmitAnswerInputPayload so we may drop this from the response " +
                                        "(if field was required). Will try to continue parsing.");
                    }
                }
            }

            // Runs once after every key is read, so an xrayId that is absent, null, or failed is
            // detected in one place.
            JsonParsingUtils.checkNotNull(builder.xrayId, this, "xrayId");

            return builder.build();
        }

        /**
         * Same rules applied to a tree already in memory, after throwIfNotObject rejects a
         * non-object node. Unknown keys are ignored, and failures need no token recovery.
         */
        private SubmitAnswerInputPayload parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "SubmitAnswerInputPayload");
            final Builder builder = new Builder();

            for (Iterator<String> fieldNamesIter = node.fieldNames(); fieldNamesIter.hasNext();) {
                final String fieldName = fieldNamesIter.next();
                final JsonNode valueNode = node.get(fieldName);
                try {
                    switch (fieldName){
                        case "xrayId":
                            builder.xrayId =
                                    (valueNode.isNull())
                                            ? null
                                            : mXRayIdParser.parse(valueNode);
                            break;

                        default:
                            break;
                    }
                } catch (JsonContractException contractException) {
                    ServiceTypesProxy.getInstance().exception(
                            contractException,
                            fieldName + " failed to parse when parsing SubmitAnswerInputPayload so we may drop this from the response " +
                                    "(if field was required). Will try to continue parsing.");
                }
            }

            // Same required check as the streaming path. For example, {"xrayId": null} leaves the
            // field null and reaches this call.
            JsonParsingUtils.checkNotNull(builder.xrayId, this, "xrayId");

            return builder.build();
        }

        /**
         * Streaming entry point. The trace is ended in finally even on failure.
         */
        @Override
        public SubmitAnswerInputPayload parse(final JsonParser jp) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object TRACE = serviceTypesProxy.beginTrace("SubmitAnswerInputPayload:Parse");

            try {
                return parseInternal(jp);
            } finally {
                serviceTypesProxy.endTrace(TRACE);
            }
        }

        /**
         * Tree entry point, traced under a ParseTree label.
         */
        @Override
        public SubmitAnswerInputPayload parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            final Object TRACE = serviceTypesProxy.beginTrace("SubmitAnswerInputPayload:ParseTree");

            try {
                return parseInternal(node);
            } finally {
                serviceTypesProxy.endTrace(TRACE);
            }
        }

    }

    public final XRayId xrayId;

    private SubmitAnswerInputPayload (final Builder builder) {
        // Rejects a null xrayId, so every built instance holds one.
        this.xrayId = Preconditions.checkNotNull(builder.xrayId, "Unexpected null field: xrayId");
    }

    /**
     * Equality depends only on XRayId's own equals.
     */
    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof SubmitAnswerInputPayload)) {
            return false;
        }

        final SubmitAnswerInputPayload typedOther = (SubmitAnswerInputPayload)other;
        return
                Objects.equal(this.xrayId, typedOther.xrayId)
                ;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
                this.xrayId
        );
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("xrayId", this.xrayId)
                .toString();
    }

}
