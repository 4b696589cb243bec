/*
 * Holds an optional signature and an optional message, and builds them from JSON. A public Builder
 * gathers the values, with null meaning absent, and build() makes the immutable response. The
 * nested Parser reads a streaming JsonParser or a JsonNode tree. It passes "signature" to an
 * EnumParser over Signature and "message" to the CdpPurchaseResponseMessage sub-parser, and
 * ignores other names. A JsonContractException in one field is reported through ServiceTypesProxy
 * and parsing continues, so one bad field does not discard the whole response.
 */
package com.amazon.atv.purchase;

import com.amazon.atv.purchase.activity.Signature;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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

/**
 * Final Optional fields, each absent unless the builder held a value when build() ran.
 */
public class CdpPurchaseResponse {
    // Optional
    public final Optional<Signature> signature;
    /**
     * Absent when "message" is missing, JSON null, or its nested parse threw a
     * JsonContractException.
     */
    public final Optional<CdpPurchaseResponseMessage> message;

    /**
     * Optional.fromNullable turns unset builder fields into absent values, so callers test
     * isPresent() rather than checking for null.
     */
    private CdpPurchaseResponse(final Builder builder) {
        signature = Optional.fromNullable(builder.signature);
        message = Optional.fromNullable(builder.message);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CdpPurchaseResponse)) {
            return false;
        }
        final CdpPurchaseResponse other = (CdpPurchaseResponse) obj;

        // Equality covers both Optionals, which keeps it consistent with hashCode below.
        return Objects.equal(signature, other.signature)
            && Objects.equal(message, other.message);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(signature, message);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("signature", signature)
            .add("message", message)
            .toString();
    }

    /**
     * A plain holder with public fields. Each build() call creates a new response from the current
     * field values.
     */
    public static class Builder {
        public Signature signature;
        public CdpPurchaseResponseMessage message;

        public Builder() { }

        public CdpPurchaseResponse build() {
            return new CdpPurchaseResponse(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<CdpPurchaseResponse> {
        // Sub-structure parsers
        private final CdpPurchaseResponseMessage.Parser mCdpPurchaseResponseMessageParser;
        // Enum parsers
        private final EnumParser<Signature> msignatureParser;

        /**
         * Both field parsers are built here from the same ObjectMapper and reused for every parse
         * call.
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            mCdpPurchaseResponseMessageParser = new CdpPurchaseResponseMessage.Parser(mapper);
            msignatureParser = EnumParser.newParser(Signature.class);
        }

        private CdpPurchaseResponse parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // On entry, we expect the current token to be START_OBJECT
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Lets the error handler below consume tokens until the stream has left a failed
            // nested value and is back in this object.
            final JsonStreamContext objectContext = parser.getParsingContext();

            // One token per pass. The loop stops when the validator reports that the current token
            // is outside this object.
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    // There is some strange malformed json, skip until next valid field name
                    continue;
                }
                final String currentName = parser.getCurrentName();
                // After this step the parser sits on the value's first token, which the enum
                // parser or the message sub-parser then reads from.
                parser.nextToken();
                final JsonToken jsonToken = parser.getCurrentToken();
                try {
                    switch (currentName) {
                            case "signature":
                                // A JSON null clears signature instead of being passed to the enum
                                // parser. With a repeated name the last occurrence wins.
                                if (jsonToken != JsonToken.VALUE_NULL) {
                                    builder.signature = msignatureParser.parse(parser);
                                }
                                else builder.signature = null;
                                break;
                            case "message":
                                if (jsonToken != JsonToken.VALUE_NULL) {
                                    // An object value is handed to the nested parser. Whatever it
                                    // leaves unread after a failure is consumed by the error
                                    // handler's skip loop.
                                    builder.message = mCdpPurchaseResponseMessageParser.parse(parser);
                                }
                                else builder.message = null;
                                break;
                        default:
                            // Skip if we encounter an unrecognized field
                            parser.skipChildren();
                            break;
                    }
                }
                catch (final JsonContractException jsonContractException) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Report the error but cast off the exception to parse the rest of the object
                    ServiceTypesProxy.getInstance()
                        .exception(jsonContractException, currentName + " failed to parse when parsing CdpPurchaseResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // An empty object {} gives a response with both signature and message absent.
            return builder.build();
        }

        private CdpPurchaseResponse parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // The node is checked to be an object before any field is read.
            JsonParsingUtils.throwIfNotObject(node, "CdpPurchaseResponse");
            final Builder builder = new Builder();
            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String currentName = fieldNames.next();
                final JsonNode fieldNode = node.get(currentName);
                try {
                    // Only the two names below are handled. Others match no case and are ignored,
                    // with no skipping needed because the tree is already built.
                    switch (currentName) {
                            case "signature":
                                if (!fieldNode.isNull()) {
                                    builder.signature = msignatureParser.parse(fieldNode);
                                }
                                else builder.signature = null;
                                break;
                            case "message":
                                // A JSON null message node clears the field, as the streaming path
                                // does.
                                if (!fieldNode.isNull()) {
                                    builder.message = mCdpPurchaseResponseMessageParser.parse(fieldNode);
                                }
                                else builder.message = null;
                                break;
                    }
                }
                catch (final JsonContractException jsonContractException) {
                    // Report the error but cast off the exception to parse the rest of the object
                    ServiceTypesProxy.getInstance()
                        .exception(jsonContractException, currentName + " failed to parse when parsing CdpPurchaseResponse so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Fields that failed are left absent, and each failure has already been reported with
            // its field name.
            return builder.build();
        }

        @Override
        public CdpPurchaseResponse parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            // The trace wraps the whole streaming parse, and the finally block ends it even on
            // IOException or JsonContractException.
            final Object trace = serviceTypes.beginTrace("CdpPurchaseResponse:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypes.endTrace(trace);
            }
        }

        @Override
        public CdpPurchaseResponse parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            // Same pattern as the streaming overload, under the ParseTree label.
            final Object trace = serviceTypes.beginTrace("CdpPurchaseResponse:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypes.endTrace(trace);
            }
        }
    }
}
