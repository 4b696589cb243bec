/*
 * Defines an exception type on top of PCSException that keeps no state of its own, together with a
 * JSON parser for it. The Parser reads a streaming JsonParser or a JsonNode tree and copies only
 * the "message" field into a Builder that extends PCSException.Builder. Any other field is skipped
 * or ignored, a message that fails to parse is logged and left unset, and no required-field check
 * runs before build(). equals and hashCode rest on PCSException, with an added instanceof check
 * that limits equality to RetryableException instances.
 */
package com.amazon.atv.parentalcontrols;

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
 * Base class for retryable exceptions.
 */
public class RetryableException extends PCSException {

    /**
     * Protected, so only this class, its subclasses and the package can call it; all state is
     * handed to PCSException through the builder.
     */
    protected RetryableException(final Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }

        // Rejects any object that is not a RetryableException before deferring to
        // PCSException.equals.
        if (!(o instanceof RetryableException)) {
            return false;
        }

        final RetryableException other = (RetryableException) o;

        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode with one argument returns 31 plus that argument's hash, so a superclass
        // hash of 10 gives 41; equal objects still share a hash because both results depend only
        // on super.hashCode().
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        // toStringHelper with no added fields prints only the simple class name and empty braces,
        // as in RetryableException{}; the message is not included.
        return MoreObjects.toStringHelper(this).toString();
    }

    /**
     * Parser for parsing JSON into a RetryableException.
     */
    public static class Parser extends JacksonJsonParserBase<RetryableException> {
        /**
         * The only sub-parser: message values go through the shared string parser.
         */
        private final SimpleParsers.StringParser errorMessageParser;

        public Parser(final ObjectMapper mapper) {
            super(mapper);
            errorMessageParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Streaming path: starts on the object's START_OBJECT and reads only "message"; other
         * values are skipped whole through skipChildren.
         */
        private RetryableException parseInternal(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, jp.getCurrentToken(), jp);
            final JsonStreamContext objectContext = jp.getParsingContext();

            while (JsonValidator.isInsideObject(jp.nextToken())) {
                if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String name = jp.getCurrentName();

                // Moves onto the value, so tok and the string parser see its first token.
                jp.nextToken();

                final JsonToken tok = jp.getCurrentToken();

                try {
                    switch (name) {
                        case "message": {
                            final String field;
                            // An explicit null leaves message null instead of calling the string
                            // parser.
                            if (tok == JsonToken.VALUE_NULL) {
                                field = null;
                            } else {
                                field = errorMessageParser.parse(jp);
                            }
                            builder.message = field;
                            break;
                        }
                        default:
                            jp.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (jp.getParsingContext() != objectContext && jp.nextToken() != null) { }
                    // Logs the failure and continues; message keeps its earlier value, which is
                    // null if it was not yet set.
                    ServiceTypesProxy.getInstance().exception(
                            e, name + " failed to parse when parsing "
                                    + "RetryableException so we may drop this from the response (if field was required). "
                                    + "Will try to continue parsing.");
                }
            }

            // No required-field check runs here, so the builder is built with message possibly
            // null.
            return builder.build();
        }

        /**
         * Tree variant: only "message" is read, other names fall through the empty default, and no
         * context resync is needed after a failure.
         */
        private RetryableException parseInternal(final JsonNode node)
                throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "RetryableException");
            final Builder builder = new Builder();

            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String name = fieldNames.next();
                final JsonNode value = node.get(name);

                try {
                    switch (name) {
                        case "message": {
                            final String field;
                            if (value.isNull()) {
                                field = null;
                            } else {
                                field = errorMessageParser.parse(value);
                            }
                            builder.message = field;
                            break;
                        }
                        default:
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(
                            e, name + " failed to parse when parsing "
                                    + "RetryableException so we may drop this from the response (if field was required). "
                                    + "Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public RetryableException parse(final JsonParser jp)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // endTrace sits in finally, so the trace closes even when parsing throws.
            final Object traceToken = proxy.beginTrace("RetryableException:Parse");
            try {
                return parseInternal(jp);
            } finally {
                proxy.endTrace(traceToken);
            }
        }

        @Override
        public RetryableException parse(final JsonNode node)
                throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Tree parses are traced under their own name.
            final Object traceToken = proxy.beginTrace("RetryableException:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(traceToken);
            }
        }
    }

    /**
     * Builder for RetryableException.
     */
    public static class Builder extends PCSException.Builder {
        /**
         * Builds the RetryableException.
         */
        @Override
        public RetryableException build() {
            // The constructor passes this builder, including any message the Parser set, on to
            // PCSException.
            return new RetryableException(this);
        }
    }
}
