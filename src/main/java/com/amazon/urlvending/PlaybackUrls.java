/*
 * Holds a playback's urlSets keyed by id, their default id, two cache keys and audio track
 * metadata, as immutable Optional fields built from a mutable Builder. The nested Parser fills a
 * Builder from JSON in one of two ways: streaming over a JsonParser token by token, or walking a
 * JsonNode tree by field name. Each way runs inside a named trace that is ended in a finally
 * block. Each known field is read by a delegate parser, and a JSON null leaves the builder field
 * null. A field that breaks its contract is reported and dropped while parsing goes on, so a
 * partly malformed object still yields an instance with that field absent.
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
 * A collection of urlSets for a playback, with cache keys and audio track metadata.
 */
public class PlaybackUrls {

    /**
     * urlSet id that should normally be used.
     */
    public final Optional<String> defaultUrlSetId;

    /**
     * urlSet cache key.
     */
    public final Optional<String> cacheKey;

    /**
     * auxCache key.
     */
    public final Optional<String> auxCacheKey;

    /**
     * urlSets associated with this playback session, keyed by urlSet id.
     *
     * @see PlaybackUrlSet
     */
    public final Optional<ImmutableMap<String, PlaybackUrlSet>> urlSets;

    /**
     * An identifier for one of the elements of {@link #audioTracks} from which the default audio track should be selected.
     */
    public final Optional<String> defaultAudioTrackId;

    /**
     * A list of objects containing the metadata for all available audio tracks.
     */
    public final Optional<ImmutableList<AudioTrackMetadata>> audioTracks;

    /**
     * Wraps each builder field with Optional.fromNullable, so an unset field and a field set to
     * JSON null both become absent rather than null.
     */
    private PlaybackUrls(final Builder builder) {

        // Optional fields
        cacheKey = Optional.fromNullable(builder.cacheKey);
        defaultAudioTrackId = Optional.fromNullable(builder.defaultAudioTrackId);
        auxCacheKey = Optional.fromNullable(builder.auxCacheKey);
        urlSets = Optional.fromNullable(builder.urlSets);
        defaultUrlSetId = Optional.fromNullable(builder.defaultUrlSetId);
        audioTracks = Optional.fromNullable(builder.audioTracks);
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof PlaybackUrls)) {
            return false;
        }

        final PlaybackUrls other = (PlaybackUrls) obj;

        // Compares all six Optional fields, and two absent Optionals are equal, so an object
        // parsed with a key missing equals one parsed with that key set to null.
        return Objects.equal(cacheKey, other.cacheKey)
                && Objects.equal(defaultAudioTrackId, other.defaultAudioTrackId)
                && Objects.equal(auxCacheKey, other.auxCacheKey)
                && Objects.equal(urlSets, other.urlSets)
                && Objects.equal(defaultUrlSetId, other.defaultUrlSetId)
                && Objects.equal(audioTracks, other.audioTracks);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the six fields that equals compares, which keeps hashCode consistent with
        // equals.
        return Objects.hashCode(cacheKey
                                , defaultAudioTrackId
                                , auxCacheKey
                                , urlSets
                                , defaultUrlSetId
                                , audioTracks);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("cacheKey", cacheKey)
                .add("defaultAudioTrackId", defaultAudioTrackId)
                .add("auxCacheKey", auxCacheKey)
                .add("urlSets", urlSets)
                .add("defaultUrlSetId", defaultUrlSetId)
                .add("audioTracks", audioTracks)
                .toString();
    }

    /** PlaybackUrls object builder */
    public static class Builder {

        /**
         * Fields are public and stay null until assigned. The parsers set them directly, so a
         * later assignment overwrites an earlier one, and a key repeated in the streaming input
         * keeps its last successfully parsed value.
         */
        public String cacheKey;
        public String defaultAudioTrackId;
        public String auxCacheKey;
        public ImmutableMap<String, PlaybackUrlSet> urlSets;
        public String defaultUrlSetId;
        public ImmutableList<AudioTrackMetadata> audioTracks;

        /** Create an instance of {@link PlaybackUrls} from this object's state */
        public PlaybackUrls build() {
            // Each call makes a new instance from the builder's current values, so the builder can
            // be changed and built again.
            return new PlaybackUrls(this);
        }

    }

    /** JSON parser class for PlaybackUrls object */
    public static class Parser extends JacksonJsonParserBase<PlaybackUrls> {

        /**
         * Reads urlSets as a map whose keys are parsed as strings and whose values are parsed by
         * PlaybackUrlSet.Parser.
         */
        private final MapParser<String, PlaybackUrlSet> mPlaybackUrlSetMapParser;
        private final ListParser<AudioTrackMetadata> mAudioTrackMetadataListParser;
        private final SimpleParsers.StringParser mStringParser;

        /** Create a new Parser object */
        public Parser(final ObjectMapper pObjectMapper) {
            super(pObjectMapper);
            // Delegate parsers are built once per Parser from the same ObjectMapper and reused for
            // every object this Parser reads.
            mAudioTrackMetadataListParser = ListParser.newParser(new AudioTrackMetadata.Parser(pObjectMapper));
            mPlaybackUrlSetMapParser = MapParser.newParser(SimpleParsers.StringParser.INSTANCE, new PlaybackUrlSet.Parser(pObjectMapper));
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        private PlaybackUrls parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final Builder builder = new Builder();
            // The caller must leave the parser on this object's START_OBJECT token. The context
            // captured next marks the level that the catch block returns to after a failed field.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            while (JsonValidator.isInsideObject(parser.nextToken())) {
                // Only field names start work here; after a value is consumed, the next token read
                // is either another field name or this object's end.
                if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                // Moves onto the value, so that the null test and the delegate parser both start
                // from the value's first token.
                parser.nextToken();
                final JsonToken token = parser.getCurrentToken();

                try {
                    switch (fieldName) {
                        case "cacheKey":
                            // An explicit JSON null sets the field to null, which the constructor
                            // turns into an absent Optional, the same result as a missing key.
                            builder.cacheKey = (token == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                            break;
                        case "defaultAudioTrackId":
                            builder.defaultAudioTrackId = (token == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                            break;
                        case "auxCacheKey":
                            builder.auxCacheKey = (token == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                            break;
                        case "urlSets":
                            builder.urlSets = (token == JsonToken.VALUE_NULL) ? null : mPlaybackUrlSetMapParser.parse(parser);
                            break;
                        case "defaultUrlSetId":
                            builder.defaultUrlSetId = (token == JsonToken.VALUE_NULL) ? null : mStringParser.parse(parser);
                            break;
                        case "audioTracks":
                            builder.audioTracks = (token == JsonToken.VALUE_NULL) ? null : mAudioTrackMetadataListParser.parse(parser);
                            break;
                        default:
                            // Unknown fields are skipped whole. For an object or array value,
                            // skipChildren moves to its matching end token, so nested keys are not
                            // read as this object's fields; for a scalar it does nothing.
                            parser.skipChildren();
                            break;
                    }
                } catch (final JsonContractException jcex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Reports the failure with the field name and keeps going. The field keeps
                    // whatever the builder held before, which is null unless an earlier duplicate
                    // key set it.
                    ServiceTypesProxy.getInstance().exception(jcex, fieldName + " failed to parse when parsing "
                            + "PlaybackUrls so we may drop this from the response (if field "
                            + "was required). Will try to continue parsing.");
                }
            }

            // Reached once the loop leaves the object. Fields never seen stay null and become
            // absent.
            return builder.build();
        }

        @Override
        public PlaybackUrls parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The handle returned by beginTrace must be passed back to endTrace, and the finally
            // block does this even when parsing throws.
            final Object stopwatch = proxy.beginTrace("PlaybackUrls:Parse");
            try {
                return parseInternal(parser);
            } finally {
                proxy.endTrace(stopwatch);
            }
        }

        private PlaybackUrls parseInternal(final JsonNode node) throws IOException, JsonContractException {
            // Rejects a node that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(node, "PlaybackUrls");
            final Builder builder = new Builder();

            // Walks the node's field names. Each value is looked up as a whole subtree, so unlike
            // the streaming path no token skipping or context rewinding is needed.
            final Iterator<String> fieldNamesIter = node.fieldNames();
            while (fieldNamesIter.hasNext()) {
                final String fieldName = fieldNamesIter.next();
                final JsonNode tree = node.get(fieldName);

                try {
                    switch (fieldName) {
                        case "cacheKey":
                            builder.cacheKey = (tree.isNull()) ? null : mStringParser.parse(tree);
                            break;
                        case "defaultAudioTrackId":
                            builder.defaultAudioTrackId = (tree.isNull()) ? null : mStringParser.parse(tree);
                            break;
                        case "auxCacheKey":
                            builder.auxCacheKey = (tree.isNull()) ? null : mStringParser.parse(tree);
                            break;
                        case "urlSets":
                            builder.urlSets = (tree.isNull()) ? null : mPlaybackUrlSetMapParser.parse(tree);
                            break;
                        case "defaultUrlSetId":
                            builder.defaultUrlSetId = (tree.isNull()) ? null : mStringParser.parse(tree);
                            break;
                        case "audioTracks":
                            builder.audioTracks = (tree.isNull()) ? null : mAudioTrackMetadataListParser.parse(tree);
                            break;
                        default:
                            // Unknown fields are ignored, because a tree has nothing left to skip.
                            break;
                    }
                } catch (final JsonContractException jcex) {
                    // A failed field is reported and left as it was in the builder, and the loop
                    // moves on to the next name.
                    ServiceTypesProxy.getInstance().exception(jcex, fieldName + " failed to parse when parsing PlaybackUrls so we may drop"
                                                                    + " this from the response (if field was required). Will try to continue"
                                                                    + " parsing.");
                }
            }

            return builder.build();
        }

        @Override
        public PlaybackUrls parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // Uses a trace name different from the streaming parse, so the two paths can be told
            // apart in traces.
            final Object stopwatch = proxy.beginTrace("PlaybackUrls:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                proxy.endTrace(stopwatch);
            }
        }

    }

}
