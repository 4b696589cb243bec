/*
 * Writes a FeaturedPinnedElement as a JSON object with its onViewed and id fields, using
 * MethodsSerializer and a string helper. INSTANCE is placed in MODULE so that register can attach
 * it to an ObjectMapper.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class FeaturedPinnedElementSerializer
    extends JsonSerializer<FeaturedPinnedElement>
{
    /**
     * Built before MODULE, so the static block registers a constructed serializer.
     */
    public final static FeaturedPinnedElementSerializer INSTANCE = new FeaturedPinnedElementSerializer();
    public final static SimpleModule MODULE = 
			new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FeaturedPinnedElementSerializer", 
            new Version(1, 0, 0, null, null, null));
    
	static {
        
        MODULE.addSerializer(FeaturedPinnedElement.class, INSTANCE);
    	
    }
	
    private FeaturedPinnedElementSerializer() {
    
    	//do nothing
    	
    }
    
    public static void register(ObjectMapper objectMapper) {
    	
    	objectMapper.registerModule(MODULE);

    }
    
    
    /**
     * A null element is written as JSON null; otherwise serializeFields runs between the object's
     * braces.
     */
    public final void serialize(FeaturedPinnedElement value, JsonGenerator jgen, SerializerProvider provider)
            throws IOException
	{
	    	
	    if (value == null) {
	    	
	            jgen.writeNull();
	            
	    } else {
	    	
	            jgen.writeStartObject();
	            serializeFields(value, jgen, provider);
	            jgen.writeEndObject();
	    }
	}
		
	/**
	 * Both keys are written every time, onViewed first. value must be non-null, and an object must
	 * already be open on jgen.
	 */
	public void serializeFields(FeaturedPinnedElement value, JsonGenerator jgen, SerializerProvider provider)
	        throws IOException
	{
		
	        
	        jgen.writeFieldName("onViewed");
	        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, provider);
	
	        
	        jgen.writeFieldName("id");
	        SimpleSerializers.serializeString(value.getId(), jgen, provider);
	
	}

}
