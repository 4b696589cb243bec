/*
 * Holds three optional values for a playback experience: two strings (correlationId and
 * playbackEnvelope) and an expiry time as a java.util.Date. They are parsed from a streaming
 * JsonParser or from a JsonNode tree. Each path fills a Builder field by field using shared date
 * and string parsers, then calls build(), which wraps every null in an absent Optional. A value
 * that fails its contract is logged through ServiceTypesProxy and left unset, and parsing goes on
 * with the other fields.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.playback;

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
import java.util.Date;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PlaybackExperience {
    public final com.google.common.base.Optional<String> correlationId;
    /**
     * Present only when "expiryTime" was non-null and was accepted by the date parser.
     */
    public final com.google.common.base.Optional<Date> expiryTime;
    public final com.google.common.base.Optional<String> playbackEnvelope;

    /**
     * Each builder field is read once here, and a null field turns into Optional.absent().
     */
    private PlaybackExperience(@Nonnull final Builder builder) {
        this.correlationId = Optional.fromNullable(builder.correlationId);
        this.expiryTime = Optional.fromNullable(builder.expiryTime);
        this.playbackEnvelope = Optional.fromNullable(builder.playbackEnvelope);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PlaybackExperience)) {
            return false;
        }
        final PlaybackExperience rhs = (PlaybackExperience)obj;
        // All three Optionals are compared by their wrapped values, which matches the fields
        // hashed below.
        return Objects.equal(correlationId, rhs.correlationId)
            && Objects.equal(expiryTime, rhs.expiryTime)
            && Objects.equal(playbackEnvelope, rhs.playbackEnvelope);
        }

    @Override
    public int hashCode() {
        return Objects.hashCode(correlationId, expiryTime, playbackEnvelope);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("correlationId", correlationId)
            .add("expiryTime", expiryTime)
            .add("playbackEnvelope", playbackEnvelope)
            .toString();
    }

    /**
     * {@link PlaybackExperience} object builder.
     */
    public static class Builder {
        @Nullable
        public String correlationId;
        @Nullable
        public Date expiryTime;
        @Nullable
        public String playbackEnvelope;

        public Builder() {}

        /**
         * Can be called repeatedly; each call makes a new instance from whatever the builder holds
         * at that moment.
         */
        public PlaybackExperience build() {
            return new PlaybackExperience(this);
        }
    }

    /**
     * {@link PlaybackExperience} Object parser.
     */
    public static class Parser extends JacksonJsonParserBase<PlaybackExperience> {
        /**
         * Shared INSTANCE parsers are used, so this Parser keeps no state of its own between calls
         * apart from the base class.
         */
        private final SimpleParsers.DateParser mDateTimeParser = SimpleParsers.DateParser.INSTANCE;
        /**
         * Both string fields, correlationId and playbackEnvelope, are read with this same string
         * parser.
         */
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
        }

        // If the current position points at a 'PlaybackExperience' Object, sets the fields
        // @return Parsed PlaybackExperience Object
        // @throws IOException
        // @throws JsonParseException
        // @throws JsonContractException
        private PlaybackExperience parseInternal(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // The first state, should be START_OBJECT
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // This is the level to return to after a failure; if the failing value was a scalar,
            // the parser is already at this level and nothing more is skipped.
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken state = parser.nextToken(); JsonValidator.isInsideObject(state); state = parser.nextToken()) {
                if (state == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();
                    // Steps onto the value token, because the null check and the child parsers
                    // work on the value and not on the name.
                    parser.nextToken();
                    final JsonToken valueToken = parser.getCurrentToken();
                    try {
                        switch (fieldName) {
                            case "correlationId":
                                // JSON null leaves the field null; for a repeated name, the last
                                // value read wins.
                                builder.correlationId = valueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                                break;
                            case "expiryTime":
                                // If the date parser throws JsonContractException, expiryTime
                                // keeps its earlier value, null unless the name appeared before.
                                builder.expiryTime = valueToken == JsonToken.VALUE_NULL ? null : mDateTimeParser.parse(parser);
                                break;
                            case "playbackEnvelope":
                                builder.playbackEnvelope = valueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser);
                                break;
                            default:
                                // For an unknown field, skipChildren passes over a nested object
                                // or array, and does nothing for a scalar.
                                parser.skipChildren();
                        }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Drop on floor
                        ServiceTypesProxy.getInstance().exception(e, fieldName
                                + " failed to parse when parsing PlaybackExperience so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // IOException and JsonParseException are not caught by the loop and propagate; only
            // contract failures are absorbed field by field.
            return builder.build();
        }
        private PlaybackExperience parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            // Fails fast on a non-object node, before any field is examined.
            JsonParsingUtils.throwIfNotObject(jsonNode, "PlaybackExperience");

            final Builder builder = new Builder();

            final Iterator<String> fieldNames = jsonNode.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode fieldValueNode = jsonNode.get(fieldName);
                try {
                    switch (fieldName) {
                        case "correlationId":
                            // The tree path uses the same parsers and null rule as the streaming
                            // path, so equal input gives equal results.
                            builder.correlationId = fieldValueNode.isNull() ? null : mStringParser.parse(fieldValueNode);
                            break;
                        case "expiryTime":
                            // No default case: unknown names are ignored, and each field value is
                            // its own node, so a failure needs no skipping.
                            builder.expiryTime = fieldValueNode.isNull() ? null : mDateTimeParser.parse(fieldValueNode);
                            break;
                        case "playbackEnvelope":
                            builder.playbackEnvelope = fieldValueNode.isNull() ? null : mStringParser.parse(fieldValueNode);
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Drop on floor
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                            + " failed to parse when parsing PlaybackExperience so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Fields that were not named, were null or failed parsing come out absent in the built
            // object.
            return builder.build();
        }

        /**
         * Parses a {@link JsonParser} for a 'PlaybackExperience' Object.
         * The parser's current position should be at a 'PlaybackExperience' Object.
         * When this method finishes, the parser will be past the 'PlaybackExperience' Object
         * @param parser - The object that provides the methods to read the current 'PlaybackExperience' Object
         * @return Parsed PlaybackExperience Object
         * @throws IOException
         * @throws JsonParseException
         * @throws JsonContractException
         */
        @Override
        public PlaybackExperience parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // The finally block below closes this trace even when parseInternal throws.
            final Object th = serviceTypesProxy.beginTrace("PlaybackExperience:Parse");

            try {
                return parseInternal(parser);
            } finally {
                serviceTypesProxy.endTrace(th);
            }
        }

        /**
         * Parses a {@link JsonNode} for a 'PlaybackExperience' Object.
         * @param jsonNode - The node holding the 'PlaybackExperience' Object
         * @return Parsed PlaybackExperience Object
         * @throws IOException
         * @throws JsonContractException
         */
        @Override
        public PlaybackExperience parse(@Nonnull final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // Uses the "ParseTree" label so that tree parses are traced apart from streaming ones.
            final Object th = serviceTypesProxy.beginTrace("PlaybackExperience:ParseTree");

            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypesProxy.endTrace(th);
            }
        }
    }
}
