/*
 * Turns one JSON object into a MusicStoreRecommendedTrackItem by reading Jackson parser tokens
 * directly instead of relying on databind reflection. deserialize checks the opening token and
 * handles an optional leading "__type" tag, then hands the parser to deserializeFields, which
 * walks the field names and calls a typed reader for each one. The shared INSTANCE is stateless,
 * so one copy can serve every parse, and MODULE registers it for the item type. Both methods share
 * one contract: they enter on a value's first token and return with the parser on that value's
 * closing END_OBJECT.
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

public class MusicStoreRecommendedTrackItemDeserializer extends JsonDeserializer<MusicStoreRecommendedTrackItem> {
    public static final MusicStoreRecommendedTrackItemDeserializer INSTANCE = new MusicStoreRecommendedTrackItemDeserializer();
    /**
     * The static block can add INSTANCE to this module only because Java runs static initializers
     * in textual order, so INSTANCE is already set. Moving the INSTANCE declaration below the
     * block would register null.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.storeservice.model.MusicStoreRecommendedTrackItemDeserializer", new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addDeserializer(MusicStoreRecommendedTrackItem.class, INSTANCE);
    }
    
    /**
     * The private constructor leaves INSTANCE as the only instance that exists.
     */
    private MusicStoreRecommendedTrackItemDeserializer() {
        
    }
    
    @Override
    public MusicStoreRecommendedTrackItem deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        // Precondition: the parser is already on the first token of this value, as Jackson
        // arranges before it calls a deserializer.
        JsonToken t = p.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        } else if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got "+t, p.getTokenLocation());
        }
        // For an empty object "{}" the next token is END_OBJECT, not FIELD_NAME, so
        // deserializeFields returns a new item with no setters called.
        if ((t = p.nextToken()) != JsonToken.FIELD_NAME) {
            return this.deserializeFields(p, ctxt);
        }
        // "__type" is checked only when it is the first field. If it appears later,
        // deserializeFields skips it as an unknown field.
        if ("__type".equals(p.getCurrentName())) {
            if ((t = p.nextToken()) == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            String typeName = p.getText();
            // This step moves off the type-name value so that deserializeFields starts on the next
            // field name or on END_OBJECT. Skipping it would make the loop reject the string
            // token.
            t = p.nextToken();
            if ("com.amazon.music.storeservice.model#MusicStoreRecommendedTrackItem".equals(typeName)) {
              return MusicStoreRecommendedTrackItemDeserializer.INSTANCE.deserializeFields(p, ctxt);
            }
            // Any other type name fails with an unchecked exception, not a JsonParseException, so
            // callers that catch only parse errors will not see it.
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
        }
        return this.deserializeFields(p, ctxt);
    }
    
    /**
     * Loop invariant: at the top of each pass the current token is a FIELD_NAME or the closing
     * END_OBJECT. Each branch reads exactly one value and leaves the parser on that value's last
     * token.
     */
    public MusicStoreRecommendedTrackItem deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {
        MusicStoreRecommendedTrackItem jsonObj = new MusicStoreRecommendedTrackItem();
        JsonToken t;
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got "+p.getCurrentToken(), p.getTokenLocation());
            }
            String fieldName = p.getCurrentName();
            t = p.nextToken();
            if (t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            // Field names are matched exactly and are case-sensitive. If a name repeats, its
            // setter is called again and the later value is the one passed last.
            if ("contentEncoding".equals(fieldName)) {
                jsonObj.setContentEncoding(ContentEncodingsDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("title".equals(fieldName)) {
                jsonObj.setTitle(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("albumOriginalReleaseDate".equals(fieldName)) {
                jsonObj.setAlbumOriginalReleaseDate(SimpleDeserializers.deserializeLong(p, ctxt));
            } else if ("albumName".equals(fieldName)) {
                jsonObj.setAlbumName(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("albumArtImageUrl".equals(fieldName)) {
                jsonObj.setAlbumArtImageUrl(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("asin".equals(fieldName)) {
                jsonObj.setAsin(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("artistAsin".equals(fieldName)) {
                jsonObj.setArtistAsin(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("price".equals(fieldName)) {
                jsonObj.setPrice(SimpleDeserializers.deserializeDouble(p, ctxt));
            } else if ("durationSeconds".equals(fieldName)) {
                jsonObj.setDurationSeconds(SimpleDeserializers.deserializeInteger(p, ctxt));
            } else if ("albumAsin".equals(fieldName)) {
                jsonObj.setAlbumAsin(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("currency".equals(fieldName)) {
                jsonObj.setCurrency(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isPrime".equals(fieldName)) {
                jsonObj.setIsPrime(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("isMusicSubscription".equals(fieldName)) {
                jsonObj.setIsMusicSubscription(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("albumAverageOverallRating".equals(fieldName)) {
                jsonObj.setAlbumAverageOverallRating(SimpleDeserializers.deserializeDouble(p, ctxt));
            } else if ("deliveryRestrictionList".equals(fieldName)) {
                jsonObj.setDeliveryRestrictionList(MusicStoreDeliveryRestrictionsListDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("isFreeOnDemandPlayable".equals(fieldName)) {
                jsonObj.setIsFreeOnDemandPlayable(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("artistName".equals(fieldName)) {
                jsonObj.setArtistName(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isFree".equals(fieldName)) {
                jsonObj.setIsFree(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else {
                // Unknown fields are dropped. skipChildren leaves a scalar where it is and jumps
                // over a nested object or array to its matching end token, which keeps the
                // invariant intact.
                p.skipChildren();
            }
            // This moves to the next field name or to END_OBJECT. If input ends, e.g. with
            // '{"title":"x"', the current token becomes null, and the check at the top of the loop
            // throws "Expected field name, got null".
            p.nextToken();
        }
        return jsonObj;
    }

}
