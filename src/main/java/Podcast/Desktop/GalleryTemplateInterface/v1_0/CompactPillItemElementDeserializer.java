/*
 * Reads a CompactPillItemElement from JSON, accepting either null or an object whose optional
 * leading __type field must name this exact type. deserialize checks the opening token and the
 * type tag, then hands the parser to deserializeFields, which reads text and onItemSelected and
 * skips any other field. The parser must be on the value's first token when deserialize is called,
 * and it is left on the closing END_OBJECT, so list readers can advance from there.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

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

public class CompactPillItemElementDeserializer extends JsonDeserializer<CompactPillItemElement>
{
	public static final CompactPillItemElementDeserializer INSTANCE =
			new CompactPillItemElementDeserializer();
	
	public static final SimpleModule MODULE = new SimpleModule(
			"Podcast.Desktop.GalleryTemplateInterface.v1_0.CompactPillItemElementDeserializer",
			new Version(1, 0, 0, null, null, null));
	static
	{
		MODULE.addDeserializer(
				CompactPillItemElement.class,
				INSTANCE);
	}

	public static void register(ObjectMapper mapper)
	{
		mapper.registerModule(MODULE);
	}
	
	private CompactPillItemElementDeserializer()
	{
	}

    @Override
    public CompactPillItemElement deserialize(
    		JsonParser jp,
            DeserializationContext ctxt) throws IOException
    {
        // The current token is read, not advanced, so callers must already have moved onto the
        // value.
        JsonToken current = jp.getCurrentToken();
        if (current == JsonToken.VALUE_NULL)
        {
            return null;
        }

        if (current != JsonToken.START_OBJECT)
        {
            throw new JsonParseException(jp, "Expected start of object, got " + current, jp.getTokenLocation());
        }
        
        // Steps to the first field name; for an empty object this is END_OBJECT, which
        // deserializeFields turns into an element with text and onItemSelected null.
        current = jp.nextToken();
        if (current != JsonToken.FIELD_NAME)
        {
        	return deserializeFields(jp, ctxt);
        }
        else
        {
            // The type tag is only recognised as the first field; a __type that comes later in the
            // object is skipped like any unknown field.
            if ("__type".equals(jp.getCurrentName()))
            {
            	current = jp.nextToken();
            	if (current == null)
            	{
            		throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            	}
            	
                String dummy = jp.getText();
                jp.nextToken(); // move past __type to the next params
                final String podcast_desktop__GalleryTemplateInterface__1__0___CompactPillItemElement = "Podcast.Desktop.GalleryTemplateInterface.v1_0#CompactPillItemElement"; 
                // Only the exact tag of this class is accepted; any other value, including another
                // type's tag, throws instead of reading fields.
                if (podcast_desktop__GalleryTemplateInterface__1__0___CompactPillItemElement.equals(dummy))
                {
                	// do nothing
                }
                else
                {    	
                    throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: " + dummy);
                }
            	
	            return INSTANCE.deserializeFields(jp, ctxt);
            }
            else
            {
	            return deserializeFields(jp, ctxt);
            }
        }
    }

    /**
     * Expects the parser on a FIELD_NAME or on END_OBJECT and loops pair by pair until END_OBJECT.
     * A repeated field overwrites the earlier value, and a field that never appears stays null.
     */
    public CompactPillItemElement deserializeFields(
    		JsonParser jp,
            DeserializationContext ctxt) throws IOException
	{
    	
		CompactPillItemElement rval = new CompactPillItemElement();
		
        JsonToken current;
        
        current = jp.getCurrentToken();
        while (current != JsonToken.END_OBJECT)
        {
            if (current != JsonToken.FIELD_NAME)
            {
            	throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
             
            final String currentFieldName = jp.getCurrentName();
            
        	// Moves onto the value; a null token means the input ended inside the object.
        	current = jp.nextToken();
        	if (current == null)
        	{
        		throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        	}

            final String text = "text";
            final String onItemSelected = "onItemSelected";
            
            // values
            if (text.equals(currentFieldName))
            {             
            	rval.setText(SimpleDeserializers.deserializeString(jp, ctxt));
            }
            else if (onItemSelected.equals(currentFieldName))
            {   
            	rval.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(jp, ctxt));
            }
            else
            {
                // just do nothing (we'll navigate beyond it)
            	jp.skipChildren();
            }
            
            // The value readers and skipChildren leave the parser on the value's last token, so
            // one step reaches the next field name or END_OBJECT.
            current = jp.nextToken();
        }
		
		return rval;
	}    
}
