/*
 * Writes an InvalidateFeaturedItemMethod as a JSON object with the keys id, queue and forced in
 * that order, or as JSON null when the value is null. serialize writes the braces and
 * serializeFields writes the keys between them. The single INSTANCE is added to MODULE when the
 * class loads, and register adds that module to an ObjectMapper. No "__type" key is written; the
 * matching deserializer accepts objects without one.
 */
package Podcast.Desktop.LatestTemplateInterface.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class InvalidateFeaturedItemMethodSerializer extends JsonSerializer<InvalidateFeaturedItemMethod> {
    
    public static final InvalidateFeaturedItemMethodSerializer INSTANCE = new InvalidateFeaturedItemMethodSerializer();
    
    public static final SimpleModule MODULE = new SimpleModule(InvalidateFeaturedItemMethodSerializer.class.getName(),
        new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addSerializer(InvalidateFeaturedItemMethod.class, INSTANCE);
    }
    
    private InvalidateFeaturedItemMethodSerializer() {
    }
    
    public static void register(final ObjectMapper out) {
        out.registerModule(MODULE);
    }
    
    @Override
    public final void serialize(final InvalidateFeaturedItemMethod value, final JsonGenerator out, final SerializerProvider provider) throws IOException {
        if (value == null) {
            out.writeNull();
            return;
        }

        // Write the start object
        out.writeStartObject();

        serializeFields(value, out, provider);
        
        // Write the end of the object
        out.writeEndObject();
    }    
    
    /**
     * All three keys are written every time, even when a getter returns null; how a null value is
     * written is left to SimpleSerializers and QueueSerializer. A direct caller must open the
     * object first and close it afterwards.
     */
    public void serializeFields(final InvalidateFeaturedItemMethod value, final JsonGenerator out, final SerializerProvider provider) 
    throws IOException {
        out.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), out, provider);
        
        out.writeFieldName("queue");
        // The queue value is written as a nested value through its own serializer instance.
        QueueSerializer.INSTANCE.serialize(value.getQueue(), out, provider);
        
        out.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), out, provider);
    }
}
