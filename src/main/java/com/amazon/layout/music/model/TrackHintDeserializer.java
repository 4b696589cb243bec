/*
 * Builds a TrackHint from a JSON object by stepping through the Jackson token stream, with a
 * shared instance and a module that registers it for TrackHint. deserialize returns null for a
 * JSON null, rejects anything other than an object, and accepts an optional leading __type tag
 * only if it names TrackHint. deserializeFields then maps each known key to a setter: scalars go
 * through SimpleDeserializers, while playmodeEligibility, parentalControls and contentEncoding are
 * passed to those types' shared deserializer instances. Unknown keys are skipped, so extra keys in
 * the input do not fail the parse.
 */
package com.amazon.layout.music.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicensembleservice.ContentEncodingsDeserializer;
import com.amazon.musicensembleservice.ParentalControlsDeserializer;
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
 * Used for deserialization of JSON into TrackHint class.
 * 
 * 
 */
public class TrackHintDeserializer extends JsonDeserializer<TrackHint> {

    /**
     * Stateless shared instance, used both by the module and by the __type branch below.
     */
    public static final TrackHintDeserializer INSTANCE = new TrackHintDeserializer();

    /**
     * Module to add to an ObjectMapper so TrackHint is read through INSTANCE; it is filled once by
     * the static block at class load.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.layout.music.model.TrackHintDeserializer", new Version(
            1, 0, 0, null, null, null));
    static {
        // Registering the Track hint deserializer.
        MODULE.addDeserializer(TrackHint.class, INSTANCE);
    }

    private TrackHintDeserializer() {
    }

    @Override
    public TrackHint deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        // The parser arrives on the value's first token, so a JSON null yields a null TrackHint
        // rather than an empty one.
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }
        // Step past the opening brace; an empty object lands on END_OBJECT, and deserializeFields
        // returns a TrackHint with no fields set.
        token = jp.nextToken();
        if (token != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        String fieldName = jp.getCurrentName();
        // A type tag counts only as the first field; without one, the object is read directly as a
        // TrackHint.
        if ("__type".equals(fieldName)) {
            token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String subType = jp.getText();
            jp.nextToken();
            // Only the TrackHint type id is accepted; any other id ends in
            // UnsupportedOperationException, which is not an IOException.
            if ("com.amazon.layout.music.model#TrackHint".equals(subType)) {
                return INSTANCE.deserializeFields(jp, ctxt);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "
                        + subType);
            }
        } else {
            return deserializeFields(jp, ctxt);
        }
    }

    /**
     * Loops one name/value pair at a time until the closing brace, which stays current so the
     * caller's parser position is correct after return.
     */
    public TrackHint deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {

        TrackHint retVal = new TrackHint();
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(),
                        jp.getTokenLocation());
            }
            String fieldName = jp.getCurrentName();

            // Moves onto the value, so every reader below starts on that value's first token; a
            // null here means the input ended after a field name.
            JsonToken token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }

            // Keys are matched by exact, case-sensitive name; a key repeated in the input is read
            // each time, and the last value wins because each branch just calls the setter.
            if ("playmodeEligibility".equals(fieldName)) {
                // Nested values are read by calling the other deserializer directly, not through
                // the mapper. The loop relies on every reader, nested or scalar, leaving the
                // parser on the value's last token.
                retVal.setPlaymodeEligibility(PlaymodeEligibilityDeserializer.INSTANCE.deserialize(
                        jp, ctxt));

            } else if ("asin".equals(fieldName)) {
                retVal.setAsin(SimpleDeserializers.deserializeString(jp, ctxt));

            } else if ("artistName".equals(fieldName)) {
                retVal.setArtistName(SimpleDeserializers.deserializeString(jp, ctxt));

            } else if ("recentlyPlayedEntityType".equals(fieldName)) {
                retVal.setRecentlyPlayedEntityType(SimpleDeserializers.deserializeString(jp, ctxt));

            } else if ("title".equals(fieldName)) {
                retVal.setTitle(SimpleDeserializers.deserializeString(jp, ctxt));

            } else if ("albumArtImageUrl".equals(fieldName)) {
                retVal.setAlbumArtImageUrl(SimpleDeserializers.deserializeString(jp, ctxt));

            } else if ("isPrime".equals(fieldName)) {
                retVal.setIsPrime(SimpleDeserializers.deserializeBoolean(jp, ctxt));

            } else if ("genreName".equals(fieldName)) {
                retVal.setGenreName(SimpleDeserializers.deserializeString(jp, ctxt));

            } else if ("duration".equals(fieldName)) {
                retVal.setDuration(SimpleDeserializers.deserializeInteger(jp, ctxt));

            } else if ("isSonicRush".equals(fieldName)) {
                retVal.setIsSonicRush(SimpleDeserializers.deserializeBoolean(jp, ctxt));

            } else if ("albumArtistName".equals(fieldName)) {
                retVal.setAlbumArtistName(SimpleDeserializers.deserializeString(jp, ctxt));

            } else if ("parentalControls".equals(fieldName)) {
                retVal.setParentalControls(ParentalControlsDeserializer.INSTANCE.deserialize(jp, ctxt));

            } else if ("isRecommended".equals(fieldName)) {
                retVal.setIsRecommended(SimpleDeserializers.deserializeBoolean(jp, ctxt));

            } else if ("trackNumber".equals(fieldName)) {
                retVal.setTrackNumber(SimpleDeserializers.deserializeInteger(jp, ctxt));

            } else if ("pid".equals(fieldName)) {
                retVal.setPid(SimpleDeserializers.deserializeString(jp, ctxt));

            } else if ("isSonicRushOnDemandPlayable".equals(fieldName)) {
                retVal.setIsSonicRushOnDemandPlayable(SimpleDeserializers.deserializeBoolean(jp, ctxt));

            } else if ("assetType".equals(fieldName)) {
                retVal.setAssetType(SimpleDeserializers.deserializeString(jp, ctxt));

            } else if ("languagesOfPerformance".equals(fieldName)) {
                retVal.setLanguagesOfPerformance(SimpleDeserializers.deserializeString(jp, ctxt));

            } else if ("albumName".equals(fieldName)) {
                retVal.setAlbumName(SimpleDeserializers.deserializeString(jp, ctxt));

            } else if ("contentEncoding".equals(fieldName)) {
                retVal.setContentEncoding(ContentEncodingsDeserializer.INSTANCE.deserialize(jp, ctxt));

            } else if ("artistAsin".equals(fieldName)) {
                retVal.setArtistAsin(SimpleDeserializers.deserializeString(jp, ctxt));

            } else if ("isMusicSubscription".equals(fieldName)) {
                retVal.setIsMusicSubscription(SimpleDeserializers.deserializeBoolean(jp, ctxt));

            } else if ("albumAsin".equals(fieldName)) {
                retVal.setAlbumAsin(SimpleDeserializers.deserializeString(jp, ctxt));

            } else if ("discNumber".equals(fieldName)) {
                retVal.setDiscNumber(SimpleDeserializers.deserializeInteger(jp, ctxt));

            } else if ("albumArtistAsin".equals(fieldName)) {
                retVal.setAlbumArtistAsin(SimpleDeserializers.deserializeString(jp, ctxt));

            } else if ("popularity".equals(fieldName)) {
                retVal.setPopularity(SimpleDeserializers.deserializeDouble(jp, ctxt));

            } else {
                // Unknown keys are skipped whole, including nested objects or arrays, so new
                // fields in the input do not break older readers.
                jp.skipChildren();
            }

            // Moves from the value's last token to the next field name or to END_OBJECT, which
            // ends the loop.
            jp.nextToken();
        }
        return retVal;
    }

}
