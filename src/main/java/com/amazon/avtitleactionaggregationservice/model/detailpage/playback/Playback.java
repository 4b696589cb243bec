/*
 * Defines an immutable record of up to five optional playback parts (eligibility, entitlement
 * details, playback experience, playback metadata and bookmark details) and parses it from JSON,
 * either from a streaming JsonParser or from a JsonNode tree. Both parse paths fill a mutable
 * Builder field by field and call build(), which turns every null into an absent Optional. Each
 * nested part is handed to its own child parser, which the Parser creates once and reuses. A
 * JsonContractException in one field is logged through ServiceTypesProxy and that field is left
 * unset, while parsing goes on with the remaining fields.
 */
package com.amazon.avtitleactionaggregationservice.model.detailpage.playback;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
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

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Every public field is a Guava Optional that is never null itself; a part missing from the input,
 * sent as JSON null or failing to parse shows up as an absent Optional.
 */
public class Playback {
    public final com.google.common.base.Optional<Eligibility> eligibility;
    public final com.google.common.base.Optional<EntitlementDetails> entitlementDetails;
    public final com.google.common.base.Optional<PlaybackExperience> playbackExperience;
    public final com.google.common.base.Optional<PlaybackMetadata> playbackMetadata;
    public final com.google.common.base.Optional<Bookmark> bookmarkDetails;

    /**
     * Reads the builder once, so changing the builder after build() does not alter an instance
     * already made; fromNullable maps each null builder field to Optional.absent().
     */
    private Playback(@Nonnull final Builder builder) {
        this.eligibility = Optional.fromNullable(builder.eligibility);
        this.entitlementDetails = Optional.fromNullable(builder.entitlementDetails);
        this.playbackExperience = Optional.fromNullable(builder.playbackExperience);
        this.playbackMetadata = Optional.fromNullable(builder.playbackMetadata);
        this.bookmarkDetails = Optional.fromNullable(builder.bookmarkDetails);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Playback)) {
            return false;
        }
        final Playback rhs = (Playback)obj;
        // Guava Optional equality compares the wrapped values, so two absent fields count as
        // equal, and hashCode below uses the same five fields, which keeps the two consistent.
        return Objects.equal(eligibility, rhs.eligibility)
            && Objects.equal(entitlementDetails, rhs.entitlementDetails)
            && Objects.equal(playbackExperience, rhs.playbackExperience)
            && Objects.equal(playbackMetadata, rhs.playbackMetadata)
            && Objects.equal(bookmarkDetails, rhs.bookmarkDetails);
        }

    @Override
    public int hashCode() {
        return Objects.hashCode(eligibility, entitlementDetails, playbackExperience, playbackMetadata, bookmarkDetails);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("eligibility", eligibility)
            .add("entitlementDetails", entitlementDetails)
            .add("playbackExperience", playbackExperience)
            .add("playbackMetadata", playbackMetadata)
            .add("bookmarkDetails", bookmarkDetails)
            .toString();
    }

    /**
     * {@link Playback} object builder.
     */
    public static class Builder {
        @Nullable
        public Eligibility eligibility;
        @Nullable
        public EntitlementDetails entitlementDetails;
        @Nullable
        public PlaybackExperience playbackExperience;
        @Nullable
        public PlaybackMetadata playbackMetadata;
        @Nullable
        public Bookmark bookmarkDetails;

        public Builder() {}

        /**
         * May be called more than once; each call makes a new Playback from the builder's current
         * field values.
         */
        public Playback build() {
            return new Playback(this);
        }
    }

    /**
     * {@link Playback} Object parser.
     */
    public static class Parser extends JacksonJsonParserBase<Playback> {
        /**
         * One child parser per nested type, built in the constructor and reused for every parse
         * call on this Parser.
         */
        private final PlaybackExperience.Parser mPlaybackExperienceParser ;
        private final EntitlementDetails.Parser mEntitlementDetailsParser ;
        private final Bookmark.Parser mBookmarkParser ;
        private final Eligibility.Parser mEligibilityParser ;
        private final PlaybackMetadata.Parser mPlaybackMetadataParser ;

        /**
         * The same ObjectMapper goes to the base class and to all five child parsers.
         */
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
            mPlaybackExperienceParser = new PlaybackExperience.Parser(objectMapper);
            mEntitlementDetailsParser = new EntitlementDetails.Parser(objectMapper);
            mBookmarkParser = new Bookmark.Parser(objectMapper);
            mEligibilityParser = new Eligibility.Parser(objectMapper);
            mPlaybackMetadataParser = new PlaybackMetadata.Parser(objectMapper);
        }

        // If the current position points at a 'Playback' Object, sets the fields
        // @return Parsed Playback Object
        // @throws IOException
        // @throws JsonParseException
        // @throws JsonContractException
        private Playback parseInternal(@Nonnull final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();

            // The first state, should be START_OBJECT
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Records the context of this object right after START_OBJECT; the catch block below
            // reads tokens until the parser is back at this level.
            final JsonStreamContext objectContext = parser.getParsingContext();
            for (JsonToken state = parser.nextToken(); JsonValidator.isInsideObject(state); state = parser.nextToken()) {
                if (state == JsonToken.FIELD_NAME) {
                    final String fieldName = parser.getCurrentName();
                    // Moves from the FIELD_NAME token to the value, so each child parser starts on
                    // the first token of its value.
                    parser.nextToken();
                    final JsonToken valueToken = parser.getCurrentToken();
                    try {
                        switch (fieldName) {
                            case "entitlementDetails":
                                // A JSON null leaves the builder field null, so the result holds
                                // an absent Optional; if a name appears twice, the later value
                                // overwrites the earlier one.
                                builder.entitlementDetails = valueToken == JsonToken.VALUE_NULL ? null : mEntitlementDetailsParser.parse(parser);
                                break;
                            case "playbackExperience":
                                builder.playbackExperience = valueToken == JsonToken.VALUE_NULL ? null : mPlaybackExperienceParser.parse(parser);
                                break;
                            case "playbackMetadata":
                                builder.playbackMetadata = valueToken == JsonToken.VALUE_NULL ? null : mPlaybackMetadataParser.parse(parser);
                                break;
                            case "eligibility":
                                builder.eligibility = valueToken == JsonToken.VALUE_NULL ? null : mEligibilityParser.parse(parser);
                                break;
                            case "bookmarkDetails":
                                builder.bookmarkDetails = valueToken == JsonToken.VALUE_NULL ? null : mBookmarkParser.parse(parser);
                                break;
                            default:
                                // Unknown fields are skipped whole: for "extra":{"a":[1,2]}
                                // skipChildren jumps to the closing brace, and for a scalar value
                                // it moves nothing.
                                parser.skipChildren();
                        }
                    } catch (final JsonContractException e) {
                        // Skips what is left of the failed value, so the loop resumes at this object's own level.
                        while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                        // Drop on floor
                        ServiceTypesProxy.getInstance().exception(e, fieldName
                                + " failed to parse when parsing Playback so we may drop this from the response (if field was required). Will try to continue parsing.");
                    }
                }
            }
            // Fields that were missing, null or failed come out absent; IOException and
            // JsonParseException are not caught here and reach the caller.
            return builder.build();
        }
        private Playback parseInternal(final JsonNode jsonNode) throws IOException, JsonContractException {
            // Rejects a node that is not an object before any builder is made.
            JsonParsingUtils.throwIfNotObject(jsonNode, "Playback");

            final Builder builder = new Builder();

            final Iterator<String> fieldNames = jsonNode.fieldNames();
            while (fieldNames.hasNext()) {
                final String fieldName = fieldNames.next();
                final JsonNode fieldValueNode = jsonNode.get(fieldName);
                try {
                    // There is no default case, so unknown names are ignored; no cursor needs to
                    // be moved past them, because each value is a separate node.
                    switch (fieldName) {
                        case "entitlementDetails":
                            builder.entitlementDetails = fieldValueNode.isNull() ? null : mEntitlementDetailsParser.parse(fieldValueNode);
                            break;
                        case "playbackExperience":
                            builder.playbackExperience = fieldValueNode.isNull() ? null : mPlaybackExperienceParser.parse(fieldValueNode);
                            break;
                        case "playbackMetadata":
                            builder.playbackMetadata = fieldValueNode.isNull() ? null : mPlaybackMetadataParser.parse(fieldValueNode);
                            break;
                        case "eligibility":
                            builder.eligibility = fieldValueNode.isNull() ? null : mEligibilityParser.parse(fieldValueNode);
                            break;
                        case "bookmarkDetails":
                            builder.bookmarkDetails = fieldValueNode.isNull() ? null : mBookmarkParser.parse(fieldValueNode);
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Drop on floor
                    ServiceTypesProxy.getInstance().exception(e, fieldName
                            + " failed to parse when parsing Playback so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // As with streaming input, a field whose child parse threw JsonContractException keeps
            // its earlier value, which is null unless the same name came before.
            return builder.build();
        }

        /**
         * Parses a {@link JsonParser} for a 'Playback' Object.
         * The parser's current position should be at a 'Playback' Object.
         * When this method finishes, the parser will be past the 'Playback' Object
         * @param parser - The object that provides the methods to read the current 'Playback' Object
         * @return Parsed Playback Object
         * @throws IOException
         * @throws JsonParseException
         * @throws JsonContractException
         */
        @Override
        public Playback parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // Opens a trace for the streaming parse; the handle is needed to close it.
            final Object th = serviceTypesProxy.beginTrace("Playback:Parse");

            try {
                return parseInternal(parser);
            } finally {
                // Runs in finally, so the trace is closed even when parseInternal throws.
                serviceTypesProxy.endTrace(th);
            }
        }

        /**
         * Parses a {@link JsonNode} for a 'Playback' Object.
         * @param jsonNode - The node holding the 'Playback' Object
         * @return Parsed Playback Object
         * @throws IOException
         * @throws JsonContractException
         */
        @Override
        public Playback parse(@Nonnull final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy serviceTypesProxy = ServiceTypesProxy.getInstance();
            // Uses a different trace label from the streaming path, so tree parses can be told
            // apart from streaming parses.
            final Object th = serviceTypesProxy.beginTrace("Playback:ParseTree");

            try {
                return parseInternal(jsonNode);
            } finally {
                serviceTypesProxy.endTrace(th);
            }
        }
    }
}
