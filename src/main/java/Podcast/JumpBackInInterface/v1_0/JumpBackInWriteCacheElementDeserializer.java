/*
 * Reads a JumpBackInWriteCacheElement from a Jackson token stream and packages the reader as a
 * SimpleModule for ObjectMapper registration. The flow matches the template deserializer.
 * deserialize checks for null or an opening brace and an optional leading __type.
 * deserializeFields then reads elements through JumpBackInCacheItemElementsDeserializer and
 * onInvalidated through MethodsDeserializer, and skips every other field.
 */
package Podcast.JumpBackInInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class JumpBackInWriteCacheElementDeserializer extends JsonDeserializer<JumpBackInWriteCacheElement>
{
    /**
     * Shared instance registered by MODULE; the deserializer keeps no fields.
     */
    public static final JumpBackInWriteCacheElementDeserializer INSTANCE;
    public static final SimpleModule MODULE;
    
    static {
        INSTANCE = new JumpBackInWriteCacheElementDeserializer();
        MODULE = new SimpleModule("Podcast.JumpBackInInterface.v1_0.JumpBackInWriteCacheElementDeserializer", new Version(1, 0, 0, null, null, null));
        JumpBackInWriteCacheElementDeserializer.MODULE.addDeserializer(JumpBackInWriteCacheElement.class, JumpBackInWriteCacheElementDeserializer.INSTANCE);
    }
    
    private JumpBackInWriteCacheElementDeserializer() {
    }
    
    /**
     * Adding MODULE makes the mapper use INSTANCE for JumpBackInWriteCacheElement.
     */
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(JumpBackInWriteCacheElementDeserializer.MODULE);
    }
    
    /**
     * Returns null for JSON null and throws JsonParseException on any token other than
     * START_OBJECT. For {} it returns an element whose two fields are both null.
     */
    @Override
    public JumpBackInWriteCacheElement deserialize(final JsonParser jsonParser, final DeserializationContext deserializationContext) throws IOException {
        final JsonToken currentToken = jsonParser.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jsonParser, "Expected start of object, got " + currentToken, jsonParser.getTokenLocation());
        }
        if (jsonParser.nextToken() != JsonToken.FIELD_NAME) {
            return this.deserializeFields(jsonParser, deserializationContext);
        }
        // Only a __type in first position is checked. In any later position it is skipped as an
        // unknown field.
        if ("__type".equals(jsonParser.getCurrentName())) {
            if (jsonParser.nextToken() == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            final String text = jsonParser.getText();
            jsonParser.nextToken();
            // Continues only for the exact name of this type; any other name throws
            // UnsupportedOperationException.
            if ("Podcast.JumpBackInInterface.v1_0#JumpBackInWriteCacheElement".equals(text)) {
                return JumpBackInWriteCacheElementDeserializer.INSTANCE.deserializeFields(jsonParser, deserializationContext);
            }
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + text);
        }
        else {
            return this.deserializeFields(jsonParser, deserializationContext);
        }
    }
    
    /**
     * Starts on a FIELD_NAME or END_OBJECT and, when done, leaves the parser on END_OBJECT.
     */
    public JumpBackInWriteCacheElement deserializeFields(final JsonParser jsonParser, final DeserializationContext deserializationContext) throws IOException {
        final JumpBackInWriteCacheElement jumpBackInWriteCacheElement = new JumpBackInWriteCacheElement();
        while (jsonParser.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jsonParser.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jsonParser, "Expected field name, got " + jsonParser.getCurrentToken(), jsonParser.getTokenLocation());
            }
            final String currentName = jsonParser.getCurrentName();
            if (jsonParser.nextToken() == null) {
                throw new JsonParseException(jsonParser, "Unexpected end of input", jsonParser.getTokenLocation());
            }
            // A repeated elements field replaces the list read earlier.
            if ("elements".equals(currentName)) {
                jumpBackInWriteCacheElement.setElements(JumpBackInCacheItemElementsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            }
            else if ("onInvalidated".equals(currentName)) {
                jumpBackInWriteCacheElement.setOnInvalidated(MethodsDeserializer.INSTANCE.deserialize(jsonParser, deserializationContext));
            }
            else {
                // An unknown field, including a nested object or array, is passed over in one
                // step.
                jsonParser.skipChildren();
            }
            // Moves to the next field name or to the closing brace that ends the loop.
            jsonParser.nextToken();
        }
        return jumpBackInWriteCacheElement;
    }
}
