/*
 * Writes a CreateTemplateMethod to a Jackson JsonGenerator as a JSON object, through one shared
 * stateless instance that an ObjectMapper uses once MODULE is registered. serialize writes null
 * for a null object, otherwise the braces around serializeFields, which emits queue, screenMode,
 * forced and template in that order. Each value goes to the serializer for its type.
 * CreateTemplateMethodDeserializer reads these same four keys in any order.
 */
package BrabeNix.v1_0;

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
 * Serializer for BrabeNix.v1_0.CreateTemplateMethod
 */
@SuppressWarnings("all")
public class CreateTemplateMethodSerializer extends JsonSerializer<CreateTemplateMethod> {

    public static final CreateTemplateMethodSerializer INSTANCE = new CreateTemplateMethodSerializer();

    private CreateTemplateMethodSerializer() {}

    public static final SimpleModule MODULE = new SimpleModule("BrabeNix.v1_0.CreateTemplateMethodSerializer",
            new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addSerializer(CreateTemplateMethod.class, INSTANCE);
    }

    public static void register(ObjectMapper mapper) {
        // The mapper only uses this serializer for CreateTemplateMethod after this call.
        mapper.registerModule(MODULE);
    }


    @Override
    @SuppressWarnings("unchecked")
    public final void serialize(
            CreateTemplateMethod object, JsonGenerator jgen, SerializerProvider provider
    ) throws IOException {
        // A null object becomes JSON null instead of an empty object.
        if (object == null) {
            jgen.writeNull();
            return;
        }

        jgen.writeStartObject();
        // serializeFields opens no object itself, so a direct caller must already have written the
        // start of one.
        serializeFields(object, jgen, provider);
        jgen.writeEndObject();
    }


    public void serializeFields(CreateTemplateMethod object, final JsonGenerator jgen, final SerializerProvider provider
    ) throws IOException {

        // field: queue
        jgen.writeFieldName("queue");
        // All four keys are written unconditionally; nothing here checks for a null value first.
        QueueSerializer.INSTANCE.serialize(object.getQueue(), jgen, provider);

        // field: screenMode
        jgen.writeFieldName("screenMode");
        SimpleSerializers.serializeString(object.getScreenMode(), jgen, provider);

        // field: forced
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(object.isForced(), jgen, provider);

        // field: template
        jgen.writeFieldName("template");
        TemplateSerializer.INSTANCE.serialize(object.getTemplate(), jgen, provider);

    }

}
