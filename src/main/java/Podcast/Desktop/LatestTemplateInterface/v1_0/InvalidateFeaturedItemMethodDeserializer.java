/*
 * Reads an InvalidateFeaturedItemMethod from JSON with Jackson, either as JSON null or as an
 * object whose optional leading "__type" key must name this exact type. deserialize checks the
 * opening token and the type tag, then passes the parser to deserializeFields, positioned on the
 * first field name or the closing brace. deserializeFields fills id, queue and forced and skips
 * any other keys. The single INSTANCE is added to MODULE when the class loads, so register only
 * has to add that module to an ObjectMapper.
 */
package Podcast.Desktop.LatestTemplateInterface.v1_0;

import ZalleDor.v1_0.QueueDeserializer;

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

public class InvalidateFeaturedItemMethodDeserializer extends JsonDeserializer<InvalidateFeaturedItemMethod> {
    
    /**
     * The constructor is private, so this is the only instance; the class holds no per-parse
     * state, so one instance serves every call.
     */
    public static final InvalidateFeaturedItemMethodDeserializer INSTANCE = new InvalidateFeaturedItemMethodDeserializer();
    
    public static final SimpleModule MODULE = new SimpleModule(InvalidateFeaturedItemMethodDeserializer.class.getName(), 
        new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));
    
    static {
        // Static initializers run in order, so INSTANCE is already set here and the module never
        // maps the type to null.
        MODULE.addDeserializer(InvalidateFeaturedItemMethod.class, INSTANCE);
    }
    
    private InvalidateFeaturedItemMethodDeserializer() {
    }
    
    public static void register(final ObjectMapper out) {
        out.registerModule(MODULE);
    }
    
    @Override
    public InvalidateFeaturedItemMethod deserialize(final JsonParser parser, final DeserializationContext ctx) throws IOException {
        JsonToken token = parser.getCurrentToken();
        
        if (token == JsonToken.VALUE_NULL)
            return null;
        else if (token != JsonToken.START_OBJECT)
            throw new JsonParseException(parser, "Expected start of object, got " + token, parser.getTokenLocation());
            
        // Check the token after the start for __type field
        token = parser.nextToken();
        
        // For an empty object such as {} this token is END_OBJECT, and deserializeFields returns
        // an object with no setter called.
        if (token != JsonToken.FIELD_NAME)
            return deserializeFields(parser, ctx);
            
        String fieldName = parser.getCurrentName();
        
        // Only a leading __type key selects the sub-type
        if ("__type".equals(fieldName)) {
            // We have a type name as the next value to parse
            token = parser.nextToken();
            
            if (token == null)
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                
            String typeName = parser.getText();
            
            // Need to advance one more token so that the object data is parsed below in the sub-type's deserializer
            parser.nextToken();
            
            // Any other tag fails rather than being read as this type; at this point the parser
            // sits on the next field name or END_OBJECT, as deserializeFields requires.
            if ("Podcast.Desktop.LatestTemplateInterface.v1_0#InvalidateFeaturedItemMethod".equals(typeName))
                return InvalidateFeaturedItemMethodDeserializer.INSTANCE.deserializeFields(parser, ctx);
            else 
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeName);                
        } else
            return deserializeFields(parser, ctx);
    }
    
    public InvalidateFeaturedItemMethod deserializeFields(final JsonParser parser, final DeserializationContext ctx) throws IOException {
        final InvalidateFeaturedItemMethod out = new InvalidateFeaturedItemMethod();
        
        // Precondition: the current token is FIELD_NAME or END_OBJECT. Each pass ends on the next
        // one, so the loop stops at this object's closing brace, which is left as the current
        // token for the caller.
        while (parser.getCurrentToken() != JsonToken.END_OBJECT) {
            String fieldName = null;
            
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME)
                throw new JsonParseException(parser, "Expected field name, got " + parser.getCurrentToken(), parser.getTokenLocation());
                
            fieldName = parser.getCurrentName();
            
            JsonToken token = parser.nextToken();
            
            if (token == null)
                throw new JsonParseException(parser, "Unexpected end of input", parser.getTokenLocation());
                
            // A key that appears twice calls its setter again, so the last value wins.
            if ("id".equals(fieldName)) {
                final String value = SimpleDeserializers.deserializeString(parser, ctx);
                out.setId(value);
            } else
            if ("queue".equals(fieldName)) {
                // The nested queue reader starts on the value token just reached and must leave
                // the parser on that value's last token, so the nextToken below lands on the next
                // key.
                out.setQueue(QueueDeserializer.INSTANCE.deserialize(parser, ctx));
            } else
            if ("forced".equals(fieldName)) {
                final Boolean value = SimpleDeserializers.deserializeBoolean(parser, ctx);
                out.setForced(value);
            } else {
                // Skip the value for this field name
                parser.skipChildren();
            }
            
            // Move on to the next field name or the end of the object
            parser.nextToken();
        }
        
        return out;
    }
}
