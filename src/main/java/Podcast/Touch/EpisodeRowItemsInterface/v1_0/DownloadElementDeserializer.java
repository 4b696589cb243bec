/*
 * Reads a DownloadElement from JSON through Jackson's streaming parser, offered as a module for an
 * ObjectMapper. deserialize accepts null or an object, checks an optional leading "__type" tag
 * against this type's name, and then hands off to deserializeFields. deserializeFields hands
 * "onDownload" to MethodsDeserializer, reads "id" as a string, and skips all other fields.
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

import ZalleDor.v1_0.MethodsDeserializer;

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

public class DownloadElementDeserializer extends JsonDeserializer<DownloadElement> {
    /**
     * Set before MODULE, so the static block registers a non-null instance.
     */
    public static final DownloadElementDeserializer INSTANCE = new DownloadElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.EpisodeRowItemsInterface.v1_0.DownloadElementDeserializer", new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addDeserializer(DownloadElement.class, INSTANCE);
    }
    
    /**
     * Private, so INSTANCE is the only deserializer object.
     */
    private DownloadElementDeserializer() {}
    
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    @Override
    public DownloadElement deserialize( final JsonParser p, final DeserializationContext ctx ) throws IOException {
        JsonToken t = p.getCurrentToken();
        
        // JSON null gives back null, not an empty element.
        if(t == JsonToken.VALUE_NULL) {
            return null;
        }
        
        if(t != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + t, p.getTokenLocation());
        }
        
        t = p.nextToken();
        // An empty object lands here with END_OBJECT current, so the result has both fields null.
        if(t != JsonToken.FIELD_NAME) {
            return deserializeFields(p, ctx);
        }
        
        // Only the first field can act as a type tag; a later "__type" is skipped like any unknown
        // field.
        if("__type".equals(p.getCurrentName())) {
            t = p.nextToken();
            
            if(t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            
            String typeValue = p.getText();
            
            // Steps past the tag's value so that field reading starts on the next name or on the
            // closing brace.
            t = p.nextToken();
            
            if("Podcast.Touch.EpisodeRowItemsInterface.v1_0#DownloadElement".equals(typeValue)) {
                return INSTANCE.deserializeFields(p, ctx);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeValue);
            }
        } else {
            return deserializeFields(p, ctx);
        }
    }
    
    public DownloadElement deserializeFields(final JsonParser p, final DeserializationContext ctx) throws IOException {
        JsonToken t;
        DownloadElement result = new DownloadElement();
        
        // Each pass consumes one name and its value; the loop stops on END_OBJECT and leaves it
        // current.
        while(p.getCurrentToken() != JsonToken.END_OBJECT) {
            t = p.getCurrentToken();
            
            if(t != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + t, p.getTokenLocation());
            }
            
            String name = p.getCurrentName();
            t = p.nextToken();
            
            if(t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            
            if("onDownload".equals(name)) {
                // MethodsDeserializer reads the whole nested value, leaving the parser on its last
                // token so that the nextToken below moves on correctly.
                result.setOnDownload(MethodsDeserializer.INSTANCE.deserialize(p, ctx));
            } else if("id".equals(name)) {
                result.setId(SimpleDeserializers.deserializeString(p, ctx));
            } else {
                // Unknown fields are passed over, including nested objects and arrays.
                p.skipChildren();
            }
            
            // Moves to the next field name or to END_OBJECT.
            t = p.nextToken();
        }
        
        return result;
    }
}
