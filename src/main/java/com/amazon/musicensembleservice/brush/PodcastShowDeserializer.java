/*
 * Turns a JSON object into a PodcastShow for Jackson, through MODULE on an ObjectMapper or through
 * INSTANCE directly. deserialize accepts JSON null or an object, accepts an optional leading
 * "__type" field only when it names the PodcastShow shape, and then hands the parser to
 * deserializeFields. That method loops over the fields, routing each known name to a setter, with
 * content traits, upsells and the image read by their own deserializers and unknown names skipped.
 * On success the parser ends on the object's END_OBJECT.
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

public class PodcastShowDeserializer extends JsonDeserializer<PodcastShow> {
    /**
     * Shared instance with no per-call state; the private constructor keeps callers on it.
     */
    public static final PodcastShowDeserializer INSTANCE = new PodcastShowDeserializer();

    /**
     * Module that binds PodcastShow to INSTANCE once it is registered on an ObjectMapper.
     */
    public static final SimpleModule MODULE = new SimpleModule(PodcastShowDeserializer.class.getName(),
        new Version(1, 0, 0, null, null, null))
        .addDeserializer(PodcastShow.class, INSTANCE);

    private PodcastShowDeserializer() {
    }

    /**
     * JSON null gives null, and a non-object token such as an array throws JsonParseException.
     */
    @Override
    public PodcastShow deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        JsonToken token = parser.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }

        token = parser.nextToken();

        // a leading "__type" field names the concrete sub-type
        if (token == JsonToken.FIELD_NAME) {
            // A "__type" tag is honoured only as the first field; an empty object {} reaches
            // deserializeFields on END_OBJECT and yields a PodcastShow on which no setter was
            // called.
            if ("__type".equals(parser.getCurrentName())) {
                token = parser.nextToken();
                if (token == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }

                String type = parser.getText();
                // Moving past the tag value leaves the parser on the next field name or
                // END_OBJECT, the position deserializeFields needs; a tag other than the
                // PodcastShow id ends in UnsupportedOperationException.
                token = parser.nextToken();

                if (!"com.amazon.musicensembleservice.brush#PodcastShow".equals(type)) {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                }

                return INSTANCE.deserializeFields(parser, context);
            }
            return deserializeFields(parser, context);
        }

        return deserializeFields(parser, context);
    }

    /**
     * Each pass starts on a FIELD_NAME and ends on the last token of its value, so nextToken
     * reaches the next name or END_OBJECT. Names that PodcastShow does not declare itself, namely
     * primaryTitle, label, rankedIndex, tertiaryTitle, secondaryTitle and blockRef, go through
     * inherited setters, and rankedIndex is the only field read as an integer.
     */
    public PodcastShow deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {
        PodcastShow pojo = new PodcastShow();

        for (; parser.getCurrentToken() != JsonToken.END_OBJECT; parser.nextToken()) {
            JsonToken token = parser.getCurrentToken();

            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + token, parser.getTokenLocation());
            }

            String currentName = parser.getCurrentName();
            token = parser.nextToken();

            // End of input right after a field name fails here instead of reaching a reader.
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            if ("contentTraits".equals(currentName)) {
                pojo.setContentTraits(PodcastContentTraitsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("primaryTitle".equals(currentName)) {
                pojo.setPrimaryTitle(SimpleDeserializers.deserializeString(parser, context));
            } else if ("image".equals(currentName)) {
                pojo.setImage(ImageDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("label".equals(currentName)) {
                pojo.setLabel(SimpleDeserializers.deserializeString(parser, context));
            } else if ("title".equals(currentName)) {
                pojo.setTitle(SimpleDeserializers.deserializeString(parser, context));
            } else if ("rankedIndex".equals(currentName)) {
                pojo.setRankedIndex(SimpleDeserializers.deserializeInteger(parser, context));
            } else if ("catalogId".equals(currentName)) {
                pojo.setCatalogId(SimpleDeserializers.deserializeString(parser, context));
            } else if ("podcastShowVariantId".equals(currentName)) {
                pojo.setPodcastShowVariantId(SimpleDeserializers.deserializeString(parser, context));
            } else if ("availableUpsells".equals(currentName)) {
                pojo.setAvailableUpsells(PodcastAvailableUpsellsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("tertiaryTitle".equals(currentName)) {
                pojo.setTertiaryTitle(SimpleDeserializers.deserializeString(parser, context));
            } else if ("secondaryTitle".equals(currentName)) {
                pojo.setSecondaryTitle(SimpleDeserializers.deserializeString(parser, context));
            } else if ("blockRef".equals(currentName)) {
                pojo.setBlockRef(SimpleDeserializers.deserializeString(parser, context));
            } else if ("subtitle".equals(currentName)) {
                pojo.setSubtitle(SimpleDeserializers.deserializeString(parser, context));
            } else if ("playbackMode".equals(currentName)) {
                pojo.setPlaybackMode(SimpleDeserializers.deserializeString(parser, context));
            } else {
                // Unknown names, including a later "__type", are skipped whole, whether their
                // value is an object, an array or a scalar.
                parser.skipChildren();
            }
        }

        return pojo;
    }
}
