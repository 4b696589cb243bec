/*
 * Holds an optional channel identifier read from JSON, staged in a mutable Builder that the nested
 * Parser fills one field at a time. The Parser accepts either a streaming JsonParser sitting on an
 * object's opening brace or an already built JsonNode tree. Both paths run inside a trace that is
 * opened and closed on the ServiceTypesProxy singleton. Only the "channelID" key is read and all
 * other keys are ignored. A value that fails its contract is reported and left absent, and the
 * rest of the object is still parsed.
 */
package com.amazon.atv.schedule;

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
 * Class intended to capture channel identification 
 */
public class Channel {
    /**
     * Absent when the key is missing, holds JSON null, or its value fails to parse, so callers
     * must check presence before reading it.
     */
    public final Optional<String> channelID;

    private Channel(final Builder builder) {
        this.channelID = Optional.fromNullable(builder.channelID);
    }

    @Override
    public boolean equals(final Object compareObject) {
        boolean isEqual = false;

        if (compareObject == this) {
            isEqual = true;
        } else if (!(compareObject instanceof Channel)) {
            isEqual = false;
        } else {
            final Channel otherObject = (Channel)compareObject;
            // Guava Optional equality compares the wrapped strings, so two Channels that both lack
            // an ID are equal, as are two whose ID strings are equal.
            isEqual = Objects.equal(channelID, otherObject.channelID);
        }

        return isEqual;
    }
    
    @Override
    public int hashCode() {
        return Objects.hashCode(
                channelID);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("channelID", channelID)
                .toString();
    }

    public static class Builder {
        public String channelID;

        public Channel build() {
            return new Channel(this);
        }
    }
    
    public static class Parser extends JacksonJsonParserBase<Channel> {
        private final SimpleParsers.StringParser mStringParser;

        public Parser(final ObjectMapper jsonParser) {
            super(jsonParser);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Requires the parser to sit on the object's START_OBJECT token, which is checked before
         * any field is read. The loop then walks the object's tokens one field at a time.
         */
        private Channel parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured so that a failed field can be unwound back to this object's level. Nested
            // values open contexts of their own that differ from this one.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                final JsonToken token = parser.getCurrentToken();
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Moves onto the value so its token type can be checked and the value parser
                // starts at its first token.
                parser.nextToken();
                final JsonToken fieldValueToken = parser.getCurrentToken();
                try {
                switch(fieldName) {
                case "channelID":
                    // JSON null becomes null here instead of reaching the string parser, so
                    // {"channelID": null} leaves the Optional absent. A repeated key overwrites
                    // the earlier value, so the last one that parses wins.
                    builder.channelID = fieldValueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                    break;
                default:
                    // For an object or array value, this jumps to the matching end token so its
                    // contents are not taken as this object's fields. For a scalar it leaves the
                    // parser in place.
                    parser.skipChildren();
                     break;
                }
                } catch (JsonContractException ex) {
                // Skips what is left of the failed value, so the loop resumes at this object's own level.
                while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                // Only JsonContractException is caught here. The field keeps whatever it held
                // before, normally null, and the loop moves on to the next key. IOException and
                // JsonParseException still propagate.
                ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing Channel so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Walks an already built tree, so unknown keys need no skipping and a failed value cannot
         * leave a cursor out of place.
         */
        private Channel parseInternal(final JsonNode tree) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(tree, "Channel");
            final Builder builder = new Builder();

            for (final Iterator<String> fieldNames = tree.fieldNames(); fieldNames.hasNext();) {
                final String fieldName = fieldNames.next();
                final JsonNode fieldValueNode = tree.get(fieldName);
                try {
                switch(fieldName) {
                case "channelID":
                    builder.channelID = fieldValueNode.isNull() ? null : mStringParser.parse(fieldValueNode);
                    break;
                default:
                     break;
                }
                } catch (JsonContractException ex) {
                ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse when parsing Channel so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            return builder.build();
        }

        @Override
        public Channel parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object handle = proxy.beginTrace("Channel:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(handle);
            }
        }

        @Override
        public Channel parse(final JsonNode tree) throws IOException, JsonContractException {
            ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object handle = proxy.beginTrace("Channel:ParseTree");
            try {
            return parseInternal(tree);
            } finally {
                proxy.endTrace(handle);
            }
        }
    }
}
