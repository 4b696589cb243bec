/*
 * Writes a GlobalInvokeRemoteSkillMethod as a JSON object, emitting all eleven fields, including
 * the inherited queue and forced, in a fixed order through the matching ZalleDor and
 * SimpleSerializers writers. The single INSTANCE is packed into MODULE, and register adds that
 * module to an ObjectMapper.
 */
package PelteLix.v1_0;

import ZalleDor.v1_0.ClientStatesListSerializer;
import ZalleDor.v1_0.ExtraSerializer;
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

public class GlobalInvokeRemoteSkillMethodSerializer
    extends JsonSerializer<GlobalInvokeRemoteSkillMethod>
{

    /**
     * Declared ahead of the static block so MODULE receives an already created instance.
     */
    public final static GlobalInvokeRemoteSkillMethodSerializer INSTANCE = new GlobalInvokeRemoteSkillMethodSerializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("PelteLix.v1_0.GlobalInvokeRemoteSkillMethodSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(GlobalInvokeRemoteSkillMethod.class, INSTANCE);
    }

    private GlobalInvokeRemoteSkillMethodSerializer() {
    }

    /**
     * Registers our serializer module with the object mapper
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * A null value becomes JSON null; otherwise the braces are written here and serializeFields
     * writes only the fields between them.
     */
    @Override
    public final void serialize(GlobalInvokeRemoteSkillMethod value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            this.serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(GlobalInvokeRemoteSkillMethod value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // Every field name is written even when its value is null, leaving it to each value writer
        // how null appears; the names are the same ones GlobalInvokeRemoteSkillMethodDeserializer
        // recognises.
        jgen.writeFieldName("target");
        SimpleSerializers.serializeString(value.getTarget(), jgen, provider);
        jgen.writeFieldName("clientStates");
        ClientStatesListSerializer.INSTANCE.serialize(value.getClientStates(), jgen, provider);
        jgen.writeFieldName("url");
        SimpleSerializers.serializeString(value.getUrl(), jgen, provider);
        jgen.writeFieldName("before");
        MethodsSerializer.INSTANCE.serialize(value.getBefore(), jgen, provider);
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, provider);
        jgen.writeFieldName("preset");
        SimpleSerializers.serializeString(value.getPreset(), jgen, provider);
        jgen.writeFieldName("after");
        MethodsSerializer.INSTANCE.serialize(value.getAfter(), jgen, provider);
        jgen.writeFieldName("onSuccess");
        MethodsSerializer.INSTANCE.serialize(value.getOnSuccess(), jgen, provider);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), jgen, provider);
        jgen.writeFieldName("onError");
        MethodsSerializer.INSTANCE.serialize(value.getOnError(), jgen, provider);
        jgen.writeFieldName("extra");
        ExtraSerializer.INSTANCE.serialize(value.getExtra(), jgen, provider);
    }

}
