/*
 * Holds an optional message read from a JSON object, and parses it from either a streaming Jackson
 * parser or a JsonNode tree. Both paths set a Builder's message field and call build(), which
 * wraps it in a Guava Optional, so a missing key and a JSON null both give Optional.absent(). Keys
 * other than message are ignored, and a JsonContractException while reading message is reported
 * through ServiceTypesProxy instead of failing the parse. The type does not extend Throwable; it
 * is a plain value holder with value-based equals, hashCode and toString.
 */
package com.amazon.av.clientdownloadservice;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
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

public class DependencyFailureException  {
    /**
     * Never null: it is absent when the JSON had no message key, had message set to null, or its
     * only message value failed to parse.
     */
    public final Optional<String> message;

    private DependencyFailureException(@Nonnull final DependencyFailureException.Builder builder) {
        // fromNullable maps the builder's null to absent, so readers test isPresent() rather than
        // checking for null.
        this.message = Optional.fromNullable(builder.message);
    }

    @Override
    public boolean equals(@Nullable final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DependencyFailureException)) {
            return false;
        }
        final DependencyFailureException other = (DependencyFailureException) o;
        // Two instances are equal when both messages are absent or both hold equal strings.
        return Objects.equal(this.message, other.message);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
                message);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("message", message)
                .toString();
    }

    public static class Parser extends JacksonJsonParserBase<DependencyFailureException> {
        private final SimpleParsers.StringParser mstringTypeParser = SimpleParsers.StringParser.INSTANCE;


        /**
         * @param mapper The ObjectMapper that will be used in parsing the JSON.
         */
        public Parser(@Nonnull final ObjectMapper mapper) {
            super(mapper);
        }

        @Nonnull
        private DependencyFailureException parseInternal(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new DependencyFailureException.Builder();

            // Precondition: the current token must be the object's START_OBJECT; nextToken in the
            // loop then moves through its contents.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            do {
                // The loop ends at the first token that isInsideObject rejects; tokens that are
                // not field names are passed over without being read.
                final JsonToken token = parser.nextToken();
                if (!JsonValidator.isInsideObject(token)) {
                    break;
                }
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String fieldName = parser.getCurrentName();
                parser.nextToken();  // focus on field value

                final JsonToken fieldValToken = parser.getCurrentToken();
                try {
                    switch(fieldName) {
                        case "message":
                            // A null value leaves message null. With duplicate message keys the
                            // last one wins, and a later null clears an earlier string.
                            builder.message = (fieldValToken == JsonToken.VALUE_NULL) ? null : mstringTypeParser.parse(parser);
                            break;
                        default:
                            // Unknown keys holding an object or array are skipped to their
                            // matching end token, so their nested keys are not mistaken for
                            // message. Scalar values are passed over by the next nextToken.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // A broken message value is logged with its field name and swallowed; message
                    // keeps its previous value, which is null unless an earlier duplicate key set
                    // it.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName + " failed to parse when parsing " +
                                    "DependencyFailureException so we may drop this from the response" +
                                    " (if field was required). Will try to continue parsing.");
                }
            } while (true);

            // Reached once the loop breaks; for {} this returns an instance whose message is
            // absent.
            return builder.build();
        }

        @Nonnull
        private DependencyFailureException parseInternal(@Nonnull final JsonNode tree)
                throws IOException, JsonContractException {
            // Tree path: the node is passed to throwIfNotObject first, then each key is looked up
            // by name.
            JsonParsingUtils.throwIfNotObject(tree, "DependencyFailureException");

            final Builder builder = new DependencyFailureException.Builder();

            final Iterator<String> fieldNames = tree.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode fieldValue = tree.get(fieldName);
                try {
                    switch(fieldName) {
                        case "message":
                            builder.message = (fieldValue.isNull()) ? null : mstringTypeParser.parse(fieldValue);
                            break;
                        default:
                            // Unknown keys are ignored with no skipping, because reading a tree
                            // does not move a stream position.
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            fieldName + " failed to parse when parsing " +
                                    "DependencyFailureException so we may drop this from the response" +
                                    " (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        @Nonnull
        public DependencyFailureException parse(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceProxy = ServiceTypesProxy.getInstance();
            final Object traceToken = serviceProxy.beginTrace("DependencyFailureException:Parse");
            // parseInternal runs between beginTrace and an endTrace in finally, so the trace is
            // closed whether the parse returns or throws.
            try {
                return parseInternal(parser);
            } finally {
                serviceProxy.endTrace(traceToken);
            }
        }

        @Override
        @Nonnull
        public DependencyFailureException parse(@Nonnull final JsonNode tree)
                throws IOException, JsonContractException {
            final ServiceTypesProxy serviceProxy = ServiceTypesProxy.getInstance();
            final Object traceToken = serviceProxy.beginTrace("DependencyFailureException:ParseTree");
            try {
                return parseInternal(tree);
            } finally {
                serviceProxy.endTrace(traceToken);
            }
        }
    }

    public static class Builder {
        /**
         * Public and mutable with no checks; leaving it null yields an absent message.
         */
        public String message;

        /**
         * Constructs a new immutable instance of DependencyFailureException using default values
         * for any fields that were not set prior to calling build().
         *
         * @return the new immutable instance of DependencyFailureException
         */
        @Nonnull
        public DependencyFailureException build() {
            // Each call makes a new instance from the field's current value, so the builder can be
            // reused.
            return new DependencyFailureException(this);
        }
    }
}
