package Podcast.Desktop.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Writes a FeatureBarkerElement as a JSON object without a "__type" field.
 */
public class FeatureBarkerElementSerializer extends JsonSerializer<FeatureBarkerElement> {
    public static final FeatureBarkerElementSerializer INSTANCE = new FeatureBarkerElementSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.FeatureBarkerElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(FeatureBarkerElement.class, INSTANCE);
    }

    /**
     * Register this class as a Jackson Serializer for it's generated class
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    private FeatureBarkerElementSerializer() {}

    @Override
    public final void serialize(FeatureBarkerElement value, JsonGenerator gen, SerializerProvider ser) throws IOException {
        // A null element is written as JSON null, matching the deserializer's handling of null.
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
    public void serializeFields(FeatureBarkerElement value, JsonGenerator gen, SerializerProvider ser) throws IOException {
        gen.writeFieldName("barker");
        BarkerItemElementSerializer.INSTANCE.serialize(value.getBarker(), gen, ser);
        gen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), gen, ser);
    }


}
