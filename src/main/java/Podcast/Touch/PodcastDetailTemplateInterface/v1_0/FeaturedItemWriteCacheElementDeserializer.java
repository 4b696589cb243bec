/*
 * Reads a FeaturedItemWriteCacheElement from a Jackson token stream. deserialize accepts a JSON
 * null or an object and may consume a leading "__type" field, which must name this exact type. It
 * then passes the parser, positioned on the first field name or the closing brace, to
 * deserializeFields. That loop maps sixteen known keys to setters, hands nested values to other
 * element deserializers and to MethodsDeserializer, and skips any other key. One shared INSTANCE
 * is placed in MODULE so that register can attach it to an ObjectMapper.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElementDeserializer;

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

public class FeaturedItemWriteCacheElementDeserializer
    extends JsonDeserializer<FeaturedItemWriteCacheElement>
{
    
    /**
     * Declared before MODULE and the static block, so it is already constructed when the static
     * block adds it to MODULE.
     */
    public final static FeaturedItemWriteCacheElementDeserializer INSTANCE = new FeaturedItemWriteCacheElementDeserializer();
    public final static SimpleModule MODULE = 
			new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FeaturedItemWriteCacheElementDeserializer", 
            new Version(1, 0, 0, null, null, null));
    
	static {
        
        // Any mapper that registers MODULE resolves FeaturedItemWriteCacheElement through
        // INSTANCE.
        MODULE.addDeserializer(FeaturedItemWriteCacheElement.class, INSTANCE);
    	
    }
	
    /**
     * Private, so INSTANCE stays the only instance; the class keeps no per-call state in fields.
     */
    private FeaturedItemWriteCacheElementDeserializer() {
    	
    }

    public static void register(ObjectMapper objectMapper) {
    	
    	objectMapper.registerModule(MODULE);

    }
    
    /**
     * Expects the parser to sit on the value's first token. A JSON null yields null, and any token
     * other than START_OBJECT throws JsonParseException. On success the parser is left on the
     * object's closing brace.
     */
    public FeaturedItemWriteCacheElement deserialize(JsonParser p, DeserializationContext ctx)
        throws IOException
    {
    	
        JsonToken t = p.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
        	
            return null;
            
        } else if (t!=JsonToken.START_OBJECT) {
        	
            throw new JsonParseException(p, "Expected start of object, got " + t, p.getTokenLocation());
            
        }
        // Moves inside the object. For an empty object this token is END_OBJECT, which
        // deserializeFields sees at once, so it returns a bean with every field unset.
        t = p.nextToken();
        if (t != JsonToken.FIELD_NAME) {
        	
            return deserializeFields(p, ctx);
            
        } else if ("__type".equals(p.getCurrentName())) {
        	
            // A "__type" tag counts only as the first field; later in the object it falls to the
            // unknown-key branch and is skipped. The tag's value is read, then the parser steps to
            // the next field name or closing brace before the check.
            t = p.nextToken();
            if (t == null) {
            	
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                
            }
            String typeVal = p.getText();
            t = p.nextToken();
            // Only the exact tag for this type is accepted. A tag naming any other type ends in
            // UnsupportedOperationException rather than a parse error.
            if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#FeaturedItemWriteCacheElement".equals(typeVal)) {
            	
                return INSTANCE.deserializeFields(p, ctx);
                
            }
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+typeVal);
            
        } else {
        	
            return deserializeFields(p, ctx);
            
        }
    }

    /**
     * Loop invariant: at the top of each pass the current token is a field name or END_OBJECT.
     * Each value reader must leave the parser on the value's last token, which is the closing
     * brace or bracket for containers. The nextToken at the bottom then lands on the next key.
     * Keys missing from the input leave the bean's defaults in place.
     */
    public FeaturedItemWriteCacheElement deserializeFields(JsonParser p, DeserializationContext ctx)
        throws IOException
    {
    	
        FeaturedItemWriteCacheElement bean = new FeaturedItemWriteCacheElement();
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
        	
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
            	
                throw new JsonParseException(p, "Expected field name, got "+p.getCurrentToken(), p.getTokenLocation());
                
            }
            String fieldName = p.getCurrentName();
            // Steps to the field's value; a null token here means the input ended mid-object.
            JsonToken t = p.nextToken();
            if (t == null) {
            	
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                
            }
            if ("isDisabled".equals(fieldName)) {
            	
                bean.setIsDisabled(SimpleDeserializers.deserializeBoolean(p, ctx));
                
            } else if ("onInvalidated".equals(fieldName)) {
            	
                bean.setOnInvalidated(MethodsDeserializer.INSTANCE.deserialize(p, ctx));
                
            } else if ("tertiaryText".equals(fieldName)) {
            	
                bean.setTertiaryText(SimpleDeserializers.deserializeString(p, ctx));
                
            } else if ("label".equals(fieldName)) {
            	
                bean.setLabel(SimpleDeserializers.deserializeString(p, ctx));
                
            } else if ("primaryText".equals(fieldName)) {
            	
                bean.setPrimaryText(SimpleDeserializers.deserializeString(p, ctx));
                
            } else if ("download".equals(fieldName)) {
            	
                bean.setDownload(DownloadElementDeserializer.INSTANCE.deserialize(p, ctx));
                
            } else if ("podcastId".equals(fieldName)) {
            	
                bean.setPodcastId(SimpleDeserializers.deserializeString(p, ctx));
                
            } else if ("secondaryText".equals(fieldName)) {
            	
                bean.setSecondaryText(SimpleDeserializers.deserializeString(p, ctx));
                
            } else if ("episodeOptions".equals(fieldName)) {
            	
                bean.setEpisodeOptions(EpisodeOptionsElementDeserializer.INSTANCE.deserialize(p, ctx));
                
            } else if ("image".equals(fieldName)) {
            	
                bean.setImage(SimpleDeserializers.deserializeString(p, ctx));
                
            } else if ("podcastImage".equals(fieldName)) {
            	
                bean.setPodcastImage(SimpleDeserializers.deserializeString(p, ctx));
                
            } else if ("onImageSelected".equals(fieldName)) {
            	
                bean.setOnImageSelected(MethodsDeserializer.INSTANCE.deserialize(p, ctx));
                
            } else if ("onPlaySelected".equals(fieldName)) {
            	
                bean.setOnPlaySelected(MethodsDeserializer.INSTANCE.deserialize(p, ctx));
                
            } else if ("episodeId".equals(fieldName)) {
            	
                bean.setEpisodeId(SimpleDeserializers.deserializeString(p, ctx));
                
            } else if ("onItemSelected".equals(fieldName)) {
            	
                bean.setOnItemSelected(MethodsDeserializer.INSTANCE.deserialize(p, ctx));
                
            } else if ("bookmark".equals(fieldName)) {
            	
                bean.setBookmark(BookmarkElementDeserializer.INSTANCE.deserialize(p, ctx));
                
            } else {
            	
                // For an unknown key, skipChildren jumps to the end of a nested object or array
                // and leaves a scalar as the current token. Either way, the trailing nextToken
                // moves on to the next key.
                p.skipChildren();
                
            }
            // Advances past the value just read, to the next field name or to END_OBJECT, which
            // ends the loop.
            p.nextToken();
        }
        return bean;
    }

}
