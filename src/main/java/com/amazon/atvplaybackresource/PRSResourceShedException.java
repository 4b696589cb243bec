/*
 * Represents a shed-resource playback error as an exception with no fields of its own, extending
 * PRSException directly, and parses it from JSON. Parser reads either a streaming JsonParser or a
 * JsonNode tree. Either way it places errorCode, message, type and downstreamReason on a Builder,
 * then calls build, which passes that Builder to the private constructor. A field whose value
 * fails to parse is logged through ServiceTypesProxy and left unset instead of failing the whole
 * object. Equality, hashing and the string form rely on the superclass.
 */
package com.amazon.atvplaybackresource;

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
 * Only Builder.build can create instances, because the constructor is private; all values are
 * inherited.
 */
public class PRSResourceShedException extends PRSException {
    private PRSResourceShedException(final PRSResourceShedException.Builder builder) {
        super(builder);
    }

    /**
     * Instances of this class and its subclasses pass the type check, and the final answer comes
     * from the superclass comparison.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PRSResourceShedException)) {
            return false;
        }
        final PRSResourceShedException other = (PRSResourceShedException) obj;

        return super.equals(obj);
    }

    /**
     * Guava hashes a one-element array, so the value is 31 plus the superclass hash; for example
     * 100 becomes 131.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode());
    }

    /**
     * Shows just the simple class name and empty braces, since no fields are appended.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).toString();
    }

    public static class Parser extends JacksonJsonParserBase<PRSResourceShedException> {
        /**
         * Both references are the same shared StringParser; message uses the second, and
         * errorCode, type and downstreamReason use the first.
         */
        private final SimpleParsers.StringParser mstringTargetParser = SimpleParsers.StringParser.INSTANCE;
        private final SimpleParsers.StringParser merrorMessageParser = SimpleParsers.StringParser.INSTANCE;

        /**
         * Parser to convert JSON to PRSResourceShedException.
         * @param mapper The mapper handed to the base parser.
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * Requires the parser to be positioned on START_OBJECT, which checkEqual enforces. Only
         * JsonContractException from a field is caught; other errors reach the caller.
         */
        private PRSResourceShedException parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final PRSResourceShedException.Builder builder = new PRSResourceShedException.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so that a partially read failing value can be unwound back to this object's
            // depth.
            final JsonStreamContext objectContext = parser.getParsingContext();

            JsonToken token;
            while (true) {
                token = parser.nextToken();
                // The loop stops at the first token for which isInsideObject returns false.
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                }

                switch (token) {
                    case FIELD_NAME:
                        final String fieldName = parser.getCurrentName();
                        // Moves onto the value so that currentToken and the parsers below see it.
                        parser.nextToken();

                        final JsonToken currentToken = parser.getCurrentToken();
                        try {
                            switch (fieldName) {
                                case "errorCode":
                                    // JSON null maps to null without invoking the string parser;
                                    // duplicate keys leave the last value in the builder.
                                    builder.errorCode = currentToken == JsonToken.VALUE_NULL ? null : mstringTargetParser.parse(parser);
                                    break;

                                case "message":
                                    builder.message = currentToken == JsonToken.VALUE_NULL ? null : merrorMessageParser.parse(parser);
                                    break;

                                case "type":
                                    builder.type = currentToken == JsonToken.VALUE_NULL ? null : mstringTargetParser.parse(parser);
                                    break;

                                case "downstreamReason":
                                    builder.downstreamReason = currentToken == JsonToken.VALUE_NULL ? null : mstringTargetParser.parse(parser);
                                    break;

                                default:
                                    // skipChildren passes over an unknown object or array through
                                    // its end token; for a scalar it is a no-op, and the loop's
                                    // next read moves on.
                                    parser.skipChildren();
                                    break;
                            }
                        } catch (final JsonContractException e) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            // The builder field stays as it was, and reading continues with the
                            // following field.
                            ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PRSResourceShedException so we may drop this from the response (if field was required). Will try to continue parsing.");
                        }
                        break;

                    // Non-field tokens seen at this level are skipped.
                    default:
                        break;
                }
            }

            return builder.build();
        }

        /**
         * Tree counterpart of the streaming loop; throwIfNotObject rejects a non-object node up
         * front.
         */
        private PRSResourceShedException parseInternal(final JsonNode node) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "PRSResourceShedException");
            final PRSResourceShedException.Builder builder = new PRSResourceShedException.Builder();
            for (final Iterator<String> fiter = node.fieldNames(); fiter.hasNext(); ) {
                final String fieldName = fiter.next();
                final JsonNode fieldValue = node.get(fieldName);
                // Because each value is its own node, a failure needs no token skipping before the
                // next field.
                try {
                    switch (fieldName) {
                        case "errorCode":
                            builder.errorCode = fieldValue.isNull() ? null : mstringTargetParser.parse(fieldValue);
                            break;
                        case "message":
                            builder.message = fieldValue.isNull() ? null : merrorMessageParser.parse(fieldValue);
                            break;
                        case "type":
                            builder.type = fieldValue.isNull() ? null : mstringTargetParser.parse(fieldValue);
                            break;
                        case "downstreamReason":
                            builder.downstreamReason = fieldValue.isNull() ? null : mstringTargetParser.parse(fieldValue);
                            break;
                        default:
                            // Ignore all unknown fields
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Logs and continues, so the result is built without this field.
                    ServiceTypesProxy.getInstance().exception(e, fieldName + " failed to parse when parsing PRSResourceShedException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * The trace is ended in finally, covering both normal return and exceptions.
         */
        @Override
        public PRSResourceShedException parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object tracer = proxy.beginTrace("PRSResourceShedException:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(tracer);
            }
        }

        /**
         * Tree parse, traced under a distinct ParseTree label.
         */
        @Override
        public PRSResourceShedException parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object tracer = proxy.beginTrace("PRSResourceShedException:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(tracer);
            }
        }
    }
    /**
     * Extends PRSException.Builder; Parser assigns the inherited fields directly, and each build
     * call makes a new exception from their current values.
     */
    public static class Builder extends PRSException.Builder {
        public Builder() { }

        @Override
        public PRSResourceShedException build() {
            return new PRSResourceShedException(this);
        }
    }
}
