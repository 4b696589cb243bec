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
import java.math.BigDecimal;

/**
 * Jackson deserializer for "com.amazon.musicsubscriptionofferservice#MonetaryAmount".
 * 
 */
public class MonetaryAmountDeserializer extends JsonDeserializer<MonetaryAmount>
{
    /**
     * Shared singleton, the same instance the module registers; it holds no per-call state.
     */
    public static final MonetaryAmountDeserializer INSTANCE = new MonetaryAmountDeserializer();

    public static final SimpleModule MODULE;
    
    static {
        // The module name is this class's fully qualified name, so modules for different types
        // registered on one mapper stay distinct.
        MODULE = new SimpleModule("com.amazon.musicsubscriptionofferservice.MonetaryAmountDeserializer", new Version(1, 0, 0, null, null, null));
        MODULE.addDeserializer(MonetaryAmount.class, INSTANCE);
    }

    private MonetaryAmountDeserializer()
    {
    }
    
    /**
     * Deserialize the value, which must be a JSON object or null
     */
    @Override
    public MonetaryAmount deserialize(final JsonParser jp, final DeserializationContext ctxt)
        throws IOException
    {
        JsonToken currentToken = jp.getCurrentToken();
        // Check if we have null
        if (currentToken == JsonToken.VALUE_NULL) {
            // A JSON null yields a null MonetaryAmount rather than an empty instance.
            return null;
        } else if (currentToken != JsonToken.START_OBJECT) {
            // sanity check
            throw new JsonParseException(jp, "Expected start of object, got " + currentToken, jp.getTokenLocation());
        }
        
        // Move to start of the first field
        currentToken = jp.nextToken();

        // An empty object leaves the parser on END_OBJECT, and deserializeFields returns an
        // instance with every field unset.
        if (currentToken != JsonToken.FIELD_NAME) {
            // if not the start of field, then we will assume the type is 
            //the closest type found. 
            return deserializeFields(jp, ctxt);
        }
        
        // Only the first field is checked for "__type"; later occurrences are skipped as unknown
        // fields.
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
            if (!"com.amazon.musicsubscriptionofferservice#MonetaryAmount".equals(value)) {
                throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + value);
            }
            
            // deserialize the rest of the content
            return MonetaryAmountDeserializer.INSTANCE.deserializeFields(jp, ctxt);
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
    public MonetaryAmount deserializeFields(final JsonParser jp, final DeserializationContext ctxt)
         throws IOException
    {
        // Precondition: the parser is on a FIELD_NAME or on END_OBJECT of this object.
        final MonetaryAmount instance = new MonetaryAmount();
        
        // Ends on this object's END_OBJECT; a nested copPrice read consumes its own closing token,
        // so it cannot end this loop early.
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
            if ("copPrice".equals(fieldName)) {
                // Called on the value token, so a null copPrice becomes null and anything else
                // must be an object, or a JsonParseException is thrown.
                final MonetaryAmountInCop value =  MonetaryAmountInCopDeserializer.INSTANCE.deserialize(jp, ctxt);
                instance.setCopPrice(value);
            } else if ("value".equals(fieldName)) {
                // Decimal amounts are read as BigDecimal, so no rounding comes from binary
                // floating point.
                final BigDecimal value = SimpleDeserializers.deserializeBigDecimal(jp, ctxt);
                instance.setValue(value);
            } else if ("currencyCode".equals(fieldName)) {
                final String value = SimpleDeserializers.deserializeString(jp, ctxt);
                instance.setCurrencyCode(value);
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
