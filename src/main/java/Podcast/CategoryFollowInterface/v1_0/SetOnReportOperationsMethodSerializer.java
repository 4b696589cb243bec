/*
 * Writes a SetOnReportOperationsMethod to JSON through Jackson as one object holding
 * onReportOperations, queue and forced, the same three fields
 * SetOnReportOperationsMethodDeserializer reads back. A single instance is wrapped in a
 * SimpleModule during static initialization, and register installs it on a mapper. serialize
 * writes null or the object braces and delegates the body to serializeFields, which calls the
 * shared MethodsSerializer and QueueSerializer for the nested values.
 */
package Podcast.CategoryFollowInterface.v1_0;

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

/**
 * Serializer for {@link SetOnReportOperationsMethod}.
 */
public class SetOnReportOperationsMethodSerializer extends
        JsonSerializer<SetOnReportOperationsMethod> {

    /**
     * Singleton instance of this class.
     */
    public static final SetOnReportOperationsMethodSerializer INSTANCE = new SetOnReportOperationsMethodSerializer();

    /**
     * Jackson serialization module which registers the given
     * serializer.
     */
    public static final SimpleModule MODULE =
            new SimpleModule(
                    "Podcast.CategoryFollowInterface.v1_0.SetOnReportOperationsMethodSerializer",
                    new Version(1, 0, 0, null, null, null));
    static {
        // INSTANCE is declared earlier, so it is already set when this static block adds it.
        MODULE.addSerializer(SetOnReportOperationsMethod.class, INSTANCE);
    }

    /**
     * Registers the jackson module with the
     * {@link SetOnReportOperationsMethodSerializer} serializer
     * on the given mapper.
     */
    public static void register(ObjectMapper objectMapper) {
       // Needed on each ObjectMapper that should use this serializer.
       objectMapper.registerModule(MODULE);
    }

    /**
     * Private so the module's INSTANCE is the only one.
     */
    private SetOnReportOperationsMethodSerializer() { }

    @Override
    public final void serialize(SetOnReportOperationsMethod m,
                          JsonGenerator jgen,
                          SerializerProvider ctxt) throws IOException {
        // Null becomes a JSON null, which the matching deserializer turns back into null.
        if (m == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(m, jgen, ctxt);
            jgen.writeEndObject();
        }
    }

    /**
     * Serializes the field for the
     * {@link SetOnReportOperationsMethod} class.
     */
    public void serializeFields(SetOnReportOperationsMethod m,
                                JsonGenerator jgen,
                                SerializerProvider ctxt)
        throws IOException {
        // No __type field is written; the deserializer treats an object without one as this type.
        jgen.writeFieldName("onReportOperations");
        MethodsSerializer.INSTANCE.serialize(m.getOnReportOperations(), jgen, ctxt);
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(m.getQueue(), jgen, ctxt);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(m.isForced(), jgen, ctxt);
    }
}
