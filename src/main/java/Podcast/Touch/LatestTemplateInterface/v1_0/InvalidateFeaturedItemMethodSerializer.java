/*
 * Writes an InvalidateFeaturedItemMethod as a JSON object holding id, queue and forced, in that
 * order, with no "__type" entry; these are the field names the matching deserializer reads. The
 * shared INSTANCE is added to MODULE in the static block, and register installs that module on an
 * ObjectMapper.
 */
package Podcast.Touch.LatestTemplateInterface.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

@SuppressWarnings({"deprecation", "unchecked", "rawtypes"})
public class InvalidateFeaturedItemMethodSerializer extends JsonSerializer<InvalidateFeaturedItemMethod> {

    // INSTANCE is declared before MODULE and the static block runs after both, so addSerializer
    // always receives a non-null serializer.
    public static final InvalidateFeaturedItemMethodSerializer INSTANCE = new InvalidateFeaturedItemMethodSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.LatestTemplateInterface.v1_0.InvalidateFeaturedItemMethodSerializer",
            new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addSerializer(InvalidateFeaturedItemMethod.class, INSTANCE);
    }

    private InvalidateFeaturedItemMethodSerializer(){
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(InvalidateFeaturedItemMethod invalidateFeaturedItemMethod, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // A null value becomes JSON null and no object braces are written.
        if (invalidateFeaturedItemMethod == null) {
            jgen.writeNull();
            return;
        }

        jgen.writeStartObject();
        // serializeFields emits only name/value pairs, so callers using it directly must open and
        // close the object themselves.
        serializeFields(invalidateFeaturedItemMethod, jgen, provider);
        jgen.writeEndObject();

    }

    public void serializeFields(InvalidateFeaturedItemMethod invalidateFeaturedItemMethod, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // All three field names are written unconditionally, so the output never omits a key
        // whatever the values are.
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(invalidateFeaturedItemMethod.getId(), jgen, provider);
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(invalidateFeaturedItemMethod.getQueue(), jgen, provider);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(invalidateFeaturedItemMethod.isForced(), jgen, provider);
    }

}
