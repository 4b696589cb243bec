/*
 * Writes a list of pill items as a JSON array in iteration order, one object per element, through
 * the single-item serializer. A null list becomes JSON null, and null entries become JSON null
 * inside the array.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

public class CompactPillItemElementsSerializer extends JsonSerializer<java.util.List<CompactPillItemElement>>
{
	public static final JsonSerializer<java.util.List<CompactPillItemElement>> INSTANCE =
			new CompactPillItemElementsSerializer();
	
	private CompactPillItemElementsSerializer()
	{		
	}	

	@Override
    public void serialize(
    		java.util.List<CompactPillItemElement> object,
    	    JsonGenerator jgen,
    	    SerializerProvider provider) throws IOException
    {
        if (object == null)
        {
            jgen.writeNull();            
        }
        else
        {
        	jgen.writeStartArray();
        	// Each element is written as a full object, braces included, by the item serializer.
        	for (CompactPillItemElement val : object)
        	{
        		CompactPillItemElementSerializer.INSTANCE.serialize(val, jgen, provider);
        	}
        	jgen.writeEndArray();
        }                
    }	
}
