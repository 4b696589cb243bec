/*
 * Parses a JSON object into an immutable InvalidArgumentException value whose single field is an
 * optional message. Parser offers one entry for a streaming JsonParser and one for a JsonNode
 * tree. Each runs its parseInternal inside a ServiceTypesProxy trace that is ended in finally.
 * Both read only the "message" key into a Builder and ignore the rest. A JsonContractException on
 * that key is logged and parsing continues, so the caller still receives an instance.
 */
package com.amazon.atv.titledecoration;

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

public class InvalidArgumentException {
    /**
     * Absent when the key is missing, when its value is null, or when parsing it failed.
     */
    public final Optional<String> message;

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof InvalidArgumentException)) {
            return false;
        }
        InvalidArgumentException that = (InvalidArgumentException)other;
        // Compares only the Optional messages, so any two instances without a message are equal.
        return Objects.equal(this.message, that.message);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(message);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("message", message)
            .toString();
    }

    /**
     * Private; Builder.build() is the sole way to create an instance, and it maps a null message
     * to Optional.absent().
     */
    private InvalidArgumentException(final Builder builder) {
        this.message = Optional.fromNullable(builder.message);
    }

    /**
     * The parsers write the public field directly, and build() then produces an immutable copy of
     * it.
     */
    public static class Builder {
        public String message;

        public InvalidArgumentException build() {
            return new InvalidArgumentException(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<InvalidArgumentException> {
        private final SimpleParsers.StringParser merrorMessageParser;

        public Parser(final ObjectMapper om) {
            super(om);
            this.merrorMessageParser = SimpleParsers.StringParser.INSTANCE;
        }

        private InvalidArgumentException parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final InvalidArgumentException.Builder builder = new InvalidArgumentException.Builder();

            // Precondition: the parser is positioned on START_OBJECT. This is checked before the
            // loop reads anything.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Recorded so that the catch block can advance tokens until the parser is back at this
            // object's level.
            final JsonStreamContext objectContext = parser.getParsingContext();

            for(JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                // Tokens other than field names are passed over. Each handled value leaves the
                // parser on its last token.
                if (token != JsonToken.FIELD_NAME) continue;
                final String fieldName = parser.getCurrentName();
                parser.nextToken();
                JsonToken fieldStartToken = parser.getCurrentToken();

                try {
                    switch(fieldName.hashCode()) {

                        // The hash match is confirmed with equals; a different name that shares
                        // the hash falls into default and is skipped.
                        case 954925063:
                            if(fieldName.equals("message")) {
                                builder.message = fieldStartToken == JsonToken.VALUE_NULL ? null : this.merrorMessageParser.parse(parser);
                                // On VALUE_NULL the message stays null with no read. continue
                                // skips the skipChildren call, because the value is already
                                // consumed.
                                continue;
                            }
                        default:
                            // skipChildren jumps over an unknown object or array to its end token;
                            // scalars are left alone. For example, {"z":[true],"message":"bad"}
                            // gives message "bad".
                            parser.skipChildren();
                    }
                } catch (JsonContractException jce) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Logs the failure and keeps going; message holds any value it had before.
                    // IOException and JsonParseException still reach the caller.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing InvalidArgumentException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        private InvalidArgumentException parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Object check first; the loop then visits only the keys that are actually present.
            JsonParsingUtils.throwIfNotObject(node, "InvalidArgumentException");
            final InvalidArgumentException.Builder builder = new InvalidArgumentException.Builder();

            for (final Iterator<String> iter = node.fieldNames(); iter.hasNext(); ) {
                final String fieldName = iter.next();
                final JsonNode fieldStartNode = node.get(fieldName);

                try {
                    switch(fieldName.hashCode()) {

                        case 954925063:
                            if(fieldName.equals("message")) {
                                // null in the tree leaves message null, and an absent key is never
                                // iterated.
                                builder.message = fieldStartNode.isNull() ? null : this.merrorMessageParser.parse(fieldStartNode);
                                continue;
                            }
                        default:
                            // Unrecognised keys need no action in tree form.
                            break;
                    }
                } catch (JsonContractException jce) {
                    // Recovery is just logging here, since a tree has no stream position to
                    // restore.
                    ServiceTypesProxy.getInstance().exception(jce, fieldName + " failed to parse when parsing InvalidArgumentException so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public InvalidArgumentException parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The "Parse" label marks the stream path, apart from "ParseTree" for the tree path.
            final Object _trace = proxy.beginTrace("InvalidArgumentException:Parse");
            try {
                return parseInternal(parser);
            }
            finally {
                // The trace ends even if parsing fails, because endTrace runs in finally.
                proxy.endTrace(_trace);
            }
        }

        @Override
        public InvalidArgumentException parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object _trace = proxy.beginTrace("InvalidArgumentException:ParseTree");
            try {
                return parseInternal(node);
            }
            finally {
                proxy.endTrace(_trace);
            }
        }
    }
}
