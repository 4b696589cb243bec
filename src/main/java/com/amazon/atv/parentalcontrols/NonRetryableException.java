/*
 * Middle layer of the error hierarchy. It adds no fields over PCSException's optional message, but
 * it gives subclasses a builder and constructor to extend, and it has its own JSON parser. That
 * parser reads only "message" and ignores every other field, so decoding a
 * MissingRequiredAttributes payload with it drops the identifier. Both the streaming and tree
 * paths log and skip a message that fails to decode, and neither rejects input for a missing
 * field.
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

public class NonRetryableException extends PCSException {
    /**
     * Protected, so instances come from Builder.build() or a subclass constructor; PCSException
     * stores the only field.
     */
    protected NonRetryableException(Builder builder) {
        super(builder);
    }

    @Override
    public boolean equals(final java.lang.Object object) {
        if (object == this) {
            return true;
        } else if (!(object instanceof NonRetryableException)) {
            return false;
        }
        final NonRetryableException that = (NonRetryableException) object;
        // Only message is compared, through PCSException.equals; the instanceof test above keeps a
        // plain PCSException from comparing equal to this.
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        // Hashes the superclass hash as a one-element array: a superclass hash of 5 gives 31 * 1 +
        // 5 = 36. Equal objects still hash alike, because their superclass hashes match.
        return Objects.hashCode(super.hashCode());
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .toString();
    }

    public static class Builder extends PCSException.Builder {
        @Override
        public NonRetryableException build() {
            return new NonRetryableException(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<NonRetryableException> {

        /**
         * Decoder for the only field this parser reads.
         */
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
        private NonRetryableException parseInternal(final JsonParser parser) throws IOException,
        JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // Precondition: the parser is on this object's START_OBJECT token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Kept so the catch block can return the cursor to this object's level after a bad
            // value.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken nextToken = parser.nextToken();
            while (JsonValidator.isInsideObject(nextToken)) {
                if (nextToken == JsonToken.FIELD_NAME) {
                    String currentFieldName = parser.getCurrentName();
                    parser.nextToken();
                    JsonToken currentToken = parser.getCurrentToken();
                    try {
                        switch (currentFieldName) {
                            case "message":
                                // An explicit JSON null leaves message null, which becomes an
                                // absent Optional; a repeated key overwrites the earlier value.
                                builder.message = (currentToken == JsonToken.VALUE_NULL)
                                    ? null
                                    : merrorMessageParser.parse(parser);
                                break;
                            default:
                                // Every field other than message is skipped here, nested objects
                                // and arrays to their closing token.
                                parser.skipChildren();
                                break;
                        }
                    } catch (JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // A bad message is logged and left unset, and the loop continues.
                        ServiceTypesProxy.getInstance().exception(e,
                                currentFieldName + " failed to parse when parsing "
                                + "NonRetryableException so we may drop this from the response (if "
                                + "field was required). Will try to continue parsing.");
                    }
                }
                // Moves to the next FIELD_NAME or this object's END_OBJECT.
                nextToken = parser.nextToken();
            }

            // No field is required, so once the loop ends an object is built, even from {}.
            return builder.build();
        }

        /**
         * @param jsonTree node to parse
         */
        private NonRetryableException parseInternal(final JsonNode jsonTree) throws
        IOException, JsonContractException {
            // Rejects non-object input before any field is read.
            JsonParsingUtils.throwIfNotObject(jsonTree, "NonRetryableException");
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
                    // With no cursor to restore, the failure is only logged.
                    ServiceTypesProxy.getInstance().exception(e,
                                currentFieldName + " failed to parse when parsing "
                                + "NonRetryableException so we may drop this from the response (if "
                                + "field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        /**
         * @param parser starting wherever parser is
         * @return NonRetryableException object represented by json at current location of parser
         * @throws IOException
         * @throws JsonParseException
         * @throws JsonContractException
         */
        @Override
        public NonRetryableException parse(final JsonParser parser) throws IOException,
        JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Tracing for the streaming path; endTrace in finally runs even when parsing throws.
            Object t = proxy.beginTrace("NonRetryableException:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(t);
            }
        }

        /**
         * @param jsonTree source containing NonRetryableException data
         * @return NonRetryableException object represented by contents of jsonTree
         * @throws IOException
         * @throws JsonContractException
         */
        @Override
        public NonRetryableException parse(final JsonNode jsonTree) throws IOException,
        JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            Object t = proxy.beginTrace("NonRetryableException:ParseTree");
            try {
                return parseInternal(jsonTree);
            } finally {
                proxy.endTrace(t);
            }
        }
    } // /Parser
} // /NonRetryableException
