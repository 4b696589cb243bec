/*
 * Writes a FeaturedItemWriteCacheElement as a JSON object through Jackson. serialize handles null
 * and the surrounding braces. serializeFields emits all sixteen fields in a fixed order, passing
 * each value to a string or boolean helper, to MethodsSerializer, or to another element
 * serializer. A single INSTANCE is placed in MODULE so that register can attach it to an
 * ObjectMapper.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElementSerializer;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class FeaturedItemWriteCacheElementSerializer
    extends JsonSerializer<FeaturedItemWriteCacheElement>
{
    /**
     * Initialized before MODULE and the static block, so the static block registers a constructed
     * serializer.
     */
    public final static FeaturedItemWriteCacheElementSerializer INSTANCE = new FeaturedItemWriteCacheElementSerializer();
    public final static SimpleModule MODULE = 
			new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FeaturedItemWriteCacheElementSerializer", 
            new Version(1, 0, 0, null, null, null));
    
	static {
        
        MODULE.addSerializer(FeaturedItemWriteCacheElement.class, INSTANCE);
    	
    }
	
    private FeaturedItemWriteCacheElementSerializer() {
    
    	//do nothing
    	
    }
    
    public static void register(ObjectMapper objectMapper) {
    	
    	objectMapper.registerModule(MODULE);

    }
    
    
    /**
     * A null element becomes a JSON null instead of an empty object. Otherwise the braces are
     * written here, so serializeFields can also write these fields into an object the caller has
     * already opened.
     */
    public final void serialize(FeaturedItemWriteCacheElement value, JsonGenerator jgen, SerializerProvider provider)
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
	 * Writes every key unconditionally, so the output always carries all sixteen keys. What
	 * appears for an unset field depends on the delegated serializer. value must be non-null,
	 * since each getter is called on it directly. The matching deserializer accepts keys in any
	 * order, so this order is not needed to read the output back.
	 */
	public void serializeFields(FeaturedItemWriteCacheElement value, JsonGenerator jgen, SerializerProvider provider)
	        throws IOException
	{
		
	        
	        jgen.writeFieldName("isDisabled");
	        // The getter carries the doubled prefix isIsDisabled, but the key written is
	        // "isDisabled", the name the deserializer matches.
	        SimpleSerializers.serializeBoolean(value.isIsDisabled(), jgen, provider);
	
	        
	        jgen.writeFieldName("onInvalidated");
	        MethodsSerializer.INSTANCE.serialize(value.getOnInvalidated(), jgen, provider);
	
	        
	        jgen.writeFieldName("tertiaryText");
	        SimpleSerializers.serializeString(value.getTertiaryText(), jgen, provider);
	
	        
	        jgen.writeFieldName("label");
	        SimpleSerializers.serializeString(value.getLabel(), jgen, provider);
	
	        
	        jgen.writeFieldName("primaryText");
	        SimpleSerializers.serializeString(value.getPrimaryText(), jgen, provider);
	
	        
	        jgen.writeFieldName("download");
	        // The nested serializer writes the whole download value directly after its key.
	        DownloadElementSerializer.INSTANCE.serialize(value.getDownload(), jgen, provider);
	
	        
	        jgen.writeFieldName("podcastId");
	        SimpleSerializers.serializeString(value.getPodcastId(), jgen, provider);
	
	        
	        jgen.writeFieldName("secondaryText");
	        SimpleSerializers.serializeString(value.getSecondaryText(), jgen, provider);
	
	        
	        jgen.writeFieldName("episodeOptions");
	        EpisodeOptionsElementSerializer.INSTANCE.serialize(value.getEpisodeOptions(), jgen, provider);
	
	        
	        jgen.writeFieldName("image");
	        SimpleSerializers.serializeString(value.getImage(), jgen, provider);
	
	        
	        jgen.writeFieldName("podcastImage");
	        SimpleSerializers.serializeString(value.getPodcastImage(), jgen, provider);
	
	        
	        jgen.writeFieldName("onImageSelected");
	        MethodsSerializer.INSTANCE.serialize(value.getOnImageSelected(), jgen, provider);
	
	        
	        jgen.writeFieldName("onPlaySelected");
	        MethodsSerializer.INSTANCE.serialize(value.getOnPlaySelected(), jgen, provider);
	
	        
	        jgen.writeFieldName("episodeId");
	        SimpleSerializers.serializeString(value.getEpisodeId(), jgen, provider);
	
	        
	        jgen.writeFieldName("onItemSelected");
	        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, provider);
	
	        
	        jgen.writeFieldName("bookmark");
	        BookmarkElementSerializer.INSTANCE.serialize(value.getBookmark(), jgen, provider);
	
	}

}
