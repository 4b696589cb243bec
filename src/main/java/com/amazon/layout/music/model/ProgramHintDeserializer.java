/*
 * Reads a JSON object into a ProgramHint using Jackson's streaming parser. deserialize accepts
 * JSON null, requires an opening brace and honours an optional leading __type, then passes control
 * to deserializeFields. deserializeFields reads the three flags with
 * SimpleDeserializers.deserializeBoolean and the four strings with deserializeString. The
 * singleton INSTANCE is added to MODULE so an ObjectMapper that registers the module uses this
 * reader for ProgramHint.
 */
package com.amazon.layout.music.model;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ProgramHintDeserializer
    extends JsonDeserializer<ProgramHint>
{
    public static final ProgramHintDeserializer INSTANCE = new ProgramHintDeserializer();
    /**
     * The module name repeats this class's name and its version is fixed at 1.0.0; registration
     * happens in the static block below, after both fields exist.
     */
    public static final SimpleModule MODULE = new SimpleModule("com.amazon.layout.music.model.ProgramHintDeserializer", new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addDeserializer(ProgramHint.class, INSTANCE);
    }
    
    private ProgramHintDeserializer() {
        // Singleton
    }
    
    @Override
    public ProgramHint deserialize(JsonParser p, DeserializationContext ctxt)
        throws IOException
    {
        // The caller must have positioned the parser on the value's first token. A JSON null
        // returns null rather than a ProgramHint with empty fields.
        final JsonToken currentToken = p.getCurrentToken();
        if (currentToken == JsonToken.VALUE_NULL) {
            return null;
        }
        
        // First click in to the object
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(p, "Expected start of object, got " + currentToken, p.getTokenLocation());
        }
        
        // After that, the first thing in the object should be __type, but if it's not
        // we can just assume it's ProgramHint.
        
        JsonToken token = p.nextToken();
        // Any token other than a field name here, such as END_OBJECT for {}, goes straight to
        // deserializeFields, which then returns a hint with every field null.
        if (token == JsonToken.FIELD_NAME) {
            final String fieldName = p.getCurrentName();
            if ("__type".equals(fieldName)) {
                token = p.nextToken();
                if (token == null) {
                    throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                }
                
                // Captures the __type value's text. The parser is advanced before the name check,
                // so deserializeFields begins on the following field name or on END_OBJECT.
                final String type = p.getText();
                
                // We don't want this to be a string field, so move on to the next...
                token = p.nextToken();
                
                if ("com.amazon.layout.music.model#ProgramHint".equals(type)) {
                    return INSTANCE.deserializeFields(p, ctxt);
                }
                
                // A __type naming any other type raises this error instead of being read as a
                // ProgramHint.
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + type);
            } else {
                // No subtyping, assume ProgramHint
                return deserializeFields(p, ctxt);
            }
        } else {
            // For safety, check for end of object
            return deserializeFields(p, ctxt);
        }
    }
    
    public ProgramHint deserializeFields(JsonParser p, DeserializationContext ctxt) throws IOException {
        ProgramHint obj = new ProgramHint();
        
        JsonToken token = p.getCurrentToken();
        // Precondition: the current token is a field name or END_OBJECT. The method returns with
        // the parser on this object's END_OBJECT.
        while (token != JsonToken.END_OBJECT) {
            if (token != JsonToken.FIELD_NAME) {
                throw new JsonParseException(p, "Expected field name, got " + token, p.getTokenLocation());
            }
            
            final String fieldName = p.getCurrentName();
            token = p.nextToken();
            if (token == null) {
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
            }
            
            // Each SimpleDeserializers call starts on the value token and leaves the parser there,
            // so the bottom nextToken moves to the next field name. A field given twice is set
            // twice and keeps the later value; missing fields stay null.
            if ("isBundesligaFree".equals(fieldName)) {
                obj.setIsBundesligaFree(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("isBundesligaPrime".equals(fieldName)) {
                obj.setIsBundesligaPrime(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("programType".equals(fieldName)) {
                obj.setProgramType(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("streamStatus".equals(fieldName)) {
                obj.setStreamStatus(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("isBundesligaUnlimited".equals(fieldName)) {
                obj.setIsBundesligaUnlimited(SimpleDeserializers.deserializeBoolean(p, ctxt));
            } else if ("programId".equals(fieldName)) {
                obj.setProgramId(SimpleDeserializers.deserializeString(p, ctxt));
            } else if ("streamType".equals(fieldName)) {
                obj.setStreamType(SimpleDeserializers.deserializeString(p, ctxt));
            } else {
                // Unknown keys are passed over: skipChildren consumes a whole nested object or
                // array and leaves a scalar in place.
                p.skipChildren();
            }
            
            token = p.nextToken();
        }
        
        return obj;
    }
}
