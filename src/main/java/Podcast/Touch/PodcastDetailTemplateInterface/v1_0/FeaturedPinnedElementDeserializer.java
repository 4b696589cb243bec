/*
 * Reads a FeaturedPinnedElement from a Jackson token stream. deserialize accepts a JSON null or an
 * object and may consume a leading "__type" tag, which must name this exact type. It then passes
 * the parser to deserializeFields, which sets onViewed through MethodsDeserializer and id through
 * a string helper, skipping any other key. INSTANCE is the only instance and sits in MODULE for
 * use through register.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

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

public class FeaturedPinnedElementDeserializer
    extends JsonDeserializer<FeaturedPinnedElement>
{
    
    /**
     * Declared ahead of MODULE and the static block, so the registration below receives a
     * constructed deserializer.
     */
    public final static FeaturedPinnedElementDeserializer INSTANCE = new FeaturedPinnedElementDeserializer();
    public final static SimpleModule MODULE = 
			new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FeaturedPinnedElementDeserializer", 
            new Version(1, 0, 0, null, null, null));
    
	static {
        
        MODULE.addDeserializer(FeaturedPinnedElement.class, INSTANCE);
    	
    }
	
    private FeaturedPinnedElementDeserializer() {
    	
    }

    public static void register(ObjectMapper objectMapper) {
    	
    	objectMapper.registerModule(MODULE);

    }
    
    /**
     * Leaves the parser on the object's closing brace; a token other than null or START_OBJECT
     * throws JsonParseException.
     */
    public FeaturedPinnedElement deserialize(JsonParser p, DeserializationContext ctx)
        throws IOException
    {
    	
        JsonToken t = p.getCurrentToken();
        if (t == JsonToken.VALUE_NULL) {
        	
            return null;
            
        } else if (t!=JsonToken.START_OBJECT) {
        	
            throw new JsonParseException(p, "Expected start of object, got " + t, p.getTokenLocation());
            
        }
        t = p.nextToken();
        if (t != JsonToken.FIELD_NAME) {
        	
            return deserializeFields(p, ctx);
            
        } else if ("__type".equals(p.getCurrentName())) {
        	
            // Only a first-position "__type" is read as a tag. Its value is taken, then the parser
            // advances so deserializeFields starts on the next key or END_OBJECT. For
            // {"__type":"X","id":"a"}, where X is any other tag, UnsupportedOperationException is
            // thrown.
            t = p.nextToken();
            if (t == null) {
            	
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                
            }
            String typeVal = p.getText();
            t = p.nextToken();
            if ("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#FeaturedPinnedElement".equals(typeVal)) {
            	
                return INSTANCE.deserializeFields(p, ctx);
                
            }
            throw new UnsupportedOperationException("Deserialization for the Sub-Type not supported: "+typeVal);
            
        } else {
        	
            return deserializeFields(p, ctx);
            
        }
    }

    /**
     * For {"id":"p1","extra":[1,2]} this sets id to "p1", skips the whole array, and stops at the
     * closing brace with onViewed still null.
     */
    public FeaturedPinnedElement deserializeFields(JsonParser p, DeserializationContext ctx)
        throws IOException
    {
    	
        FeaturedPinnedElement bean = new FeaturedPinnedElement();
        while (p.getCurrentToken() != JsonToken.END_OBJECT) {
        	
            if (p.getCurrentToken() != JsonToken.FIELD_NAME) {
            	
                throw new JsonParseException(p, "Expected field name, got "+p.getCurrentToken(), p.getTokenLocation());
                
            }
            String fieldName = p.getCurrentName();
            JsonToken t = p.nextToken();
            if (t == null) {
            	
                throw new JsonParseException(p, "Unexpected end of input", p.getTokenLocation());
                
            }
            if ("onViewed".equals(fieldName)) {
            	
                bean.setOnViewed(MethodsDeserializer.INSTANCE.deserialize(p, ctx));
                
            } else if ("id".equals(fieldName)) {
            	
                bean.setId(SimpleDeserializers.deserializeString(p, ctx));
                
            } else {
            	
                // skipChildren moves to the matching end of an array or object and leaves a scalar
                // in place, so the nextToken below always reaches the next key.
                p.skipChildren();
                
            }
            p.nextToken();
        }
        return bean;
    }

}
