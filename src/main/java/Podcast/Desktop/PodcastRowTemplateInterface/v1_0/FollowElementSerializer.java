package Podcast.Desktop.PodcastRowTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * The JSON serializer definition for {@link Podcast.Desktop.PodcastRowTemplateInterface.v1_0.FollowElement}.
 *
 *
 * FollowElement is template element for facilitating follow action on an item in the list
 */
public class FollowElementSerializer extends JsonSerializer<FollowElement> {

    /**
     * Shared stateless instance; the constructor is private, so this is the only one.
     */
    public static final FollowElementSerializer INSTANCE = new FollowElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule(FollowElementSerializer.class.getName(),
        new Version(1, 0, 0, null, null, null));

    static {
        // Registered in the static block so MODULE is ready before register is called.
        MODULE.addSerializer(FollowElement.class, INSTANCE);
    }

    /**
     * Creates the serializer for FollowElement.
     */
    private FollowElementSerializer() {
        super();
    }

    /**
     * Registers FollowElementSerializer with an object mapper
     *
     * @param objectMapper the ObjectMapper to register the serializer with
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

   /**
     * JSON serializer for FollowElement object.
     *
     * @param value value
     * @param generator generator
     * @param provider provider
     */
    @Override
    public final void serialize(FollowElement value, JsonGenerator generator,
                                SerializerProvider provider) throws IOException {
        if (value == null) {
            // Null elements are written as JSON null, which the deserializer maps back to null.
            generator.writeNull();
        } else {
            generator.writeStartObject();

            // Written without a "__type" field; the deserializer accepts objects that lack it.
            serializeFields(value, generator, provider);

            generator.writeEndObject();
        }
    }

    /**
     * Serialize fields for FollowElement object.
     *
     * @param value value
     * @param generator generator
     * @param provider provider
     */
    public void serializeFields(FollowElement value, JsonGenerator generator,
                                SerializerProvider provider) throws IOException {
        // All three fields are always written, even when null, and in a fixed order.
        generator.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), generator, provider);


        generator.writeFieldName("onFollow");
        MethodsSerializer.INSTANCE.serialize(value.getOnFollow(), generator, provider);


        generator.writeFieldName("onUnFollow");
        MethodsSerializer.INSTANCE.serialize(value.getOnUnFollow(), generator, provider);
    }
}
