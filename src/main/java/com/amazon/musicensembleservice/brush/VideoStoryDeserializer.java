/*
 * Turns one JSON object into a VideoStory, reading sixteen known keys and skipping any other key
 * together with its value. deserialize checks the opening token and an optional leading __type
 * pair, then hands off to deserializeFields, which walks the field-name and value pairs until the
 * closing brace and fills a new instance through its setters. Nested objects go to the
 * AssetQualities, Image, ContentTiers and ParentalControls deserializers, and scalars go to
 * SimpleDeserializers. Each of these must leave the parser on the last token of its value. The
 * shared INSTANCE is also registered in MODULE, so an ObjectMapper that registers MODULE uses it
 * for VideoStory.
 */
package com.amazon.musicensembleservice.brush;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class VideoStoryDeserializer extends JsonDeserializer<VideoStory> {
    public static final VideoStoryDeserializer INSTANCE = new VideoStoryDeserializer();

    /**
     * Declared after INSTANCE so that the static block below registers a non-null deserializer;
     * reordering them would register null.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.musicensembleservice.brush.VideoStoryDeserializer", new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addDeserializer(VideoStory.class, INSTANCE);
    }

    private VideoStoryDeserializer() {
    }

    @Override
    public VideoStory deserialize(final JsonParser p, final DeserializationContext ctxt) throws IOException {
        // The parser must already be on the value itself, not on its field name. A JSON null
        // yields a null VideoStory, and anything other than an opening brace is rejected.
        final JsonToken startToken = p.getCurrentToken();
        if (startToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (startToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + startToken, p.getTokenLocation());
        }
        // For an empty object this is END_OBJECT, so deserializeFields returns an instance with
        // every field unset.
        JsonToken token = p.nextToken();
        if (token == JsonToken.FIELD_NAME) {
            // Check if there is special field __type that signifies the beginning of another type
            if ("__type".equals(p.getCurrentName())) {
                // Only a __type that is the first key is handled here; a later one is skipped as
                // an unknown key in the field loop.
                if (p.nextToken() == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                final String subType = p.getText();
                // Advance to the next token, we are done processing this token
                p.nextToken();
                // Only the VideoStory type itself is supported as a sub-type
                if (!"com.amazon.musicensembleservice.brush#VideoStory".equals(subType)) {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
                }
                // Delegate to the Type-specific Instance, the __type token has been consumed at this point
                return INSTANCE.deserializeFields(p, ctxt);
            }
        }
        return deserializeFields(p, ctxt);
    }

    /**
     * Expects the parser on a field name or on the closing brace, with the opening brace and any
     * leading __type pair already consumed. It leaves the parser on this object's END_OBJECT, so
     * an enclosing reader must advance past it itself. A repeated key is set again and the last
     * value wins.
     */
    public VideoStory deserializeFields(final JsonParser p, final DeserializationContext ctxt) throws IOException {

        VideoStory instance = new VideoStory();
        JsonToken token = p.getCurrentToken();
        while (token != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + token, p.getTokenLocation());
            }
            String currentName = p.getCurrentName();
            if (p.nextToken() == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }

            if ("genreName".equals(currentName)) {
                instance.setGenreName(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("primaryTitle".equals(currentName)) {
                instance.setPrimaryTitle(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("label".equals(currentName)) {
                instance.setLabel(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("assetQualities".equals(currentName)) {
                instance.setAssetQualities(AssetQualitiesDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("image".equals(currentName)) {
                instance.setImage(ImageDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("rankedIndex".equals(currentName)) {
                instance.setRankedIndex(SimpleDeserializers.deserializeInteger(p, ctxt));
            } else if ("title".equals(currentName)) {
                instance.setTitle(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("asin".equals(currentName)) {
                instance.setAsin(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("expirationTime".equals(currentName)) {
                instance.setExpirationTime(SimpleDeserializers.deserializeLong(p, ctxt));
            } else if ("tertiaryTitle".equals(currentName)) {
                instance.setTertiaryTitle(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("contentTiers".equals(currentName)) {
                instance.setContentTiers(ContentTiersDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("secondaryTitle".equals(currentName)) {
                instance.setSecondaryTitle(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("blockRef".equals(currentName)) {
                instance.setBlockRef(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("duration".equals(currentName)) {
                instance.setDuration(SimpleDeserializers.deserializeLong(p, ctxt));
            } else if ("parentalControls".equals(currentName)) {
                instance.setParentalControls(ParentalControlsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("requestedAsin".equals(currentName)) {
                instance.setRequestedAsin(SimpleDeserializers.deserializeString(p, ctxt));
            } else {
                // For an unknown object or array value this skips to its matching close, while a
                // scalar is left in place, so the following nextToken works the same way for both.
                p.skipChildren();
            }
            // Advance to the next token, we are done processing this token
            p.nextToken();
            // Every branch ends on the last token of its value, so the nextToken above reaches the
            // next key or END_OBJECT. If the input ends early the token is null, which fails the
            // field-name check.
            token = p.getCurrentToken();
        }
        return instance;
    }

}
