/*
 * Writes an InvalidateFeaturedItemMethod as a JSON object with Jackson's generator, using one
 * shared serializer registered through a SimpleModule. serialize handles null and the braces, and
 * serializeFields writes the three properties, passing queue to QueueSerializer's shared instance.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Custom Json Serializer for InvalidateFeaturedItemMethod. 
 */
public class InvalidateFeaturedItemMethodSerializer extends JsonSerializer<InvalidateFeaturedItemMethod> { 

   public static final InvalidateFeaturedItemMethodSerializer INSTANCE = new InvalidateFeaturedItemMethodSerializer(); 

   public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.InvalidateFeaturedItemMethodSerializer", new Version(1, 0, 0, null, null, null)); 

   
   static {
        MODULE.addSerializer(InvalidateFeaturedItemMethod.class, INSTANCE); 
   }


   private InvalidateFeaturedItemMethodSerializer() { 
        // Singleton 
   }

   public static void register(ObjectMapper mapper) { 
        mapper.registerModule(MODULE); 
   }      

   @Override
   public final void serialize(InvalidateFeaturedItemMethod value, JsonGenerator jgen, SerializerProvider provider) throws IOException { 
        // Null becomes JSON null, which InvalidateFeaturedItemMethodDeserializer reads back as
        // null.
        if (value == null) { 
            jgen.writeNull();
            return; 
        } 

        jgen.writeStartObject(); 
        
        this.serializeFields(value, jgen, provider); 

        jgen.writeEndObject(); 

   } 

   /**
    * Writes no braces, so it only yields valid JSON inside an object the caller has opened. The
    * keys id, queue and forced are written in that order each time, with null values included, and
    * no __type key is added.
    */
   public void serializeFields(InvalidateFeaturedItemMethod value, JsonGenerator jgen, SerializerProvider provider) throws IOException { 
        jgen.writeFieldName("id"); 

        SimpleSerializers.serializeString(value.getId(), jgen, provider); 
        
        jgen.writeFieldName("queue"); 

        // The nested serializer writes the queue value right after its key, and it is called even
        // when getQueue returns null.
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, provider); 
        
        jgen.writeFieldName("forced"); 

        SimpleSerializers.serializeBoolean(value.isForced(), jgen, provider); 
        
        
   } 
}
