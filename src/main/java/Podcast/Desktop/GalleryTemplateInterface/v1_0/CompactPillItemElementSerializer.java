/*
 * Writes a CompactPillItemElement to JSON as an object with text followed by onItemSelected. A
 * mapper gets it through register and MODULE, while list writing calls INSTANCE directly.
 * serialize adds the braces and the null case, and serializeFields writes the two pairs.
 */
package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CompactPillItemElementSerializer extends JsonSerializer<CompactPillItemElement>
{
	public static final CompactPillItemElementSerializer INSTANCE =
			new CompactPillItemElementSerializer();
	
	/**
	 * Built after INSTANCE, so the static block below registers a non-null serializer.
	 */
	public static final SimpleModule MODULE = new SimpleModule(
			"Podcast.Desktop.GalleryTemplateInterface.v1_0.CompactPillItemElementSerializer",
			new Version(1, 0, 0, null, null, null));
	static
	{
		MODULE.addSerializer(
				CompactPillItemElement.class,
				INSTANCE);
	}

	public static void register(ObjectMapper mapper)
	{
		mapper.registerModule(MODULE);
	}
	
	private CompactPillItemElementSerializer()
	{
	}
	
    @Override
    public final void serialize(
    		CompactPillItemElement object,
    	    JsonGenerator jgen,
    	    SerializerProvider provider) throws IOException
    {
        // A null element is written as JSON null, which is how null entries inside an item list
        // come out.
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
     * Assumes an object is already open on the generator; both field names are written even when
     * their values are null.
     */
    public void serializeFields(
    	 CompactPillItemElement object,
    	 JsonGenerator jgen,
    	 SerializerProvider provider) throws IOException
	{
         jgen.writeFieldName("text");
         SimpleSerializers.serializeString(object.getText(), jgen, provider);
         jgen.writeFieldName("onItemSelected");
         MethodsSerializer.INSTANCE.serialize(object.getOnItemSelected(), jgen, provider);
	}    
}
