/*
 * Defines a non-retryable exception that adds no state of its own, with a Parser that reads it
 * from JSON and a Builder that collects values before construction. Both parse paths fill a fresh
 * Builder field by field and finish with build(), which passes the Builder to the private
 * constructor. The streaming path walks tokens from a JsonParser that sits on START_OBJECT. The
 * tree path iterates a JsonNode's fields. Each public parse call runs inside a trace span from
 * ServiceTypesProxy, and a field that breaks its contract is logged and left unset instead of
 * failing the whole object.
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

public class InvalidClientException extends NonRetryableException
{
    /**
     * Private, so instances come only from Builder.build(); this class declares no fields, so the
     * builder goes straight to the superclass constructor.
     */
    private InvalidClientException(final Builder builder)
    {
        super(builder);
    }

    @Override
    public boolean equals(final Object other)
    {
        if (other == this) {
            return true;
        }

        // The instanceof check also admits subclasses, and all comparison of inherited state is
        // left to super.equals.
        if (!(other instanceof InvalidClientException)) {
            return false;
        }

        final InvalidClientException that = (InvalidClientException) other;

        return super.equals(other);
    }

    /**
     * Override hashCode.
     *
     * @return the hash code.
     */
    @Override
    public int hashCode()
    {
        // Guava's Objects.hashCode wraps the single value in an array, so a superclass hash of 7
        // becomes 31 + 7 = 38; the transform is fixed, so equal objects still hash alike.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString()
    {
        // Only the simple class name with empty braces is printed, e.g. InvalidClientException{},
        // because no fields are added to the helper.
        return MoreObjects.toStringHelper(this).toString();
    }

    /**
     * Parses JSON into an {@link InvalidClientException}.
     *
     */
    public static class Parser extends JacksonJsonParserBase<InvalidClientException>
    {
        /**
         * Shared StringParser singleton used to read the message value.
         */
        private final SimpleParsers.StringParser merrorMessageParser = SimpleParsers.StringParser.INSTANCE;

        /**
         * Public constructor.
         */
        public Parser(final ObjectMapper objectMapper)
        {
            super(objectMapper);
        }

        private InvalidClientException parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            final InvalidClientException.Builder builder = new InvalidClientException.Builder();
            // Precondition: the caller must leave the parser on this object's START_OBJECT token,
            // or this check fails before any field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Records the object's own nesting level so the recovery loop in the catch block knows
            // where to stop skipping.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (true) {
                final JsonToken nextToken = parser.nextToken();
                // Once the validator reports a token outside the object, the builder is built from
                // whatever was read so far; a missing message simply stays unset.
                if (!JsonValidator.isInsideObject(nextToken)) {
                    return builder.build();
                }
                // Only FIELD_NAME tokens are acted on; after each value is consumed, the next
                // token is the following name or the end of the object.
                if (nextToken == JsonToken.FIELD_NAME) {
                    final String __currentName = parser.getCurrentName();
                    parser.nextToken(); // move to value, or START_OBJECT/START_ARRAY
                    final JsonToken __currentToken = parser.getCurrentToken();
                    try {
                        switch (__currentName) {
                        case "message":
                            // A JSON null stores null, and a repeated message key overwrites the
                            // earlier value, so the last one wins.
                            builder.message = __currentToken == JsonToken.VALUE_NULL ? null :
                                             merrorMessageParser.parse(parser);
                            break;
                        default:
                            // Unknown fields are skipped whole: for "extra":{"a":[1]} skipChildren
                            // moves past the matching END_OBJECT, while a scalar value needs no
                            // skipping.
                            parser.skipChildren();
                            break;
                        }
                    } catch (final JsonContractException __e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // The failure is only reported, so the field keeps its previous value
                        // (null unless a duplicate key set it earlier) and the loop goes on to the
                        // next name.
                        ServiceTypesProxy.getInstance().exception(__e, __currentName + " failed to parse when parsing InvalidClientException so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
        }

        private InvalidClientException parseInternal(final JsonNode __node) throws IOException, JsonContractException
        {
            // Arrays and scalars are rejected here before a builder exists, so they fail outright
            // instead of producing an empty exception.
            JsonParsingUtils.throwIfNotObject(__node, "InvalidClientException");
            final InvalidClientException.Builder builder = new InvalidClientException.Builder();
            // Tree nodes need no skipping, so unknown names fall to the default branch and nothing
            // has to be consumed.
            for (final Iterator<String> __fieldNames = __node.fieldNames(); __fieldNames.hasNext(); ) {
                final String __fieldName = __fieldNames.next();
                final JsonNode __nextNode = __node.get(__fieldName);
                try {
                    switch (__fieldName) {
                    case "message":
                        builder.message = __nextNode.isNull() ? null :
                                         merrorMessageParser.parse(__nextNode);
                        break;
                    default:
                        break;
                    }
                } catch (final JsonContractException __e) {
                    // Same recovery as the streaming path: the error is logged, the field stays
                    // unset, and iteration continues.
                    ServiceTypesProxy.getInstance().exception(__e, __fieldName + " failed to parse when parsing InvalidClientException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Parse a {@link InvalidClientException} from JSON.
         *
         * @param parser
         *            The {@link JsonParser} from which to parse.
         * @return The parsed {@link InvalidClientException}.
         * @throws IOException
         *             Error parsing input.
         * @throws JsonParseException
         *             Error reading parser.
         * @throws JsonContractException
         *             Does not match expected JSON contract.
         */
        @Override
        public InvalidClientException parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy trace = ServiceTypesProxy.getInstance();
            // Streaming parses are traced as "Parse" and tree parses as "ParseTree" so the two
            // paths can be told apart, and endTrace runs in finally so the span closes even when
            // parsing throws.
            final Object __trace = trace.beginTrace("InvalidClientException:Parse");
            try {
                return parseInternal(parser);
            } finally {
                trace.endTrace(__trace);
            }
        }

        /**
         * Parse a {@link InvalidClientException} from a {@link JsonNode}.
         *
         * @param __node
         *            to be parsed.
         * @return Constructed {@link InvalidClientException}
         * @throws IOException
         *             Error parsing input.
         * @throws JsonContractException
         *             Does not match expected JSON contract.
         */
        @Override
        public InvalidClientException parse(final JsonNode __node) throws IOException, JsonContractException
        {
            final ServiceTypesProxy trace = ServiceTypesProxy.getInstance();
            // Same trace pairing as the streaming overload, closed in finally.
            final Object __trace = trace.beginTrace("InvalidClientException:ParseTree");
            try {
                return parseInternal(__node);
            } finally {
                trace.endTrace(__trace);
            }
        }
    }

    /**
     * Used to build instances of {@link InvalidClientException}.
     */
    public static class Builder extends NonRetryableException.Builder
    {
        /**
         * Builds {@link InvalidClientException}.
         */
        @Override
        public InvalidClientException build()
        {
            // Each call makes a new instance from the builder's current state, so one builder can
            // be reused.
            return new InvalidClientException(this);
        }
    }
}
