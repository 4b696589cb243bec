/*
 * Builds an AlbumPurchaseOptionsData from a Jackson token stream. deserialize checks that the
 * parser sits on null or an object start, consumes a leading "__type" field if present, and hands
 * the rest to deserializeFields. deserializeFields reads name/value pairs into setters and leaves
 * the parser on the object's END_OBJECT. MODULE registers the single shared INSTANCE, so a mapper
 * that loads it uses this code for the type.
 */
package com.amazon.music.storeservice.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AlbumPurchaseOptionsDataDeserializer extends JsonDeserializer<AlbumPurchaseOptionsData> {
    /**
     * The only instance, since the constructor is private; MODULE and the list deserializer both
     * use it, which works because the class keeps no per-call state.
     */
    public static final AlbumPurchaseOptionsDataDeserializer INSTANCE = new AlbumPurchaseOptionsDataDeserializer();

    /**
     * Jackson module that registers this deserializer for AlbumPurchaseOptionsData.
     */
    public static final SimpleModule MODULE;
    static {
        MODULE = new SimpleModule("com.amazon.music.storeservice.model.AlbumPurchaseOptionsDataDeserializer",
            new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(AlbumPurchaseOptionsData.class, INSTANCE);
    }

    private AlbumPurchaseOptionsDataDeserializer() { }

    /**
     *  This is the generic deserialization method that determine the type of the object and invokes
     *  the corresponding deserialization method.
     *  @param jp jsonParser to read json
     *  @param context deserialization context
     *  @return deserialized object of type AlbumPurchaseOptionsData
     *  @throws IOException If we can't retrieve the value of the property. 
     */
    @Override
    public AlbumPurchaseOptionsData deserialize(JsonParser jp, DeserializationContext context)
        throws IOException {
        JsonToken token = jp.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }
        // Anything other than null or an object start, such as a bare string or array, is rejected
        // here.
        if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, "Expected start of object, got " + token, jp.getTokenLocation());
        }
        token = jp.nextToken();
        // For an empty object {} the next token is END_OBJECT, so deserializeFields returns an
        // instance whose properties are all null.
        if (token != JsonToken.FIELD_NAME) {
            return this.deserializeFields(jp, context);
        }
        // Only a "__type" in first position is checked; one appearing later reaches
        // deserializeFields as an unknown key and is skipped.
        if ("__type".equals(jp.getCurrentName())) {
            token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String subType = jp.getText();
            // Steps past the type value so deserializeFields starts on the next field name or
            // END_OBJECT.
            token = jp.nextToken();
            if ("com.amazon.music.storeservice.model#AlbumPurchaseOptionsData".equals(subType)) {
                return INSTANCE.deserializeFields(jp, context);
            } else {
                // Any other type name fails with an unchecked exception rather than a
                // JsonParseException.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + subType);
            }
        } else {
            return this.deserializeFields(jp, context);
        }
    }

    /** 
     * 
     * @param jp jsonParser to read json
     * @param context deserialization context
     * @return deserialized object of type AlbumPurchaseOptionsData
     * @throws IOException
     *  If we can't retrieve the value of the property. 
     *
     */
    public AlbumPurchaseOptionsData deserializeFields (JsonParser jp, DeserializationContext context)
            throws IOException {
        AlbumPurchaseOptionsData toReturn = new AlbumPurchaseOptionsData();
        // At the top of each pass the parser must be on a field name; the loop stops on END_OBJECT
        // without advancing, which the list deserializer relies on.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            String key = jp.getCurrentName();

            // Moves onto the value; null here means the input ended inside the object.
            JsonToken token = jp.nextToken();
            if (token == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            // If a key repeats, each match calls the setter again, so the last value wins.
            if ("displayStringBinding".equals(key)) {
                toReturn.setDisplayStringBinding(SimpleDeserializers.deserializeString(jp, context));
            } else if ("displayPrice".equals(key)) {
                toReturn.setDisplayPrice(SimpleDeserializers.deserializeString(jp, context));
            } else if ("digitalAsin".equals(key)) {
                toReturn.setDigitalAsin(SimpleDeserializers.deserializeString(jp, context));
            } else if ("currency".equals(key)) {
                toReturn.setCurrency(SimpleDeserializers.deserializeString(jp, context));
            } else if ("displayAlbumOnlyButton".equals(key)) {
                toReturn.setDisplayAlbumOnlyButton(SimpleDeserializers.deserializeBoolean(jp, context));
            } else if ("isAlreadyPurchased".equals(key)) {
                toReturn.setIsAlreadyPurchased(SimpleDeserializers.deserializeBoolean(jp, context));
            } else if ("displayBuyButton".equals(key)) {
                toReturn.setDisplayBuyButton(SimpleDeserializers.deserializeBoolean(jp, context));
            } else if ("asin".equals(key)) {
                toReturn.setAsin(SimpleDeserializers.deserializeString(jp, context));
            } else if ("displayPreOrderButton".equals(key)) {
                toReturn.setDisplayPreOrderButton(SimpleDeserializers.deserializeBoolean(jp, context));
            } else if ("price".equals(key)) {
                toReturn.setPrice(SimpleDeserializers.deserializeDouble(jp, context));
            } else {
                // For an unknown key, skipChildren jumps over a nested object or array to its
                // closing token and leaves a scalar where it is.
                jp.skipChildren();
            }
            // Moves past the value to the next field name or END_OBJECT.
            jp.nextToken();
        }
        return toReturn;
    }

}
