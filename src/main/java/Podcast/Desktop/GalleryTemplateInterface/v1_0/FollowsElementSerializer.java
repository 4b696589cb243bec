package Podcast.Desktop.GalleryTemplateInterface.v1_0;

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
 * Writes a FollowsElement as a JSON object with no "__type" field.
 */
public class FollowsElementSerializer extends JsonSerializer<FollowsElement> {
    public static final FollowsElementSerializer INSTANCE = new FollowsElementSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.FollowsElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(FollowsElement.class, INSTANCE);
    }

    /**
     * Register this class as a Jackson Serializer for it's generated class
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    private FollowsElementSerializer() {}

    @Override
    public final void serialize(FollowsElement value, JsonGenerator gen, SerializerProvider ser) throws IOException {
        // Null becomes JSON null, which the deserializer reads back as null.
        if (value == null) {
            gen.writeNull();
        } else {
            gen.writeStartObject();
            serializeFields(value, gen, ser);
            gen.writeEndObject();
        }
    }

    /**
     * Writes the annotated serializable fields of the bean.
     *
     * @param value the bean to write fields from
     * @param gen   the generator to write too
     * @param ser   the serializer provider to use
     * @throws IOException
     */
    public void serializeFields(FollowsElement value, JsonGenerator gen, SerializerProvider ser) throws IOException {
        gen.writeFieldName("seeMore");
        FollowsSeeMoreElementSerializer.INSTANCE.serialize(value.getSeeMore(), gen, ser);
        gen.writeFieldName("header");
        SimpleSerializers.serializeString(value.getHeader(), gen, ser);
        gen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), gen, ser);
    }


}
