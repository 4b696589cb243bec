/*
 * Reads one JSON object from a Jackson stream into an Artist, or returns null for a JSON null.
 * deserialize checks the opening token and an optional leading "__type" marker. deserializeFields
 * then reads contributorAsins through the ASIN-list reader and asin and name as strings. The
 * singleton holds no state, and MODULE registers it with an ObjectMapper.
 */
package com.amazon.music.storeservice.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ArtistDeserializer extends JsonDeserializer<Artist> {
    public static final ArtistDeserializer INSTANCE = new ArtistDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(ArtistDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
    
    static {
        // Static initialisers run in textual order, so INSTANCE is non-null when it is registered.
        MODULE.addDeserializer(Artist.class, ArtistDeserializer.INSTANCE);
    }
    
    private ArtistDeserializer() {
        
    }
    public Artist deserialize(com.fasterxml.jackson.core.JsonParser parser, com.fasterxml.jackson.databind.DeserializationContext context) throws IOException {
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got "+token, parser.getTokenLocation());
        }
        
        
        // An empty object gives END_OBJECT here and produces an Artist with all fields null.
        if (parser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        }else if ("__type".equals(parser.getCurrentName())) {
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String type = parser.getText();
            token = parser.nextToken();
            if ("com.amazon.music.storeservice.model#Artist".equals(type)) {
                return INSTANCE.deserializeFields(parser, context);
            }
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+type);
        }else {
            return deserializeFields(parser, context);
        }
    }
    
    /**
     * The current token must be a field name or END_OBJECT. Each pass moves onto a value, lets a
     * reader consume it, then advances. The method returns with the parser on the closing
     * END_OBJECT.
     */
    public Artist deserializeFields(com.fasterxml.jackson.core.JsonParser parser, com.fasterxml.jackson.databind.DeserializationContext context) throws IOException {
        Artist result = new Artist();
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
            
            if ("contributorAsins".equals(fieldName)) {
                result.setContributorAsins(AsinListDeserializer.INSTANCE.deserialize(parser, context));
            }else if ("asin".equals(fieldName)) {
                result.setAsin(SimpleDeserializers.deserializeString(parser, context));
            }else if ("name".equals(fieldName)) {
                result.setName(SimpleDeserializers.deserializeString(parser, context));
            }else {
                // Unknown keys are skipped: a nested object or array is passed over whole, and a
                // scalar is left as is.
                parser.skipChildren();
            }
            // If the input runs out here, the next loop check sees null and throws "Expected field
            // name, got null".
            parser.nextToken();
        }
        return result;
    }
}
