/*
 * Writes a HeaderElement as a JSON object holding its four string fields, or as JSON null when the
 * value is null. serialize writes the braces and serializeFields writes the body, so
 * serializeFields can also emit the same fields inside an object opened elsewhere. A static module
 * binds the single shared instance to HeaderElement, and register adds that module to a mapper.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class HeaderElementSerializer
    extends JsonSerializer<HeaderElement>
{

    public final static HeaderElementSerializer INSTANCE = new HeaderElementSerializer();
    public final static SimpleModule MODULE = new SimpleModule(HeaderElementSerializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(HeaderElement.class, INSTANCE);
    }

    private HeaderElementSerializer() {
    }

    public static void register(
        ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(
        HeaderElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null value produces JSON null, which the matching deserializer reads back as null.
        if (null == value) {
            jgen.writeNull();
        }
        else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(
        HeaderElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // All four names are written every time, in this fixed order, whatever their values. No
        // __type tag is written, so the deserializer takes its untagged path and accepts these
        // fields in any order.
        jgen.writeFieldName("secondaryText");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getSecondaryText(), jgen, provider);
        jgen.writeFieldName("label");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getLabel(), jgen, provider);
        jgen.writeFieldName("primaryText");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getPrimaryText(), jgen, provider);
        jgen.writeFieldName("image");
        com.amazon.cloud9.jackson.SimpleSerializers.serializeString(value.getImage(), jgen, provider);
    }

}
