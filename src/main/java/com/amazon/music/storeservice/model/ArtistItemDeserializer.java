/*
 * Reads one JSON object from a Jackson stream into an ArtistItem, or returns null for a JSON null.
 * deserialize checks the opening token and an optional leading "__type" marker, then hands off to
 * deserializeFields. That method maps each known key to its setter, reading itemIndex as an
 * integer and the other eight keys as strings. The singleton holds no state, and MODULE registers
 * it with an ObjectMapper.
 */
package com.amazon.music.storeservice.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ArtistItemDeserializer extends JsonDeserializer<ArtistItem> {
    public static final ArtistItemDeserializer INSTANCE = new ArtistItemDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(ArtistItemDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
    
    static {
        // Static initialisers run in textual order, so INSTANCE exists before it is added to the
        // module.
        MODULE.addDeserializer(ArtistItem.class, ArtistItemDeserializer.INSTANCE);
    }
    
    private ArtistItemDeserializer() {
        
    }
    /**
     * The parser must sit on the value's first token; any token other than null or an object start
     * throws with its location.
     */
    public ArtistItem deserialize(com.fasterxml.jackson.core.JsonParser parser, com.fasterxml.jackson.databind.DeserializationContext context) throws IOException {
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got "+token, parser.getTokenLocation());
        }
        
        
        // An empty object gives END_OBJECT here, so the result is an ArtistItem with every field
        // null.
        if (parser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        }else if ("__type".equals(parser.getCurrentName())) {
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String type = parser.getText();
            // Moves past the marker's value so field reading starts on the next key or the closing
            // brace; any other type name throws UnsupportedOperationException.
            token = parser.nextToken();
            if ("com.amazon.music.storeservice.model#ArtistItem".equals(type)) {
                return INSTANCE.deserializeFields(parser, context);
            }
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+type);
        }else {
            return deserializeFields(parser, context);
        }
    }
    
    /**
     * The current token must be a field name or END_OBJECT. Each pass reads a key, moves onto its
     * value, lets a reader consume it, then advances. The method returns with the parser on the
     * closing END_OBJECT, and a repeated key keeps its last value.
     */
    public ArtistItem deserializeFields(com.fasterxml.jackson.core.JsonParser parser, com.fasterxml.jackson.databind.DeserializationContext context) throws IOException {
        ArtistItem result = new ArtistItem();
        String fieldName;
        JsonToken token;
        while (((token = parser.getCurrentToken()) != JsonToken.END_OBJECT)) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(parser, "Expected field name, got "+token, parser.getTokenLocation());
            }
            fieldName = parser.getCurrentName();
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            
            if ("globalAsin".equals(fieldName)) {
                result.setGlobalAsin(SimpleDeserializers.deserializeString(parser, context));
            }else if ("name".equals(fieldName)) {
                result.setName(SimpleDeserializers.deserializeString(parser, context));
            }else if ("requestedAsin".equals(fieldName)) {
                result.setRequestedAsin(SimpleDeserializers.deserializeString(parser, context));
            }else if ("contributorAsin".equals(fieldName)) {
                result.setContributorAsin(SimpleDeserializers.deserializeString(parser, context));
            }else if ("dmid".equals(fieldName)) {
                result.setDmid(SimpleDeserializers.deserializeString(parser, context));
            }else if ("itemIndex".equals(fieldName)) {
                // itemIndex is the only key read as an integer; every other known key goes through
                // the string reader.
                result.setItemIndex(SimpleDeserializers.deserializeInteger(parser, context));
            }else if ("asin".equals(fieldName)) {
                result.setAsin(SimpleDeserializers.deserializeString(parser, context));
            }else if ("type".equals(fieldName)) {
                result.setType(SimpleDeserializers.deserializeString(parser, context));
            }else if ("imageFull".equals(fieldName)) {
                result.setImageFull(SimpleDeserializers.deserializeString(parser, context));
            }else {
                // skipChildren passes over a nested object or array whole and leaves a scalar as
                // is, so unknown keys cost nothing.
                parser.skipChildren();
            }
            // Moves to the next key or the closing brace; if the input ends here, the loop sees
            // null and throws "Expected field name, got null".
            parser.nextToken();
        }
        return result;
    }
}
