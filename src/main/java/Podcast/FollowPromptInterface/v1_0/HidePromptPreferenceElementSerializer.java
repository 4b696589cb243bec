package Podcast.FollowPromptInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * <p> Serializer for <code>HidePromptPreferenceElement</code></p>
 */
public class HidePromptPreferenceElementSerializer extends JsonSerializer<HidePromptPreferenceElement> {
    /**
     * Single shared instance, used by the registered module.
     */
    public static final HidePromptPreferenceElementSerializer INSTANCE = new HidePromptPreferenceElementSerializer();

    /**
     * A Jackson module with the serializer
     */
    public static final SimpleModule MODULE = new SimpleModule(
            "Podcast.FollowPromptInterface.v1_0.HidePromptPreferenceElementSerializer",
            new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(HidePromptPreferenceElement.class, INSTANCE);
    }

    private HidePromptPreferenceElementSerializer() {
    }

    /**
     * Registers this serializer in the specified object mapper
     * @param objectMapper the mapper in which this object serializer will be registered
     */
    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * A null value writes JSON null; otherwise it writes an object holding the fields from
     * serializeFields.
     */
    @Override
    public final void serialize(final HidePromptPreferenceElement value, final JsonGenerator generator,
            final SerializerProvider provider) throws IOException {
        if (value == null) {
            generator.writeNull();
        } else {
            generator.writeStartObject();
            serializeFields(value, generator, provider);
            generator.writeEndObject();
        }
    }

    /**
     * This method, when overriden, adds more serialized fields to the JSON
     * @param value object being serialized
     * @param generator the Json generator
     * @param serializerProvider Json Serializer Provider
     * @throws IOException problem during serialization of fields
     */
    public void serializeFields(final HidePromptPreferenceElement value, final JsonGenerator generator,
            final SerializerProvider serializerProvider) throws IOException {
        // Always written, since a primitive long has no unset state; 0 is written as 0.
        generator.writeFieldName("updatedTime");
        SimpleSerializers.serializePrimitiveLong(value.getUpdatedTime(), generator, serializerProvider);
    }
}
