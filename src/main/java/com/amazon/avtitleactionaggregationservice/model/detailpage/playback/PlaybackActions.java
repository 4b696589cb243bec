/*
 * Wraps an optional list of Playback entries read from a "playbackActions" JSON field, and parses
 * it from a streaming JsonParser or from a JsonNode tree. Both paths fill a Builder and call
 * build(), which wraps the list in a Guava Optional. The list is read by a ListParser built around
 * a Playback.Parser, so each element goes through Playback parsing. A JsonContractException on the
 * field is logged and the list is left absent, and parsing then goes on.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.playback;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PlaybackActions {
    /**
     * Absent when the input had no "playbackActions" field, had it as null or failed to parse it;
     * otherwise it holds the parsed list.
     */
    public final Optional<ImmutableList<Playback>> playbackActions;

    /**
     * Takes the builder's list reference at construction time; setting the builder field again
     * later does not affect this instance.
     */
    private PlaybackActions(@Nonnull final Builder builder) {
        this.playbackActions = Optional.fromNullable(builder.playbackActions);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PlaybackActions)) {
            return false;
        }
        final PlaybackActions rhs = (PlaybackActions)obj;
        // Equal when both lists are absent, or when both are present and the lists are equal.
        return Objects.equal(playbackActions, rhs.playbackActions);
        }

    @Override
    public int hashCode() {
        return Objects.hashCode(playbackActions);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("playbackActions", playbackActions)
            .toString();
    }

    /**
     * {@link PlaybackActions} object builder.
     */
    public static class Builder {
        @Nullable
        public ImmutableList<Playback> playbackActions;

        public Builder() {}

        /**
         * Each call makes a new instance from the builder's current list.
         */
        public PlaybackActions build() {
            return new PlaybackActions(this);
        }
    }

    /**
     * {@link PlaybackActions} Object parser.
     */
    public static class Parser extends JacksonJsonParserBase<PlaybackActions> {
        private final ListParser<Playback> mPlaybackActionsListParser ;

        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
            // Built once with a Playback.Parser that shares this parser's ObjectMapper, and reused
            // for every parse call.
            mPlaybackActionsListParser = ListParser.newParser(new Playback.Parser(objectMapper));
        }

        // If the current position points at a 'PlaybackActions' Object, sets the fields
        // @return Parsed PlaybackActions Object
        // @throws IOException
        // @throws JsonParseException
        // @throws JsonContractException
        private PlaybackActions parseInternal(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // The first state, should be START_OBJECT
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Saves this object's context so that after a failed list parse the catch block can
            // read forward until the parser is back at this level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken state = parser.nextToken(); JsonValidator.isInsideObject(state); state = parser.nextToken()) {
                if (state == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();
                    parser.nextToken();
                    final JsonToken valueToken = parser.getCurrentToken();
                    try {
                        switch (fieldName) {
                            case "playbackActions":
                                // The value must start at the list parser's expected token; a JSON
                                // null skips the list parser and leaves the field absent.
                                builder.playbackActions = valueToken == JsonToken.VALUE_NULL ? null : mPlaybackActionsListParser.parse(parser);
                                break;
                            default:
                                // Any other field is skipped whole, including nested objects or
                                // arrays, so the loop's next token is the following field name or
                                // the end of this object.
                                parser.skipChildren();
                        }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Drop on floor
                        ServiceTypesProxy.getInstance().exception(e, fieldName
                                + " failed to parse when parsing PlaybackActions so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // The result always has exactly one field, present only if "playbackActions" parsed
            // without a JsonContractException.
            return builder.build();
        }
        private PlaybackActions parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            // A non-object node is rejected before any field is read.
            JsonParsingUtils.throwIfNotObject(jsonNode, "PlaybackActions");

            final Builder builder = new Builder();

            final Iterator<String> fieldNames = jsonNode.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode fieldValueNode = jsonNode.get(fieldName);
                try {
                    switch (fieldName) {
                        case "playbackActions":
                            // Only "playbackActions" is read; other names fall through the switch
                            // and are ignored.
                            builder.playbackActions = fieldValueNode.isNull() ? null : mPlaybackActionsListParser.parse(fieldValueNode);
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Drop on floor
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                            + " failed to parse when parsing PlaybackActions so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // If the list parse threw JsonContractException, the exception was logged and the
            // field stays null, so the Optional is absent.
            return builder.build();
        }

        /**
         * Parses a {@link JsonParser} for a 'PlaybackActions' Object.
         * The parser's current position should be at a 'PlaybackActions' Object.
         * When this method finishes, the parser will be past the 'PlaybackActions' Object
         * @param parser - The object that provides the methods to read the current 'PlaybackActions' Object
         * @return Parsed PlaybackActions Object
         * @throws IOException
         * @throws JsonParseException
         * @throws JsonContractException
         */
        @Override
        public PlaybackActions parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The trace is closed in the finally block below, even when parsing throws.
            final Object th = serviceTypesProxy.beginTrace("PlaybackActions:Parse");

            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(th);
            }
        }

        /**
         * Parses a {@link JsonNode} for a 'PlaybackActions' Object.
         * @param jsonNode - The node holding the 'PlaybackActions' Object
         * @return Parsed PlaybackActions Object
         * @throws IOException
         * @throws JsonContractException
         */
        @Override
        public PlaybackActions parse(@Nonnull final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // Tree parsing has its own trace label, separate from the streaming
            // "PlaybackActions:Parse".
            final Object th = serviceTypesProxy.beginTrace("PlaybackActions:ParseTree");

            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypesProxy.endTrace(th);
            }
        }
    }
}
