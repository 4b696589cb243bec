/*
 * Turns one JSON object into MusicStoreTrackRecommendations, reading parser tokens by hand.
 * deserialize accepts null or an object, and optionally a leading "__type" tag that must name
 * exactly this type. deserializeFields then fills the tracks through the track item list
 * deserializer and the remaining recommendation fields through simple scalar readers. Every reader
 * returns with the parser on its value's last token, so one nextToken per field keeps the walk
 * aligned.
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

public class MusicStoreTrackRecommendationsDeserializer extends JsonDeserializer<MusicStoreTrackRecommendations> {
    public static final MusicStoreTrackRecommendationsDeserializer INSTANCE = new MusicStoreTrackRecommendationsDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.music.storeservice.model.MusicStoreTrackRecommendationsDeserializer", new Version(1, 0, 0, null, null, null));
    
    static {
        // Registration relies on INSTANCE having been initialized on the line above, since static
        // initializers run top to bottom.
        MODULE.addDeserializer(MusicStoreTrackRecommendations.class, INSTANCE);
    }
    
    private MusicStoreTrackRecommendationsDeserializer() {
        
    }
    
    @Override
    public MusicStoreTrackRecommendations deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonToken t = p.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
            return null;
        } else if (t != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got "+t, p.getTokenLocation());
        }
        // An empty "{}" returns a new object with every field left unset.
        if ((t = p.nextToken()) != JsonToken.FIELD_NAME) {
            return this.deserializeFields(p, ctxt);
        }
        // Only a first-position "__type" is checked. Elsewhere it is skipped like any unknown
        // field.
        if ("__type".equals(p.getCurrentName())) {
            if ((t = p.nextToken()) == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            String typeName = p.getText();
            // This advances off the type-name string so field parsing begins on a field name or on
            // END_OBJECT.
            t = p.nextToken();
            if ("com.amazon.music.storeservice.model#MusicStoreTrackRecommendations".equals(typeName)) {
              return MusicStoreTrackRecommendationsDeserializer.INSTANCE.deserializeFields(p, ctxt);
            }
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);
        }
        return this.deserializeFields(p, ctxt);
    }
    
    public MusicStoreTrackRecommendations deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {
        MusicStoreTrackRecommendations jsonObj = new MusicStoreTrackRecommendations();
        JsonToken t;
        // If input ends mid-object, the current token becomes null, and the field-name check
        // throws.
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got "+p.getCurrentToken(), p.getTokenLocation());
            }
            String fieldName = p.getCurrentName();
            t = p.nextToken();
            if (t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            // "tracks" is handed to the list deserializer while the parser is on START_ARRAY or
            // null. A null leaves tracks null, and "[]" sets an empty list.
            if ("tracks".equals(fieldName)) {
                jsonObj.setTracks(MusicStoreRecommendedTrackItemListDeserializer.INSTANCE.deserialize(p, ctxt));
            } else if ("widgetId".equals(fieldName)) {
                jsonObj.setWidgetId(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("title".equals(fieldName)) {
                jsonObj.setTitle(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("recommendationType".equals(fieldName)) {
                jsonObj.setRecommendationType(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("nextResultsToken".equals(fieldName)) {
                // nextResultsToken is read as an integer, not as a string.
                jsonObj.setNextResultsToken(SimpleDeserializers.deserializeInteger(p, ctxt));
            } else if ("subTitle".equals(fieldName)) {
                jsonObj.setSubTitle(SimpleDeserializers.deserializeString(p, ctxt));
            } else {
                // Unknown fields, including nested objects and arrays, are skipped whole so that
                // the next token is the following field name.
                p.skipChildren();
            }
            p.nextToken();
        }
        return jsonObj;
    }

}
