/*
 * Models a retryable service error whose only parsed field is a message, and reads it from JSON
 * either as a token stream or as a Jackson tree. Both public parse methods open a trace on
 * ServiceTypesProxy, run the matching parseInternal, and close the trace in a finally block. Each
 * parseInternal fills a fresh Builder and finishes with Builder.build, which passes the builder
 * through the private constructor to the superclass. Unknown fields are skipped, and a field whose
 * value breaks the contract is reported and left unset instead of ending the parse.
 */
package com.amazon.avtitleactionaggregationservice.model;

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

import javax.annotation.Nonnull;

/**
 * Declares no fields of its own, so equality, hashing and parsed state all rest on the superclass
 * and its inherited Builder.
 */
public class RetryableServiceException extends TitleActionAggregationRetryableException {

    /**
     * Private, so instances come only from Builder.build, which both parser paths call.
     */
    private RetryableServiceException(@Nonnull final RetryableServiceException.Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof RetryableServiceException)) {
            return false;
        }
        final RetryableServiceException other = (RetryableServiceException) obj;
        // Once the type check passes, equality is decided entirely by the superclass.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Wraps the superclass hash so that hashing agrees with equals, which also defers to the
        // superclass.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    @Nonnull
    public String toString() {
        // No fields are added to the helper, so the text is only the class name with empty braces.
        return MoreObjects.toStringHelper(this).toString();
    }

    public static class Parser extends JacksonJsonParserBase<RetryableServiceException> {
        @Nonnull
        private final SimpleParsers.StringParser mStringParser;

        /**
         * Constructs a Jackson-based parser for the RetryableServiceException Shape.
         */
        public Parser(@Nonnull ObjectMapper objectMapper) {
            super(objectMapper);
            // One shared string parser serves the message field on both the stream path and the
            // tree path.
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Nonnull
        private RetryableServiceException parseInternal(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Precondition: the stream must already sit on this object's opening brace, and
            // checkEqual rejects any other token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Records this object's nesting level so the error handler can unwind to it after a
            // bad value.
            final JsonStreamContext objectContext = parser.getParsingContext();

            while (true) {
                final JsonToken jsonToken = parser.nextToken();
                // Leaves the loop once the token is no longer inside this object, and the parse
                // ends with whatever fields were set by then.
                if (!JsonValidator.isInsideObject(jsonToken)) {
                    break;
                } else if (jsonToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Advances from the name to its value, so the switch below reads the value.
                parser.nextToken();
                final JsonToken valueToken = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                    case "message":
                        // A JSON null stores null without calling the string parser; any other
                        // value goes to the parser, and a JsonContractException from it is handled
                        // below.
                        builder.message = (valueToken == JsonToken.VALUE_NULL)
                            ? (null) : mStringParser.parse(parser);
                        break;
                    default:
                        // For an unknown field, skipChildren jumps past a nested object or array
                        // and does nothing for a scalar, so {"extra":{"a":1},"message":"x"} still
                        // yields message "x".
                        parser.skipChildren();
                        break;
                    }
                } catch (final JsonContractException exception) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Reports the failure together with the field name and carries on, so one bad
                    // field costs only that field and not the whole object.
                    ServiceTypesProxy.getInstance().exception(exception, fieldName +
                                " failed to parse when parsing RetryableServiceException" +
                                " so we may drop this from the response (if field was required)."
                                + " Will try to continue parsing.");
                }
            }
            // If message never appeared, the builder still holds its default when build runs.
            return builder.build();
        }

        @Nonnull
        private RetryableServiceException parseInternal(@Nonnull final JsonNode rootNode)
               throws IOException, JsonContractException {
            // The tree path needs an object node, and anything else fails here before a builder is
            // made.
            JsonParsingUtils.throwIfNotObject(rootNode, "RetryableServiceException");
            final Builder builder = new Builder();

            // Walks the node's field names in order; a tree holds only one value per name.
            for (Iterator<String> iter = rootNode.fieldNames(); iter.hasNext();) {
                final String fieldName = iter.next();
                final JsonNode fieldNode = rootNode.get(fieldName);
                try {
                    switch (fieldName) {
                    case "message":
                        builder.message = (fieldNode.isNull())
                           ? (null) : mStringParser.parse(fieldNode);
                        break;
                    default:
                        // A tree needs no skipping, so an unknown field just moves the loop to the
                        // next name.
                        continue;
                    }
                } catch (final JsonContractException exception) {
                    // There is no stream to unwind here, so a failing field is only reported and
                    // the loop goes on.
                    ServiceTypesProxy.getInstance().exception(exception, fieldName +
                            " failed to parse when parsing RetryableServiceException" +
                            " so we may drop this from the response (if field was required)."
                            + " Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Stream entry point; the finally block ends the trace whether parsing returns or throws.
         */
        @Override
        @Nonnull
        public RetryableServiceException parse(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy tracing = ServiceTypesProxy.getInstance();
            final Object trace = tracing.beginTrace("RetryableServiceException:Parse");
            try {
                return parseInternal(parser);
            } finally {
                tracing.endTrace(trace);
            }
        }

        @Override
        @Nonnull
        public RetryableServiceException parse(@Nonnull final JsonNode rootNode)
                throws IOException, JsonContractException {
            final ServiceTypesProxy tracing = ServiceTypesProxy.getInstance();
            // Tree entry point, traced under its own name so that stream parses and tree parses
            // are counted apart.
            final Object trace = tracing.beginTrace("RetryableServiceException:ParseTree");
            try {
                return parseInternal(rootNode);
            } finally {
                tracing.endTrace(trace);
            }
        }
    }

    /**
     * Adds only build; the message field it fills comes from the inherited builder.
     */
    public static class Builder extends TitleActionAggregationRetryableException.Builder {
        @Nonnull
        public RetryableServiceException build() {
            return new RetryableServiceException(this);
        }
    }
}
