/*
 * Writes a HeaderElement as a JSON object with its four string fields, through one stateless
 * instance that MODULE lets register add to an ObjectMapper. serialize handles null and the
 * braces, and serializeFields writes only the name/value pairs inside them.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class HeaderElementSerializer
    extends JsonSerializer<HeaderElement> {

    public static final HeaderElementSerializer INSTANCE = new HeaderElementSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.DetailTemplateInterface.v1_0.HeaderElementSerializer",
                                                               new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(HeaderElement.class, INSTANCE);
    }

    private HeaderElementSerializer() { }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(HeaderElement shape, JsonGenerator jgen,
                                SerializerProvider provider)
            throws IOException {
        // A null element becomes JSON null, which the matching deserializer reads back as null.
        if (shape == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(shape, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes all four fields in a fixed order whatever their values, so null fields are not left
     * out here. How a null value is rendered is left to SimpleSerializers. The reader accepts
     * fields in any order, so this order is not needed for reading back.
     */
    public void serializeFields(HeaderElement shape, JsonGenerator jgen,
                                SerializerProvider provider)
            throws IOException {
        jgen.writeFieldName("secondaryText");
        SimpleSerializers.serializeString(shape.getSecondaryText(), jgen, provider);
        jgen.writeFieldName("label");
        SimpleSerializers.serializeString(shape.getLabel(), jgen, provider);
        jgen.writeFieldName("primaryText");
        SimpleSerializers.serializeString(shape.getPrimaryText(), jgen, provider);
        jgen.writeFieldName("image");
        SimpleSerializers.serializeString(shape.getImage(), jgen, provider);
    }
}
