/*
 * Writes a VerticalSeeMoreItemElement as one JSON object through a single shared instance, which
 * register installs on an ObjectMapper via MODULE.
 */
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

public class VerticalSeeMoreItemElementSerializer
    extends JsonSerializer<VerticalSeeMoreItemElement>
{

    public static final VerticalSeeMoreItemElementSerializer INSTANCE = new VerticalSeeMoreItemElementSerializer();
    public static final SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Desktop.GalleryTemplateInterface.v1_0.VerticalSeeMoreItemElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(VerticalSeeMoreItemElement.class, INSTANCE);
    }

    private VerticalSeeMoreItemElementSerializer() {
        super();
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(VerticalSeeMoreItemElement o, JsonGenerator j, SerializerProvider ctx)
        throws IOException
    {
        // A null element becomes JSON null. Otherwise serializeFields fills the object between the
        // start and end tokens written here.
        if (o == null) {
            j.writeNull();
        } else {
            j.writeStartObject();
            serializeFields(o, j, ctx);
            j.writeEndObject();
        }
    }

    /**
     * Writes no braces itself and emits onItemSelected, then text, on every call whatever their
     * values; what a null turns into is up to the called serializers. The parent TemplateElement's
     * fields are not written here.
     */
    public void serializeFields(VerticalSeeMoreItemElement o, JsonGenerator j, SerializerProvider ctx)
        throws IOException
    {
        j.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(o.getOnItemSelected(), j, ctx);
        j.writeFieldName("text");
        SimpleSerializers.serializeString(o.getText(), j, ctx);
    }

}
