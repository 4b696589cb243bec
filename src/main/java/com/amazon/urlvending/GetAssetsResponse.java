/*
 * Turns a JSON object into an immutable value that holds nine optional asset sections. The nested
 * Parser accepts either a streaming Jackson JsonParser or a JsonNode tree that is already built.
 * Both paths fill a mutable Builder field by field, hand each section to a sub-parser created once
 * in the constructor, and then call build. A section whose sub-parser throws JsonContractException
 * is reported through ServiceTypesProxy and left unset, so one bad section does not fail the whole
 * response. Missing keys and JSON nulls both end up as absent Optionals.
 */
package com.amazon.urlvending;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.IOException;
import java.util.Iterator;

/**
 * Immutable once built: every field is a final Optional set only by the private constructor, so
 * instances come only from Builder.build.
 */
public class GetAssetsResponse
{
    /**
     * Keeps no per-call state in fields, only its sub-parsers, so one instance can parse many
     * documents; each parse call makes its own Builder.
     */
    public static class Parser extends JacksonJsonParserBase<GetAssetsResponse>
    {
        public Parser(final ObjectMapper objectMapper)
        {
            super(objectMapper);
            mTrickplayUrlsParser = new TrickplayUrls.Parser(objectMapper);
            // One list parser serves both forcedNarrativeUrls and subtitleUrls, because both
            // fields hold lists of SubtitleUrlLanguageOption.
            mSubtitleUrlsLanguageListParser = ListParser.newParser(new SubtitleUrlLanguageOption.Parser(objectMapper));
            mPlaybackUrlsParser = new PlaybackUrls.Parser(objectMapper);
            // Cue points map each string key to a list of PlaylistComponent.
            mCuepointMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE,
                                                     ListParser.newParser(
                                                             new PlaylistComponent.Parser(objectMapper)));
            mDebInfoMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE,
                                                    ListParser.newParser(
                                                            new DebStep.Parser(objectMapper)));
            mAdUrlsParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE,
                    new AdUrlsProperties.Parser(objectMapper));
            // Holdbacks are a flat string-to-string map.
            mHoldbacksMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE,
                                                      SimpleParsers.StringParser.INSTANCE);
            mAudioVideoUrlsParser = new AudioVideoUrls.Parser(objectMapper);
        }

        /**
         * Expects the parser to sit on the object's START_OBJECT token and reads until the object
         * ends. Unknown keys are skipped, and an explicit null leaves the Builder field null. If a
         * key repeats, the later value overwrites the earlier one.
         */
        private GetAssetsResponse parseInternal(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            final Builder builder = new Builder();
            // Fails before any field is read if the current token is not START_OBJECT, for example
            // when a fresh Jackson parser has not yet been advanced to its first token.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Captured so the recovery loop in the catch block can tell, by identity, when the
            // stream is back at this object's level after a nested sub-parser fails.
            final JsonStreamContext objectContext = parser.getParsingContext();
            while (JsonValidator.isInsideObject(parser.nextToken())) {
                // Only FIELD_NAME tokens are acted on; any other token seen here falls through
                // without effect.
                switch (parser.getCurrentToken()) {
                    case FIELD_NAME:
                        final String fieldName = parser.getCurrentName();
                        // Moves onto the value, so token holds its first token: START_OBJECT,
                        // START_ARRAY, a scalar or VALUE_NULL.
                        parser.nextToken();
                        final JsonToken token = parser.getCurrentToken();
                        try {
                            switch (fieldName) {
                                case "trickPlayUrls": {
                                    // Example: "trickPlayUrls": null sets the field to null
                                    // without calling the sub-parser, so the built response
                                    // reports it absent, the same as when the key is missing.
                                    builder.trickPlayUrls = token == JsonToken.VALUE_NULL ? null : mTrickplayUrlsParser.parse(parser);
                                    break;
                                }
                                case "forcedNarrativeUrls": {
                                    builder.forcedNarrativeUrls = token == JsonToken.VALUE_NULL ? null : mSubtitleUrlsLanguageListParser.parse(parser);
                                    break;
                                }
                                case "playbackUrls": {
                                    builder.playbackUrls = token == JsonToken.VALUE_NULL ? null : mPlaybackUrlsParser.parse(parser);
                                    break;
                                }
                                case "cuepoints": {
                                    builder.cuepoints = token == JsonToken.VALUE_NULL ? null : mCuepointMapParser.parse(parser);
                                    break;
                                }
                                case "debInfo": {
                                    builder.debInfo = token == JsonToken.VALUE_NULL ? null : mDebInfoMapParser.parse(parser);
                                    break;
                                }
                                case "audioVideoUrls": {
                                    builder.audioVideoUrls = token == JsonToken.VALUE_NULL ? null : mAudioVideoUrlsParser.parse(parser);
                                    break;
                                }
                                case "subtitleUrls": {
                                    builder.subtitleUrls = token == JsonToken.VALUE_NULL ? null : mSubtitleUrlsLanguageListParser.parse(parser);
                                    break;
                                }
                                case "adUrls": {
                                    builder.adUrls = token == JsonToken.VALUE_NULL ? null : mAdUrlsParser.parse(parser);
                                    break;
                                }
                                case "holdbacks":{
                                    builder.holdbacks = token == JsonToken.VALUE_NULL ? null : mHoldbacksMapParser.parse(parser);
                                    break;
                                }
                                default: {
                                    // For an unknown key, skipChildren jumps past a whole object
                                    // or array value; for a scalar it does nothing, and the next
                                    // loop turn reads the following field name.
                                    parser.skipChildren();
                                    break;
                                }
                            }
                        } catch (final JsonContractException ex) {
                            // Skips what is left of the failed value, so the loop resumes at this object's own level.
                            while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                            // The failing field keeps whatever the Builder held before, normally
                            // null, so it ends up absent unless an earlier duplicate key had
                            // already set it.
                            ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse "
                                    + "when parsing GetAssetsResponse so we may drop "
                                    + "this from the response (if field was required). Will try "
                                    + "to continue parsing.");
                        }
                        break;
                }
            }
            // Builds even when some fields failed, so callers must check each Optional rather than
            // assume a section is present.
            return builder.build();
        }

        /**
         * Tree counterpart of the streaming method: the whole value is already in memory, so there
         * is no token position to recover and unknown keys need no skipping.
         */
        private GetAssetsResponse parseInternal(final JsonNode node)
                throws IOException, JsonContractException
        {
            // Checks that the node is a JSON object before its fields are iterated.
            JsonParsingUtils.throwIfNotObject(node, "GetAssetsResponse");
            final Builder builder = new Builder();
            // Visits fields in the node's own order; an object node cannot hold a key twice, so
            // each Builder field is set at most once here.
            for (final Iterator<String> fieldNameIt = node.fieldNames(); fieldNameIt.hasNext(); ) {
                final String fieldName = fieldNameIt.next();
                final JsonNode fieldValue = node.get(fieldName);
                try {
                    switch (fieldName) {
                        case "trickPlayUrls": {
                            // isNull is true only for an explicit JSON null; a missing key never
                            // reaches this switch at all.
                            builder.trickPlayUrls = fieldValue.isNull() ? null : mTrickplayUrlsParser.parse(fieldValue);
                            break;
                        }
                        case "forcedNarrativeUrls": {
                            builder.forcedNarrativeUrls = fieldValue.isNull() ? null : mSubtitleUrlsLanguageListParser.parse(fieldValue);
                            break;
                        }
                        case "playbackUrls": {
                            builder.playbackUrls = fieldValue.isNull() ? null : mPlaybackUrlsParser.parse(fieldValue);
                            break;
                        }
                        case "cuepoints": {
                            builder.cuepoints = fieldValue.isNull() ? null : mCuepointMapParser.parse(fieldValue);
                            break;
                        }
                        case "debInfo": {
                            builder.debInfo = fieldValue.isNull() ? null : mDebInfoMapParser.parse(fieldValue);
                            break;
                        }
                        case "audioVideoUrls": {
                            builder.audioVideoUrls = fieldValue.isNull() ? null : mAudioVideoUrlsParser.parse(fieldValue);
                            break;
                        }
                        case "subtitleUrls": {
                            builder.subtitleUrls = fieldValue.isNull() ? null : mSubtitleUrlsLanguageListParser.parse(fieldValue);
                            break;
                        }
                        case "adUrls": {
                            builder.adUrls = fieldValue.isNull() ? null : mAdUrlsParser.parse(fieldValue);
                            break;
                        }
                        case "holdbacks": {
                            builder.holdbacks = fieldValue.isNull() ? null : mHoldbacksMapParser.parse(fieldValue);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                } catch (final JsonContractException ex) {
                    // Unlike the streaming path, no cleanup is needed here: the Builder field
                    // simply stays null and the loop moves to the next field name.
                    ServiceTypesProxy.getInstance().exception(ex, fieldName + " failed to parse "
                            + "when parsing GetAssetsResponse so we may drop "
                            + "this from the response (if field was required). Will try "
                            + "to continue parsing.");
                }
            }
            return builder.build();
        }

        /**
         * Wraps the streaming parse in a trace span, and the finally block ends that span whether
         * parseInternal returns or throws.
         */
        @Override
        public GetAssetsResponse parse(final JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            final Object span = instance.beginTrace("GetAssetsResponse:Parse");
            try {
                return parseInternal(parser);
            } finally {
                instance.endTrace(span);
            }
        }

        /**
         * Uses the same tracing as the streaming overload but a separate span name, so tree parses
         * and stream parses can be told apart.
         */
        @Override
        public GetAssetsResponse parse(final JsonNode node)
                throws IOException, JsonContractException
        {
            final ServiceTypesProxy instance = ServiceTypesProxy.getInstance();
            final Object span = instance.beginTrace("GetAssetsResponse:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                instance.endTrace(span);
            }
        }

        /**
         * Built once per Parser in the constructor and reused for every document that Parser
         * reads.
         */
        private final TrickplayUrls.Parser mTrickplayUrlsParser;
        private final ListParser<SubtitleUrlLanguageOption> mSubtitleUrlsLanguageListParser;
        private final PlaybackUrls.Parser mPlaybackUrlsParser;
        private final MapParser<String, ImmutableList<PlaylistComponent>> mCuepointMapParser;
        private final MapParser<String, ImmutableList<DebStep>> mDebInfoMapParser;
        private final MapParser<String, AdUrlsProperties> mAdUrlsParser;
        private final MapParser<String, String> mHoldbacksMapParser;
        private final AudioVideoUrls.Parser mAudioVideoUrlsParser;
    }

    /**
     * Wraps each nullable Builder field in an Optional, so a field that was missing, JSON null or
     * failed to parse becomes absent.
     */
    private GetAssetsResponse(final Builder builder)
    {
        this.trickPlayUrls = Optional.fromNullable(builder.trickPlayUrls);
        this.forcedNarrativeUrls = Optional.fromNullable(builder.forcedNarrativeUrls);
        this.playbackUrls = Optional.fromNullable(builder.playbackUrls);
        this.cuepoints = Optional.fromNullable(builder.cuepoints);
        this.debInfo = Optional.fromNullable(builder.debInfo);
        this.audioVideoUrls = Optional.fromNullable(builder.audioVideoUrls);
        this.subtitleUrls = Optional.fromNullable(builder.subtitleUrls);
        this.adUrls = Optional.fromNullable(builder.adUrls);
        this.holdbacks = Optional.fromNullable(builder.holdbacks);
    }

    /**
     * Equal only when all nine Optionals are equal. Optional compares present values with their
     * own equals, and two absent fields count as equal.
     */
    @Override
    public boolean equals(final Object obj)
    {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetAssetsResponse)) {
            return false;
        }
        final GetAssetsResponse other = (GetAssetsResponse) obj;
        // Any one differing field makes the condition true and the result false; the method
        // returns true only when every field matches.
        return !Objects.equal(trickPlayUrls, other.trickPlayUrls) ||
                !Objects.equal(forcedNarrativeUrls, other.forcedNarrativeUrls) ||
                !Objects.equal(playbackUrls, other.playbackUrls) ||
                !Objects.equal(cuepoints, other.cuepoints) ||
                !Objects.equal(debInfo, other.debInfo) ||
                !Objects.equal(audioVideoUrls, other.audioVideoUrls) ||
                !Objects.equal(subtitleUrls, other.subtitleUrls) ||
                !Objects.equal(adUrls, other.adUrls) ||
                !Objects.equal(holdbacks, other.holdbacks) ? false : true;
    }

    /**
     * Hashes the same nine fields that equals compares, which keeps the two consistent.
     */
    @Override
    public int hashCode()
    {
        return Objects.hashCode(trickPlayUrls, forcedNarrativeUrls,
                                                       playbackUrls, cuepoints, debInfo,
                                                       audioVideoUrls,
                                                       subtitleUrls, adUrls, holdbacks);
    }

    @Override
    public String toString()
    {
        // Lists every field; an absent one prints as Optional.absent().
        return MoreObjects.toStringHelper(this).add(
                "trickPlayUrls", trickPlayUrls).add(
                "forcedNarrativeUrls", forcedNarrativeUrls).add("playbackUrls",
                                                                playbackUrls).add(
                "cuepoints", cuepoints).add("debInfo", debInfo).add(
                "audioVideoUrls", audioVideoUrls).add("subtitleUrls", subtitleUrls).add(
                "adUrls", adUrls).add("holdbacks", holdbacks).toString();
    }

    /**
     * Mutable holder whose public fields both parse paths assign directly. build accepts any
     * subset of fields, including none, which yields a response with every field absent.
     */
    public static class Builder
    {
        public Builder()
        {
        }

        /**
         * Each call creates a new response from the fields as they stand at that moment.
         */
        public GetAssetsResponse build()
        {
            return new GetAssetsResponse(this);
        }

        public TrickplayUrls trickPlayUrls;
        public ImmutableList<SubtitleUrlLanguageOption> forcedNarrativeUrls;
        public PlaybackUrls playbackUrls;
        public ImmutableMap<String, ImmutableList<PlaylistComponent>> cuepoints;
        public ImmutableMap<String, ImmutableList<DebStep>> debInfo;
        public AudioVideoUrls audioVideoUrls;
        public ImmutableList<SubtitleUrlLanguageOption> subtitleUrls;
        /**
         * Marked deprecated, as is the matching response field, yet both parse paths still fill it
         * from the "adUrls" key.
         */
        @Deprecated public ImmutableMap<String, AdUrlsProperties> adUrls;
        public ImmutableMap<String, String> holdbacks;
    }

    /**
     * Absent when the key was missing, was null, or failed to parse.
     */
    public final Optional<TrickplayUrls> trickPlayUrls;

    public final Optional<ImmutableList<SubtitleUrlLanguageOption>> forcedNarrativeUrls;

    public final Optional<PlaybackUrls> playbackUrls;

    public final Optional<ImmutableMap<String, ImmutableList<PlaylistComponent>>> cuepoints;

    public final Optional<ImmutableMap<String, ImmutableList<DebStep>>> debInfo;

    public final Optional<AudioVideoUrls> audioVideoUrls;

    public final Optional<ImmutableList<SubtitleUrlLanguageOption>> subtitleUrls;

    @Deprecated
    public final Optional<ImmutableMap<String, AdUrlsProperties>> adUrls;

    public final Optional<ImmutableMap<String, String>> holdbacks;
}
