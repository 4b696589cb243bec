/*
 * Holds an error value with an optional debugMessage, code and message, and builds it from JSON.
 * Values go into a public Builder, where null means absent, and build() freezes them into
 * Optionals. The nested Parser reads either a streaming JsonParser or a JsonNode tree. Both text
 * fields go through one string parser, and code goes through an enum parser for ErrorCode. A
 * JsonContractException in one field is reported through ServiceTypesProxy and parsing moves on,
 * so a partly invalid object still yields a CdpError with that field absent.
 */
package com.amazon.atv.purchase;

import com.amazon.atv.purchase.activity.ErrorCode;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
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
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

/**
 * Immutable once built. All three fields are final Optionals and never null.
 */
public class CdpError {
    // Optional
    public final Optional<String> debugMessage;
    /**
     * Absent when "code" is missing, JSON null, or its value failed to parse as an ErrorCode.
     */
    public final Optional<ErrorCode> code;
    public final Optional<String> message;

    /**
     * Copies the builder's current references, so later changes to the builder's fields do not
     * reach this instance.
     */
    private CdpError(final Builder builder) {
        debugMessage = Optional.fromNullable(builder.debugMessage);
        code = Optional.fromNullable(builder.code);
        message = Optional.fromNullable(builder.message);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CdpError)) {
            return false;
        }
        final CdpError other = (CdpError) obj;

        // All three Optionals must match. Two errors lacking the same fields and agreeing on the
        // rest are equal.
        return Objects.equal(debugMessage, other.debugMessage)
            && Objects.equal(code, other.code)
            && Objects.equal(message, other.message);
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields that equals compares, which keeps equal errors' hash codes
        // equal.
        return Objects.hashCode(debugMessage, code, message);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("debugMessage", debugMessage)
            .add("code", code)
            .add("message", message)
            .toString();
    }

    /**
     * Public fields are set directly by the parser or by callers. Any field left null becomes
     * absent in the built CdpError.
     */
    public static class Builder {
        public String debugMessage;
        public ErrorCode code;
        public String message;

        public Builder() { }

        public CdpError build() {
            return new CdpError(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<CdpError> {
        // String parsers
        private final SimpleParsers.StringParser merrorMessageParser = SimpleParsers.StringParser.INSTANCE;
        // Enum parsers
        private final EnumParser<ErrorCode> mcdpErrorCodeParser = EnumParser.newParser(ErrorCode.class);

        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        private CdpError parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // On entry, we expect the current token to be START_OBJECT
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured so that, after a failed nested value, tokens can be consumed until the
            // stream is back at this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Reads one token per pass and stops once the validator reports that the token lies
            // outside this object.
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                // Any token that is not a field name at this level is passed over without touching
                // the builder.
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    // There is some strange malformed json, skip until next valid field name
                    continue;
                }
                final String currentName = parser.getCurrentName();
                // Steps from the field name onto its value, which is where every value parser
                // below expects to start.
                parser.nextToken();
                final JsonToken jsonToken = parser.getCurrentToken();
                try {
                    switch (currentName) {
                            case "debugMessage":
                                if (jsonToken != JsonToken.VALUE_NULL) {
                                    builder.debugMessage = merrorMessageParser.parse(parser);
                                }
                                else builder.debugMessage = null;
                                break;
                            case "code":
                                // An explicit null leaves code unset instead of asking the enum
                                // parser to handle VALUE_NULL. A later repeated "code" overwrites
                                // an earlier one.
                                if (jsonToken != JsonToken.VALUE_NULL) {
                                    builder.code = mcdpErrorCodeParser.parse(parser);
                                }
                                else builder.code = null;
                                break;
                            case "message":
                                if (jsonToken != JsonToken.VALUE_NULL) {
                                    builder.message = merrorMessageParser.parse(parser);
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
                        .exception(jsonContractException, currentName + " failed to parse when parsing CdpError so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // For {"message":"x"} the result has message present as "x" and both debugMessage and
            // code absent.
            return builder.build();
        }

        private CdpError parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // The node is checked to be an object before the builder is created.
            JsonParsingUtils.throwIfNotObject(node, "CdpError");
            final Builder builder = new Builder();
            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String currentName = fieldNames.next();
                final JsonNode fieldNode = node.get(currentName);
                try {
                    // Unknown names fall through the switch without a default branch and are
                    // ignored.
                    switch (currentName) {
                            case "debugMessage":
                                if (!fieldNode.isNull()) {
                                    builder.debugMessage = merrorMessageParser.parse(fieldNode);
                                }
                                else builder.debugMessage = null;
                                break;
                            case "code":
                                // A JSON null node clears code, matching the streaming path.
                                if (!fieldNode.isNull()) {
                                    builder.code = mcdpErrorCodeParser.parse(fieldNode);
                                }
                                else builder.code = null;
                                break;
                            case "message":
                                if (!fieldNode.isNull()) {
                                    builder.message = merrorMessageParser.parse(fieldNode);
                                }
                                else builder.message = null;
                                break;
                    }
                }
                catch (final JsonContractException jsonContractException) {
                    // Report the error but cast off the exception to parse the rest of the object
                    ServiceTypesProxy.getInstance()
                        .exception(jsonContractException, currentName + " failed to parse when parsing CdpError so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Fields whose parse failed were only reported, so they are absent here even if the
            // node contained them.
            return builder.build();
        }

        @Override
        public CdpError parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            // The trace is ended in finally, so a thrown exception does not leave it open.
            final Object trace = serviceTypes.beginTrace("CdpError:Parse");
            try {
                return parseInternal(parser);
            } finally {
                serviceTypes.endTrace(trace);
            }
        }

        @Override
        public CdpError parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypes = ServiceTypesProxy.getInstance();
            // Uses a separate ParseTree label so that tree parsing is traced apart from streaming
            // parsing.
            final Object trace = serviceTypes.beginTrace("CdpError:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                serviceTypes.endTrace(trace);
            }
        }
    }
}
