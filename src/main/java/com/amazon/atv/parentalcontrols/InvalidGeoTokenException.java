/*
 * Defines a non-retryable exception that adds an optional identifier to the inherited message,
 * with a Parser that reads it from JSON and a Builder used before construction. The two parse
 * overloads fill a new Builder and call build(), where a null identifier becomes an absent
 * Optional. The JsonParser overload expects to start on START_OBJECT and reads tokens in order,
 * skipping unknown values. The JsonNode overload checks that the node is an object and iterates
 * its field names. A field that fails its contract is logged and left unset, and each public parse
 * runs inside a ServiceTypesProxy trace span.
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

public class InvalidGeoTokenException extends NonRetryableException
{
    /**
     * Absent if the identifier key was missing, null, or failed to parse.
     */
    public final Optional<String> identifier;

    /**
     * Private, so building goes through Builder; the inherited message is handled by the
     * superclass from the same builder.
     */
    private InvalidGeoTokenException(final Builder builder)
    {
        super(builder);
        // Null becomes absent, so the field itself is never null.
        this.identifier = Optional.<String>fromNullable(builder.identifier);
    }

    /**
     * Compare this {@link InvalidGeoTokenException} to another
     * {@link InvalidGeoTokenException} and return if they are equal.
     *
     * @return Whether objects are equal.
     */
    @Override
    public boolean equals(final Object other)
    {
        if (other == this) {
            return true;
        }

        // Subclasses are accepted here as well; the inherited state is compared by super.equals.
        if (!(other instanceof InvalidGeoTokenException)) {
            return false;
        }

        final InvalidGeoTokenException that = (InvalidGeoTokenException) other;

        // Requires both the superclass and the identifier Optional to match, and two absent
        // identifiers count as equal.
        return super.equals(other) &&
               Objects.equal(this.identifier, that.identifier);
    }

    /**
     * Override hashCode.
     *
     * @return the hash code.
     */
    @Override
    public int hashCode()
    {
        // Hashes the superclass hash and the identifier together; hashes 1 and 2 give (31 + 1) *
        // 31 + 2 = 994.
        return Objects.hashCode(super.hashCode(), this.identifier);
    }

    @Override
    public String toString()
    {
        // Shows only identifier, in its Optional form, not the inherited message.
        return MoreObjects.toStringHelper(this).add("identifier", this.identifier).toString();
    }

    /**
     * Parses JSON into an {@link InvalidGeoTokenException}.
     *
     */
    public static class Parser extends JacksonJsonParserBase<InvalidGeoTokenException>
    {
        /**
         * Same StringParser singleton as the message parser, kept under a separate name for the
         * identifier.
         */
        private final SimpleParsers.StringParser mbasicStringParser = SimpleParsers.StringParser.INSTANCE;

        private final SimpleParsers.StringParser merrorMessageParser = SimpleParsers.StringParser.INSTANCE;

        /**
         * Public constructor.
         */
        public Parser(final ObjectMapper objectMapper)
        {
            super(objectMapper);
        }

        private InvalidGeoTokenException parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            final InvalidGeoTokenException.Builder builder = new InvalidGeoTokenException.Builder();
            // Fails unless the parser is on the object's opening token when called.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saved so the catch block can skip a half-read value until the parser is back at this
            // object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (true) {
                final JsonToken nextToken = parser.nextToken();
                // Leaving the object ends parsing, and fields not seen stay null, which becomes
                // absent.
                if (!JsonValidator.isInsideObject(nextToken)) {
                    return builder.build();
                }
                // Any non-name token at this level is passed over without action.
                if (nextToken == JsonToken.FIELD_NAME) {
                    final String __currentName = parser.getCurrentName();
                    parser.nextToken(); // move to value, or START_OBJECT/START_ARRAY
                    final JsonToken __currentToken = parser.getCurrentToken();
                    try {
                        switch (__currentName) {
                        case "identifier":
                            // For {"identifier":"x","identifier":"y"} the second assignment wins
                            // and the result holds "y".
                            builder.identifier = __currentToken == JsonToken.VALUE_NULL ? null :
                                                mbasicStringParser.parse(parser);
                            break;
                        case "message":
                            builder.message = __currentToken == JsonToken.VALUE_NULL ? null :
                                             merrorMessageParser.parse(parser);
                            break;
                        default:
                            // Unknown keys are skipped together with any nested content, so a key
                            // such as "extra":[1,[2]] is stepped over entirely.
                            parser.skipChildren();
                            break;
                        }
                    } catch (final JsonContractException __e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Reporting instead of rethrowing keeps any fields already read, and the
                        // failed one keeps its earlier value.
                        ServiceTypesProxy.getInstance().exception(__e, __currentName + " failed to parse when parsing InvalidGeoTokenException so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
        }

        private InvalidGeoTokenException parseInternal(final JsonNode __node) throws IOException, JsonContractException
        {
            // Stops with an error if the node is not a JSON object.
            JsonParsingUtils.throwIfNotObject(__node, "InvalidGeoTokenException");
            final InvalidGeoTokenException.Builder builder = new InvalidGeoTokenException.Builder();
            // Only identifier and message are read; every other name is ignored without consuming
            // anything.
            for (final Iterator<String> __fieldNames = __node.fieldNames(); __fieldNames.hasNext(); ) {
                final String __fieldName = __fieldNames.next();
                final JsonNode __nextNode = __node.get(__fieldName);
                try {
                    switch (__fieldName) {
                    case "identifier":
                        // A JSON null stores null, which the constructor turns into absent.
                        builder.identifier = __nextNode.isNull() ? null :
                                            mbasicStringParser.parse(__nextNode);
                        break;
                    case "message":
                        builder.message = __nextNode.isNull() ? null :
                                         merrorMessageParser.parse(__nextNode);
                        break;
                    default:
                        break;
                    }
                } catch (final JsonContractException __e) {
                    // Logs and continues, so one malformed field leaves the rest intact.
                    ServiceTypesProxy.getInstance().exception(__e, __fieldName + " failed to parse when parsing InvalidGeoTokenException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Parse a {@link InvalidGeoTokenException} from JSON.
         *
         * @param parser
         *            The {@link JsonParser} from which to parse.
         * @return The parsed {@link InvalidGeoTokenException}.
         * @throws IOException
         *             Error parsing input.
         * @throws JsonParseException
         *             Error reading parser.
         * @throws JsonContractException
         *             Does not match expected JSON contract.
         */
        @Override
        public InvalidGeoTokenException parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy trace = ServiceTypesProxy.getInstance();
            // Named "Parse" for the token path and closed in finally so an exception cannot leave
            // the span open.
            final Object __trace = trace.beginTrace("InvalidGeoTokenException:Parse");
            try {
                return parseInternal(parser);
            } finally {
                trace.endTrace(__trace);
            }
        }

        /**
         * Parse a {@link InvalidGeoTokenException} from a {@link JsonNode}.
         *
         * @param __node
         *            to be parsed.
         * @return Constructed {@link InvalidGeoTokenException}
         * @throws IOException
         *             Error parsing input.
         * @throws JsonContractException
         *             Does not match expected JSON contract.
         */
        @Override
        public InvalidGeoTokenException parse(final JsonNode __node) throws IOException, JsonContractException
        {
            final ServiceTypesProxy trace = ServiceTypesProxy.getInstance();
            // Tree-path span, "ParseTree", closed in finally like the streaming one.
            final Object __trace = trace.beginTrace("InvalidGeoTokenException:ParseTree");
            try {
                return parseInternal(__node);
            } finally {
                trace.endTrace(__trace);
            }
        }
    }

    /**
     * Used to build instances of {@link InvalidGeoTokenException}.
     */
    public static class Builder extends NonRetryableException.Builder
    {
        /**
         * Nullable input that the constructor wraps in Optional.
         */
        public String identifier;

        /**
         * Builds {@link InvalidGeoTokenException}.
         */
        @Override
        public InvalidGeoTokenException build()
        {
            // Each call yields a separate instance from the current builder values.
            return new InvalidGeoTokenException(this);
        }
    }
}
