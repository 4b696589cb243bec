/*
 * Turns a JSON object into a PodcastEpisode for Jackson, either through MODULE registered on an
 * ObjectMapper or by calling INSTANCE directly. deserialize accepts JSON null or an object and
 * checks an optional leading "__type" field against the single supported shape id. It then hands
 * the parser to deserializeFields, which walks the remaining fields and fills a new PodcastEpisode
 * through its setters. Images, upsells and content traits are delegated to their own
 * deserializers, and unknown fields are skipped.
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

public class PodcastEpisodeDeserializer extends JsonDeserializer<PodcastEpisode> {
    /**
     * Shared instance with no per-call state; the private constructor keeps callers on this one.
     */
    public static final PodcastEpisodeDeserializer INSTANCE = new PodcastEpisodeDeserializer();

    /**
     * Jackson module named after this class, at version 1.0.0, that binds PodcastEpisode to
     * INSTANCE, so a mapper with it registered routes PodcastEpisode reads here.
     */
    public static final SimpleModule MODULE = new SimpleModule(PodcastEpisodeDeserializer.class.getName(),
        new Version(1, 0, 0, null, null, null))
        .addDeserializer(PodcastEpisode.class, INSTANCE);

    private PodcastEpisodeDeserializer() {
    }

    /**
     * Expects the parser on the value's first token and, on success, leaves it on the object's
     * END_OBJECT. JSON null yields null, and any other non-object token, such as a string or an
     * array, raises JsonParseException before anything is consumed.
     */
    @Override
    public PodcastEpisode deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        JsonToken token = parser.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        } else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
        }

        // Moves to the first field name, or to END_OBJECT for {}, which deserializeFields turns
        // into an episode on which no setter was called.
        token = parser.nextToken();

        // a leading "__type" field names the concrete sub-type
        if (token == JsonToken.FIELD_NAME) {
            // Only a first field named "__type" is treated as a type tag; the same name later in
            // the object falls to the skip branch in deserializeFields.
            if ("__type".equals(parser.getCurrentName())) {
                token = parser.nextToken();
                if (token == null) {
                    throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                }

                String type = parser.getText();
                // Advances past the tag value before checking it, so deserializeFields starts on
                // the next field name or END_OBJECT, as it requires; tag text other than the
                // PodcastEpisode shape id below ends in UnsupportedOperationException instead.
                token = parser.nextToken();

                if (!"com.amazon.musicensembleservice.brush#PodcastEpisode".equals(type)) {
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
                }

                return INSTANCE.deserializeFields(parser, context);
            }
            // An ordinary first field stays current, so it is read as data rather than consumed.
            return deserializeFields(parser, context);
        }

        return deserializeFields(parser, context);
    }

    /**
     * Must be entered with the parser on a FIELD_NAME or on END_OBJECT, and returns with it on
     * END_OBJECT. Each pass reads a name, moves to its value and lets the matching reader consume
     * it; every reader must stop on the value's last token so that the loop's nextToken lands on
     * the next name. A repeated name calls its setter again, so the last value wins.
     */
    public PodcastEpisode deserializeFields(JsonParser parser, DeserializationContext context) throws IOException {
        PodcastEpisode pojo = new PodcastEpisode();

        for (; parser.getCurrentToken() != JsonToken.END_OBJECT; parser.nextToken()) {
            JsonToken token = parser.getCurrentToken();

            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got " + token, parser.getTokenLocation());
            }

            String currentName = parser.getCurrentName();
            token = parser.nextToken();

            // nextToken returns null at end of input, so a name with no value fails here rather
            // than handing a null token to a reader.
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }

            if ("audioUri".equals(currentName)) {
                pojo.setAudioUri(SimpleDeserializers.deserializeString(parser, context));
            } else if ("primaryTitle".equals(currentName)) {
                pojo.setPrimaryTitle(SimpleDeserializers.deserializeString(parser, context));
            } else if ("publishDate".equals(currentName)) {
                pojo.setPublishDate(SimpleDeserializers.deserializeString(parser, context));
            } else if ("podcastShowTitle".equals(currentName)) {
                pojo.setPodcastShowTitle(SimpleDeserializers.deserializeString(parser, context));
            } else if ("podcastShowImage".equals(currentName)) {
                pojo.setPodcastShowImage(ImageDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("playbackMode".equals(currentName)) {
                pojo.setPlaybackMode(SimpleDeserializers.deserializeString(parser, context));
            } else if ("label".equals(currentName)) {
                pojo.setLabel(SimpleDeserializers.deserializeString(parser, context));
            } else if ("rankedIndex".equals(currentName)) {
                // rankedIndex is read as an integer and durationSeconds as a long; every other
                // scalar field here is read as a string.
                pojo.setRankedIndex(SimpleDeserializers.deserializeInteger(parser, context));
            } else if ("catalogId".equals(currentName)) {
                pojo.setCatalogId(SimpleDeserializers.deserializeString(parser, context));
            } else if ("durationSeconds".equals(currentName)) {
                pojo.setDurationSeconds(SimpleDeserializers.deserializeLong(parser, context));
            } else if ("availabilityDate".equals(currentName)) {
                pojo.setAvailabilityDate(SimpleDeserializers.deserializeString(parser, context));
            } else if ("subtitle".equals(currentName)) {
                pojo.setSubtitle(SimpleDeserializers.deserializeString(parser, context));
            } else if ("availableUpsells".equals(currentName)) {
                pojo.setAvailableUpsells(PodcastAvailableUpsellsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("podcastShowCatalogId".equals(currentName)) {
                pojo.setPodcastShowCatalogId(SimpleDeserializers.deserializeString(parser, context));
            } else if ("contentTraits".equals(currentName)) {
                pojo.setContentTraits(PodcastContentTraitsDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("podcastEpisodeVariantId".equals(currentName)) {
                pojo.setPodcastEpisodeVariantId(SimpleDeserializers.deserializeString(parser, context));
            } else if ("image".equals(currentName)) {
                pojo.setImage(ImageDeserializer.INSTANCE.deserialize(parser, context));
            } else if ("podcastShowVariantId".equals(currentName)) {
                pojo.setPodcastShowVariantId(SimpleDeserializers.deserializeString(parser, context));
            } else if ("tertiaryTitle".equals(currentName)) {
                pojo.setTertiaryTitle(SimpleDeserializers.deserializeString(parser, context));
            } else if ("secondaryTitle".equals(currentName)) {
                pojo.setSecondaryTitle(SimpleDeserializers.deserializeString(parser, context));
            } else if ("blockRef".equals(currentName)) {
                pojo.setBlockRef(SimpleDeserializers.deserializeString(parser, context));
            } else if ("title".equals(currentName)) {
                pojo.setTitle(SimpleDeserializers.deserializeString(parser, context));
            } else {
                // Unknown fields are ignored: skipChildren jumps to the matching end of an object
                // or array value and leaves a scalar where it is, so the loop's nextToken moves on
                // to the next name in either case.
                parser.skipChildren();
            }
        }

        return pojo;
    }
}
