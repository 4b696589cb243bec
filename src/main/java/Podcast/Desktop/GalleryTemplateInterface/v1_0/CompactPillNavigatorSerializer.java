/*
 * Writes a CompactPillNavigator to JSON as an object with a single items field holding the array
 * of pill items. register adds MODULE to a mapper. serialize wraps the braces and the null case
 * around serializeFields, which delegates the list to the list serializer.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CompactPillNavigatorSerializer extends JsonSerializer<CompactPillNavigator>
{
	public static final CompactPillNavigatorSerializer INSTANCE =
			new CompactPillNavigatorSerializer();
	
	/**
	 * INSTANCE is declared first, so it is already set when the static block adds it.
	 */
	public static final SimpleModule MODULE = new SimpleModule(
			"Podcast.Desktop.GalleryTemplateInterface.v1_0.CompactPillNavigatorSerializer",
			new Version(1, 0, 0, null, null, null));
	static
	{
		MODULE.addSerializer(
				CompactPillNavigator.class,
				INSTANCE);
	}

	public static void register(ObjectMapper mapper)
	{
		mapper.registerModule(MODULE);
	}
	
	private CompactPillNavigatorSerializer()
	{
	}
	
    @Override
    public final void serialize(
    		CompactPillNavigator object,
    	    JsonGenerator jgen,
    	    SerializerProvider provider) throws IOException
    {
        // A null navigator is written as JSON null.
        if (object == null)
        {
            jgen.writeNull();            
        }
        else
        {
        	jgen.writeStartObject();
            serializeFields(object, jgen, provider);
            jgen.writeEndObject();
        }                
    }
    
    /**
     * The items name is written even for a null list, whose value the list serializer writes as
     * JSON null.
     */
    public void serializeFields(
    	 CompactPillNavigator object,
    	 JsonGenerator jgen,
    	 SerializerProvider provider) throws IOException
	{
         jgen.writeFieldName("items");
         CompactPillItemElementsSerializer.INSTANCE.serialize(object.getItems(), jgen, provider);
	}    
}
