package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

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

/**
 * Reads a LightUnborderedBadgeElement from a JSON object; a leading "__type" member, if present,
 * must name this exact type.
 */
public class LightUnborderedBadgeElementDeserializer extends JsonDeserializer<LightUnborderedBadgeElement> {

	//
	// The default instance of the deserializer.
	//
    public static final LightUnborderedBadgeElementDeserializer INSTANCE = new LightUnborderedBadgeElementDeserializer();
    
    //
    // The Jackson module to use.
    //
    public static final SimpleModule MODULE = new SimpleModule(LightUnborderedBadgeElementDeserializer.class.getCanonicalName(), new Version(1,0,0,null,null,null));
    //
    // Register the deserializer.
    //
    static {
        // Runs once at class load, so MODULE already carries INSTANCE by the time register is
        // called.
        MODULE.addDeserializer(LightUnborderedBadgeElement.class,INSTANCE);
    }
    
    //
    // Private constructor
    //
    private LightUnborderedBadgeElementDeserializer() {
    }
    
    //
    // Register the deserializer module with the mapper.
    //
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    //
    // Deserialize the object type from JSON.
    //
	@Override
	public LightUnborderedBadgeElement deserialize(JsonParser jp, DeserializationContext ctxt)
			throws IOException {
        
        JsonToken currentToken = jp.getCurrentToken();
        // A JSON null maps to a null element, not an empty one.
        if (currentToken == JsonToken.VALUE_NULL) return null;
        if (currentToken != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp,"Expected start of object, got " + currentToken, jp.getTokenLocation());
        }

        //
        // This may be the type field. We are expecting this type to be 'our' type. If there is no type field we are
        // ok with it but if there is one it *must* match the type we are looking for.
        //
        currentToken = jp.nextToken();
        // An empty object "{}" lands here and yields an element with text and onItemSelected
        // unset.
        if (currentToken != JsonToken.FIELD_NAME) {
            return deserializeFields(jp, ctxt);
        }
        
        //
        // If the first field is not the type field, read the fields directly.
        // 
        String fieldName = jp.getCurrentName();
        // "__type" is only honoured as the first member; appearing later it is skipped as an
        // unknown field.
        if (!"__type".equals(fieldName)) {
            return deserializeFields(jp, ctxt);
        }

        //
        // Extract out the type field.
        //
        currentToken = jp.nextToken();
        if (currentToken == null) {
            throw new JsonParseException(jp,"Unexpected end of input",jp.getTokenLocation());
        }
        String typeValue = jp.getText();
        // Moves past the type value so deserializeFields starts on the next field name or on
        // END_OBJECT.
        jp.nextToken();
        
        //
        // Validate the type.
        //
        if ("Podcast.Touch.CompactDetailTemplateInterface.v1_0#LightUnborderedBadgeElement".equals(typeValue)) {
            return INSTANCE.deserializeFields(jp, ctxt);
        }
        
        // A mismatched type is reported as an UnsupportedOperationException, not a
        // JsonParseException.
        throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + typeValue);
	    
	}
	
	//
	// Deserialize the fields from the stream and populate the object.
	//
	public LightUnborderedBadgeElement deserializeFields(JsonParser jp, DeserializationContext ctxt) throws IOException {

		//
		// Create the target object.
		//
		LightUnborderedBadgeElement targetObject = new LightUnborderedBadgeElement();

		// Iterate over the object members.
		while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
			
			// Get the field name.
			if (jp.getCurrentToken() != JsonToken.FIELD_NAME) {
				throw new JsonParseException(jp,"Expected field name, got " + jp.getCurrentToken(),jp.getTokenLocation());
			}
			String fieldName = jp.getCurrentName();
			// Steps onto the value so the readers below start on the value's first token.
			if (jp.nextToken() == null) {
				throw new JsonParseException(jp,"Unexpected end of input",jp.getTokenLocation());
			}

			//
			// Set the field.
			//
			if ("text".equals(fieldName)) {
				targetObject.setText(SimpleDeserializers.deserializeString(jp, ctxt));
			}
			else if ("onItemSelected".equals(fieldName)) {
				targetObject.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
			}
			else {
				
				// This is an unknown property in the JSON; it is dropped.

				// We need to advance the JsonParser to the end of the value.
				jp.skipChildren();
			}
		
			//
			// Advance to the next field.
			//
			jp.nextToken();
			
		}
		
		// A repeated field name overwrites the earlier value, so the last occurrence wins.
		return targetObject;
	}

}
