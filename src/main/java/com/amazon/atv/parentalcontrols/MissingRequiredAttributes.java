/*
 * Models an error payload and parses it from JSON: an optional identifier, plus the optional
 * message inherited through NonRetryableException from PCSException. The builders follow the same
 * chain. One MissingRequiredAttributes.Builder holds both fields, and its build() hands the
 * builder up through each protected constructor, where each level reads its own field. The
 * hierarchy ends in PCSException, which extends Object, so these are plain value objects, not
 * throwables. The parser reads by stream or by tree, logs and skips fields that fail, and requires
 * no field, so an empty object yields an instance with both values absent.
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

public class MissingRequiredAttributes extends NonRetryableException {
    public final Optional<String> identifier;

    private MissingRequiredAttributes(Builder builder) {
        // The superclass constructors read builder.message, so message is set before identifier.
        super(builder);
        // A missing or null identifier becomes Optional.absent() rather than null.
        identifier = Optional.fromNullable(builder.identifier);
    }

    @Override
    public boolean equals(final java.lang.Object object) {
        if (object == this) {
            return true;
        } else if (!(object instanceof MissingRequiredAttributes)) {
            return false;
        }
        final MissingRequiredAttributes that = (MissingRequiredAttributes) object;
        // Both the inherited message, compared by the superclass chain, and identifier must match.
        return super.equals(object)
            && Objects.equal(identifier, that.identifier);
    }

    @Override
    public int hashCode() {
        // Combines the superclass hash, which covers message, with identifier, so equal objects
        // hash alike.
        return Objects.hashCode(super.hashCode(), identifier);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("identifier", identifier)
            .toString();
    }

    public static class Builder extends NonRetryableException.Builder {
        public String identifier;

        @Override
        public MissingRequiredAttributes build() {
            return new MissingRequiredAttributes(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<MissingRequiredAttributes> {

        /**
         * Both fields are read with the same shared StringParser instance; the two names only keep
         * the fields apart.
         */
        private final SimpleParsers.StringParser mbasicStringParser =
            SimpleParsers.StringParser.INSTANCE;

        private final SimpleParsers.StringParser merrorMessageParser =
            SimpleParsers.StringParser.INSTANCE;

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
        private MissingRequiredAttributes parseInternal(final JsonParser parser) throws IOException,
        JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Precondition: the parser is on this object's START_OBJECT token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Lets the catch block read forward until the parser is back at this object's level
            // after a value fails.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken nextToken = parser.nextToken();
            while (JsonValidator.isInsideObject(nextToken)) {
                if (nextToken == JsonToken.FIELD_NAME) {
                    String currentFieldName = parser.getCurrentName();
                    parser.nextToken();
                    JsonToken currentToken = parser.getCurrentToken();
                    try {
                        switch (currentFieldName) {
                            case "identifier":
                                // A JSON null leaves identifier null, which the constructor turns
                                // into an absent Optional; a repeated key overwrites the earlier
                                // value.
                                builder.identifier = (currentToken == JsonToken.VALUE_NULL)
                                    ? null
                                    : mbasicStringParser.parse(parser);
                                break;
                            case "message":
                                // message is declared on PCSException.Builder and reached here
                                // through the builder chain.
                                builder.message = (currentToken == JsonToken.VALUE_NULL)
                                    ? null
                                    : merrorMessageParser.parse(parser);
                                break;
                            default:
                                // Skips an unknown object or array value to its closing token so
                                // its inner fields are not read as this object's fields.
                                parser.skipChildren();
                                break;
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // The field keeps its earlier value, null unless a duplicate key set it.
                        // Because nothing is required, the object is still built.
                        ServiceTypesProxy.getInstance().exception(e,
                                currentFieldName + " failed to parse when parsing "
                                + "MissingRequiredAttributes so we may drop this from the response (if "
                                + "field was required). Will try to continue parsing.");
                    }
                }
                // Moves to the next FIELD_NAME or this object's END_OBJECT.
                nextToken = parser.nextToken();
            }

            // No required-field checks run, so any subset of identifier and message, including
            // none, produces an object.
            return builder.build();
        }

        /**
         * @param jsonTree node to parse
         */
        private MissingRequiredAttributes parseInternal(final JsonNode jsonTree) throws
        IOException, JsonContractException {
            // Rejects non-object input before any field is read.
            JsonParsingUtils.throwIfNotObject(jsonTree, "MissingRequiredAttributes");
            final Builder builder = new Builder();
            Iterator<String> fieldNames = jsonTree.fieldNames();
            while (fieldNames.hasNext()) {
                final String currentFieldName = fieldNames.next();
                final JsonNode currentFieldNode = jsonTree.get(currentFieldName);
                try {
                    switch (currentFieldName) {
                        case "identifier":
                            builder.identifier = (currentFieldNode.isNull())
                                ? null
                                : mbasicStringParser.parse(currentFieldNode);
                            break;
                        case "message":
                            builder.message = (currentFieldNode.isNull())
                                ? null
                                : merrorMessageParser.parse(currentFieldNode);
                            break;
                        default:
                            // Continue - Ignore all fields we don't know.
                            break;
                    }
                } catch (JsonContractException e) {
                    // The tree path has no cursor to restore, so the failure is only logged and
                    // the field keeps its previous value.
                    ServiceTypesProxy.getInstance().exception(e,
                                currentFieldName + " failed to parse when parsing "
                                + "MissingRequiredAttributes so we may drop this from the response (if "
                                + "field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * @param parser starting wherever parser is
         * @return MissingRequiredAttributes object represented by json at current location of parser
         * @throws IOException
         * @throws JsonParseException
         * @throws JsonContractException
         */
        @Override
        public MissingRequiredAttributes parse(final JsonParser parser) throws IOException,
        JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Tracing for the streaming path; endTrace in finally runs even when parsing throws.
            Object t = proxy.beginTrace("MissingRequiredAttributes:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(t);
            }
        }

        /**
         * @param jsonTree source containing MissingRequiredAttributes data
         * @return MissingRequiredAttributes object represented by contents of jsonTree
         * @throws IOException
         * @throws JsonContractException
         */
        @Override
        public MissingRequiredAttributes parse(final JsonNode jsonTree) throws IOException,
        JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object t = proxy.beginTrace("MissingRequiredAttributes:ParseTree");
            try {
                return parseInternal(jsonTree);
            } finally {
                proxy.endTrace(t);
            }
        }
    } // /Parser
} // /MissingRequiredAttributes
