/*
 * Reads one JSON object from a Jackson stream into an AlbumRecommendations, or returns null for a
 * JSON null. deserialize checks the opening token and an optional leading "__type" marker. It then
 * passes the parser to deserializeFields, which fills the result key by key and hands nested
 * albums and contentInfo to their own singleton readers. INSTANCE holds no state, so one object
 * serves every parse, and MODULE exposes it for registration with an ObjectMapper.
 */
package com.amazon.music.storeservice.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.amazon.musicensembleservice.ContentInfoDeserializer;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AlbumRecommendationsDeserializer extends JsonDeserializer<AlbumRecommendations> {
    public static final AlbumRecommendationsDeserializer INSTANCE = new AlbumRecommendationsDeserializer();
    public static final SimpleModule MODULE = new SimpleModule(AlbumRecommendationsDeserializer.class.getName(), new Version(1, 0, 0, null, null, null));
    
    static {
        // Static initialisers run in textual order, so INSTANCE is already built when it is
        // registered here.
        MODULE.addDeserializer(AlbumRecommendations.class, AlbumRecommendationsDeserializer.INSTANCE);
    }
    
    private AlbumRecommendationsDeserializer() {
        
    }
    /**
     * The parser must sit on the value's first token; anything but null or an object start throws
     * with that token's location.
     */
    public AlbumRecommendations deserialize(com.fasterxml.jackson.core.JsonParser parser, com.fasterxml.jackson.databind.DeserializationContext context) throws IOException {
        JsonToken token = parser.getCurrentToken();
        if (token == JsonToken.VALUE_NULL) {
            return null;
        }else if (token != JsonToken.START_OBJECT) {
            throw new JsonParseException(parser, "Expected start of object, got "+token, parser.getTokenLocation());
        }
        
        
        // For an empty object the token here is END_OBJECT, and deserializeFields returns a blank
        // instance without entering its loop.
        if (parser.nextToken() != JsonToken.FIELD_NAME) {
            return deserializeFields(parser, context);
        }else if ("__type".equals(parser.getCurrentName())) {
            token = parser.nextToken();
            if (token == null) {
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
            }
            String type = parser.getText();
            // Moves past the marker's value so field reading starts on the next key or the closing
            // brace; a marker naming any other type throws instead.
            token = parser.nextToken();
            if ("com.amazon.music.storeservice.model#AlbumRecommendations".equals(type)) {
                return INSTANCE.deserializeFields(parser, context);
            }
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+type);
        }else {
            return deserializeFields(parser, context);
        }
    }
    
    /**
     * The current token must be a field name or END_OBJECT. The method returns with the parser on
     * this object's END_OBJECT, as Jackson expects. A repeated key calls its setter again, so the
     * last value wins.
     */
    public AlbumRecommendations deserializeFields(com.fasterxml.jackson.core.JsonParser parser, com.fasterxml.jackson.databind.DeserializationContext context) throws IOException {
        AlbumRecommendations result = new AlbumRecommendations();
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
            
            if ("albums".equals(fieldName)) {
                result.setAlbums(RecommendedAlbumItemListDeserializer.INSTANCE.deserialize(parser, context));
            }else if ("widgetId".equals(fieldName)) {
                result.setWidgetId(SimpleDeserializers.deserializeString(parser, context));
            }else if ("contentInfo".equals(fieldName)) {
                result.setContentInfo(ContentInfoDeserializer.INSTANCE.deserialize(parser, context));
            }else if ("title".equals(fieldName)) {
                result.setTitle(SimpleDeserializers.deserializeString(parser, context));
            }else if ("recommendationType".equals(fieldName)) {
                result.setRecommendationType(SimpleDeserializers.deserializeString(parser, context));
            }else if ("nextResultsToken".equals(fieldName)) {
                result.setNextResultsToken(SimpleDeserializers.deserializeInteger(parser, context));
            }else if ("subTitle".equals(fieldName)) {
                result.setSubTitle(SimpleDeserializers.deserializeString(parser, context));
            }else {
                // skipChildren jumps to the end of a nested object or array and does nothing for a
                // scalar, so unknown keys are dropped.
                parser.skipChildren();
            }
            // If the input ends here, the current token becomes null and the loop's next check
            // throws "Expected field name, got null".
            parser.nextToken();
        }
        return result;
    }
}
