/*
 * Writes a PodcastDetailsBookmarkElement as a JSON object and is the counterpart of the matching
 * deserializer. serialize handles null and the enclosing braces. serializeFields writes four
 * fields in a fixed order: onResume and onPause through MethodsSerializer, label and id through
 * SimpleSerializers. register installs the static MODULE, which maps the element type to the
 * single INSTANCE.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PodcastDetailsBookmarkElementSerializer extends JsonSerializer<PodcastDetailsBookmarkElement>
{
	/**
	 * Created before MODULE so that the static block, which runs after the field initializers,
	 * adds a non-null serializer.
	 */
	public static final PodcastDetailsBookmarkElementSerializer INSTANCE = new PodcastDetailsBookmarkElementSerializer();
	public static final SimpleModule MODULE = new SimpleModule(PodcastDetailsBookmarkElementSerializer.class.getCanonicalName(), new Version(1, 0, 0, null, null, null));
	
	static {
		MODULE.addSerializer(PodcastDetailsBookmarkElement.class, INSTANCE);
	}
	
	private PodcastDetailsBookmarkElementSerializer() {
		
	}
	
	public static void register(ObjectMapper mapper) {
		mapper.registerModule(MODULE);
	}
	
	@Override
	public final void serialize(PodcastDetailsBookmarkElement value, JsonGenerator jgen,	SerializerProvider provider) throws IOException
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
	 * Writes no braces, so the caller must already have opened an object. Each field name is
	 * written even when its value is null. No "__type" is written; the deserializer accepts that
	 * because the type id is optional there.
	 */
	public void serializeFields(PodcastDetailsBookmarkElement value, JsonGenerator jgen, SerializerProvider provider) throws IOException
	{
    	jgen.writeFieldName( "onResume");
    		MethodsSerializer.INSTANCE.serialize( value.getOnResume(), jgen, provider);
    

    	jgen.writeFieldName( "label");
        SimpleSerializers.serializeString( value.getLabel(), jgen,( provider));
            
            
    	jgen.writeFieldName( "id");
        SimpleSerializers.serializeString( value.getId(), jgen,( provider));
            
            
    	jgen.writeFieldName( "onPause");
    		MethodsSerializer.INSTANCE.serialize( value.getOnPause(), jgen, provider);
    
    }
}
