/*
 * Defines a CSS error that carries only a message. Instances are built through Builder and read
 * from JSON by Parser, either as a token stream or as a tree. Both parse paths fill a fresh
 * Builder one field at a time and end with build(). A field whose value fails to parse is logged
 * and left unset instead of aborting the whole object. Equality and hashing defer to CSSException,
 * and each public parse call is wrapped in a trace begin/end pair.
 */
package com.amazon.atv.schedule.distribution;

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

public class RetryableCSSException extends CSSException {

    /**
     * Protected, so only subclasses, same-package code and the nested Builder can create
     * instances. The builder is passed straight to CSSException's constructor.
     */
    protected RetryableCSSException(final Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RetryableCSSException)) {
            return false;
        }
        final RetryableCSSException rhs = (RetryableCSSException) o;
        // Only the instanceof check belongs to this class; all field comparison is left to
        // CSSException.equals.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Guava wraps the single argument in a one-element array, so the result is 31 plus the
        // parent hash. For example, a parent hash of 5 gives 36, and equal objects still hash
        // alike.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        // Produces only the class's simple name with empty braces, such as
        // RetryableCSSException{}, because no fields are added to the helper.
        return MoreObjects.toStringHelper(this)
            .toString();
    }

    public static class Builder extends CSSException.Builder {

        @Override
        public RetryableCSSException build() {
            // Each call creates a new exception from the builder's current state.
            return new RetryableCSSException(this);
        }

    }

    public static class Parser extends JacksonJsonParserBase<RetryableCSSException> {

        /**
         * One string parser is shared by the stream path and the tree path for the message value.
         */
        private final SimpleParsers.StringParser mErrorMessageParser = SimpleParsers.StringParser.INSTANCE;


        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        private RetryableCSSException parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final RetryableCSSException.Builder builder = new RetryableCSSException.Builder();
            JsonToken token;

            // The caller must already have moved the parser onto the object's opening token; any
            // other current token fails this check before any field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Keeps this object's context so the recovery loop below can tell when it has climbed
            // back out of a broken value to this object's own level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                // Non-field tokens are passed over. After a value is consumed, the next token is
                // normally another field name or the closing brace.
                if (token != JsonToken.FIELD_NAME) { continue;  }

                final String name = parser.getCurrentName();
                // move onto the field's value
                token = parser.nextToken();

                try {
                    switch (name) {
                        case "message":
                            // An explicit JSON null sets message to null; any other token is read
                            // by the string parser from the current value token. If the key
                            // "message" repeats, the last value wins.
                            builder.message = (token == JsonToken.VALUE_NULL) ? null : mErrorMessageParser.parse(parser);
                            break;
                        default:
                            // For an object or array value, skipChildren jumps to its matching end
                            // token. For a scalar value it does nothing, because the next
                            // nextToken call moves past it anyway.
                            parser.skipChildren();
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Only contract failures are caught here, and IOExceptions still propagate.
                    // After reporting, the loop goes on to the next field and the builder keeps
                    // its earlier message.
                    ServiceTypesProxy.getInstance().exception(ex, name + " failed to parse when parsing RetryableCSSException so we may drop this"
                            + " from the response (if field was required). Will try to continue parsing.");
                }
            }
            // The object is still built when no field matched; for an empty object {} this parser
            // sets no message.
            return builder.build();
        }

        /**
         * The tree is already in memory, so unlike the stream path there are no tokens to skip and
         * no context to track.
         */
        private RetryableCSSException parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Arrays and scalar nodes are rejected before a builder is made.
            JsonParsingUtils.throwIfNotObject(node, "RetryableCSSException");
            final RetryableCSSException.Builder builder = new RetryableCSSException.Builder();

            for (final Iterator<String> iter = node.fieldNames(); iter.hasNext() ;) {
                final String name = iter.next();
                final JsonNode fieldValue = node.get(name);
                try {
                    switch (name) {
                        case "message":
                            // isNull is true only for an explicit JSON null; any other node goes
                            // through the same string parser as the stream path.
                            builder.message = fieldValue.isNull() ? null : mErrorMessageParser.parse(fieldValue);
                            break;
                        // Unknown fields are simply ignored, since nothing in a tree has to be
                        // consumed.
                        default:
                    }
                } catch (final JsonContractException ex) {
                // As in the stream path, the failing field is reported and the remaining fields
                // are still read.
                ServiceTypesProxy.getInstance().exception(ex, name + " failed to parse when parsing RetryableCSSException so we may drop this"
                    + " from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public RetryableCSSException parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is opened before parsing and closed in the finally block even when parsing
            // throws, so every begin has a matching end.
            final Object token = proxy.beginTrace("RetryableCSSException:Parse");
            try {
                return parseInternal(parser);
            }
            finally {
                proxy.endTrace(token);
            }
        }

        @Override
        public RetryableCSSException parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Uses a separate label so tree parsing shows apart from stream parsing in traces.
            final Object token = proxy.beginTrace("RetryableCSSException:ParseTree");
            try {
                return parseInternal(node);
            }
            finally {
                proxy.endTrace(token);
            }
        }
    }
}
