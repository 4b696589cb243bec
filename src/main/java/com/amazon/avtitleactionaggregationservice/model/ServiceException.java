/*
 * Holds an error message read from JSON, parsed either from a token stream or from a Jackson tree
 * node. The public parse methods wrap the private parseInternal overloads in a ServiceTypesProxy
 * trace that is closed in a finally block. Both overloads fill a new Builder, whose nullable
 * message becomes an Optional when build calls the private constructor. Unrecognised fields are
 * skipped, and a message that fails to parse is reported and left as it was instead of failing the
 * whole object.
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
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Indicates that an error occurred within the service, which prevented it from fulfilling the
 * request.
 */
public class ServiceException {
    /**
     * Error message
     */
    @Nonnull
    public final Optional<String> message;

    /**
     * Reached only through Builder.build, so the Builder is the single way to create an instance.
     */
    private ServiceException(@Nonnull final Builder builder) {
        // A null builder message becomes Optional.absent, so the public field itself is never
        // null.
        this.message = Optional.fromNullable(builder.message);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ServiceException)) {
            return false;
        }
        final ServiceException other = (ServiceException) obj;
        // Two instances are equal when their Optionals match, which means absent equals absent and
        // present values compare by string.
        return Objects.equal(this.message, other.message);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares.
        return Objects.hashCode(this.message);
    }

    @Override
    @Nonnull
    public String toString() {
        // Unlike the retryable subclass, this prints the message, for example
        // ServiceException{message=Optional.of(x)}.
        return MoreObjects.toStringHelper(this).add("message", this.message).toString();
    }

    public static class Parser extends JacksonJsonParserBase<ServiceException> {
        @Nonnull
        private final SimpleParsers.StringParser mStringParser;

        /**
         * Constructs a Jackson-based parser for the ServiceException Shape.
         */
        public Parser(@Nonnull ObjectMapper objectMapper) {
            super(objectMapper);
            // Reuses one string parser instance across every parse this parser performs.
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Nonnull
        private ServiceException parseInternal(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The caller must position the stream on the opening brace before calling, or
            // checkEqual rejects the token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Keeps this object's context so that a failed nested value can be unwound back to
            // this level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            while (true) {
                final JsonToken jsonToken = parser.nextToken();
                // The loop ends as soon as the token falls outside this object, which normally
                // happens at its closing brace.
                if (!JsonValidator.isInsideObject(jsonToken)) {
                    break;
                } else if (jsonToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Steps from the field name onto its value before the switch inspects it.
                parser.nextToken();
                final JsonToken valueToken = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                    case "message":
                        // A JSON null sets message to null, so it ends up absent; any other value
                        // is handed to the string parser.
                        builder.message = (valueToken == JsonToken.VALUE_NULL)
                            ? (null) : mStringParser.parse(parser);
                        break;
                    default:
                        // An unknown field with a nested object or array is skipped whole, which
                        // keeps the next nextToken call at this object's level.
                        parser.skipChildren();
                        break;
                    }
                } catch (final JsonContractException exception) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The message is reported, and the field stays as it was, so a second bad
                    // message can't erase an earlier good one.
                    ServiceTypesProxy.getInstance().exception(exception, fieldName +
                                " failed to parse when parsing ServiceException so we may drop this" +
                                " from the response (if field was required)." +
                                " Will try to continue parsing.");
                }
            }
            // With no message field in the input, build yields an absent message.
            return builder.build();
        }

        @Nonnull
        private ServiceException parseInternal(@Nonnull final JsonNode rootNode)
               throws IOException, JsonContractException {
            // Fails at once on a non-object node, before any builder work.
            JsonParsingUtils.throwIfNotObject(rootNode, "ServiceException");
            final Builder builder = new Builder();

            // Iterates field names in the node's own order.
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
                        // Unknown names are ignored outright, since a tree has no pending tokens
                        // to skip.
                        continue;
                    }
                } catch (final JsonContractException exception) {
                    // Logs the failure and keeps iterating, matching the stream path's tolerance
                    // of bad fields.
                    ServiceTypesProxy.getInstance().exception(exception, fieldName +
                            " failed to parse when parsing ServiceException so we may drop this" +
                            " from the response (if field was required)." +
                            " Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        @Nonnull
        public ServiceException parse(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy tracing = ServiceTypesProxy.getInstance();
            final Object trace = tracing.beginTrace("ServiceException:Parse");
            try {
                // The trace opened just above always ends in the finally block, even when
                // parseInternal throws.
                return parseInternal(parser);
            } finally {
                tracing.endTrace(trace);
            }
        }

        @Override
        @Nonnull
        public ServiceException parse(@Nonnull final JsonNode rootNode)
                throws IOException, JsonContractException {
            final ServiceTypesProxy tracing = ServiceTypesProxy.getInstance();
            final Object trace = tracing.beginTrace("ServiceException:ParseTree");
            try {
                return parseInternal(rootNode);
            } finally {
                // Ends the tree-parse trace on both success and failure.
                tracing.endTrace(trace);
            }
        }
    }

    /**
     * Mutable holder filled by the parsers and turned into an immutable instance by build.
     */
    public static class Builder {
        /**
         * Left null when the input has no message or an explicit JSON null.
         */
        @Nullable
        public String message;

        @Nonnull
        public ServiceException build() {
            // Each call makes a new instance from the builder's current message, so one builder
            // can produce several instances.
            return new ServiceException(this);
        }
    }
}
