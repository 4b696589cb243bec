/*
 * Holds the code and message of a PRSv2 error object, both optional. It can convert itself into a
 * PRSException carrying the same two values. The nested Parser reads it from streaming Jackson
 * tokens or from a JsonNode tree, sets the two fields on a mutable Builder and then builds the
 * immutable error. A null, unknown or failing field is not kept. A field that fails to parse is
 * reported through ServiceTypesProxy, and parsing goes on with the next field.
 */
package com.amazon.avod.playbackresourcev2;

import com.amazon.atvplaybackresource.PRSException;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Iterator;

/**
 * Contains the "Error" object in the PRSv2 contract. This class has two fields, "code" and "message." This object 
 * provides additional information on the error code.
 */
public class Prsv2Error {

    private final Optional<String> mCode;

    private final Optional<String> mMessage;

    /**
     * Package-private; a null builder field becomes an absent Optional.
     */
    Prsv2Error(Builder builder) {
        mCode = Optional.fromNullable(builder.mCode);
        mMessage = Optional.fromNullable(builder.mMessage);
    }

    public Optional<String> getCode() {
        return mCode;
    }

    public Optional<String> getMessage() {
        return mMessage;
    }

    /**
     * Absent values become null on the PRSException builder. Example: an error with code "Denied"
     * and no message yields errorCode "Denied" and message null. A null argument throws
     * NullPointerException at getCode.
     */
    public static PRSException transformToPRSException( Prsv2Error prsv2Error ){
        PRSException.Builder builder = new PRSException.Builder();
        builder.errorCode = prsv2Error.getCode().orNull();
        builder.message = prsv2Error.getMessage().orNull();
        return builder.build();
    }
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("code", mCode)
            .add("message", mMessage)
            .toString();
    }

    /**
     * The class and its fields are public, but build is package-private, so only code in this
     * package can produce a Prsv2Error from it.
     */
    public static class Builder {
        public String mCode;

        public String mMessage;

        Prsv2Error build() {
            return new Prsv2Error(this);
        }
    }

    /**
     * A class for parsing build and validate instances of {@link Prsv2Error}
     * objects from streams.
     */
    public static class Parser extends PlaybackResourcesParserBase<Prsv2Error> {

        /**
         * A shared singleton string parser used for both fields.
         */
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(final ObjectMapper mapper) {
            super(mapper, Prsv2Error.class);
        }

        @Override
        protected Prsv2Error parseInternal(final JsonParser parser) throws IOException {
            final Builder builder = new Builder();
            // Requires the parser to be positioned on the error object's START_OBJECT token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Records this object's parsing context so the catch block can skip forward until the
            // parser is back at this level after a value fails partway through.
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token =
                parser.nextToken()) {
                if (token == JsonToken.FIELD_NAME) {
                    final String currentName = parser.getCurrentName();
                    // Advances onto the value so the null test and the string parser see the value
                    // token.
                    parser.nextToken();
                    final JsonToken currentToken = parser.getCurrentToken();
                    try {
                        switch (currentName) {
                        case "code": {
                            builder.mCode =
                                currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                        }
                        case "message": {
                            builder.mMessage =
                                currentToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                            break;
                        }
                        default: {
                            // Skips the full value of any unknown field so the loop's next token
                            // is a field name of this object.
                            parser.skipChildren();
                        }
                        }
                    }
                    catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // After skipping, the failed field stays unset and the loop continues with
                        // the next field.
                        ServiceTypesProxy.getInstance()
                            .exception(
                                e,
                                currentName
                                    + " failed to parse when parsing Prsv2Error so we may drop this from "
                                    + "the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // Returns an error even if both fields are absent, for example for an empty object {}.
            return builder.build();
        }

        @Override
        protected Prsv2Error parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // A node that is not an object is rejected with an exception naming Prsv2Error.
            JsonParsingUtils.throwIfNotObject(node, Prsv2Error.class.getSimpleName());
            final Prsv2Error.Builder builder = new Prsv2Error.Builder();
            JsonNode fieldNode;
            // The switch has no default, so fields other than "code" and "message" are ignored.
            for (Iterator<String> iterator = node.fieldNames(); iterator.hasNext();) {
                final String field = iterator.next();
                fieldNode = node.get(field);
                try {
                    switch (field) {
                    case "code": {
                        builder.mCode = fieldNode.isNull() ? null : mStringParser.parse(fieldNode);
                        break;
                    }
                    case "message": {
                        builder.mMessage = fieldNode.isNull() ? null : mStringParser.parse(fieldNode);
                        break;
                    }
                    }
                }
                catch (final JsonContractException e) {
                    // Reports the failure and leaves that field unset; the remaining fields are
                    // still parsed.
                    ServiceTypesProxy.getInstance().exception(
                            e,
                            field
                                    + " failed to parse when parsing Prsv2Error "
                                    + "so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }
    }
}
