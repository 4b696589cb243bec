/*
 * Writes a GridItemElement as a JSON object with all eight properties in a fixed order, under the
 * same names the deserializer reads. Each value is passed to SimpleSerializers, MethodsSerializer
 * or AboutElementSerializer. MODULE registers INSTANCE for GridItemElement with a Jackson
 * ObjectMapper.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class GridItemElementSerializer
    extends JsonSerializer<GridItemElement>
{

    public final static GridItemElementSerializer INSTANCE = new GridItemElementSerializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.GridItemElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(GridItemElement.class, INSTANCE);
    }

    private GridItemElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    /**
     * A null item becomes JSON null, and any other item has its fields wrapped in braces; no
     * "__type" marker is written, which the deserializer accepts because the marker is optional
     * there.
     */
    @Override
    public final void serialize(GridItemElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes only field names and values, with no braces, so the generator must already be inside
     * an object. Every field name is written even when the property is null; what appears for a
     * null value is up to the helper it is passed to.
     */
    public void serializeFields(GridItemElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("image");
        SimpleSerializers.serializeString(value.getImage(), jgen, provider);
        jgen.writeFieldName("onItemDeselected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemDeselected(), jgen, provider);
        jgen.writeFieldName("podcastShowVariantId");
        SimpleSerializers.serializeString(value.getPodcastShowVariantId(), jgen, provider);
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, provider);
        jgen.writeFieldName("about");
        AboutElementSerializer.INSTANCE.serialize(value.getAbout(), jgen, provider);
        jgen.writeFieldName("onAboutSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnAboutSelected(), jgen, provider);
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), jgen, provider);
        jgen.writeFieldName("altText");
        SimpleSerializers.serializeString(value.getAltText(), jgen, provider);
    }

}
