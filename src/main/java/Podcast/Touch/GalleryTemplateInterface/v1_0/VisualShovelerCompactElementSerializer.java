/*
 * Writes a VisualShovelerCompactElement as a JSON object for Jackson, with one shared INSTANCE
 * wrapped in MODULE for registration on an ObjectMapper. serialize writes the braces and delegates
 * to serializeFields for the six named fields, which are handled by per-type serializers. No
 * __type field is written, so VisualShovelerCompactElementDeserializer reads this output through
 * its untyped path.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class VisualShovelerCompactElementSerializer
    extends JsonSerializer<VisualShovelerCompactElement>
{

    public final static VisualShovelerCompactElementSerializer INSTANCE = new VisualShovelerCompactElementSerializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Touch.GalleryTemplateInterface.v1_0.VisualShovelerCompactElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(VisualShovelerCompactElement.class, INSTANCE);
    }

    private VisualShovelerCompactElementSerializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    public final void serialize(VisualShovelerCompactElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null element becomes JSON null, which the matching deserializer turns back into null.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * All six fields are written even when a value is null; the per-type serializers receive that
     * null and decide how to write it. Each field name matches one that
     * VisualShovelerCompactElementDeserializer recognises.
     */
    public void serializeFields(VisualShovelerCompactElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), jgen, provider);
        jgen.writeFieldName("items");
        VerticalItemsSerializer.INSTANCE.serialize(value.getItems(), jgen, provider);
        jgen.writeFieldName("seeMore");
        VerticalSeeMoreItemElementSerializer.INSTANCE.serialize(value.getSeeMore(), jgen, provider);
        jgen.writeFieldName("header");
        SimpleSerializers.serializeString(value.getHeader(), jgen, provider);
        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnViewed(), jgen, provider);
        jgen.writeFieldName("onContentFirstViewed");
        MethodsSerializer.INSTANCE.serialize(value.getOnContentFirstViewed(), jgen, provider);
    }

}
