/*
 * Holds one optional string, message, and builds it from JSON either by streaming over a
 * JsonParser or by walking a JsonNode tree. The class declares no superclass, so despite its name
 * it is a plain value object, not a Throwable, and cannot be thrown. Both parse paths fill a
 * Builder, ignore unknown keys, and report a failed message through ServiceTypesProxy before
 * continuing, after which build() wraps the result with Optional.fromNullable. The public parse
 * methods run inside a begin/end trace.
 */
package com.amazon.atvplaybackoptimizationservice;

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

public class InvalidRequestException {

    /**
     * Absent when "message" is missing, is JSON null, or failed to parse.
     */
    public final Optional<String> message;

    /**
     * Called only from Builder.build(), and reads the builder's message at that moment.
     */
    private InvalidRequestException(@Nonnull final Builder builder) {
        this.message = Optional.fromNullable(builder.message);
    }

    @Override
    public boolean equals(final Object rawOther) {
        if (rawOther == this) {
            return true;
        } else if (!(rawOther instanceof InvalidRequestException)) {
            return false;
        }

        final InvalidRequestException other = (InvalidRequestException) rawOther;
        // Compares the Optional wrappers, so two absent messages make two equal instances.
        return Objects.equal(this.message, other.message);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(message);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("message", message).toString();
    }

    /**
     * Builder to build up a {@link InvalidRequestException}.
     */
    public static class Builder {

        /**
         * Public and mutable; leaving it null yields Optional.absent().
         */
        public String message;

        /**
         * Every call returns a new instance built from the current message.
         */
        @Nonnull
        public InvalidRequestException build() {
            return new InvalidRequestException(this);
        }
    }

    /**
     * Parser implementation for {@link InvalidRequestException}.
     */
    public static class Parser extends JacksonJsonParserBase<InvalidRequestException> {
        /**
         * Used by both the streaming path and the tree path for the one string field.
         */
        @Nonnull private final SimpleParsers.StringParser stringParser
            = SimpleParsers.StringParser.INSTANCE;

        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * Requires the parser to be on START_OBJECT. For {"code":5,"message":"bad"} the loop skips
         * 5 and sets message to "bad"; for {} it builds an instance with an absent message.
         */
        @Nonnull
        private InvalidRequestException parseInternal(@Nonnull final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException {
            final InvalidRequestException.Builder builder = new InvalidRequestException.Builder();

            // Confirm we are at the start of the object now
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // This object's own context, which the recovery in the catch waits to see again;
            // compared by reference.
            final JsonStreamContext objectContext = parser.getParsingContext();

            JsonToken token;
            // Iterate through all the fields
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                if (token != JsonToken.FIELD_NAME) {
                    // Only field names start a step; other tokens seen here are passed over.
                    continue;
                }

                final String fieldName = parser.getCurrentName();

                // Move to the field value
                parser.nextToken();
                // The value's first token, checked for VALUE_NULL so that a JSON null never
                // reaches stringParser.
                final JsonToken valueToken = parser.getCurrentToken();

                // If "message":["a","b"] makes stringParser throw on START_ARRAY, the catch reads
                // forward to END_ARRAY, where the context is this object again, so the next field
                // is read at the right level. Message then keeps any value set by an earlier
                // duplicate key, otherwise null.
                try {
                    switch (fieldName) {
                        case "message":
                            // A repeated "message" key overwrites the earlier value, so the last
                            // one wins.
                            builder.message = valueToken == JsonToken.VALUE_NULL ? null
                                : stringParser.parse(parser);
                            break;
                        default:
                            // Skips the nested content of an unknown key's array or object; scalar
                            // values need no skipping.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Report the bad field and keep parsing the rest of the object
                    ServiceTypesProxy.getInstance().exception(ex,
                        fieldName
                            + " failed to parse when parsing InvalidRequestException "
                            + "so we may drop this from the response (if field was required). "
                            + "Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * Tree counterpart of the streaming method. Reading by key leaves nothing to skip after a
         * failure, and unknown keys fall through to the empty default.
         */
        @Nonnull
        private InvalidRequestException parseInternal(@Nonnull final JsonNode node)
            throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(node, "InvalidRequestException");

            final InvalidRequestException.Builder builder = new InvalidRequestException.Builder();

            final Iterator<String> fieldNames = node.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                // The key comes from the node's own key list, so a value is found; JSON null is a
                // node whose isNull() is true.
                final JsonNode fieldValueNode = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "message":
                            builder.message = fieldValueNode.isNull() ? null
                                : stringParser.parse(fieldValueNode);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException ex) {
                    // Report the bad field and keep parsing the rest of the object
                    ServiceTypesProxy.getInstance().exception(ex, fieldName
                        + " failed to parse when parsing InvalidRequestException "
                        + "so we may drop this from the response (if field was required). "
                        + "Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Nonnull
        @Override
        public InvalidRequestException parse(@Nonnull final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The finally block passes this token to endTrace even when parsing throws.
            final Object token = proxy.beginTrace("InvalidRequestException:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(token);
            }
        }

        @Nonnull
        @Override
        public InvalidRequestException parse(@Nonnull final JsonNode node)
            throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // A separate label marks tree parses apart from streaming parses in the trace.
            final Object token = proxy.beginTrace("InvalidRequestException:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(token);
            }
        }
    }
}
