/*
 * A base error value type that holds an optional message, with a Builder and a JSON Parser. The
 * constructor is protected so subclasses can build through their own builders, while
 * Builder.build() here yields a plain CSSException. Parser reads the single "message" field from
 * either a streaming JsonParser or a JsonNode tree, ignores other fields, and reports a field that
 * fails to parse before going on. Each public parse call runs in a trace closed in a finally
 * block. The type extends no other class, so it cannot be thrown; it is a plain data object.
 */
package com.amazon.atv.schedule.distribution;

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

/**
 *  Base exception for CSS.
 *
 */
public class CSSException {

    /**
     * Message to be returned in exception
     */
    public final Optional<String> message;

    /**
     * Protected constructor for sub-exceptions
     */
    protected CSSException(final Builder builder) {
        // A null builder message becomes an absent Optional, so message itself is never null.
        message = Optional.fromNullable(builder.message);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // The instanceof test admits subclasses, so this method reports any CSSException with an
        // equal message as equal, whatever its concrete type.
        if (!(obj instanceof CSSException)) {
            return false;
        }
        final CSSException that = (CSSException) obj;
        return Objects.equal(message, that.message);
    }

    @Override
    public int hashCode() {
        // Hashes only message, matching equals.
        return Objects.hashCode(message);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("message", message)
                .toString();
    }

    /**
     * message is public and may be left null, which gives an absent message.
     */
    public static class Builder {
        public String message;

        public CSSException build() {
            return new CSSException(this);
        }
    }

    /**
     * From json
     */
    public static class Parser extends JacksonJsonParserBase<CSSException>  {

        /**
         * The singleton string parser used for every message value.
         */
        private final SimpleParsers.StringParser mErrorMessageParser;

        /**
         * Constructor
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);

            mErrorMessageParser = SimpleParsers.StringParser.INSTANCE;
        }

        private CSSException parseInternal(final JsonParser parser) throws IOException, JsonParseException,
                JsonContractException {
            final Builder builder = new Builder();
            // Requires the current token to be the object's start; the context captured next is
            // where the catch block's recovery stops.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            while (JsonValidator.isInsideObject(parser.nextToken())) {

                final JsonToken token = parser.getCurrentToken();

                // Tokens that are not names are passed over.
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Steps onto the value so that the null check and the parser both read it.
                parser.nextToken();
                final JsonToken fieldToken = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "message":
                            // A JSON null leaves message absent; e.g. {"message":"timeout"} gives
                            // message "timeout", while {} and {"message":null} both give none.
                            builder.message = (fieldToken == JsonToken.VALUE_NULL) ? null : mErrorMessageParser.parse(parser);
                            break;
                        default:
                            // Unknown fields, nested ones included, are skipped whole, so the loop
                            // stays at this object's level.
                            parser.skipChildren();
                            break;
                    }
                } catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Reports and continues, so only the failed field is lost.
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                            + " failed to parse when parsing CSSException so we may drop this from the response (if field was" +
                            " required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        private CSSException parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            // Tree input must be an object node.
            JsonParsingUtils.throwIfNotObject(tree, "CSSException");
            final Builder builder = new Builder();

            // Walks the field names; only "message" is read, and the others fall through.
            for (Iterator<String> fieldNameItr = tree.fieldNames(); fieldNameItr.hasNext();) {
                final String fieldName = fieldNameItr.next();
                final JsonNode fieldNode = tree.get(fieldName);
                try {
                    switch (fieldName) {
                        case "message":
                            builder.message = fieldNode.isNull() ? null : mErrorMessageParser.parse(fieldNode);
                            break;
                        default:
                            break;
                    }
                } catch (JsonContractException e) {
                    // Reports and continues; no draining is needed for a tree.
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                            + " failed to parse when parsing CSSException so we may drop this from the response (if field was" +
                            " required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public CSSException parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace is ended in finally whatever the outcome.
            final Object token = proxy.beginTrace("CSSException:Parse");
            try {
                return parseInternal(parser);
            } finally { proxy.endTrace(token); }
        }

        @Override
        public CSSException parse(final JsonNode tree) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // A separate label marks tree parsing.
            final Object token = proxy.beginTrace("CSSException:ParseTree");
            try {
                return parseInternal(tree);
            } finally { proxy.endTrace(token); }
        }
    }
}
