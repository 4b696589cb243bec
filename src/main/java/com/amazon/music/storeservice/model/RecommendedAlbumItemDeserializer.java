/*
 * Turns a JSON object into a RecommendedAlbumItem by walking Jackson's token stream by hand.
 * deserialize checks for null or an object start and may consume a leading "__type" tag. It then
 * hands off to deserializeFields, which sends each named value to a typed reader or nested
 * deserializer and skips unknown names. One shared INSTANCE does the work, and MODULE registers it
 * with Jackson.
 */
package com.amazon.music.storeservice.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicensembleservice.ContentEncodingsDeserializer;
import com.amazon.musicensembleservice.PlaymodeEligibilityDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Deserializer that reads a JSON object and return a {@link RecommendedAlbumItem} instance.
 */
public class RecommendedAlbumItemDeserializer extends JsonDeserializer<RecommendedAlbumItem> {

    /**
     * The private constructor makes this the only instance, and it holds no per-call fields, so
     * one object serves every parse.
     */
    public static final RecommendedAlbumItemDeserializer INSTANCE = new RecommendedAlbumItemDeserializer();

    /**
     * Registering this module on an ObjectMapper makes it use INSTANCE whenever a
     * RecommendedAlbumItem is read.
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "com.amazon.music.storeservice.model.RecommendedAlbumItemDeserializer",
            new Version(1, 0, 0, null, null, null)
    );

    static {
        // Static initializers run in textual order, so INSTANCE is already set here; moving its
        // declaration below this block would pass null.
        MODULE.addDeserializer(RecommendedAlbumItem.class, INSTANCE);
    }

    private RecommendedAlbumItemDeserializer() {
    }

    @Override
    public RecommendedAlbumItem deserialize(JsonParser jp, DeserializationContext ctxt)
            throws IOException {
        // Jackson hands over the parser already on the value's first token; a JSON null yields
        // null rather than an empty item.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }

        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }

        // Step inside the object. For an empty object {} this is END_OBJECT, which
        // deserializeFields treats as finished, returning an item with no setter called.
        token = jp.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }

        String fieldName = jp.getCurrentName();
        // The tag counts only as the first field; a "__type" met later reaches deserializeFields
        // and is skipped like any unknown name.
        if ("__type".equals(fieldName)) {
            token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            String typeLocation = jp.getText();
            // Move past the tag's value so deserializeFields starts on the next field name or on
            // END_OBJECT, as it requires.
            jp.nextToken();

            if ("com.amazon.music.storeservice.model#RecommendedAlbumItem".equals(typeLocation)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            }
            // Any other tag value is rejected instead of being read as this type.
            throw new UnsupportedOperationException(
                    "Deserialization for the Sub-Type not supported: " + typeLocation);
        }
        return deserializeFields(jp, ctxt);
    }

    /**
     * Deserialize the token stream to RecommendedAlbumItem instance, starting at the first field.
     */
    public RecommendedAlbumItem deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // Requires the parser on a FIELD_NAME or the object's END_OBJECT. Each reader leaves the
        // parser on its value's last token, so the loop's nextToken lands on the next name. It
        // returns with the parser on END_OBJECT, which the list deserializer relies on.
        RecommendedAlbumItem value = new RecommendedAlbumItem();
        for (; jp.getCurrentToken() != JsonToken.END_OBJECT; jp.nextToken()) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();
            // Input ending between a name and its value becomes a parse error instead of a null
            // token reaching the readers.
            JsonToken token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // A name that appears twice calls its setter again with the later value.
            if ("artistAsin".equals(fieldName)) {
                value.setArtistAsin(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("isSonicRush".equals(fieldName)) {
                value.setIsSonicRush(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else if ("averageOverallRating".equals(fieldName)) {
                value.setAverageOverallRating(SimpleDeserializers.deserializeDouble(jp, ctxt));
            } else if ("totalNumberOfTracks".equals(fieldName)) {
                value.setTotalNumberOfTracks(SimpleDeserializers.deserializeInteger(jp, ctxt));
            } else if ("isFree".equals(fieldName)) {
                value.setIsFree(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else if ("totalReviewCount".equals(fieldName)) {
                value.setTotalReviewCount(SimpleDeserializers.deserializeInteger(jp, ctxt));
            } else if ("isMusicSubscription".equals(fieldName)) {
                value.setIsMusicSubscription(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else if ("albumArtImageUrl".equals(fieldName)) {
                value.setAlbumArtImageUrl(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("asin".equals(fieldName)) {
                value.setAsin(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("isSonicRushOnDemandPlayable".equals(fieldName)) {
                value.setIsSonicRushOnDemandPlayable(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else if ("isFreeOnDemandPlayable".equals(fieldName)) {
                value.setIsFreeOnDemandPlayable(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else if ("artistName".equals(fieldName)) {
                value.setArtistName(SimpleDeserializers.deserializeString(jp, ctxt));
            } else if ("contentEncoding".equals(fieldName)) {
                // Nested values go to their own deserializers, which must likewise stop on the
                // last token of what they read.
                value.setContentEncoding(ContentEncodingsDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("justification".equals(fieldName)) {
                value.setJustification(JustificationDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("isPrime".equals(fieldName)) {
                value.setIsPrime(SimpleDeserializers.deserializeBoolean(jp, ctxt));
            } else if ("originalReleaseDate".equals(fieldName)) {
                value.setOriginalReleaseDate(SimpleDeserializers.deserializeLong(jp, ctxt));
            } else if ("playmodeEligibility".equals(fieldName)) {
                value.setPlaymodeEligibility(PlaymodeEligibilityDeserializer.INSTANCE.deserialize(jp, ctxt));
            } else if ("albumName".equals(fieldName)) {
                value.setAlbumName(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                // For an object or array value this jumps to the matching close; for a scalar it
                // stays put, so the loop's advance works either way.
                jp.skipChildren();
            }
        }
        return value;
    }
}
