/*
 * Writes a SetEMPMediaMetadataMethod as a JSON object and packages the writer as a SimpleModule
 * for an ObjectMapper. serialize handles null and the braces, while serializeFields writes the
 * queue, metadata and forced entries through each field's own serializer.
 */
package Podcast.MelviVo.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SetEMPMediaMetadataMethodSerializer extends JsonSerializer<SetEMPMediaMetadataMethod> {

    public static final SetEMPMediaMetadataMethodSerializer INSTANCE = new SetEMPMediaMetadataMethodSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.MelviVo.v1_0.SetEMPMediaMetadataMethodSerializer", new Version(1, 0, 0, null, null, null));

    static {
        // Registered after INSTANCE exists, since static initializers run in textual order.
        MODULE.addSerializer(SetEMPMediaMetadataMethod.class, INSTANCE);
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * Private so that INSTANCE is the only instance.
     */
    private SetEMPMediaMetadataMethodSerializer() {

    }

    @Override
    public final void serialize(SetEMPMediaMetadataMethod value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // A null value becomes JSON null, which the matching deserializer reads back as a null
        // result.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes every field name unconditionally and emits no __type tag. What appears for a null
     * value is left to that field's serializer. The deserializer accepts these names in any order.
     */
    public void serializeFields(SetEMPMediaMetadataMethod instance, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(instance.getQueue(), jgen, provider);

        jgen.writeFieldName("metadata");
        EMPMediaMetadataElementSerializer.INSTANCE.serialize(instance.getMetadata(), jgen, provider);

        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(instance.isForced(), jgen, provider);

    }
}
