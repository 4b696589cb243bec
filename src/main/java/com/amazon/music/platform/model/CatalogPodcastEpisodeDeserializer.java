/*
 * Turns a JSON object into a CatalogPodcastEpisode for Jackson, using one shared instance that
 * MODULE registers for that type. deserialize checks the current token and handles a JSON null and
 * an optional leading "__type" marker. It then hands the parser to deserializeFields, which reads
 * each key into the matching setter, passing nested values to the other model deserializers and
 * scalars to SimpleDeserializers. The parser must start on the value's first token and is left on
 * the object's END_OBJECT.
 */
package com.amazon.music.platform.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CatalogPodcastEpisodeDeserializer extends JsonDeserializer<CatalogPodcastEpisode> {
    /**
     * Declared before MODULE and the static block, and static initializers run in textual order,
     * so it is already set when the block passes it to addDeserializer; moving it below the block
     * would pass null.
     */
    public static final CatalogPodcastEpisodeDeserializer INSTANCE = new CatalogPodcastEpisodeDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(CatalogPodcastEpisodeDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(CatalogPodcastEpisode.class, INSTANCE);
    }

    /**
     * Private, so INSTANCE is the only object; the class has no instance fields, so that one copy
     * carries no state between parses.
     */
    private CatalogPodcastEpisodeDeserializer() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CatalogPodcastEpisode deserialize(final JsonParser p, final DeserializationContext ctxt) throws IOException {
        // The caller must already have moved the parser onto this value; a JSON null yields a null
        // episode, not an empty one.
        final JsonToken token = p.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + token, p.getTokenLocation());
        }

        // For an empty object this is END_OBJECT, and deserializeFields returns an episode with
        // nothing set; if input ends here (null), deserializeFields throws "Expected field name".
        JsonToken fieldToken = p.nextToken();
        if (fieldToken != JsonToken.FIELD_NAME) {
            return deserializeFields(p, ctxt);
        }

        String fieldName = p.getCurrentName();
        // The marker is recognised only as the first key; a "__type" key later in the object
        // matches no branch in deserializeFields and is skipped.
        if ("__type".equals(fieldName)) {
            fieldToken = p.nextToken();

            if (fieldToken == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            String subModelName = p.getText();

            // Steps past the marker's value so deserializeFields starts on the next key or on the
            // closing END_OBJECT, as it requires.
            fieldToken = p.nextToken();

            // Only this type's own model name is accepted, and it leads to the same field reading
            // as an untagged object; any other name raises an unchecked
            // UnsupportedOperationException rather than a JsonParseException.
            if ("com.amazon.music.platform.model#CatalogPodcastEpisode".equals(subModelName)) {
                return CatalogPodcastEpisodeDeserializer.INSTANCE.deserializeFields(p, ctxt);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subModelName);
            }
        }

        // The first key is an ordinary property, so the parser still sits on its FIELD_NAME and
        // deserializeFields reads it as the first entry.
        return deserializeFields(p, ctxt);
    }

    /**
     * Expects the current token to be a FIELD_NAME or the object's END_OBJECT. The loop's
     * nextToken relies on each delegate leaving the parser on the last token of the value it read.
     * A key given twice keeps its last value, and keys that never appear leave their property
     * untouched.
     */
    public CatalogPodcastEpisode deserializeFields(final JsonParser p, final DeserializationContext ctxt) throws IOException {
        final CatalogPodcastEpisode inst = new CatalogPodcastEpisode();
        for (JsonToken fieldToken = p.getCurrentToken(); fieldToken != JsonToken.END_OBJECT; fieldToken = p.nextToken()) {
             if (fieldToken == JsonToken.FIELD_NAME) {
                final String fieldName = p.getCurrentName();

                JsonToken valueToken = p.nextToken();

                if (valueToken == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }

                if ("duration".equals(fieldName)) {
                    inst.setDuration(SimpleDeserializers.deserializeInteger(p, ctxt));
                } else
                if ("id".equals(fieldName)) {
                    inst.setId(SimpleDeserializers.deserializeString(p, ctxt));
                } else
                if ("episodeNum".equals(fieldName)) {
                    inst.setEpisodeNum(SimpleDeserializers.deserializeInteger(p, ctxt));
                } else
                if ("artOriginal".equals(fieldName)) {
                    inst.setArtOriginal(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
                } else
                if ("availabilityDisplayDate".equals(fieldName)) {
                    inst.setAvailabilityDisplayDate(TierAvailabilityDisplayDateDeserializer.INSTANCE.deserialize(p, ctxt));
                } else
                if ("contentTier".equals(fieldName)) {
                    inst.setContentTier(ContentTiersDeserializer.INSTANCE.deserialize(p, ctxt));
                } else
                if ("episodeType".equals(fieldName)) {
                    inst.setEpisodeType(SimpleDeserializers.deserializeString(p, ctxt));
                } else
                if ("rating".equals(fieldName)) {
                    inst.setRating(SimpleDeserializers.deserializeFloat(p, ctxt));
                } else
                if ("seasonNum".equals(fieldName)) {
                    inst.setSeasonNum(SimpleDeserializers.deserializeInteger(p, ctxt));
                } else
                if ("parentalControls".equals(fieldName)) {
                    inst.setParentalControls(ParentalControlsDeserializer.INSTANCE.deserialize(p, ctxt));
                } else
                if ("title".equals(fieldName)) {
                    inst.setTitle(SimpleDeserializers.deserializeString(p, ctxt));
                } else
                if ("publishDate".equals(fieldName)) {
                    inst.setPublishDate(SimpleDeserializers.deserializeDate(p, ctxt));
                } else
                if ("show".equals(fieldName)) {
                    inst.setShow(EpisodeShowDeserializer.INSTANCE.deserialize(p, ctxt));
                } else
                if ("tierBenefit".equals(fieldName)) {
                    inst.setTierBenefit(EpisodeTierBenefitsDeserializer.INSTANCE.deserialize(p, ctxt));
                } else
                if ("variantId".equals(fieldName)) {
                    inst.setVariantId(SimpleDeserializers.deserializeString(p, ctxt));
                } else
                if ("description".equals(fieldName)) {
                    inst.setDescription(SimpleDeserializers.deserializeString(p, ctxt));
                } else {
                    // Unknown keys are ignored: skipChildren jumps over a nested object or array
                    // and does nothing for a scalar, so the next pass starts at the following key.
                    p.skipChildren();
                }


            } else {
                // Any token other than a key before the closing brace fails the parse, including
                // null when input ends early.
                throw new JsonParseException(p, "Expected field name, got " + fieldToken, p.getTokenLocation());
            }
        }
        return inst;
    }

}
