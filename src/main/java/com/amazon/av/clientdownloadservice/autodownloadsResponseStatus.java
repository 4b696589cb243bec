/*
 * Carries an auto downloads status: an optional enumerated error code, an optional free-text
 * notification and an optional enumerated status. Its Parser decodes these from a streaming
 * JsonParser or from a JsonNode tree. Either way it fills a mutable Builder, and build turns that
 * into an immutable instance with each field wrapped in an Optional. Enumerated fields go through
 * EnumParser instances for ErrorCodeType and ResponseStatusType, and the text field goes through a
 * shared string parser. Both paths report a field that breaks its contract and keep going, so one
 * bad field does not discard the rest.
 */
package com.amazon.av.clientdownloadservice;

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
 * Status and error code of an auto downloads response.
 */
public class autodownloadsResponseStatus {

    /**
     * Enumerated error code type
     */
    public final Optional<ErrorCodeType> errorCode;

    /**
     * Optional text description
     */
    public final Optional<String> notification;

    /**
     * Enumerated status type
     */
    public final Optional<ResponseStatusType> status;

    private autodownloadsResponseStatus(final Builder builder) {
        // Each field is wrapped on its own, so a key that was omitted, was JSON null or failed to
        // parse reads as absent in every case.
        errorCode = Optional.fromNullable(builder.errorCode);
        notification = Optional.fromNullable(builder.notification);
        status = Optional.fromNullable(builder.status);
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof autodownloadsResponseStatus)) {
            return false;
        }
        final autodownloadsResponseStatus t = (autodownloadsResponseStatus)other;
        // Returns true only when errorCode, notification and status are each pairwise equal.
        return !(Objects.equal(errorCode, t.errorCode) && Objects.equal(notification, t.notification) && Objects.equal(status, t.status)) ? false : true;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals uses.
        return Objects.hashCode(errorCode, notification, status);
    }

    @Override
    public String toString() {
         MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("errorCode", errorCode);
        helper.add("notification", notification);
        helper.add("status", status);
        return helper.toString();
    }

    public static class Builder {
        /**
         * Null until a parser assigns it; a repeated key overwrites the earlier value.
         */
        public ErrorCodeType errorCode;
        public String notification;
        public ResponseStatusType status;

        public Builder() {
        }

        public autodownloadsResponseStatus build() {
            // Each call builds a fresh instance from the builder's current values.
            return new autodownloadsResponseStatus(this);
        }
    }

    /**
     * Parser for autodownloadsResponseStatus
     */
    public static class Parser extends JacksonJsonParserBase<autodownloadsResponseStatus> {

        /**
         * The enum parsers are created per Parser instance from their enum classes, and the string
         * parser is a shared singleton; all are reused on every parse.
         */
        private final EnumParser<ResponseStatusType> mresponseStatusTypeParser;
        private final EnumParser<ErrorCodeType> merrorCodeTypeParser;
        private final SimpleParsers.StringParser mstringTypeParser;

        /**
         * Instantiates a new instance of the parser.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mresponseStatusTypeParser = EnumParser.newParser(ResponseStatusType.class);
            merrorCodeTypeParser = EnumParser.newParser(ErrorCodeType.class);
            mstringTypeParser = SimpleParsers.StringParser.INSTANCE;
        }

        private autodownloadsResponseStatus parseInternal(final JsonParser aJsonParser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Precondition: the current token must be the object's opening brace, or the check
            // fails before any field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, aJsonParser.getCurrentToken(), aJsonParser);
            // Saved so the error path can drain a partly read value and return to this object's
            // level.
            final JsonStreamContext objectContext = aJsonParser.getParsingContext();
            while (JsonValidator.isInsideObject(aJsonParser.nextToken())) {
                if (aJsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = aJsonParser.getCurrentName();
                // Steps onto the value so that its first token can pick the null branch or a
                // delegated parse.
                aJsonParser.nextToken();
                final JsonToken valueToken = aJsonParser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "errorCode":
                            // If the errorCode value fails the enum parser with a contract error,
                            // errorCode stays null while notification and status in the same
                            // object are still read.
                            builder.errorCode = valueToken == JsonToken.VALUE_NULL ? null : merrorCodeTypeParser.parse(aJsonParser);
                            break;
                        case "notification":
                            // A JSON null here stores null rather than an empty string, and build
                            // then makes the field absent.
                            builder.notification = valueToken == JsonToken.VALUE_NULL ? null : mstringTypeParser.parse(aJsonParser);
                            break;
                        case "status":
                            builder.status = valueToken == JsonToken.VALUE_NULL ? null : mresponseStatusTypeParser.parse(aJsonParser);
                            break;
                        default:
                            // Skips an unknown key's value together with any nested structure, so
                            // the loop's next token is the next key at this level.
                            aJsonParser.skipChildren();
                    }
                }
                catch (final JsonContractException jsonContractException) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (aJsonParser.getParsingContext() != objectContext && aJsonParser.nextToken() != null) { }
                    // After the drain, the failure is reported and the loop moves on; exceptions
                    // other than JsonContractException still leave this method.
                    ServiceTypesProxy.getInstance().exception(jsonContractException, fieldName + " failed to parse when parsing autodownloadsResponseStatus so we may drop this from the response (if field was required). Will try to continue parsing.");
                    continue;
                }
            }
            return builder.build();
        }

        private autodownloadsResponseStatus parseInternal(final JsonNode aJsonNode) throws IOException, JsonContractException {
            // Rejects non-object nodes before any field is looked at.
            JsonParsingUtils.throwIfNotObject(aJsonNode, "autodownloadsResponseStatus");
            final Builder builder = new Builder();
            final Iterator<String> fieldNameIterator = aJsonNode.fieldNames();
            while (fieldNameIterator.hasNext()) {
                final String fieldName = fieldNameIterator.next();
                final JsonNode valueNode = aJsonNode.get(fieldName);
                try {
                    // With no default branch, unknown keys are ignored, and no skipping is needed
                    // because each value is its own node.
                    switch (fieldName) {
                        case "errorCode":
                            builder.errorCode = valueNode.isNull() ? null : merrorCodeTypeParser.parse(valueNode);
                            break;
                        case "notification":
                            builder.notification = valueNode.isNull() ? null : mstringTypeParser.parse(valueNode);
                            break;
                        case "status":
                            builder.status = valueNode.isNull() ? null : mresponseStatusTypeParser.parse(valueNode);
                            break;
                    }
                }
                catch (final JsonContractException jsonContractException) {
                    // Nothing is left to drain in a tree, so the failed field is only reported and
                    // the next key is handled.
                    ServiceTypesProxy.getInstance().exception(jsonContractException, fieldName + " failed to parse when parsing autodownloadsResponseStatus so we may drop this from the response (if field was required). Will try to continue parsing.");
                    continue;
                }
            }
            return builder.build();
        }

        @Override
        public autodownloadsResponseStatus parse(final JsonParser aJsonParser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object handle = proxy.beginTrace("autodownloadsResponseStatus:Parse");
            try {
                return parseInternal(aJsonParser);
            } finally {
                // The finally block ends the trace even when parsing throws, keeping begin and end
                // paired.
                proxy.endTrace(handle);
            }
        }

        @Override
        public autodownloadsResponseStatus parse(final JsonNode aJsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // A separate trace label tells tree parsing apart from streaming parsing.
            final Object handle = proxy.beginTrace("autodownloadsResponseStatus:ParseTree");
            try {
                return parseInternal(aJsonNode);
            } finally {
                proxy.endTrace(handle);
            }
        }
    }
}
