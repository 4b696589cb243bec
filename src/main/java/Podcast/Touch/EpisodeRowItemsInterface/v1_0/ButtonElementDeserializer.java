/*
 * Reads a ButtonElement from JSON with Jackson's streaming parser and packages that reader as a
 * module that an ObjectMapper can register. deserialize checks the opening token and an optional
 * leading "__type" tag. It then hands the parser, positioned on the first field name or the
 * closing brace, to deserializeFields, which fills a new ButtonElement one field at a time. The
 * nested "onItemSelected" value goes to MethodsDeserializer, "text" goes to a string helper, and
 * any other field is skipped.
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

public class ButtonElementDeserializer extends JsonDeserializer<ButtonElement> {
    /**
     * INSTANCE is declared before MODULE, so it is already set when the static block adds it to
     * the module.
     */
    public static final ButtonElementDeserializer INSTANCE = new ButtonElementDeserializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.EpisodeRowItemsInterface.v1_0.ButtonElementDeserializer", new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addDeserializer(ButtonElement.class, INSTANCE);
    }
    
    /**
     * Private, so INSTANCE is the only instance that exists.
     */
    private ButtonElementDeserializer() {}
    
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    @Override
    public ButtonElement deserialize( final JsonParser p, final DeserializationContext ctx ) throws IOException {
        JsonToken t = p.getCurrentToken();
        
        // A JSON null gives a null element, not an empty one.
        if(t == JsonToken.VALUE_NULL) {
            return null;
        }
        
        if(t != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + t, p.getTokenLocation());
        }
        
        t = p.nextToken();
        // This happens for an empty object: the current token is then END_OBJECT, the loop in
        // deserializeFields never runs, and an element with no fields set comes back.
        if(t != JsonToken.FIELD_NAME) {
            return deserializeFields(p, ctx);
        }
        
        // The type tag is recognised only as the first field; a "__type" that appears later is
        // skipped like any unknown field.
        if("__type".equals(p.getCurrentName())) {
            t = p.nextToken();
            
            if(t == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            
            String typeValue = p.getText();
            
            // Steps past the tag's value so that deserializeFields starts on the next field name
            // or on END_OBJECT.
            t = p.nextToken();
            
            if("Podcast.Touch.EpisodeRowItemsInterface.v1_0#ButtonElement".equals(typeValue)) {
                return INSTANCE.deserializeFields(p, ctx);
            } else {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeValue);
            }
        } else {
            return deserializeFields(p, ctx);
        }
    }
    
    public ButtonElement deserializeFields(final JsonParser p, final DeserializationContext ctx) throws IOException {
        JsonToken t;
        ButtonElement result = new ButtonElement();
        
        // Each pass must leave the parser on the next FIELD_NAME or on END_OBJECT; the method
        // returns with END_OBJECT still current and not consumed.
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
            
            if("onItemSelected".equals(name)) {
                result.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(p, ctx));
            } else if("text".equals(name)) {
                result.setText(SimpleDeserializers.deserializeString(p, ctx));
            } else {
                // Unknown fields are ignored; skipChildren also jumps over a nested object or
                // array value, and a scalar value needs no skipping.
                p.skipChildren();
            }
            
            // Moves past the value just read, onto the next field name or the closing brace.
            t = p.nextToken();
        }
        
        return result;
    }
}
