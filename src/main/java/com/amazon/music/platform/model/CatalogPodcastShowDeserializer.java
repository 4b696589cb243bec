/*
 * Builds a CatalogPodcastShow from a JSON object for Jackson, through one shared instance without
 * instance fields that MODULE registers for that type. deserialize screens the current token,
 * accepts a leading "__type" marker naming this show type, and passes the parser to
 * deserializeFields. That method walks the keys and fills the show through its setters, handing
 * nested values to ContentTiersDeserializer, ParentalControlsDeserializer, ArtDeserializer,
 * PodcastCategoriesDeserializer and PodcastTierBenefitsDeserializer, and scalars to
 * SimpleDeserializers.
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

public class CatalogPodcastShowDeserializer extends JsonDeserializer<CatalogPodcastShow> {
    /**
     * Has to stay above the static block: static initializers run top to bottom, so it is already
     * built when the block registers it.
     */
    public static final CatalogPodcastShowDeserializer INSTANCE = new CatalogPodcastShowDeserializer();

    public static final SimpleModule MODULE = new SimpleModule(CatalogPodcastShowDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addDeserializer(CatalogPodcastShow.class, INSTANCE);
    }

    private CatalogPodcastShowDeserializer() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CatalogPodcastShow deserialize(final JsonParser p, final DeserializationContext ctxt) throws IOException {
        // A JSON null gives a null show; any other token except an object start, such as an array
        // or string, fails with the token's location.
        final JsonToken token = p.getCurrentToken();

        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + token, p.getTokenLocation());
        }

        // An empty object yields END_OBJECT here, and deserializeFields returns a show with all
        // thirteen properties null.
        JsonToken fieldToken = p.nextToken();
        if (fieldToken != JsonToken.FIELD_NAME) {
            return deserializeFields(p, ctxt);
        }

        String fieldName = p.getCurrentName();
        // Only the first key is checked for the marker; a later "__type" is skipped as an unknown
        // key.
        if ("__type".equals(fieldName)) {
            fieldToken = p.nextToken();

            if (fieldToken == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            String subModelName = p.getText();

            // Moves past the marker's value so deserializeFields begins on the next key or the
            // closing brace.
            fieldToken = p.nextToken();

            if ("com.amazon.music.platform.model#CatalogPodcastShow".equals(subModelName)) {
                return CatalogPodcastShowDeserializer.INSTANCE.deserializeFields(p, ctxt);
            } else {
                // Unchecked, so a caller that catches only IOException will not catch a show
                // tagged with another model name.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subModelName);
            }
        }

        return deserializeFields(p, ctxt);
    }

    /**
     * Expects the parser on a FIELD_NAME or the object's END_OBJECT and leaves it on END_OBJECT.
     * Each delegate must stop on the last token of its value, because the loop's nextToken then
     * steps to the next key. A repeated key keeps its last value.
     */
    public CatalogPodcastShow deserializeFields(final JsonParser p, final DeserializationContext ctxt) throws IOException {
        final CatalogPodcastShow inst = new CatalogPodcastShow();
        for (JsonToken fieldToken = p.getCurrentToken(); fieldToken != JsonToken.END_OBJECT; fieldToken = p.nextToken()) {
             if (fieldToken == JsonToken.FIELD_NAME) {
                final String fieldName = p.getCurrentName();

                JsonToken valueToken = p.nextToken();

                // A key followed by end of input is reported as a JsonParseException, not as a
                // show missing that property.
                if (valueToken == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }

                if ("contentTier".equals(fieldName)) {
                    inst.setContentTier(ContentTiersDeserializer.INSTANCE.deserialize(p, ctxt));
                } else
                if ("provider".equals(fieldName)) {
                    inst.setProvider(SimpleDeserializers.deserializeString(p, ctxt));
                } else
                if ("rating".equals(fieldName)) {
                    inst.setRating(SimpleDeserializers.deserializeFloat(p, ctxt));
                } else
                if ("parentalControls".equals(fieldName)) {
                    inst.setParentalControls(ParentalControlsDeserializer.INSTANCE.deserialize(p, ctxt));
                } else
                if ("variantId".equals(fieldName)) {
                    inst.setVariantId(SimpleDeserializers.deserializeString(p, ctxt));
                } else
                if ("artOriginal".equals(fieldName)) {
                    inst.setArtOriginal(ArtDeserializer.INSTANCE.deserialize(p, ctxt));
                } else
                if ("title".equals(fieldName)) {
                    inst.setTitle(SimpleDeserializers.deserializeString(p, ctxt));
                } else
                if ("episodeCount".equals(fieldName)) {
                    inst.setEpisodeCount(SimpleDeserializers.deserializeInteger(p, ctxt));
                } else
                if ("category".equals(fieldName)) {
                    inst.setCategory(PodcastCategoriesDeserializer.INSTANCE.deserialize(p, ctxt));
                } else
                if ("seasonCount".equals(fieldName)) {
                    inst.setSeasonCount(SimpleDeserializers.deserializeInteger(p, ctxt));
                } else
                if ("description".equals(fieldName)) {
                    inst.setDescription(SimpleDeserializers.deserializeString(p, ctxt));
                } else
                if ("id".equals(fieldName)) {
                    inst.setId(SimpleDeserializers.deserializeString(p, ctxt));
                } else
                if ("tierBenefit".equals(fieldName)) {
                    // Shows read tier benefits with PodcastTierBenefitsDeserializer, while
                    // episodes use EpisodeTierBenefitsDeserializer for the same key.
                    inst.setTierBenefit(PodcastTierBenefitsDeserializer.INSTANCE.deserialize(p, ctxt));
                } else {
                    // skipChildren consumes a whole nested object or array and leaves a scalar
                    // alone, so unknown keys of any shape are dropped.
                    p.skipChildren();
                }


            } else {
                // Reached for any non-key token before END_OBJECT, including null when input runs
                // out mid-object.
                throw new JsonParseException(p, "Expected field name, got " + fieldToken, p.getTokenLocation());
            }
        }
        return inst;
    }

}
