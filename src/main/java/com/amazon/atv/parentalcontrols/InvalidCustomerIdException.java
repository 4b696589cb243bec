/*
 * Defines a non-retryable exception that adds an optional customer id to the inherited message,
 * with a Parser that reads both from JSON and a Builder that gathers them first. Parsing always
 * fills a fresh Builder and ends in build(). The constructor turns a null customerId into an
 * absent Optional. The streaming overload consumes tokens from a JsonParser that sits on
 * START_OBJECT, and the tree overload walks a JsonNode's fields. Both skip unknown names and log a
 * field that breaks its contract instead of aborting, and each public parse is wrapped in a
 * ServiceTypesProxy trace span.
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
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

public class InvalidCustomerIdException extends NonRetryableException
{
    /**
     * Absent when the JSON had no customerId, had it as null, or the value failed to parse.
     */
    public final Optional<String> customerId;

    /**
     * Only reachable through Builder.build(); the inherited state is set by the superclass from
     * the same builder.
     */
    private InvalidCustomerIdException(final Builder builder)
    {
        super(builder);
        // fromNullable maps a null builder value to absent, so callers never see a null field.
        this.customerId = Optional.<String>fromNullable(builder.customerId);
    }

    /**
     * Compare this {@link InvalidCustomerIdException} to another
     * {@link InvalidCustomerIdException} and return if they are equal.
     *
     * @return Whether objects are equal.
     */
    @Override
    public boolean equals(final Object other)
    {
        if (other == this) {
            return true;
        }

        // Subclasses pass this check, so the superclass decides whether inherited state matches.
        if (!(other instanceof InvalidCustomerIdException)) {
            return false;
        }

        final InvalidCustomerIdException that = (InvalidCustomerIdException) other;

        // Two absent Optionals compare equal, so exceptions without a customer id are equal
        // whenever the superclass says so.
        return super.equals(other) &&
               Objects.equal(this.customerId, that.customerId);
    }

    /**
     * Override hashCode.
     *
     * @return the hash code.
     */
    @Override
    public int hashCode()
    {
        // Combines the superclass hash with the Optional's hash; for example, hashes 5 and 9 give
        // (31 + 5) * 31 + 9 = 1125.
        return Objects.hashCode(super.hashCode(), this.customerId);
    }

    @Override
    public String toString()
    {
        // Only customerId is printed, shown as an Optional, for example Optional.of(abc) or
        // Optional.absent().
        return MoreObjects.toStringHelper(this).add("customerId", this.customerId).toString();
    }

    /**
     * Parses JSON into an {@link InvalidCustomerIdException}.
     *
     */
    public static class Parser extends JacksonJsonParserBase<InvalidCustomerIdException>
    {
        /**
         * Both parser fields point at the same StringParser singleton; one is kept per JSON field.
         */
        private final SimpleParsers.StringParser mlegacyCustomerIdParser = SimpleParsers.StringParser.INSTANCE;

        private final SimpleParsers.StringParser merrorMessageParser = SimpleParsers.StringParser.INSTANCE;

        /**
         * Public constructor.
         */
        public Parser(final ObjectMapper objectMapper)
        {
            super(objectMapper);
        }

        private InvalidCustomerIdException parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            final InvalidCustomerIdException.Builder builder = new InvalidCustomerIdException.Builder();
            // The parser must already be on START_OBJECT; the check fails otherwise, before any
            // field is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured so the catch block can skip back out to this object's level after a bad
            // nested value.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (true) {
                final JsonToken nextToken = parser.nextToken();
                // When the validator says the token is outside the object, the builder is built
                // from what was read, so missing fields stay absent.
                if (!JsonValidator.isInsideObject(nextToken)) {
                    return builder.build();
                }
                if (nextToken == JsonToken.FIELD_NAME) {
                    final String __currentName = parser.getCurrentName();
                    // After this call the value token is current, so null can be detected before
                    // any parser runs.
                    parser.nextToken(); // move to value, or START_OBJECT/START_ARRAY
                    final JsonToken __currentToken = parser.getCurrentToken();
                    try {
                        switch (__currentName) {
                        case "customerId":
                            // For {"customerId":null,"message":"m"} this leaves customerId null,
                            // and the built exception has it absent with message "m"; a repeated
                            // key overwrites, so the last value wins.
                            builder.customerId = __currentToken == JsonToken.VALUE_NULL ? null :
                                                mlegacyCustomerIdParser.parse(parser);
                            break;
                        case "message":
                            builder.message = __currentToken == JsonToken.VALUE_NULL ? null :
                                             merrorMessageParser.parse(parser);
                            break;
                        default:
                            // Skips an unknown object or array to its matching end token, so the
                            // next loop step lands on the following field name.
                            parser.skipChildren();
                            break;
                        }
                    } catch (final JsonContractException __e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Only logs the failure, so the field keeps whatever it held before and
                        // parsing continues with the next name.
                        ServiceTypesProxy.getInstance().exception(__e, __currentName + " failed to parse when parsing InvalidCustomerIdException so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
        }

        private InvalidCustomerIdException parseInternal(final JsonNode __node) throws IOException, JsonContractException
        {
            // A non-object node is rejected before any field is examined.
            JsonParsingUtils.throwIfNotObject(__node, "InvalidCustomerIdException");
            final InvalidCustomerIdException.Builder builder = new InvalidCustomerIdException.Builder();
            // Fields are visited in the node's iteration order; names other than customerId and
            // message are ignored.
            for (final Iterator<String> __fieldNames = __node.fieldNames(); __fieldNames.hasNext(); ) {
                final String __fieldName = __fieldNames.next();
                final JsonNode __nextNode = __node.get(__fieldName);
                try {
                    switch (__fieldName) {
                    case "customerId":
                        // A JSON null stores null, and the constructor makes that absent.
                        builder.customerId = __nextNode.isNull() ? null :
                                            mlegacyCustomerIdParser.parse(__nextNode);
                        break;
                    case "message":
                        builder.message = __nextNode.isNull() ? null :
                                         merrorMessageParser.parse(__nextNode);
                        break;
                    default:
                        break;
                    }
                } catch (final JsonContractException __e) {
                    // Logs and keeps going, so one bad field does not discard the other.
                    ServiceTypesProxy.getInstance().exception(__e, __fieldName + " failed to parse when parsing InvalidCustomerIdException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Parse a {@link InvalidCustomerIdException} from JSON.
         *
         * @param parser
         *            The {@link JsonParser} from which to parse.
         * @return The parsed {@link InvalidCustomerIdException}.
         * @throws IOException
         *             Error parsing input.
         * @throws JsonParseException
         *             Error reading parser.
         * @throws JsonContractException
         *             Does not match expected JSON contract.
         */
        @Override
        public InvalidCustomerIdException parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy trace = ServiceTypesProxy.getInstance();
            // The "Parse" span marks the streaming path, and the finally block ends it even on an
            // exception.
            final Object __trace = trace.beginTrace("InvalidCustomerIdException:Parse");
            try {
                return parseInternal(parser);
            } finally {
                trace.endTrace(__trace);
            }
        }

        /**
         * Parse a {@link InvalidCustomerIdException} from a {@link JsonNode}.
         *
         * @param __node
         *            to be parsed.
         * @return Constructed {@link InvalidCustomerIdException}
         * @throws IOException
         *             Error parsing input.
         * @throws JsonContractException
         *             Does not match expected JSON contract.
         */
        @Override
        public InvalidCustomerIdException parse(final JsonNode __node) throws IOException, JsonContractException
        {
            final ServiceTypesProxy trace = ServiceTypesProxy.getInstance();
            // The "ParseTree" span marks the tree path and is likewise closed in finally.
            final Object __trace = trace.beginTrace("InvalidCustomerIdException:ParseTree");
            try {
                return parseInternal(__node);
            } finally {
                trace.endTrace(__trace);
            }
        }
    }

    /**
     * Used to build instances of {@link InvalidCustomerIdException}.
     */
    public static class Builder extends NonRetryableException.Builder
    {
        /**
         * Raw, nullable value that the constructor wraps in Optional.
         */
        public String customerId;

        /**
         * Builds {@link InvalidCustomerIdException}.
         */
        @Override
        public InvalidCustomerIdException build()
        {
            // Builds a new instance from the builder's current values on each call.
            return new InvalidCustomerIdException(this);
        }
    }
}
