/*
 * Models an audio track entry holding one optional string, trackGroupId, and reads it from JSON in
 * one of two ways: by streaming through a Jackson JsonParser, or by walking an already built
 * JsonNode tree. Both paths fill a mutable Builder one field at a time and finish with build(),
 * which wraps the value in an Optional. A JsonContractException on a field is reported through
 * ServiceTypesProxy, and parsing then carries on.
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
 * Audio track info (AudioTrackInfo) type
 */
public class AudioTrackInfo {

    // Optional fields

    public final Optional<String> trackGroupId;

    /**
     * The builder's value is read once, so later changes to the builder do not affect this
     * instance. A null value becomes Optional.absent(), whether the key was missing or was an
     * explicit JSON null.
     */
    private AudioTrackInfo(final AudioTrackInfo.Builder builder) {
        trackGroupId = Optional.fromNullable(builder.trackGroupId);
    }

    // --------------------------------------------------------------------------------------------------------------
    // equals, hashCode and toString
    //

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AudioTrackInfo)) {
            return false;
        }

        final AudioTrackInfo other = (AudioTrackInfo) obj;
        // Compares the Optional wrappers, so an instance built from a missing key equals one built
        // from a JSON null.
        return Objects.equal(trackGroupId, other.trackGroupId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(trackGroupId);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                    .add("trackGroupId", trackGroupId)
                .toString();
    }

    // --------------------------------------------------------------------------------------------------------------
    // Builder class for this object.
    //

    /**
     * Builder class for AudioTrackInfo objects
     */
    public static class Builder {

        public String trackGroupId;

        /**
         * Each call returns a new instance from the builder's fields as they are at that moment,
         * so the builder can be reused.
         */
        public AudioTrackInfo build() {
            return new AudioTrackInfo(this);
        }
    }

    // --------------------------------------------------------------------------------------------------------------
    // Parsers for this class
    //

    /**
     * Parses AudioTrackInfo from JSON
     */
    public static class Parser extends JacksonJsonParserBase<AudioTrackInfo> {

        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;

        /**
         * Create a parser from a supplied ObjectMapper
         */
        public Parser(final ObjectMapper mapper) {
            super(mapper);
        }

        @Override
        public AudioTrackInfo parse(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            // The handle from beginTrace goes back to endTrace in the finally block, so the trace
            // closes even when parseInternal throws. The label ends in Parse here and in ParseTree
            // on the tree path.
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object handle = stp.beginTrace("AudioTrackInfo:Parse");
            try {
                return parseInternal(parser);
            } finally {
                stp.endTrace(handle);
            }
        }

        @Override
        public AudioTrackInfo parse(final JsonNode node) throws IOException, JsonContractException {
            final ServiceTypesProxy stp = ServiceTypesProxy.getInstance();
            final Object handle = stp.beginTrace("AudioTrackInfo:ParseTree");
            try {
                return parseInternal(node);
            } finally {
                stp.endTrace(handle);
            }
        }

        private AudioTrackInfo parseInternal(final JsonParser parser) throws IOException, JsonParseException, JsonContractException {

            final AudioTrackInfo.Builder result = new AudioTrackInfo.Builder ();

            // The context captured next is the level of this object, which the recovery loop in
            // the catch block uses as its target.
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            final JsonStreamContext objectContext = parser.getParsingContext();

            // Each pass advances one token, and tokens other than field names are passed over. The
            // loop runs while JsonValidator.isInsideObject accepts the token.
            for (JsonToken token = parser.nextToken(); JsonValidator.isInsideObject(token); token = parser.nextToken()) {
                if (token != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String fieldName = parser.getCurrentName();
                parser.nextToken(); // Jump to value of the field

                final JsonToken fieldValueToken = parser.getCurrentToken();
                try {

                    switch(fieldName) {
                        case "trackGroupId":
                                // An explicit JSON null is stored as null without calling the
                                // string parser, so it becomes absent(). A repeated key overwrites
                                // the earlier value.
                                result.trackGroupId = (fieldValueToken == JsonToken.VALUE_NULL ? null : mStringParser.parse(parser));
                            break;
                        default:
                                // Unknown keys are skipped whole. For {"x":{"trackGroupId":"a"}},
                                // skipChildren jumps to the end of the inner object, so the nested
                                // trackGroupId is never taken as this object's field.
                                parser.skipChildren();
                            break;
                    }

                } catch (final JsonContractException ex) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // The failed field keeps what the builder already held. Only
                    // JsonContractException is caught, so an IOException or JsonParseException
                    // still ends the whole parse.
                    ServiceTypesProxy.getInstance().exception(
                            ex,
                            String.format("%s failed to parse when parsing AudioTrackInfo so we may drop this from the response (if field was required). " +
                                    "Will try to continue parsing.",
                                    fieldName));
                }

            }

            return result.build();

        }

        private AudioTrackInfo parseInternal(final JsonNode node) throws IOException, JsonContractException {

            // Runs before the builder exists, so if it throws, nothing partial is built.
            JsonParsingUtils.throwIfNotObject(node, "AudioTrackInfo");

            final AudioTrackInfo.Builder result = new AudioTrackInfo.Builder ();

            // The tree is already fully read, so unknown keys need no skipping and a failing value
            // needs no token recovery.
            for (final Iterator<String> iterator = node.fieldNames(); iterator.hasNext();) {
                final String fieldName = iterator.next();
                final JsonNode fieldValue = node.get(fieldName);
                try {

                    switch(fieldName) {
                        case "trackGroupId":
                                result.trackGroupId = (fieldValue.isNull() ? null : mStringParser.parse(fieldValue));
                            break;
                        default:
                            // We don't care about un-modeled fields
                            break;
                    }

                } catch (final JsonContractException ex) {
                    // Reports the failure and moves on to the next key, leaving this field
                    // unchanged in the builder.
                    ServiceTypesProxy.getInstance().exception(
                            ex,
                            String.format("%s failed to parse when parsing AudioTrackInfo so we may drop this from the response (if field was required). " +
                                    "Will try to continue parsing.",
                                    fieldName));
                }

            }

            return result.build();

        }
    }
}
