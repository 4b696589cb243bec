/*
 * Reads a MusicRequestIdentityHints from JSON with Jackson's streaming parser, shared through the
 * singleton INSTANCE and the MODULE that registers it for this class. deserialize expects the
 * parser to be on the value's first token already. It accepts an optional leading __type field,
 * which must name this exact type, and hands the rest of the object to deserializeFields.
 * deserializeFields fills the object key by key and leaves the parser on the closing END_OBJECT.
 */
package com.amazon.musicidentityservice.shared.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class MusicRequestIdentityHintsDeserializer extends JsonDeserializer<MusicRequestIdentityHints> {
    public static final MusicRequestIdentityHintsDeserializer INSTANCE;
    public static final SimpleModule MODULE;

    static {
        INSTANCE = new MusicRequestIdentityHintsDeserializer();
        // The module name and the version 1.0.0 only label the registration; adding MODULE to an
        // ObjectMapper makes it use INSTANCE for this class.
        MODULE = new SimpleModule("com.amazon.musicidentityservice.shared.model.MusicRequestIdentityHintsDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(MusicRequestIdentityHints.class, INSTANCE);
    }

    /**
     * Private so that INSTANCE is the only instance.
     */
    private MusicRequestIdentityHintsDeserializer() {
    }

    @Override
    public MusicRequestIdentityHints deserialize(final JsonParser parser, final DeserializationContext context) throws IOException {
        // Reads the current token without advancing, so the caller must have positioned the
        // parser; JSON null yields a null result rather than an empty object.
        final JsonToken tok = parser.getCurrentToken();
        if (tok == JsonToken.VALUE_NULL) {
            return null;
        } else if (tok != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + tok, parser.getTokenLocation());
        }

        // Moves to the first key, or to END_OBJECT for {}, which deserializeFields then treats as
        // an object with every field null.
        final JsonToken tok2 = parser.nextToken();
        if (tok2 == JsonToken.FIELD_NAME) {
            final String fieldName = parser.getCurrentName();
            // A type tag is recognised only as the first key; anywhere else, __type falls to the
            // skip branch in deserializeFields.
            if ("__type".equals(fieldName)) {
                final JsonToken tok3 = parser.nextToken();
                if (tok3 == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }
                final String typeValue = parser.getText();
                // Steps past the tag's value so that deserializeFields starts on the next key or
                // on END_OBJECT.
                parser.nextToken();
                if (("com.amazon.musicidentityservice.shared.model#MusicRequestIdentityHints").equals(typeValue)) {
                    return INSTANCE.deserializeFields(parser, context);
                } else {
                    // Any other tag value, a subtype name included, is rejected rather than read
                    // as this type.
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeValue);
                }
            }
        }
        // With no leading tag, the parser still sits on the first FIELD_NAME, which is where the
        // loop expects to start.
        return deserializeFields(parser, context);
    }

    public MusicRequestIdentityHints deserializeFields(final JsonParser parser, final DeserializationContext context) throws IOException {
        final MusicRequestIdentityHints output = new MusicRequestIdentityHints();

        // Each pass starts on a FIELD_NAME, moves to its value, reads the value, then advances
        // once more, which relies on each value reader stopping on the last token of its value.
        // Keys that never appear leave their fields null, and a repeated key keeps its last value
        // because the setter overwrites the earlier one.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
            }
            final String key = parser.getCurrentName();
            final JsonToken tok = parser.nextToken();
            if (tok == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            if ("linkedMusicCid".equals(key)) {
                output.setLinkedMusicCid(SimpleDeserializers.deserializeString(parser, context));
            } else if ("identityMetadata".equals(key)) {
                output.setIdentityMetadata(IdentityMetadataMapDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("linkedMusicCidConfidenceScore".equals(key)) {
                output.setLinkedMusicCidConfidenceScore(SimpleDeserializers.deserializeLong(parser, context));
            } else if ("deviceId".equals(key)) {
                output.setDeviceId(SimpleDeserializers.deserializeString(parser, context));
            } else if ("deviceType".equals(key)) {
                output.setDeviceType(SimpleDeserializers.deserializeString(parser, context));
            } else if ("speakerCid".equals(key)) {
                output.setSpeakerCid(SimpleDeserializers.deserializeString(parser, context));
            } else if ("identityFlags".equals(key)) {
                output.setIdentityFlags(IdentityFlagsMapDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("speakerCidConfidenceScore".equals(key)) {
                output.setSpeakerCidConfidenceScore(SimpleDeserializers.deserializeLong(parser, context));
            } else if ("activeCid".equals(key)) {
                output.setActiveCid(SimpleDeserializers.deserializeString(parser, context));
            } else {
                // Unknown keys are ignored: skipChildren jumps to the end of a nested object or
                // array and does nothing for a scalar, so the trailing nextToken still lands on
                // the next key.
                parser.skipChildren();
            }
            parser.nextToken();
        }

        return output;
    }
}
