/*
 * Writes a SetPTCPreferencesMethod as a JSON object through one shared serializer instance that a
 * SimpleModule registers for that class. serialize handles null and the braces. serializeFields
 * writes the three keys that SetPTCPreferencesMethodDeserializer reads back.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SetPTCPreferencesMethodSerializer extends JsonSerializer<SetPTCPreferencesMethod> {
    public static final SetPTCPreferencesMethodSerializer INSTANCE;
    public static final SimpleModule MODULE;

    static {
        INSTANCE = new SetPTCPreferencesMethodSerializer();
        MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.SetPTCPreferencesMethodSerializer", new com.fasterxml.jackson.core.Version(1, 0, 0, null, null, null));
        SetPTCPreferencesMethodSerializer.MODULE.addSerializer(SetPTCPreferencesMethod.class, SetPTCPreferencesMethodSerializer.INSTANCE);
    }

    private SetPTCPreferencesMethodSerializer() { }

    public static void register(final com.fasterxml.jackson.databind.ObjectMapper mapper) {
        mapper.registerModule(SetPTCPreferencesMethodSerializer.MODULE);
    }

    @Override
    public final void serialize(final SetPTCPreferencesMethod bean, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider) throws IOException {
    	// A null bean is written as JSON null, which the deserializer maps back to null.
    	if (bean == null) {
        jsonGenerator.writeNull();
        } else {
        jsonGenerator.writeStartObject();
        this.serializeFields(bean, jsonGenerator, serializerProvider);
        jsonGenerator.writeEndObject();
        }
    }

    /**
     * Always writes showPTCIngress, queue and forced in this order with no "__type" tag, handing
     * null values to the value serializers as they are. The caller must already have opened the
     * object.
     */
    public void serializeFields(final SetPTCPreferencesMethod bean, final JsonGenerator jsonGenerator, final SerializerProvider serializerProvider) throws IOException {
        jsonGenerator.writeFieldName("showPTCIngress");
        SimpleSerializers.serializeBoolean(bean.isShowPTCIngress(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(bean.getQueue(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(bean.isForced(), jsonGenerator, serializerProvider);
    }
}
