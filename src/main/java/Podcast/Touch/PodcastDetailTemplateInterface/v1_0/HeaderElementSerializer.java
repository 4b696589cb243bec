/*
 * Writes a HeaderElement as a JSON object through Jackson's generator, using one shared serializer
 * wrapped in a SimpleModule that register adds to an ObjectMapper. serialize writes null for a
 * null value; otherwise it writes the braces and leaves the fields to serializeFields.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Custom Json Serializer for HeaderElement. 
 */
public class HeaderElementSerializer extends JsonSerializer<HeaderElement> { 

   public static final HeaderElementSerializer INSTANCE = new HeaderElementSerializer(); 

   public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.HeaderElementSerializer", new Version(1, 0, 0, null, null, null)); 

   
   static {
        MODULE.addSerializer(HeaderElement.class, INSTANCE); 
   }


   private HeaderElementSerializer() { 
        // Singleton 
   }

   public static void register(ObjectMapper mapper) { 
        mapper.registerModule(MODULE); 
   }      

   @Override
   public final void serialize(HeaderElement value, JsonGenerator jgen, SerializerProvider provider) throws IOException { 
        // A null value becomes JSON null, which the matching deserializer turns back into null.
        if (value == null) { 
            jgen.writeNull();
            return; 
        } 

        jgen.writeStartObject(); 
        
        this.serializeFields(value, jgen, provider); 

        jgen.writeEndObject(); 

   } 

   /**
    * Writes no braces, so the caller must already have opened an object. All four keys are written
    * in a fixed order even when a property is null. No __type key is emitted, so
    * HeaderElementDeserializer reads this output through its no-type path.
    */
   public void serializeFields(HeaderElement value, JsonGenerator jgen, SerializerProvider provider) throws IOException { 
        jgen.writeFieldName("primaryText"); 

        SimpleSerializers.serializeString(value.getPrimaryText(), jgen, provider); 
        
        jgen.writeFieldName("secondaryText"); 

        SimpleSerializers.serializeString(value.getSecondaryText(), jgen, provider); 
        
        jgen.writeFieldName("image"); 

        SimpleSerializers.serializeString(value.getImage(), jgen, provider); 
        
        jgen.writeFieldName("label"); 

        SimpleSerializers.serializeString(value.getLabel(), jgen, provider); 
        
        
   } 
}
