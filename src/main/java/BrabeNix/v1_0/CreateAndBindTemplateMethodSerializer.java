/*
 * Writes a CreateAndBindTemplateMethod to a Jackson JsonGenerator as a JSON object, through one
 * shared stateless instance that an ObjectMapper picks up once MODULE is registered. serialize
 * handles a null object and the surrounding braces, then serializeFields writes the four
 * properties in a fixed order (screenMode, template, queue, forced), handing each value to the
 * serializer for its type. No "__type" discriminator is written.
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
 * Serializer for BrabeNix.v1_0.CreateAndBindTemplateMethod
 */
@SuppressWarnings("all")
public class CreateAndBindTemplateMethodSerializer extends JsonSerializer<CreateAndBindTemplateMethod> {

    public static final CreateAndBindTemplateMethodSerializer INSTANCE = new CreateAndBindTemplateMethodSerializer();

    /**
     * The private constructor leaves INSTANCE as the only instance.
     */
    private CreateAndBindTemplateMethodSerializer() {}

    public static final SimpleModule MODULE = new SimpleModule("BrabeNix.v1_0.CreateAndBindTemplateMethodSerializer",
            new Version(1, 0, 0, null, null, null));
    static {
        MODULE.addSerializer(CreateAndBindTemplateMethod.class, INSTANCE);
    }

    public static void register(ObjectMapper mapper) {
        // Until this runs, the mapper does not use this serializer for
        // CreateAndBindTemplateMethod.
        mapper.registerModule(MODULE);
    }


    @Override
    @SuppressWarnings("unchecked")
    public final void serialize(
            CreateAndBindTemplateMethod object, JsonGenerator jgen, SerializerProvider provider
    ) throws IOException {
        // A null object becomes the JSON literal null, not an empty object.
        if (object == null) {
            jgen.writeNull();
            return;
        }

        jgen.writeStartObject();
        // serializeFields writes no braces of its own, so a direct caller must already have opened
        // an object on jgen.
        serializeFields(object, jgen, provider);
        jgen.writeEndObject();
    }


    public void serializeFields(CreateAndBindTemplateMethod object, final JsonGenerator jgen, final SerializerProvider provider
    ) throws IOException {

        // field: screenMode
        jgen.writeFieldName("screenMode");
        // Each field name is written without a null check on its value, so all four keys always
        // appear, whatever the value serializer emits for null.
        SimpleSerializers.serializeString(object.getScreenMode(), jgen, provider);

        // field: template
        jgen.writeFieldName("template");
        TemplateSerializer.INSTANCE.serialize(object.getTemplate(), jgen, provider);

        // field: queue
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(object.getQueue(), jgen, provider);

        // field: forced
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(object.isForced(), jgen, provider);

    }

}
