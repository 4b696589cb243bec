/*
 * Reads a CompactPillNavigator from JSON: either null, or an object with an optional leading
 * __type tag that must name this type, followed by fields of which only items is read. deserialize
 * validates the opening token and the tag and then calls deserializeFields, which hands the items
 * array to the list deserializer and skips anything else. It starts on the value's first token and
 * stops on the closing END_OBJECT.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CompactPillNavigatorDeserializer extends JsonDeserializer<CompactPillNavigator>
{
	public static final CompactPillNavigatorDeserializer INSTANCE =
			new CompactPillNavigatorDeserializer();
	
	public static final SimpleModule MODULE = new SimpleModule(
			"Podcast.Desktop.GalleryTemplateInterface.v1_0.CompactPillNavigatorDeserializer",
			new Version(1, 0, 0, null, null, null));
	static
	{
		MODULE.addDeserializer(
				CompactPillNavigator.class,
				INSTANCE);
	}

	public static void register(ObjectMapper mapper)
	{
		mapper.registerModule(MODULE);
	}
	
	private CompactPillNavigatorDeserializer()
	{
	}

    @Override
    public CompactPillNavigator deserialize(
    		JsonParser jp,
            DeserializationContext ctxt) throws IOException
    {
        // No token is consumed here; the caller must have positioned the parser on the value.
        JsonToken current = jp.getCurrentToken();
        if (current == JsonToken.VALUE_NULL)
        {
            return null;
        }

        if (current != JsonToken.START_OBJECT)
        {
            throw new JsonParseException(jp, "Expected start of object, got " + current, jp.getTokenLocation());
        }
        
        current = jp.nextToken();
        // A token that is not a field name means the object is empty, so deserializeFields returns
        // a navigator with items left null.
        if (current != JsonToken.FIELD_NAME)
        {
        	return deserializeFields(jp, ctxt);
        }
        else
        {
            if ("__type".equals(jp.getCurrentName()))
            {
            	current = jp.nextToken();
            	if (current == null)
            	{
            		throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
            	}
            	
                // The tag's text is read before the parser moves on, since afterwards the current
                // token is the next field name.
                String dummy = jp.getText();
                jp.nextToken(); // move past __type to the next params
                final String podcast_desktop__GalleryTemplateInterface__1__0___CompactPillNavigator = "Podcast.Desktop.GalleryTemplateInterface.v1_0#CompactPillNavigator"; 
                // Any tag other than this exact name throws; there is no dispatch to other types.
                if (podcast_desktop__GalleryTemplateInterface__1__0___CompactPillNavigator.equals(dummy))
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
     * Loops while the current token is a field name and returns on END_OBJECT, leaving the parser
     * there; anything else in a field-name position throws.
     */
    public CompactPillNavigator deserializeFields(
    		JsonParser jp,
            DeserializationContext ctxt) throws IOException
	{
    	
		CompactPillNavigator rval = new CompactPillNavigator();
		
        JsonToken current;
        
        current = jp.getCurrentToken();
        while (current != JsonToken.END_OBJECT)
        {
            if (current != JsonToken.FIELD_NAME)
            {
            	throw new JsonParseException(jp, "Expected field name, got " + jp.getCurrentToken(), jp.getTokenLocation());
            }
             
            final String currentFieldName = jp.getCurrentName();
            
        	current = jp.nextToken();
        	if (current == null)
        	{
        		throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        	}

            final String items = "items";
            
            // values
            if (items.equals(currentFieldName))
            {   
            	// The list reader starts on START_ARRAY or VALUE_NULL and ends on END_ARRAY, so
            	// items: null sets a null list and items: [] sets an empty one.
            	rval.setItems(CompactPillItemElementsDeserializer.INSTANCE.deserialize(jp, ctxt));
            }
            else
            {
                // just do nothing (we'll navigate beyond it)
            	jp.skipChildren();
            }
            
            // Every branch leaves the parser on the value's last token, skipChildren included, so
            // this step reaches the next field name or END_OBJECT.
            current = jp.nextToken();
        }
		
		return rval;
	}    
}
