/*
 * Turns JSON into a CompletedElement with Jackson's streaming parser and exposes that reader as a
 * registrable module. deserialize accepts null or an object, checks an optional leading "__type"
 * tag against this type's name, and passes control to deserializeFields. deserializeFields reads
 * the "id" string and skips every other field.
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CompletedElementDeserializer extends JsonDeserializer<CompletedElement> {
    /**
     * Declared ahead of MODULE, so the static block adds a non-null deserializer.
     */
    public static final CompletedElementDeserializer INSTANCE = new CompletedElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.EpisodeRowItemsInterface.v1_0.CompletedElementDeserializer", new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addDeserializer(CompletedElement.class, INSTANCE);
    }
    
    /**
     * Private constructor: callers use INSTANCE or register.
     */
    private CompletedElementDeserializer() {}
    
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    @Override
    public CompletedElement deserialize( final JsonParser p, final DeserializationContext ctx ) throws IOException {
        JsonToken t = p.getCurrentToken();
        
        // JSON null maps to a null element.
        if(t == JsonToken.VALUE_NULL) {
            return null;
        }
        
        if(t != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + t, p.getTokenLocation());
        }
        
        t = p.nextToken();
        // Reached for an empty object "{}": END_OBJECT is current, so deserializeFields returns an
        // element whose id stays null.
        if(t != JsonToken.FIELD_NAME) {
            return deserializeFields(p, ctx);
        }
        
        // Only a leading "__type" field is treated as a type tag; in any other position it is
        // skipped as unknown.
        if("__type".equals(p.getCurrentName())) {
            t = p.nextToken();
            
            if(t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            
            String typeValue = p.getText();
            
            t = p.nextToken();
            
            // Only this exact type name is accepted; any other tag value throws, even when the
            // remaining fields would fit.
            if("Podcast.Touch.EpisodeRowItemsInterface.v1_0#CompletedElement".equals(typeValue)) {
                return INSTANCE.deserializeFields(p, ctx);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeValue);
            }
        } else {
            return deserializeFields(p, ctx);
        }
    }
    
    public CompletedElement deserializeFields(final JsonParser p, final DeserializationContext ctx) throws IOException {
        JsonToken t;
        CompletedElement result = new CompletedElement();
        
        // Ends with END_OBJECT still current, and the parser is not advanced past it.
        while(p.getCurrentToken() != JsonToken.END_OBJECT) {
            t = p.getCurrentToken();
            
            if(t != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + t, p.getTokenLocation());
            }
            
            String name = p.getCurrentName();
            // Moves onto the field's value; a null token means the input ended inside the object.
            t = p.nextToken();
            
            if(t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            
            if("id".equals(name)) {
                result.setId(SimpleDeserializers.deserializeString(p, ctx));
            } else {
                // Any field other than "id", including nested objects or arrays, is passed over
                // without being read.
                p.skipChildren();
            }
            
            // Moves from the value to the next field name or to the closing brace.
            t = p.nextToken();
        }
        
        return result;
    }
}
