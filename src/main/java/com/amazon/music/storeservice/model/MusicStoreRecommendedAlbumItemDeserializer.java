/*
 * Turns a JSON object into a MusicStoreRecommendedAlbumItem for Jackson, either through the shared
 * INSTANCE or through MODULE, which registers that instance for the item type. deserialize checks
 * the opening token and handles an optional leading __type field. It then hands the parser to
 * deserializeFields, which walks field-name/value pairs up to the closing brace and copies each
 * known field into a new item through its setter. Nested values go to the content-encoding and
 * delivery-restriction-list deserializers, and unknown fields are skipped. The class has no
 * instance fields, so the one instance serves every parse.
 */
package com.amazon.music.storeservice.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicensembleservice.ContentEncodingsDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Jackson JSON deserializer of {@link MusicStoreRecommendedAlbumItem}.
 */
public class MusicStoreRecommendedAlbumItemDeserializer extends JsonDeserializer<MusicStoreRecommendedAlbumItem> {
    /**
     * Normal public access to the only instance of the deserializer.
     */
    public static final MusicStoreRecommendedAlbumItemDeserializer INSTANCE =
                                        new MusicStoreRecommendedAlbumItemDeserializer();

    /**
     * Exposed Jackson module for this deserializer.
     */
    public static final SimpleModule MODULE = new SimpleModule(
                                        MusicStoreRecommendedAlbumItemDeserializer.class.getName(),
                                        new Version(1, 0, 0, null, null, null));
    static {
        // INSTANCE is declared above MODULE and this block, so it is already built when
        // registered; an ObjectMapper given MODULE then uses it for MusicStoreRecommendedAlbumItem
        // values.
        MODULE.addDeserializer(MusicStoreRecommendedAlbumItem.class, INSTANCE);
    }

    /**
     * Private constructor, for singleton instance.
     */
    private MusicStoreRecommendedAlbumItemDeserializer() {
    }

    @Override
    public MusicStoreRecommendedAlbumItem deserialize(JsonParser jp, DeserializationContext ctx) throws IOException {
        // Jackson calls a deserializer with the parser on the value's first token, so this is
        // either null or the opening brace.
        final JsonToken currentToken = jp.getCurrentToken();
        // A JSON null yields a null item rather than an empty one.
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        } else if (currentToken != JsonToken.START_OBJECT) {
            // Any other token, such as an array or a bare string, fails here with its location.
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
        } else {
            final JsonToken nextToken = jp.nextToken();
            // __type is only recognized as the first field; if it appears later, the field loop
            // treats it as unknown and skips its value.
            if (nextToken == JsonToken.FIELD_NAME) {
                if ("__type".equals(jp.getCurrentName())) {
                    // If __type is present, use it to determine which instance to delegate to.
                    final String typeName;
                    // The field name must be followed by a value; a null token here means the
                    // input ended.
                    if (jp.nextToken() == null) {
                        throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                    } else {
                        typeName = jp.getText();
                        // Moves past the type value so deserializeFields starts on the next field
                        // name or on the closing brace, as it requires.
                        jp.nextToken();

                        // Only this type name is supported.
                        if ("com.amazon.music.storeservice.model#MusicStoreRecommendedAlbumItem".equals(typeName)) {
                            return INSTANCE.deserializeFields(jp, ctx);
                        } else {
                            throw new UnsupportedOperationException(
                                    "Deserialization for the Sub-Type not supported: " + typeName);
                        }
                    }
                } else {
                    return deserializeFields(jp, ctx);
                }
            } else {
                // Reached for an empty object: for {} the token is END_OBJECT, the loop below
                // never runs, and an item with no fields set comes back; any other token fails
                // there as not a field name.
                return deserializeFields(jp, ctx);
            }
        }
    }

    /**
     * Inner implementation of deserialization method.
     */
    public MusicStoreRecommendedAlbumItem deserializeFields(JsonParser jp, DeserializationContext ctx)
                                                                            throws IOException {
        // Requires the parser on a field name or on the object's END_OBJECT, and leaves it on that
        // END_OBJECT when done, which the list deserializer relies on before reading the next
        // element.
        final MusicStoreRecommendedAlbumItem result = new MusicStoreRecommendedAlbumItem();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            } else {
                // The name is captured before advancing, because after nextToken the parser sits
                // on the value.
                final String fieldName = jp.getCurrentName();
                if (jp.nextToken() == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                } else if ("currency".equals(fieldName)) {
                    result.setCurrency(SimpleDeserializers.deserializeString(jp, ctx));
                } else if ("isPrime".equals(fieldName)) {
                    result.setIsPrime(SimpleDeserializers.deserializeBoolean(jp, ctx));
                } else if ("totalNumberOfTracks".equals(fieldName)) {
                    result.setTotalNumberOfTracks(SimpleDeserializers.deserializeInteger(jp, ctx));
                } else if ("averageOverallRating".equals(fieldName)) {
                    result.setAverageOverallRating(SimpleDeserializers.deserializeDouble(jp, ctx));
                } else if ("isFreeOnDemandPlayable".equals(fieldName)) {
                    result.setIsFreeOnDemandPlayable(SimpleDeserializers.deserializeBoolean(jp, ctx));
                } else if ("asin".equals(fieldName)) {
                    result.setAsin(SimpleDeserializers.deserializeString(jp, ctx));
                } else if ("artistName".equals(fieldName)) {
                    result.setArtistName(SimpleDeserializers.deserializeString(jp, ctx));
                } else if ("albumArtImageUrl".equals(fieldName)) {
                    result.setAlbumArtImageUrl(SimpleDeserializers.deserializeString(jp, ctx));
                } else if ("price".equals(fieldName)) {
                    result.setPrice(SimpleDeserializers.deserializeDouble(jp, ctx));
                } else if ("originalReleaseDate".equals(fieldName)) {
                    result.setOriginalReleaseDate(SimpleDeserializers.deserializeLong(jp, ctx));
                } else if ("albumName".equals(fieldName)) {
                    result.setAlbumName(SimpleDeserializers.deserializeString(jp, ctx));
                } else if ("isFree".equals(fieldName)) {
                    result.setIsFree(SimpleDeserializers.deserializeBoolean(jp, ctx));
                } else if ("contentEncoding".equals(fieldName)) {
                    // Nested values go to their own deserializers, which receive the parser on the
                    // value's first token, just as deserialize above expects.
                    result.setContentEncoding(ContentEncodingsDeserializer.INSTANCE.deserialize(jp, ctx));
                } else if ("totalReviewCount".equals(fieldName)) {
                    result.setTotalReviewCount(SimpleDeserializers.deserializeInteger(jp, ctx));
                } else if ("artistAsin".equals(fieldName)) {
                    result.setArtistAsin(SimpleDeserializers.deserializeString(jp, ctx));
                } else if ("deliveryRestrictionList".equals(fieldName)) {
                    result.setDeliveryRestrictionList(MusicStoreDeliveryRestrictionsListDeserializer.INSTANCE.deserialize(
                            jp, ctx));
                } else if ("isMusicSubscription".equals(fieldName)) {
                    result.setIsMusicSubscription(SimpleDeserializers.deserializeBoolean(jp, ctx));
                } else {
                    /*
                     * Ignore unknown field.
                     */
                    jp.skipChildren();
                }
            }
            // The loop assumes each value reader, like skipChildren for unknown fields, stops on
            // the value's last token, so this step lands on the next field name or the closing
            // brace; in {"asin":"x"} it moves from "x" to END_OBJECT and the loop ends.
            jp.nextToken();
        }

        // Returns with the parser still on END_OBJECT; the caller advances past it.
        return result;
    }
}
