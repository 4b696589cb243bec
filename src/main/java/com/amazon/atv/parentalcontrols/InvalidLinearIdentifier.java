/*
 * Defines a plain value type holding an optional message and identifier, with a Parser that reads
 * it from JSON and a Builder that gathers the values. Unlike its exception neighbours it extends
 * nothing, so both fields live here and equality, hashing and toString cover them directly. Both
 * parse overloads fill a fresh Builder and call build(), whose constructor turns null fields into
 * absent Optionals. The streaming overload starts on START_OBJECT and walks tokens, and the tree
 * overload iterates a JsonNode's fields. In both, unknown names are skipped and a field that
 * breaks its contract is logged and left unset, and each public parse is wrapped in a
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

public class InvalidLinearIdentifier
{
    /**
     * Absent when the JSON had no message, had null, or the value failed to parse.
     */
    public final Optional<String> message;

    /**
     * Absent under the same conditions as message.
     */
    public final Optional<String> identifier;

    /**
     * Private, so instances come only from Builder.build(); each nullable builder value is wrapped
     * here.
     */
    private InvalidLinearIdentifier(final Builder builder)
    {
        this.message = Optional.<String>fromNullable(builder.message);
        this.identifier = Optional.<String>fromNullable(builder.identifier);
    }

    /**
     * Compare this {@link InvalidLinearIdentifier} to another
     * {@link InvalidLinearIdentifier} and return if they are equal.
     *
     * @return Whether objects are equal.
     */
    @Override
    public boolean equals(final Object other)
    {
        if (other == this) {
            return true;
        }

        // Subclasses also pass this check, and then both Optional fields must match.
        if (!(other instanceof InvalidLinearIdentifier)) {
            return false;
        }

        final InvalidLinearIdentifier that = (InvalidLinearIdentifier) other;

        // Absent equals absent, so two instances parsed from {} are equal.
        return Objects.equal(this.message, that.message) &&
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
        // Hashes both Optionals in order; hashes 2 and 3 give (31 + 2) * 31 + 3 = 1026, so
        // swapping the values changes the result.
        return Objects.hashCode(this.message, this.identifier);
    }

    @Override
    public String toString()
    {
        // Prints both fields in their Optional form, for example message=Optional.absent().
        return MoreObjects.toStringHelper(this).add("message", this.message).add("identifier", this.identifier).toString();
    }

    /**
     * Parses JSON into an {@link InvalidLinearIdentifier}.
     *
     */
    public static class Parser extends JacksonJsonParserBase<InvalidLinearIdentifier>
    {
        /**
         * Both parser fields reference the same StringParser singleton; one is kept per JSON
         * field.
         */
        private final SimpleParsers.StringParser merrorMessageParser = SimpleParsers.StringParser.INSTANCE;

        private final SimpleParsers.StringParser mbasicStringParser = SimpleParsers.StringParser.INSTANCE;

        /**
         * Public constructor.
         */
        public Parser(final ObjectMapper objectMapper)
        {
            super(objectMapper);
        }

        private InvalidLinearIdentifier parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            final InvalidLinearIdentifier.Builder builder = new InvalidLinearIdentifier.Builder();
            // The caller must position the parser on START_OBJECT, or this fails before anything
            // is read.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so a failed nested value can be skipped until the parser is back at this
            // object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (true) {
                final JsonToken nextToken = parser.nextToken();
                // Once the validator reports a token outside the object, the result is built, and
                // missing fields end up absent.
                if (!JsonValidator.isInsideObject(nextToken)) {
                    return builder.build();
                }
                if (nextToken == JsonToken.FIELD_NAME) {
                    final String __currentName = parser.getCurrentName();
                    // After this call the current token is the value's first token, so null can be
                    // told apart before parsing.
                    parser.nextToken(); // move to value, or START_OBJECT/START_ARRAY
                    final JsonToken __currentToken = parser.getCurrentToken();
                    try {
                        switch (__currentName) {
                        case "message":
                            // A JSON null stores null, and a repeated key overwrites, so the last
                            // value wins.
                            builder.message = __currentToken == JsonToken.VALUE_NULL ? null :
                                             merrorMessageParser.parse(parser);
                            break;
                        case "identifier":
                            // Same null handling as message; for {"identifier":null} the built
                            // identifier is absent.
                            builder.identifier = __currentToken == JsonToken.VALUE_NULL ? null :
                                                mbasicStringParser.parse(parser);
                            break;
                        default:
                            // An unknown object or array is skipped up to its matching end so the
                            // loop stays at this level.
                            parser.skipChildren();
                            break;
                        }
                    } catch (final JsonContractException __e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // The error is only logged, so the failed field keeps its previous value
                        // and parsing continues.
                        ServiceTypesProxy.getInstance().exception(__e, __currentName + " failed to parse when parsing InvalidLinearIdentifier so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
        }

        private InvalidLinearIdentifier parseInternal(final JsonNode __node) throws IOException, JsonContractException
        {
            // Rejects non-object nodes before any builder work.
            JsonParsingUtils.throwIfNotObject(__node, "InvalidLinearIdentifier");
            final InvalidLinearIdentifier.Builder builder = new InvalidLinearIdentifier.Builder();
            // Iterates in the node's own field order; unknown names hit the default branch and are
            // ignored.
            for (final Iterator<String> __fieldNames = __node.fieldNames(); __fieldNames.hasNext(); ) {
                final String __fieldName = __fieldNames.next();
                final JsonNode __nextNode = __node.get(__fieldName);
                try {
                    switch (__fieldName) {
                    case "message":
                        builder.message = __nextNode.isNull() ? null :
                                         merrorMessageParser.parse(__nextNode);
                        break;
                    case "identifier":
                        // A null node stores null, and the constructor makes it absent.
                        builder.identifier = __nextNode.isNull() ? null :
                                            mbasicStringParser.parse(__nextNode);
                        break;
                    default:
                        break;
                    }
                } catch (final JsonContractException __e) {
                    // Logs and moves on, leaving the other field unaffected.
                    ServiceTypesProxy.getInstance().exception(__e, __fieldName + " failed to parse when parsing InvalidLinearIdentifier so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Parse a {@link InvalidLinearIdentifier} from JSON.
         *
         * @param parser
         *            The {@link JsonParser} from which to parse.
         * @return The parsed {@link InvalidLinearIdentifier}.
         * @throws IOException
         *             Error parsing input.
         * @throws JsonParseException
         *             Error reading parser.
         * @throws JsonContractException
         *             Does not match expected JSON contract.
         */
        @Override
        public InvalidLinearIdentifier parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy trace = ServiceTypesProxy.getInstance();
            // The streaming path is traced as "Parse" and closed in finally, even when parsing
            // throws.
            final Object __trace = trace.beginTrace("InvalidLinearIdentifier:Parse");
            try {
                return parseInternal(parser);
            } finally {
                trace.endTrace(__trace);
            }
        }

        /**
         * Parse a {@link InvalidLinearIdentifier} from a {@link JsonNode}.
         *
         * @param __node
         *            to be parsed.
         * @return Constructed {@link InvalidLinearIdentifier}
         * @throws IOException
         *             Error parsing input.
         * @throws JsonContractException
         *             Does not match expected JSON contract.
         */
        @Override
        public InvalidLinearIdentifier parse(final JsonNode __node) throws IOException, JsonContractException
        {
            final ServiceTypesProxy trace = ServiceTypesProxy.getInstance();
            // The tree path uses a separate "ParseTree" span, also closed in finally.
            final Object __trace = trace.beginTrace("InvalidLinearIdentifier:ParseTree");
            try {
                return parseInternal(__node);
            } finally {
                trace.endTrace(__trace);
            }
        }
    }

    /**
     * Used to build instances of {@link InvalidLinearIdentifier}.
     */
    public static class Builder
    {
        /**
         * Public and mutable so the parser can assign it directly; null means absent after
         * build().
         */
        public String message;

        public String identifier;

        /**
         * Builds {@link InvalidLinearIdentifier}.
         */
        public InvalidLinearIdentifier build()
        {
            // Each call returns a new instance from the builder's current values, so the builder
            // can be reused.
            return new InvalidLinearIdentifier(this);
        }
    }
}
