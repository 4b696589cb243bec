/*
 * Turns a JSON object with "reason" and "type" fields into an immutable LinearRestriction, either
 * by walking a streaming JsonParser or by reading a JsonNode tree that is already built. Both
 * paths fill a mutable Builder field by field and decode each value with an EnumParser held by the
 * Parser. They log and skip any field whose value fails to decode, then require both fields before
 * calling build(). The constructor checks for null again, so any LinearRestriction that exists
 * holds both values. Each public parse call runs inside a trace that ServiceTypesProxy begins and
 * ends.
 */
package com.amazon.atv.parentalcontrols;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.EnumParser;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

public class LinearRestriction {
    public final RestrictionReason reason;
    public final TitleRestrictionType type;

    /**
     * Reached only through Builder.build(). The parser runs its own required-field checks before
     * build(), so these checkNotNull calls are a second guard; each throws NullPointerException
     * with its message if the field is still null.
     */
    private LinearRestriction(Builder builder) {
        reason = Preconditions.checkNotNull(builder.reason, "Unexpected null field: reason");
        type = Preconditions.checkNotNull(builder.type, "Unexpected null field: type");
    }

    @Override
    public boolean equals(final java.lang.Object object) {
        if (object == this) {
            return true;
        } else if (!(object instanceof LinearRestriction)) {
            return false;
        }
        final LinearRestriction that = (LinearRestriction) object;

        return Objects.equal(reason, that.reason)
            && Objects.equal(type, that.type);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(reason, type);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("reason", reason)
            .add("type", type)
            .toString();
    }

    /**
     * Mutable holder that the parsers fill one field at a time; if either field is left null,
     * build() throws from the constructor.
     */
    public static class Builder {
        public RestrictionReason reason;
        public TitleRestrictionType type;

        public LinearRestriction build() {
            return new LinearRestriction(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<LinearRestriction> {

        /**
         * Enum decoders held by each Parser instance and shared by the streaming and tree paths.
         */
        private final EnumParser<RestrictionReason> mrestrictionReasonParser =
        EnumParser.newParser(RestrictionReason.class);

        private final EnumParser<TitleRestrictionType> mtitleRestrictionTypeParser =
        EnumParser.newParser(TitleRestrictionType.class);

        /**
         * Constructor.
         * @param mapper Jackson ObjectMapper required to create JsonParser instance.
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        /**
         * @param parser currently sitting on START_OBJECT of object to parse.  After calling, parser
         * should be on END_OBJECT
         */
        private LinearRestriction parseInternal(final JsonParser parser) throws IOException,
        JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Precondition: the caller has already moved the parser onto this object's
            // START_OBJECT token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so that, after a value fails, the catch block can read tokens until the parser
            // is back at this object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken nextToken = parser.nextToken();
            while (JsonValidator.isInsideObject(nextToken)) {
                if (nextToken == JsonToken.FIELD_NAME) {
                    String currentFieldName = parser.getCurrentName();
                    // Moves onto the value; for an object or array value, currentToken is its
                    // opening token.
                    parser.nextToken();
                    JsonToken currentToken = parser.getCurrentToken();
                    try {
                        switch (currentFieldName) {
                            case "reason":
                                // An explicit JSON null clears the field without calling the enum
                                // parser, so {"reason": null} later fails the required check. A
                                // repeated key overwrites the earlier value.
                                builder.reason = (currentToken == JsonToken.VALUE_NULL)
                                    ? null
                                    : mrestrictionReasonParser.parse(parser);
                                break;
                            case "type":
                                builder.type = (currentToken == JsonToken.VALUE_NULL)
                                    ? null
                                    : mtitleRestrictionTypeParser.parse(parser);
                                break;
                            default:
                                // Unknown fields are ignored. For an object or array value,
                                // skipChildren moves to its closing token so nested field names
                                // are not read as fields of this object; for a scalar it does
                                // nothing.
                                parser.skipChildren();
                                break;
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // The failed field keeps whatever the builder held before, which is null
                        // unless an earlier duplicate key set it. Parsing then goes on with the
                        // next field.
                        ServiceTypesProxy.getInstance().exception(e,
                                currentFieldName + " failed to parse when parsing "
                                + "LinearRestriction so we may drop this from the response (if "
                                + "field was required). Will try to continue parsing.");
                    }
                }
                // Steps past the value's last token onto the next FIELD_NAME or this object's
                // END_OBJECT, leaving the parser where the javadoc above says.
                nextToken = parser.nextToken();
            }
            // These checks run after the loop, so a required field that was absent, explicitly
            // null or dropped by the catch block is caught in one place.
            JsonParsingUtils.checkNotNull(builder.reason, this, "reason");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            return builder.build();
        }

        /**
         * @param jsonTree node to parse
         */
        private LinearRestriction parseInternal(final JsonNode jsonTree) throws
        IOException, JsonContractException {
            // Rejects non-object input up front; this path has no token cursor, so no nesting has
            // to be tracked.
            JsonParsingUtils.throwIfNotObject(jsonTree, "LinearRestriction");
            final Builder builder = new Builder();
            Iterator<String> fieldNames = jsonTree.fieldNames();
            while (fieldNames.hasNext()) {
                final String currentFieldName = fieldNames.next();
                // The name comes from the iterator, so the node exists; a JSON null arrives as a
                // node whose isNull() is true.
                final JsonNode currentFieldNode = jsonTree.get(currentFieldName);
                try {
                    switch (currentFieldName) {
                        case "reason":
                            builder.reason = (currentFieldNode.isNull())
                                ? null
                                : mrestrictionReasonParser.parse(currentFieldNode);
                            break;
                        case "type":
                            builder.type = (currentFieldNode.isNull())
                                ? null
                                : mtitleRestrictionTypeParser.parse(currentFieldNode);
                            break;
                        default:
                            // Continue - Ignore all fields we don't know.
                            break;
                    }
                } catch (JsonContractException e) {
                    // No cursor needs to be put back in step here, so logging is the only recovery
                    // and the field keeps its previous value.
                    ServiceTypesProxy.getInstance().exception(e,
                                currentFieldName + " failed to parse when parsing "
                                + "LinearRestriction so we may drop this from the response (if "
                                + "field was required). Will try to continue parsing.");
                }
            }
            // The same required-field rule as the streaming path.
            JsonParsingUtils.checkNotNull(builder.reason, this, "reason");
            JsonParsingUtils.checkNotNull(builder.type, this, "type");

            return builder.build();
        }

        /**
         * @param parser starting wherever parser is
         * @return LinearRestriction object represented by json at current location of parser
         * @throws IOException
         * @throws JsonParseException
         * @throws JsonContractException
         */
        @Override
        public LinearRestriction parse(final JsonParser parser) throws IOException,
        JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The "Parse" label tells streaming parses apart from "ParseTree" ones. Because
            // endTrace sits in finally, a trace that was begun is ended even when parseInternal
            // throws.
            Object t = proxy.beginTrace("LinearRestriction:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(t);
            }
        }

        /**
         * @param jsonTree source containing LinearRestriction data
         * @return LinearRestriction object represented by contents of jsonTree
         * @throws IOException
         * @throws JsonContractException
         */
        @Override
        public LinearRestriction parse(final JsonNode jsonTree) throws IOException,
        JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object t = proxy.beginTrace("LinearRestriction:ParseTree");
            try {
                return parseInternal(jsonTree);
            } finally {
                proxy.endTrace(t);
            }
        }
    } // /Parser
} // /LinearRestriction
