/*
 * Writes a BorderedBadgeElement as a JSON object of its text and onItemSelected values through
 * Jackson; serialize handles null and the braces, and serializeFields writes the two keys. The
 * static block registers the single INSTANCE in a SimpleModule, which register adds to an
 * ObjectMapper.
 */
package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class BorderedBadgeElementSerializer
    extends JsonSerializer<BorderedBadgeElement>
{

    public final static BorderedBadgeElementSerializer INSTANCE = new BorderedBadgeElementSerializer();
    public final static SimpleModule MODULE;

    private BorderedBadgeElementSerializer() {
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(final BorderedBadgeElement value, final JsonGenerator jgen, final SerializerProvider provider)
        throws IOException
    {
        // Null becomes JSON null, not an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes both keys in a fixed order, with no braces and no __type tag, so it must run between
     * writeStartObject and writeEndObject.
     */
    public void serializeFields(final BorderedBadgeElement value, final JsonGenerator jgen, final SerializerProvider ctxt)
        throws IOException
    {
        jgen.writeFieldName("text");
        SimpleSerializers.serializeString(value.getText(), jgen, ctxt);
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, ctxt);
    }

    static {
        MODULE = new SimpleModule("Podcast.Touch.CompactDetailTemplateInterface.v1_0.BorderedBadgeElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(BorderedBadgeElement.class, INSTANCE);
    }

}
