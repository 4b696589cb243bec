/*
 * Reads a JSON array of pill items into a new ArrayList in array order, delegating each element to
 * the single-item deserializer. It has no module of its own and is reached through INSTANCE.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

public class CompactPillItemElementsDeserializer extends JsonDeserializer<java.util.List<CompactPillItemElement>>
{
	public static final JsonDeserializer<java.util.List<CompactPillItemElement>> INSTANCE =
			new CompactPillItemElementsDeserializer();
	
	private CompactPillItemElementsDeserializer()
	{		
	}

    @Override
    public java.util.List<CompactPillItemElement> deserialize(
    		JsonParser jp,
            DeserializationContext ctxt) throws IOException 
    {
        JsonToken current = jp.getCurrentToken();
        // A JSON null yields a null list, not an empty one; an empty array yields an empty list.
        if (current == JsonToken.VALUE_NULL)
        {
            return null;
        }

        if (current != JsonToken.START_ARRAY)
        {
            throw new JsonParseException(jp, "Expected start of array, got " + current, jp.getTokenLocation());
        }		
		
        java.util.List<CompactPillItemElement> rval = new java.util.ArrayList<CompactPillItemElement>();
        
        // Each step moves onto the next element's first token, which the item reader requires. The
        // reader leaves the parser on that element's end, so the next step finds the next element
        // or END_ARRAY.
        while (jp.nextToken() != JsonToken.END_ARRAY)
        {
        	if (jp.isClosed())
        	{
        		throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
        	}
        	// A null array entry comes back from the item reader as null and is stored as a null
        	// element.
        	rval.add(CompactPillItemElementDeserializer.INSTANCE.deserialize(jp, ctxt));
        }
       
        return rval;
    }    
}
