/*
 * Holds the playback portion of a title and reads it from JSON in two ways: from a streaming
 * JsonParser and from an already-built JsonNode tree. Each path fills a mutable Builder field by
 * field, and build() turns every builder field into a Guava Optional on the immutable object. A
 * JSON null or a missing key leaves the builder field null, so the matching Optional is absent.
 * Nested values go to per-type parsers created once in the Parser constructor. A value that fails
 * its own parser is logged through ServiceTypesProxy and parsing goes on with the next key, and
 * after the loop only version is checked for null before build().
 */
package com.amazon.atv.title.v1.fragment.playback.v2;

import com.amazon.atv.title.v1.PlaybackFragment;
import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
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

import java.io.IOException;
import java.util.Iterator;

/**
 * Contains data directly relating to the playback of a title.
 */
public class PlaybackFragmentV2 extends PlaybackFragment {
    /**
     * Each field is absent when its key was missing, was JSON null, or its value failed to parse.
     */
    public final Optional<Integer> runtimeSeconds;
    public final Optional<LanguageGroup> contentLanguages;
    public final Optional<String> vcid;
    public final Optional<AccessControls> accessControls;
    public final Optional<PlaybackSummary> summary;
    public final Optional<ImmutableList<StreamingOption>> streamingOptions;
    public final Optional<Boolean> hasTrailer;
    public final Optional<ImmutableList<AudioTrack>> audioTracks;

    /**
     * Public fields default to null and are set directly by the parsers; version and validUntil
     * are inherited from PlaybackFragment.Builder and set by the same switch.
     */
    public static class Builder extends PlaybackFragment.Builder {
        public Integer runtimeSeconds;
        public LanguageGroup contentLanguages;
        public String vcid;
        public AccessControls accessControls;
        public PlaybackSummary summary;
        public ImmutableList<StreamingOption> streamingOptions;
        public Boolean hasTrailer;
        public ImmutableList<AudioTrack> audioTracks;

        public PlaybackFragmentV2 build() {
            return new PlaybackFragmentV2(this);
        }
    }

    /**
     * Private, so instances come only from Builder.build(); Optional.fromNullable maps each null
     * builder field to absent, so none of these eight fields is ever null.
     */
    private PlaybackFragmentV2(final Builder builder) {
        super(builder);
        this.runtimeSeconds = Optional.fromNullable(builder.runtimeSeconds);
        this.contentLanguages = Optional.fromNullable(builder.contentLanguages);
        this.vcid = Optional.fromNullable(builder.vcid);
        this.accessControls = Optional.fromNullable(builder.accessControls);
        this.summary = Optional.fromNullable(builder.summary);
        this.streamingOptions = Optional.fromNullable(builder.streamingOptions);
        this.hasTrailer = Optional.fromNullable(builder.hasTrailer);
        this.audioTracks = Optional.fromNullable(builder.audioTracks);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) { return true; }
        if (!(o instanceof PlaybackFragmentV2)) { return false; }
        PlaybackFragmentV2 that = (PlaybackFragmentV2) o;
        // Inherited state is left to super.equals before the eight Optionals are compared;
        // Objects.equal compares Optionals by content, so absent equals absent.
        return super.equals(o)
            && Objects.equal(runtimeSeconds, that.runtimeSeconds)
            && Objects.equal(contentLanguages, that.contentLanguages)
            && Objects.equal(vcid, that.vcid)
            && Objects.equal(accessControls, that.accessControls)
            && Objects.equal(summary, that.summary)
            && Objects.equal(streamingOptions, that.streamingOptions)
            && Objects.equal(hasTrailer, that.hasTrailer)
            && Objects.equal(audioTracks, that.audioTracks);
    }

    @Override
    public int hashCode() {
        // Mixes super.hashCode() with the same fields that equals compares, so equal fragments get
        // equal hashes.
        return Objects.hashCode(
                super.hashCode(),
                runtimeSeconds,
                contentLanguages,
                vcid,
                accessControls,
                summary,
                streamingOptions,
                hasTrailer,
                audioTracks);
    }

    @Override
    public String toString() {
        // Lists only this class's eight fields; the inherited version and validUntil are not
        // printed.
        return MoreObjects.toStringHelper(this)
            .add("runtimeSeconds", runtimeSeconds)
            .add("contentLanguages", contentLanguages)
            .add("vcid", vcid)
            .add("accessControls", accessControls)
            .add("summary", summary)
            .add("streamingOptions", streamingOptions)
            .add("hasTrailer", hasTrailer)
            .add("audioTracks", audioTracks)
            .toString();
    }

    /**
     * Its own fields are final and set only in the constructor, so one instance can be reused
     * across parses.
     */
    public static class Parser extends JacksonJsonParserBase<PlaybackFragmentV2> {
        private final LanguageGroup.Parser mLanguageGroupParser;
        private final ListParser<StreamingOption> mStreamingOptionListParser;
        private final ListParser<AudioTrack> mAudioTrackListParser;
        private final SimpleParsers.IntegerParser mNullableIntegerParser;
        private final SimpleParsers.BooleanParser mNullableBooleanParser;
        private final AccessControls.Parser mAccessControlsParser;
        private final PlaybackSummary.Parser mPlaybackSummaryParser;
        private final SimpleParsers.StringParser mbasicStringParser;
        private final SimpleParsers.StringParser mFragmentVersionParser;
        private final SimpleParsers.StringParser mValidUntilTimestampParser;

        public Parser(final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mLanguageGroupParser = new LanguageGroup.Parser(objectMapper);
            // Element parsers get the same ObjectMapper, and ListParser wraps them so a JSON array
            // becomes the ImmutableList the Builder field holds.
            this.mStreamingOptionListParser = ListParser.newParser(new StreamingOption.Parser(objectMapper));
            this.mAudioTrackListParser = ListParser.newParser(new AudioTrack.Parser(objectMapper));
            this.mNullableIntegerParser = SimpleParsers.IntegerParser.INSTANCE;
            this.mNullableBooleanParser = SimpleParsers.BooleanParser.INSTANCE;
            this.mAccessControlsParser = new AccessControls.Parser(objectMapper);
            this.mPlaybackSummaryParser = new PlaybackSummary.Parser(objectMapper);
            // The three string fields hold the same shared StringParser.INSTANCE; they differ only
            // in which key reads them.
            this.mbasicStringParser = SimpleParsers.StringParser.INSTANCE;
            this.mFragmentVersionParser = SimpleParsers.StringParser.INSTANCE;
            this.mValidUntilTimestampParser = SimpleParsers.StringParser.INSTANCE;
        }

        private PlaybackFragmentV2 parseInternal(final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException {

            final Builder builder = new Builder();

            // The caller must already have moved the parser onto this object's START_OBJECT; the
            // context captured next is the level that error recovery returns to.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Each pass reads one token; tokens other than FIELD_NAME are passed over, and the
            // loop ends once isInsideObject rejects a token.
            for (JsonToken token; JsonValidator.isInsideObject(token = parser.nextToken());) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }
                final String currentName = parser.getCurrentName();
                // Moves onto the value so each parser below starts on the value's first token, and
                // a VALUE_NULL can be stored as null without calling any parser.
                parser.nextToken();
                token = parser.getCurrentToken();
                try {
                    switch (currentName) {
                        case "runtimeSeconds":
                            // A repeated key overwrites the earlier value, so the last occurrence
                            // wins.
                            builder.runtimeSeconds = token == JsonToken.VALUE_NULL
                                 ? null : this.mNullableIntegerParser.parse(parser);
                            break;
                        case "contentLanguages":
                            builder.contentLanguages = token == JsonToken.VALUE_NULL
                                 ? null : this.mLanguageGroupParser.parse(parser);
                            break;
                        case "vcid":
                            builder.vcid = token == JsonToken.VALUE_NULL
                                 ? null : this.mbasicStringParser.parse(parser);
                            break;
                        case "accessControls":
                            builder.accessControls = token == JsonToken.VALUE_NULL
                                 ? null : this.mAccessControlsParser.parse(parser);
                            break;
                        case "summary":
                            builder.summary = token == JsonToken.VALUE_NULL
                                 ? null : this.mPlaybackSummaryParser.parse(parser);
                            break;
                        case "streamingOptions":
                            builder.streamingOptions = token == JsonToken.VALUE_NULL
                                 ? null : this.mStreamingOptionListParser.parse(parser);
                            break;
                        case "hasTrailer":
                            builder.hasTrailer = token == JsonToken.VALUE_NULL
                                 ? null : this.mNullableBooleanParser.parse(parser);
                            break;
                        case "audioTracks":
                            builder.audioTracks = token == JsonToken.VALUE_NULL
                                 ? null : this.mAudioTrackListParser.parse(parser);
                            break;
                        // version and validUntil fill fields inherited from
                        // PlaybackFragment.Builder.
                        case "version":
                            builder.version = token == JsonToken.VALUE_NULL
                                 ? null : this.mFragmentVersionParser.parse(parser);
                            break;
                        case "validUntil":
                            builder.validUntil = token == JsonToken.VALUE_NULL
                                 ? null : this.mValidUntilTimestampParser.parse(parser);
                            break;
                        default:
                            // For unknown keys, skipChildren jumps to the matching end of an
                            // object or array value and does nothing on a scalar, which the next
                            // nextToken call then steps past.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Example: if audioTracks fails on its second element, the parser is still
                    // inside that array's context, so the loop above reads on to the array's
                    // END_ARRAY and the next pass finds the following key. A failed scalar leaves
                    // the context unchanged, so nothing is skipped. Either way the error is
                    // reported and that builder field keeps its earlier value, null unless the key
                    // came before.
                    ServiceTypesProxy.getInstance().exception(e, currentName +
                            " failed to parse when parsing PlaybackFragmentV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            // Only version is checked: if it was missing, null or failed above, it reaches this
            // check as null, while every other field may stay absent.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            return builder.build();
        }

        /**
         * Maps the same keys over an already-built tree; unknown keys need no skipping and a
         * failed field needs no recovery, because reading a child node moves no stream cursor.
         */
        private PlaybackFragmentV2 parseInternal(final JsonNode node)
            throws IOException, JsonContractException {

            JsonParsingUtils.throwIfNotObject(node, "PlaybackFragmentV2");

            final Builder builder = new Builder();

            for (final Iterator<String> fields = node.fieldNames(); fields.hasNext();) {
                final String currentName = fields.next();
                // token is the field's value node; isNull() is true for a JSON null, which is
                // stored as null just as in the streaming path.
                JsonNode token = node.get(currentName);
                try {
                    switch (currentName) {
                        case "runtimeSeconds":
                            builder.runtimeSeconds = token.isNull()
                                    ? null : this.mNullableIntegerParser.parse(token);
                            break;
                        case "contentLanguages":
                            builder.contentLanguages = token.isNull()
                                    ? null : this.mLanguageGroupParser.parse(token);
                            break;
                        case "vcid":
                            builder.vcid = token.isNull()
                                    ? null : this.mbasicStringParser.parse(token);
                            break;
                        case "accessControls":
                            builder.accessControls = token.isNull()
                                    ? null : this.mAccessControlsParser.parse(token);
                            break;
                        case "summary":
                            builder.summary = token.isNull()
                                    ? null : this.mPlaybackSummaryParser.parse(token);
                            break;
                        case "streamingOptions":
                            builder.streamingOptions = token.isNull()
                                    ? null : this.mStreamingOptionListParser.parse(token);
                            break;
                        case "hasTrailer":
                            builder.hasTrailer = token.isNull()
                                    ? null : this.mNullableBooleanParser.parse(token);
                            break;
                        case "audioTracks":
                            builder.audioTracks = token.isNull()
                                    ? null : this.mAudioTrackListParser.parse(token);
                            break;
                        case "version":
                            builder.version = token.isNull()
                                    ? null : this.mFragmentVersionParser.parse(token);
                            break;
                        case "validUntil":
                            builder.validUntil = token.isNull()
                                    ? null : this.mValidUntilTimestampParser.parse(token);
                            break;
                        default:
                            break;
                    }
                } catch (final JsonContractException e) {
                    ServiceTypesProxy.getInstance().exception(e, currentName +
                            " failed to parse when parsing PlaybackFragmentV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(builder.version, this, "version");

            return builder.build();
        }

        @Override
        public PlaybackFragmentV2 parse(final JsonParser parser)
            throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy service = ServiceTypesProxy.getInstance();
            // The trace is ended in the finally block, so it closes whether parseInternal returns
            // or throws; the label tells streaming parses apart from tree parses.
            final Object handle = service.beginTrace("PlaybackFragmentV2:Parse");
            try {
                return this.parseInternal(parser);
            } finally {
                service.endTrace(handle);
            }
        }

        @Override
        public PlaybackFragmentV2 parse(final JsonNode node)
            throws IOException, JsonContractException {
            final ServiceTypesProxy service = ServiceTypesProxy.getInstance();
            final Object handle = service.beginTrace("PlaybackFragmentV2:ParseTree");
            try {
                return this.parseInternal(node);
            } finally {
                service.endTrace(handle);
            }
        }
    }
}
