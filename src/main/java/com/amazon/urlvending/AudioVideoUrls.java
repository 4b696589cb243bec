/*
 * Models the audio and video URL data for a title: a list of CDN URL sets, a default audio track
 * id, and a list of per-track audio metadata. The parser reads these from either a streaming
 * Jackson JsonParser or a JsonNode tree. List values are delegated to list parsers built around
 * AvUrlsCdnSet.Parser and AudioTrackMetadata.Parser, so nested entries are decoded by those types.
 * Every value is gathered into a Builder whose build() wraps each one in an Optional. Each public
 * parse call runs inside a ServiceTypesProxy trace, and a JsonContractException on one key is
 * reported while the other keys still get parsed.
 */
package com.amazon.urlvending;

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
 * AudioVideoUrls model.
 */
public class AudioVideoUrls {

    // Optional fields

    public final Optional<ImmutableList<AvUrlsCdnSet>> avCdnUrlSets;
    public final Optional<String> defaultAudioTrackId;
    public final Optional<ImmutableList<AudioTrackMetadata>> audioTrackMetadata;

    /**
     * Lists are kept by reference; being ImmutableList, they cannot change after build. A null
     * value, from a missing key or a JSON null, becomes absent().
     */
    private AudioVideoUrls(final AudioVideoUrls.Builder builder) {
        avCdnUrlSets = Optional.fromNullable(builder.avCdnUrlSets);
        defaultAudioTrackId = Optional.fromNullable(builder.defaultAudioTrackId);
        audioTrackMetadata = Optional.fromNullable(builder.audioTrackMetadata);
    }

    // --------------------------------------------------------------------------------------------------------------
    // equals, hashCode and toString
    //

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AudioVideoUrls)) {
            return false;
        }

        final AudioVideoUrls other = (AudioVideoUrls) obj;
        // List equality compares element by element, so it depends on AvUrlsCdnSet and
        // AudioTrackMetadata equals. Both lists must match in order as well as content.
        return  Objects.equal(avCdnUrlSets, other.avCdnUrlSets) &&
                Objects.equal(defaultAudioTrackId, other.defaultAudioTrackId) &&
                Objects.equal(audioTrackMetadata, other.audioTrackMetadata);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, keeping hash codes equal for equal instances.
        return Objects.hashCode(avCdnUrlSets, defaultAudioTrackId, audioTrackMetadata);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                    .add("avCdnUrlSets", avCdnUrlSets)
                    .add("defaultAudioTrackId", defaultAudioTrackId)
                    .add("audioTrackMetadata", audioTrackMetadata)
                .toString();
    }

    // --------------------------------------------------------------------------------------------------------------
    // Builder class for this object.
    //

    /**
     * Builder class for AudioVideoUrls objects
     */
    public static class Builder {

        public ImmutableList<AvUrlsCdnSet> avCdnUrlSets;
        public String defaultAudioTrackId;
        public ImmutableList<AudioTrackMetadata> audioTrackMetadata;

        /**
         * Each call builds a new instance from the current builder fields, so reusing the builder
         * does not alter instances already built.
         */
        public AudioVideoUrls build() {
            return new AudioVideoUrls(this);
        }
    }

    // --------------------------------------------------------------------------------------------------------------
    // Parsers for this class
    //

    /**
     * Parses AudioVideoUrls from JSON
     */
    public static class Parser extends JacksonJsonParserBase<AudioVideoUrls> {

        /**
         * Built once per Parser and reused for every parse call, so creating a Parser is the only
         * point where the nested parsers are set up.
         */
        private final ListParser<AvUrlsCdnSet> mAvCdnUrlSetsParser;
        private final ListParser<AudioTrackMetadata> mAudioTrackMetadataResponseListParser;
        private final SimpleParsers.StringParser mStringParser;

        /**
         * Create a parser from a supplied ObjectMapper
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
            // Both element parsers receive the same mapper that this parser was given.
            mAvCdnUrlSetsParser = ListParser.newParser(new AvUrlsCdnSet.Parser(mapper));
            mAudioTrackMetadataResponseListParser = ListParser.newParser(new AudioTrackMetadata.Parser(mapper));
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        @Override
        public AudioVideoUrls parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            // The handle goes back to endTrace in the finally block, so the trace ends even when
            // parsing throws. The label ends in ParseTree on the tree path.
            final Object handle = stp.beginTrace("AudioVideoUrls:Parse");
            try {
                return parseInternal(parser);
            } finally {
                stp.endTrace(handle);
            }
        }

        @Override
        public AudioVideoUrls parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object handle = stp.beginTrace("AudioVideoUrls:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                stp.endTrace(handle);
            }
        }

        private AudioVideoUrls parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {

            final AudioVideoUrls.Builder result = new AudioVideoUrls.Builder ();

            // Checks the current token against START_OBJECT first. The context saved next is the
            // target level for the recovery loop in the catch block.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Tokens other than FIELD_NAME are passed over. The loop continues while
            // JsonValidator.isInsideObject accepts the token.
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                parser.nextToken(); // Jump to value of the field

                final JsonToken fieldValueToken = parser.getCurrentToken();
                try {

                    switch(fieldName) {
                        case "avCdnUrlSets":
                                // If the list parser throws partway through the array, this
                                // assignment never runs. The field is then left with its earlier
                                // value, absent unless the key appeared before, and never holds a
                                // partial list.
                                result.avCdnUrlSets = (fieldValueToken == JsonToken.VALUE_NULL ? null : mAvCdnUrlSetsParser.parse(parser));
                            break;
                        case "defaultAudioTrackId":
                                result.defaultAudioTrackId = (fieldValueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser));
                            break;
                        case "audioTrackMetadata":
                                // This list parser was built around an AudioTrackMetadata.Parser.
                                // The field name audioTrackMetadata is separate from
                                // defaultAudioTrackId, which is read as a plain string.
                                result.audioTrackMetadata = (fieldValueToken == JsonToken.VALUE_NULL ? null : mAudioTrackMetadataResponseListParser.parse(parser));
                            break;
                        default:
                                // Skips the whole nested object or array of an unknown key, so
                                // keys inside it are not mistaken for this object's keys.
                                parser.skipChildren();
                            break;
                    }

                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The loop above has already advanced past a failed nested array or object to
                    // this object's level. The next pass of the for loop therefore resumes at the
                    // following key, and later keys still get read.
                    ServiceTypesProxy.getInstance().exception(
                            ex,
                            String.format("%s failed to parse when parsing AudioVideoUrls so we may drop this from the response (if field was required). " +
                                    "Will try to continue parsing.",
                                    fieldName));
                }

            }

            return result.build();

        }

        private AudioVideoUrls parseInternal(final JsonNode node) throws IOException, JsonContractException {

            // Runs before the builder exists, so a rejected node leaves nothing half built.
            JsonParsingUtils.throwIfNotObject(node, "AudioVideoUrls");

            final AudioVideoUrls.Builder result = new AudioVideoUrls.Builder ();

            for (final Iterator<String> iterator = node.fieldNames(); iterator.hasNext();) {
                final String fieldName = iterator.next();
                final JsonNode fieldValue = node.get(fieldName);
                try {

                    switch(fieldName) {
                        case "avCdnUrlSets":
                                // The whole value node goes to the list parser. A JSON null skips
                                // it and leaves the field absent, the same as a missing key.
                                result.avCdnUrlSets = (fieldValue.isNull() ? null : mAvCdnUrlSetsParser.parse(fieldValue));
                            break;
                        case "defaultAudioTrackId":
                                result.defaultAudioTrackId = (fieldValue.isNull() ? null : mStringParser.parse(fieldValue));
                            break;
                        case "audioTrackMetadata":
                                result.audioTrackMetadata = (fieldValue.isNull() ? null : mAudioTrackMetadataResponseListParser.parse(fieldValue));
                            break;
                        default:
                            // We don't care about un-modeled fields
                            break;
                    }

                } catch (final JsonContractException ex) {
                    // The failed key keeps its earlier builder value, and iteration continues. No
                    // token recovery is needed because each value is a separate node.
                    ServiceTypesProxy.getInstance().exception(
                            ex,
                            String.format("%s failed to parse when parsing AudioVideoUrls so we may drop this from the response (if field was required). " +
                                    "Will try to continue parsing.",
                                    fieldName));
                }

            }

            // Reached even when some keys failed, so any of the three fields may be absent in the
            // result.
            return result.build();

        }
    }
}
