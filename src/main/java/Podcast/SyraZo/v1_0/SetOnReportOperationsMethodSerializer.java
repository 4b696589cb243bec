/*
 * Writes SetOnReportOperationsMethod as a JSON object with queue, forced and onReportOperations
 * fields, each handed to the serializer for its type. serialize writes null, or puts braces around
 * serializeFields. serializeFields writes only the three fields, so it needs an object that is
 * already open. The static block adds INSTANCE to MODULE at class load, and register installs
 * MODULE on an ObjectMapper.
 */
package Podcast.SyraZo.v1_0;

import ZalleDor.v1_0.MethodsSerializer;
import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SetOnReportOperationsMethodSerializer extends JsonSerializer<SetOnReportOperationsMethod> {
    
    public static final SetOnReportOperationsMethodSerializer INSTANCE = new SetOnReportOperationsMethodSerializer();
    
    public static final SimpleModule MODULE = new SimpleModule("Podcast.SyraZo.v1_0.SetOnReportOperationsMethodSerializer", new Version(1, 0,
                                                                                                                                                       0, null, null, null));
    
    // CHECKSTYLE:OFF
    static {
        MODULE.addSerializer(SetOnReportOperationsMethod.class, INSTANCE);
    }
    
    // CHECKSTYLE:ON
    private SetOnReportOperationsMethodSerializer() {
        
    }
    
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    @Override
    public final void serialize(final SetOnReportOperationsMethod value, final JsonGenerator generator, final SerializerProvider serializerProvider)
        throws IOException {
        // A null method is written as JSON null, not as an object with null fields.
        if ( value == null ) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            serializeFields(value, generator, serializerProvider);
            generator.writeEndObject();
        }
    }
    
    public void serializeFields(final SetOnReportOperationsMethod value, final JsonGenerator generator, final SerializerProvider serializerProvider)
        throws IOException {
        // All three fields are written every time in this fixed order, even when a value is null.
        // The key names match those the deserializer looks for, so renaming one here stops the
        // JSON from being read back into that field.
        String key = "queue";
        generator.writeFieldName(key);
        QueueSerializer.INSTANCE.serialize(value.getQueue(), generator, serializerProvider);
        key = "forced";
        generator.writeFieldName(key);
        // The value from isForced goes through SimpleSerializers.serializeBoolean, which decides
        // how it is written.
        SimpleSerializers.serializeBoolean(value.isForced(), generator, serializerProvider);
        key = "onReportOperations";
        generator.writeFieldName(key);
        MethodsSerializer.INSTANCE.serialize(value.getOnReportOperations(), generator, serializerProvider);
    }
    
}
