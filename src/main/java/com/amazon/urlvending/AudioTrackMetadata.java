/*
 * Models metadata for one audio track as six optional strings, and reads them from JSON either by
 * streaming tokens from a Jackson JsonParser or by walking a JsonNode tree. Both paths match each
 * key by its exact, case-sensitive name and copy the value into a mutable Builder. They then call
 * build(), which wraps every value in an Optional so that absent keys and JSON nulls look the
 * same. Each public parse call runs inside a ServiceTypesProxy trace. A field that raises
 * JsonContractException is reported there and left unset, and parsing continues with the remaining
 * keys.
 */
package com.amazon.urlvending;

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
 * Audio track metadata (AudioTrackMetadata) type
 */
public class AudioTrackMetadata {

    // Optional fields

    public final Optional<String> languageCode;
    public final Optional<String> trackGroupId;
    public final Optional<String> displayName;
    public final Optional<String> audioSubtype;
    public final Optional<String> index;
    public final Optional<String> audioTrackId;

    /**
     * Each builder field is read once at this point. A null field becomes Optional.absent(), so
     * none of these six fields is ever null.
     */
    private AudioTrackMetadata(final AudioTrackMetadata.Builder builder) {
        languageCode = Optional.fromNullable(builder.languageCode);
        trackGroupId = Optional.fromNullable(builder.trackGroupId);
        displayName = Optional.fromNullable(builder.displayName);
        audioSubtype = Optional.fromNullable(builder.audioSubtype);
        index = Optional.fromNullable(builder.index);
        audioTrackId = Optional.fromNullable(builder.audioTrackId);
    }

    // --------------------------------------------------------------------------------------------------------------
    // equals, hashCode and toString
    //

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AudioTrackMetadata)) {
            return false;
        }

        final AudioTrackMetadata other = (AudioTrackMetadata) obj;
        // All six Optionals must match. An instance where every key was missing equals one where
        // every key was an explicit JSON null.
        return  Objects.equal(languageCode, other.languageCode) &&
                Objects.equal(trackGroupId, other.trackGroupId) &&
                Objects.equal(displayName, other.displayName) &&
                Objects.equal(audioSubtype, other.audioSubtype) &&
                Objects.equal(index, other.index) &&
                Objects.equal(audioTrackId, other.audioTrackId);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, in the same order, so equal instances
        // hash equally.
        return Objects.hashCode(languageCode, trackGroupId, displayName, audioSubtype, index, audioTrackId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                    .add("languageCode", languageCode)
                    .add("trackGroupId", trackGroupId)
                    .add("displayName", displayName)
                    .add("audioSubtype", audioSubtype)
                    .add("index", index)
                    .add("audioTrackId", audioTrackId)
                .toString();
    }

    // --------------------------------------------------------------------------------------------------------------
    // Builder class for this object.
    //

    /**
     * Builder class for AudioTrackMetadata objects
     */
    public static class Builder {

        public String languageCode;
        public String trackGroupId;
        public String displayName;
        public String audioSubtype;
        public String index;
        public String audioTrackId;

        /**
         * Each call builds a fresh instance from the builder's fields as they are now. Changes
         * made to the builder afterwards do not reach instances already built.
         */
        public AudioTrackMetadata build() {
            return new AudioTrackMetadata(this);
        }
    }

    // --------------------------------------------------------------------------------------------------------------
    // Parsers for this class
    //

    /**
     * Parses AudioTrackMetadata from JSON
     */
    public static class Parser extends JacksonJsonParserBase<AudioTrackMetadata> {

        /**
         * A single shared StringParser instance is used for all six fields, on both the streaming
         * path and the tree path.
         */
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        /**
         * Create a parser from a supplied ObjectMapper
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        @Override
        public AudioTrackMetadata parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            // The finally block hands the handle from beginTrace back to endTrace, so the trace is
            // closed even if parseInternal throws.
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object handle = stp.beginTrace("AudioTrackMetadata:Parse");
            try {
                return parseInternal(parser);
            } finally {
                stp.endTrace(handle);
            }
        }

        @Override
        public AudioTrackMetadata parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object handle = stp.beginTrace("AudioTrackMetadata:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                stp.endTrace(handle);
            }
        }

        private AudioTrackMetadata parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {

            final AudioTrackMetadata.Builder result = new AudioTrackMetadata.Builder ();

            // Compares the current token with START_OBJECT before any field is read. The context
            // saved next marks this object's own nesting level.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Only FIELD_NAME tokens are acted on. The loop keeps advancing while
            // JsonValidator.isInsideObject accepts the token.
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                parser.nextToken(); // Jump to value of the field

                // The value token is captured before any parsing, so a JSON null can be spotted
                // and the string parser skipped for it.
                final JsonToken fieldValueToken = parser.getCurrentToken();
                try {

                    // Keys must match exactly: "LanguageCode" or "language_code" falls to default
                    // and is skipped. If a key repeats, the last value read wins.
                    switch(fieldName) {
                        case "languageCode":
                                // A null token stores null here, which build() turns into
                                // absent(), the same result as a missing key.
                                result.languageCode = (fieldValueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser));
                            break;
                        case "trackGroupId":
                                result.trackGroupId = (fieldValueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser));
                            break;
                        case "displayName":
                                result.displayName = (fieldValueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser));
                            break;
                        case "audioSubtype":
                                result.audioSubtype = (fieldValueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser));
                            break;
                        case "index":
                                result.index = (fieldValueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser));
                            break;
                        case "audioTrackId":
                                result.audioTrackId = (fieldValueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser));
                            break;
                        default:
                                // skipChildren jumps over a nested object or array under an
                                // unknown key, so its inner keys are never read as fields of this
                                // object. A scalar value needs no skipping, and the call leaves
                                // the parser where it is.
                                parser.skipChildren();
                            break;
                    }

                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // As an example, if reading {"displayName":["a"],"index":"2"} throws while the
                    // parser sits in the array, the loop above advances to the array's closing
                    // token. That closing token returns the context to objectContext, so the next
                    // pass of the for loop reads "index". A scalar value that fails is already at
                    // objectContext, so no extra tokens are consumed.
                    ServiceTypesProxy.getInstance().exception(
                            ex,
                            String.format("%s failed to parse when parsing AudioTrackMetadata so we may drop this from the response (if field was required). " +
                                    "Will try to continue parsing.",
                                    fieldName));
                }

            }

            return result.build();

        }

        private AudioTrackMetadata parseInternal(final JsonNode node) throws IOException, JsonContractException {

            // Runs before the builder is created, so if the node is rejected, no partial object
            // exists.
            JsonParsingUtils.throwIfNotObject(node, "AudioTrackMetadata");

            final AudioTrackMetadata.Builder result = new AudioTrackMetadata.Builder ();

            // The tree is already complete, so no skipping is needed for unknown keys, and a
            // failed key needs no token recovery.
            for (final Iterator<String> iterator = node.fieldNames(); iterator.hasNext();) {
                final String fieldName = iterator.next();
                // The name comes from the node's own fieldNames(), so the lookup finds a value for
                // every key that is iterated.
                final JsonNode fieldValue = node.get(fieldName);
                try {

                    switch(fieldName) {
                        case "languageCode":
                                // isNull() is true only for a JSON null node, and that maps to
                                // absent() just as on the streaming path.
                                result.languageCode = (fieldValue.isNull() ? null : mStringParser.parse(fieldValue));
                            break;
                        case "trackGroupId":
                                result.trackGroupId = (fieldValue.isNull() ? null : mStringParser.parse(fieldValue));
                            break;
                        case "displayName":
                                result.displayName = (fieldValue.isNull() ? null : mStringParser.parse(fieldValue));
                            break;
                        case "audioSubtype":
                                result.audioSubtype = (fieldValue.isNull() ? null : mStringParser.parse(fieldValue));
                            break;
                        case "index":
                                result.index = (fieldValue.isNull() ? null : mStringParser.parse(fieldValue));
                            break;
                        case "audioTrackId":
                                result.audioTrackId = (fieldValue.isNull() ? null : mStringParser.parse(fieldValue));
                            break;
                        default:
                            // We don't care about un-modeled fields
                            break;
                    }

                } catch (final JsonContractException ex) {
                    // The failing key stays as the builder held it, and iteration goes on with the
                    // next key.
                    ServiceTypesProxy.getInstance().exception(
                            ex,
                            String.format("%s failed to parse when parsing AudioTrackMetadata so we may drop this from the response (if field was required). " +
                                    "Will try to continue parsing.",
                                    fieldName));
                }

            }

            return result.build();

        }
    }
}
