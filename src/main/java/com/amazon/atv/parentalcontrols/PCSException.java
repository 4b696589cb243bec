/*
 * Root of the error hierarchy: an immutable value holding one optional message, a Builder that the
 * subclasses' builders extend, and a Parser that reads that message from a JSON object. The class
 * extends only Object, so it and its subclasses are data, not Java exceptions. Its equals,
 * hashCode and toString depend on message alone. The streaming parse path puts the cursor back at
 * the object's level after a bad value, while the tree path simply logs it. Both run inside a
 * ServiceTypesProxy trace.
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

public class PCSException {
    public final Optional<String> message;

    /**
     * Protected so that subclass constructors chain to it; a null or unset builder.message becomes
     * Optional.absent().
     */
    protected PCSException(Builder builder) {
        message = Optional.fromNullable(builder.message);
    }

    @Override
    public boolean equals(final java.lang.Object object) {
        if (object == this) {
            return true;
        } else if (!(object instanceof PCSException)) {
            return false;
        }
        final PCSException that = (PCSException) object;

        // Two absent messages compare equal, because Optional.absent() equals itself.
        return Objects.equal(message, that.message);
    }

    @Override
    public int hashCode() {
        // Hashes message as a one-element array: 31 plus the hash of the message Optional.
        return Objects.hashCode(message);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("message", message)
            .toString();
    }

    /**
     * Base of the builder chain; subclass builders inherit message and override build() to return
     * their own type.
     */
    public static class Builder {
        public String message;

        public PCSException build() {
            return new PCSException(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<PCSException> {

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
        private PCSException parseInternal(final JsonParser parser) throws IOException,
        JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Precondition: the parser is on this object's START_OBJECT token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so the catch block can read forward until the cursor is back at this object's
            // level.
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
                            case "message":
                                // An explicit JSON null leaves message null, which the constructor
                                // turns into an absent Optional; a repeated key overwrites the
                                // earlier value.
                                builder.message = (currentToken == JsonToken.VALUE_NULL)
                                    ? null
                                    : merrorMessageParser.parse(parser);
                                break;
                            default:
                                // Unknown fields are ignored; skipChildren moves past a nested
                                // object or array and does nothing for a scalar.
                                parser.skipChildren();
                                break;
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // The failed message keeps its earlier value, and the loop goes on with
                        // the next field.
                        ServiceTypesProxy.getInstance().exception(e,
                                currentFieldName + " failed to parse when parsing "
                                + "PCSException so we may drop this from the response (if "
                                + "field was required). Will try to continue parsing.");
                    }
                }
                // Moves to the next FIELD_NAME or this object's END_OBJECT.
                nextToken = parser.nextToken();
            }

            // No field is required, so once the loop finishes an object is built, even from {},
            // with message absent.
            return builder.build();
        }

        /**
         * @param jsonTree node to parse
         */
        private PCSException parseInternal(final JsonNode jsonTree) throws
        IOException, JsonContractException {
            // Rejects non-object input before any field is read.
            JsonParsingUtils.throwIfNotObject(jsonTree, "PCSException");
            final Builder builder = new Builder();
            Iterator<String> fieldNames = jsonTree.fieldNames();
            while (fieldNames.hasNext()) {
                final String currentFieldName = fieldNames.next();
                final JsonNode currentFieldNode = jsonTree.get(currentFieldName);
                try {
                    switch (currentFieldName) {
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
                    // The tree path has no cursor to restore, so the failure is only logged.
                    ServiceTypesProxy.getInstance().exception(e,
                                currentFieldName + " failed to parse when parsing "
                                + "PCSException so we may drop this from the response (if "
                                + "field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * @param parser starting wherever parser is
         * @return PCSException object represented by json at current location of parser
         * @throws IOException
         * @throws JsonParseException
         * @throws JsonContractException
         */
        @Override
        public PCSException parse(final JsonParser parser) throws IOException,
        JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Tracing for the streaming path; endTrace in finally runs even when parsing throws.
            Object t = proxy.beginTrace("PCSException:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(t);
            }
        }

        /**
         * @param jsonTree source containing PCSException data
         * @return PCSException object represented by contents of jsonTree
         * @throws IOException
         * @throws JsonContractException
         */
        @Override
        public PCSException parse(final JsonNode jsonTree) throws IOException,
        JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object t = proxy.beginTrace("PCSException:ParseTree");
            try {
                return parseInternal(jsonTree);
            } finally {
                proxy.endTrace(t);
            }
        }
    } // /Parser
} // /PCSException
