/*
 * Writes an InvokeRemoteSkillMethod as a JSON object with Jackson, offered as one shared instance
 * and a SimpleModule that register adds to an ObjectMapper. serialize handles null and the braces,
 * and serializeFields writes eleven keys in a fixed order, passing each value, null or not, to a
 * type-specific writer.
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

public class InvokeRemoteSkillMethodSerializer
    extends JsonSerializer<InvokeRemoteSkillMethod>
{

    /**
     * Created once in the static block; the private constructor keeps it the only instance, and
     * MODULE maps InvokeRemoteSkillMethod to it.
     */
    public final static InvokeRemoteSkillMethodSerializer INSTANCE;
    public final static SimpleModule MODULE;

    static {
        INSTANCE = new InvokeRemoteSkillMethodSerializer();
        MODULE = new SimpleModule("PelteLix.v1_0.InvokeRemoteSkillMethodSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(InvokeRemoteSkillMethod.class, INSTANCE);
    }

    private InvokeRemoteSkillMethodSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(InvokeRemoteSkillMethod obj, JsonGenerator gen, SerializerProvider provider)
        throws IOException
    {
        // A null object becomes JSON null rather than an empty object.
        if (obj == null) gen.writeNull();
         else {
            gen.writeStartObject();
            this.serializeFields(obj, gen, provider);
            gen.writeEndObject();
        }
    }

    /**
     * Writes only name/value pairs, so the caller must already have opened an object. The key
     * names match those InvokeRemoteSkillMethodDeserializer reads, and queue and forced come from
     * getters not declared in InvokeRemoteSkillMethod itself.
     */
    public void serializeFields(InvokeRemoteSkillMethod obj, JsonGenerator gen, SerializerProvider provider)
        throws IOException
    {
        gen.writeFieldName("url");
        SimpleSerializers.serializeString(obj.getUrl(), gen, provider);
        gen.writeFieldName("extra");
        ExtraSerializer.INSTANCE.serialize(obj.getExtra(), gen, provider);
        gen.writeFieldName("before");
        MethodsSerializer.INSTANCE.serialize(obj.getBefore(), gen, provider);
        gen.writeFieldName("after");
        MethodsSerializer.INSTANCE.serialize(obj.getAfter(), gen, provider);
        gen.writeFieldName("onSuccess");
        MethodsSerializer.INSTANCE.serialize(obj.getOnSuccess(), gen, provider);
        gen.writeFieldName("clientStates");
        ClientStatesListSerializer.INSTANCE.serialize(obj.getClientStates(), gen, provider);
        gen.writeFieldName("target");
        SimpleSerializers.serializeString(obj.getTarget(), gen, provider);
        // queue sits between target and preset here, but the deserializer accepts keys in any
        // order, so this placement only affects the output layout.
        gen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(obj.getQueue(), gen, provider);
        gen.writeFieldName("preset");
        SimpleSerializers.serializeString(obj.getPreset(), gen, provider);
        gen.writeFieldName("onError");
        MethodsSerializer.INSTANCE.serialize(obj.getOnError(), gen, provider);
        gen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(obj.isForced(), gen, provider);
    }

}
