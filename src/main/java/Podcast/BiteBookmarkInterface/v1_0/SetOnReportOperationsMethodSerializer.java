/*
 * Writes a SetOnReportOperationsMethod as JSON with Jackson. A null value becomes JSON null.
 * Otherwise serialize opens an object, serializeFields writes onReportOperations, queue and forced
 * in that order, and serialize closes the object. The single INSTANCE is bound in MODULE at class
 * load, so register only has to add the module to a mapper.
 */
package Podcast.BiteBookmarkInterface.v1_0;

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
    public static final SimpleModule MODULE = new SimpleModule("Podcast.BiteBookmarkInterface.v1_0.SetOnReportOperationsMethodSerializer", new Version(1, 0, 0, null, null, null));
    
    static {
        // Both static fields are already initialized here because they are declared above this
        // block.
        MODULE.addSerializer(SetOnReportOperationsMethod.class, INSTANCE);
    }
    
    private SetOnReportOperationsMethodSerializer() {
    }
    
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    @Override
    public final void serialize(SetOnReportOperationsMethod data, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (data == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            
            serializeFields(data, jgen, provider);
            
            jgen.writeEndObject();
        }
    }
    
    /**
     * Writes no braces, so it must run between writeStartObject and writeEndObject. All three
     * field names are always written. SetOnReportOperationsMethodDeserializer accepts them in any
     * order.
     */
    public void serializeFields(SetOnReportOperationsMethod data, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeFieldName("onReportOperations");
        MethodsSerializer.INSTANCE.serialize(data.getOnReportOperations(), jgen, provider);

        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(data.getQueue(), jgen, provider);

        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(data.isForced(), jgen, provider);

    }
}
