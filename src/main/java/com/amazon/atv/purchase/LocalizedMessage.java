/*
 * Holds a message with a required messageId, optional preformatted text and an optional map of
 * string arguments, and reads it from JSON either as a token stream or as an already built tree.
 * Each Parser path fills a mutable Builder field by field, and build() wraps null fields in
 * Optional and rejects a null messageId. A field whose value fails to parse is logged through
 * ServiceTypesProxy and parsing goes on, so among the fields only messageId, checked once the loop
 * ends, decides whether a result comes back. Each public parse runs inside a begin/end trace pair
 * that is closed in finally.
 */
package com.amazon.atv.purchase;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.MapParser;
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
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

public class LocalizedMessage {
    /**
     * Absent both when the JSON left messageArgs out and when it gave an explicit null; nothing
     * downstream can tell those two cases apart.
     */
    public final Optional<ImmutableMap<String, String>> messageArgs;
    public final Optional<String> formattedMessage;
    /**
     * Never null on a built instance, because the constructor rejects a null builder value.
     */
    public final String messageId;

    /**
     * Each null builder field becomes Optional.absent(); a null messageId makes
     * Preconditions.checkNotNull throw NullPointerException with the given text, so both parsers
     * check messageId themselves before they call build().
     */
    private LocalizedMessage(final Builder builder) {
        this.messageArgs = Optional.fromNullable(builder.messageArgs);
        this.formattedMessage = Optional.fromNullable(builder.formattedMessage);
        this.messageId = Preconditions.checkNotNull(builder.messageId, "Unexpected null field: messageId");
    }

    /**
     * Value equality over all three fields: two absent Optionals are equal, as are two present
     * ones with equal contents, so the same JSON parsed twice gives equal messages.
     */
    @Override
    public boolean equals(final Object obj) {
        if(obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (! (obj instanceof LocalizedMessage)) {
            return false;
        }
        LocalizedMessage other = (LocalizedMessage)obj;
        if (!Objects.equal(this.messageArgs, other.messageArgs)){
            return false;
        }
        if (!Objects.equal(this.formattedMessage, other.formattedMessage)){
            return false;
        }
        if (!Objects.equal(this.messageId, other.messageId)){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal messages get equal hash codes.
        return Objects.hashCode(this.messageArgs, this.formattedMessage, this.messageId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("messageArgs", this.messageArgs)
            .add("formattedMessage", this.formattedMessage)
            .add("messageId", this.messageId)
            .toString();
    }

    /**
     * Public mutable fields with no checks until build(); build() may be called more than once,
     * each call making a new message from the fields' current values.
     */
    public static class Builder {
        public ImmutableMap<String, String> messageArgs;
        public String formattedMessage;
        public String messageId;

        public LocalizedMessage build() {
            return new LocalizedMessage(this);
        }
    }

    public static class Parser extends JacksonJsonParserBase<LocalizedMessage> {
        private final MapParser<String, String> mErrorMessageArgsParser;
        private final SimpleParsers.StringParser mFormattedErrorMessageParser;
        private final SimpleParsers.StringParser mErrorMessageIdParser;

        /**
         * The map parser reads both the keys and the values of messageArgs as strings.
         */
        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            mErrorMessageArgsParser = MapParser.newParser(
                SimpleParsers.StringParser.INSTANCE,
                SimpleParsers.StringParser.INSTANCE);
            mFormattedErrorMessageParser = SimpleParsers.StringParser.INSTANCE;
            mErrorMessageIdParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Requires the parser to sit on this object's START_OBJECT; the context taken right after
         * is the level the catch block climbs back to. Fields may come in any order, tokens that
         * are not field names are passed over, and a field that appears twice keeps its last
         * successfully parsed value, e.g. "messageId":"a" then "messageId":"b" gives "b".
         */
        private LocalizedMessage parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken token;
            while (JsonValidator.isInsideObject(token = parser.nextToken())) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Moves onto the value so that both the null test and the sub-parser start at its
                // first token.
                parser.nextToken();
                final JsonToken fieldToken = parser.getCurrentToken();
                try {
                    switch (fieldName) {
                        case "messageArgs":
                            builder.messageArgs =
                                (fieldToken == JsonToken.VALUE_NULL) ?
                                    null : mErrorMessageArgsParser.parse(parser);
                            break;
                        case "formattedMessage":
                            builder.formattedMessage =
                                (fieldToken == JsonToken.VALUE_NULL) ?
                                    null : mFormattedErrorMessageParser.parse(parser);
                            break;
                        case "messageId":
                            builder.messageId =
                                (fieldToken == JsonToken.VALUE_NULL) ?
                                    null : mErrorMessageIdParser.parse(parser);
                            break;
                        default:
                            // Unknown field: skipChildren passes over a whole nested object or
                            // array so its inner names are not read as fields of this message; on
                            // a scalar value it does nothing.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    ServiceTypesProxy.getInstance().exception(e,
                        fieldName + " failed to parse when parsing LocalizedMessage so we may drop this from " +
                        "the response (if field was required). Will try to continue parsing.");
                }
            }

            // messageId is checked only after the loop because it may arrive last, or may have
            // failed above and merely been logged.
            JsonParsingUtils.checkNotNull(builder.messageId, this, "messageId");
            return builder.build();
        }

        /**
         * Tree form of the same mapping: the whole value is already in memory, so an unknown field
         * needs no skipping and a failed field needs no recovery, only logging.
         */
        private LocalizedMessage parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            JsonParsingUtils.throwIfNotObject(jsonNode, "LocalizedMessage");
            final Builder builder = new Builder();
            final Iterator<String> fieldNameIterator = jsonNode.fieldNames();
            while (fieldNameIterator.hasNext()) {
                final String fieldName = fieldNameIterator.next();
                final JsonNode fieldNode = jsonNode.get(fieldName);
                try {
                    switch (fieldName) {
                        case "messageArgs":
                            builder.messageArgs =
                                fieldNode.isNull() ?
                                    null : mErrorMessageArgsParser.parse(fieldNode);
                            break;
                        case "formattedMessage":
                            builder.formattedMessage =
                                fieldNode.isNull() ?
                                    null : mFormattedErrorMessageParser.parse(fieldNode);
                            break;
                        case "messageId":
                            builder.messageId =
                                fieldNode.isNull() ?
                                    null : mErrorMessageIdParser.parse(fieldNode);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e,
                        fieldName + " failed to parse when parsing LocalizedMessage so we may drop this from " +
                        "the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.messageId, this, "messageId");
            return builder.build();
        }

        @Override
        public LocalizedMessage parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            // The trace event is ended in finally, so it is closed whether parsing returns or
            // throws.
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceEvent = proxy.beginTrace("LocalizedMessage:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(traceEvent);
            }
        }

        @Override
        public LocalizedMessage parse(final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Same trace bracket as the streaming parse, under its own event name for tree input.
            final Object traceEvent = proxy.beginTrace("LocalizedMessage:ParseTree");
            try {
                return parseInternal(jsonNode);
            } finally {
                proxy.endTrace(traceEvent);
            }
        }
    }
}
