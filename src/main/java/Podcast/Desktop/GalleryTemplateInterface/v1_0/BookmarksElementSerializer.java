/*
 * Writes a BookmarksElement to JSON as an object with four fields in a fixed order: header,
 * seeMoreText, onViewed and onSeeMoreSelected. Callers either add MODULE to an ObjectMapper
 * through register or use INSTANCE directly. serialize opens and closes the object, and
 * serializeFields fills in the name/value pairs.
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

public class BookmarksElementSerializer extends JsonSerializer<BookmarksElement>
{
	public static final BookmarksElementSerializer INSTANCE =
			new BookmarksElementSerializer();
	
	/**
	 * INSTANCE is declared above this module and the static block below, so it is already built
	 * when the block adds it; moving it after them would pass null instead.
	 */
	public static final SimpleModule MODULE = new SimpleModule(
			"Podcast.Desktop.GalleryTemplateInterface.v1_0.BookmarksElementSerializer",
			new Version(1, 0, 0, null, null, null));
	static
	{
		MODULE.addSerializer(
				BookmarksElement.class,
				INSTANCE);
	}

	public static void register(ObjectMapper mapper)
	{
		mapper.registerModule(MODULE);
	}
	
	private BookmarksElementSerializer()
	{
	}
	
    @Override
    public final void serialize(
    		BookmarksElement object,
    	    JsonGenerator jgen,
    	    SerializerProvider provider) throws IOException
    {
        // A null element becomes a JSON null rather than an empty object.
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
     * Writes only name/value pairs, so the generator must already be inside an open object; each
     * field name is written whatever its value is.
     */
    public void serializeFields(
    	 BookmarksElement object,
    	 JsonGenerator jgen,
    	 SerializerProvider provider) throws IOException
	{
         jgen.writeFieldName("header");
         SimpleSerializers.serializeString(object.getHeader(), jgen, provider);
         jgen.writeFieldName("seeMoreText");
         SimpleSerializers.serializeString(object.getSeeMoreText(), jgen, provider);
         jgen.writeFieldName("onViewed");
         MethodsSerializer.INSTANCE.serialize(object.getOnViewed(), jgen, provider);
         jgen.writeFieldName("onSeeMoreSelected");
         MethodsSerializer.INSTANCE.serialize(object.getOnSeeMoreSelected(), jgen, provider);
	}    
}
