/*
 * Reads a ButtonElement from JSON with Jackson's streaming parser and exposes that reader as one
 * shared instance inside a module that register adds to an ObjectMapper. deserialize checks the
 * opening token, accepts an optional leading __type field naming exactly this type, and hands the
 * parser to deserializeFields, which walks the remaining fields up to the closing brace.
 * VerticalGridTemplateDeserializer calls deserialize directly to read a nested button.
 */
package Podcast.Touch.VerticalGridTemplateInterface.v1_0;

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

public class ButtonElementDeserializer
    extends JsonDeserializer<ButtonElement>
{
    /**
     * Shared stateless instance; the private constructor keeps it the only one.
     */
    public final static ButtonElementDeserializer INSTANCE = new ButtonElementDeserializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.Touch.VerticalGridTemplateInterface.v1_0.ButtonElementDeserializer", new Version(1,0,0, null, null, null));
    
    static {
        // Runs once at class load, binding ButtonElement to INSTANCE inside MODULE before any
        // caller can register the module.
        MODULE.addDeserializer(ButtonElement.class, ButtonElementDeserializer.INSTANCE);
    }
    
    private ButtonElementDeserializer() {
    }
    
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }
    
    @Override
    public ButtonElement deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        // A JSON null yields a null element rather than an empty one.
        JsonToken current = jp.getCurrentToken();
        if (current == JsonToken.VALUE_NULL) {
            return null;
        }
        if (current != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got "+ current), jp.getTokenLocation());
        }
        // After the brace the parser holds either the first field name or, for {}, END_OBJECT; the
        // latter goes straight to deserializeFields, which returns an empty element.
        current = jp.nextToken();
        if (current!= JsonToken.FIELD_NAME) {
            return this.deserializeFields(jp, ctxt);
        }
        // __type is recognized only as the first field; anywhere later it is skipped like any
        // unknown field.
        if ("__type".equals(jp.getCurrentName())) {
            current = jp.nextToken();
            if (current == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            String _typeName = jp.getText();
            // Moves past the type value so that deserializeFields starts on the next field name or
            // the closing brace.
            current = jp.nextToken();
            if ("Podcast.Touch.VerticalGridTemplateInterface.v1_0#ButtonElement".equals(_typeName)) {
                return ButtonElementDeserializer.INSTANCE.deserializeFields(jp, ctxt);
            } else {
                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+ _typeName));
            }
        } else {
            return this.deserializeFields(jp, ctxt);
        }
    }
    
    /**
     * Expects the parser on a FIELD_NAME or END_OBJECT inside the object and returns with it on
     * that object's END_OBJECT; a repeated field is read again and the last value wins. For
     * {"text":"Play","x":{"a":1}} it sets text, skipChildren jumps from the nested START_OBJECT to
     * its END_OBJECT, and the next token is the outer END_OBJECT, ending the loop.
     */
    public ButtonElement deserializeFields(JsonParser jp, DeserializationContext ctxt)
        throws IOException
    {
        ButtonElement obj = new ButtonElement();
        JsonToken current = jp.getCurrentToken();
        while (current!= JsonToken.END_OBJECT) {
            if (current != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, ("Expected field name, got "+ jp.getCurrentToken()), jp.getTokenLocation());
            }
            String name = jp.getCurrentName();
            current = jp.nextToken();
            // A null token means the input ended in the middle of the object.
            if (current == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            if ("text".equals(name)) {
                obj.setText(SimpleDeserializers.deserializeString(jp, ctxt));
            } else {
                if ("onItemSelected".equals(name)) {
                    obj.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
                } else {
                    // Unknown fields are ignored; skipChildren passes over a whole nested object
                    // or array and leaves a scalar in place for the nextToken below.
                    jp.skipChildren();
                }
            }
            current = jp.nextToken();
        }
        return obj;
    }

}
