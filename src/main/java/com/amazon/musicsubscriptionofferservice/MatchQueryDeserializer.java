package com.amazon.musicsubscriptionofferservice;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Jackson deserializer for "com.amazon.musicsubscriptionofferservice#MatchQuery".
 * 
 */
public class MatchQueryDeserializer extends JsonDeserializer<MatchQuery>
{
    /**
     * Shared singleton, the same instance the module registers; it holds no per-call state, so one
     * instance can serve every parse.
     */
    public static final MatchQueryDeserializer INSTANCE = new MatchQueryDeserializer();

    public static final SimpleModule MODULE;
    
    static {
        // The module name is this class's fully qualified name, so modules for different types
        // registered on one mapper stay distinct.
        MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.MatchQueryDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(MatchQuery.class, INSTANCE);
    }

    private MatchQueryDeserializer()
    {
    }
    
    /**
     * Deserialize the value, which must be a JSON object or null
     */
    @Override
    public MatchQuery deserialize(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        JsonToken currentToken = jp.getCurrentToken();
        // Check if we have null
        if (currentToken == JsonToken.VALUE_NULL) {
            // A JSON null yields a null MatchQuery rather than an empty instance.
            return null;
        } else if (currentToken != JsonToken.START_OBJECT) {
            // sanity check
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
        }
        
        // Move to start of the first field
        currentToken = jp.nextToken();

        // An empty object leaves the parser on END_OBJECT, and deserializeFields then returns an
        // instance with both fields unset.
        if (currentToken != JsonToken.FIELD_NAME) {
            // if not the start of field, then we will assume the type is 
            //the closest type found. 
            return deserializeFields(jp, ctxt);
        }
        
        // Only the first field is checked for "__type"; a "__type" field later in the object goes
        // to the skip branch like any unknown field.
        final String fieldName = jp.getCurrentName();
        // if the field names the type, check it and deserialize the message.
        if ("__type".equals(fieldName)) {
            // type detection; only this type is supported.  
            // Move to Field Value, the type
            if (jp.nextToken() == null) { 
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            
            // Read the type name before advancing, because the next call moves the parser onto the
            // following field name or END_OBJECT.
            final String value = jp.getText();
            // Move to end of field. 
            jp.nextToken();
            
            // Any other type name fails, even one that would have fields compatible with this
            // type.
            if (!"com.amazon.musicsubscriptionofferservice#MatchQuery".equals(value)) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + value);
            }
            
            // deserialize the rest of the content
            return MatchQueryDeserializer.INSTANCE.deserializeFields(jp, ctxt);
        } else {
            // no type field, then just deserialize the fields, with the name we have
            return deserializeFields(jp, ctxt);
        }
    }
    
    /**
     * Deserialize the data  structure, without the reference to the sub objects.  This will loop continuously through
     * the fields. If the fields match, then deserialize the value accordingly.  The data structure may include other
     * data structures, so once the object is reached, call the deserialize on that child data structure.
     * @throws IOException 
     */
    public MatchQuery deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
         throws IOException
    {
        // Precondition: the parser is on a FIELD_NAME or on END_OBJECT of the object being read,
        // never on START_OBJECT.
        final MatchQuery instance = new MatchQuery();
        
        // The loop ends on this object's END_OBJECT and leaves the parser there, so a caller
        // reading an enclosing object resumes from that token.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) { 
            if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
                throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
            
            // If a field name appears twice, the later value replaces the earlier one.
            final String fieldName = jp.getCurrentName();

            // Continue to the Field Value or Begin Object
            JsonToken currentToken = jp.nextToken();
            // Input that ends in the middle of a field is rejected rather than returning a partly
            // filled instance.
            if (currentToken == null) {
                throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            }
            
            // Deserialize the value, and set it on the object. 
            if ("attribute".equals(fieldName)) {
                // Each value reader is expected to leave the parser on the last token of its
                // value, so the nextToken at the end of the loop lands on the next field name.
                final String value = SimpleDeserializers.deserializeString(jp, ctxt);
                instance.setAttribute(value);
            } else if ("value".equals(fieldName)) {
                final String value = SimpleDeserializers.deserializeString(jp, ctxt);
                instance.setValue(value);
            } else {
                // Skip the data for this field 
                // NOTE: if the input JSON is in object style, then it will skip
                // the whole object.  If it is not an object, then it will skip to
                // the end of the value.
                jp.skipChildren();
            }
            
            // Move to the start of the next field name.  If at the end of the object,
            // move to the end object.
            currentToken = jp.nextToken();
        }
        
        // Fields absent from the input stay null.
        return instance;
    }
}
