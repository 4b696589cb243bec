/*
 * Writes an AccentOutlineBadgeElement as a JSON object through Jackson; register adds MODULE, with
 * INSTANCE bound to the class, to an ObjectMapper. serialize writes null for a null value and
 * otherwise wraps serializeFields in braces. serializeFields writes only the fields, with no
 * __type tag, so BadgeElementSerializer can open the object, add its own tag first and then call
 * it.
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

/**
 * Custom serializer for <code>AccentOutlineBadgeElement</code>.
 */
public class AccentOutlineBadgeElementSerializer
    extends JsonSerializer<AccentOutlineBadgeElement>
{
    public static final AccentOutlineBadgeElementSerializer INSTANCE = new AccentOutlineBadgeElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.CompactDetailTemplateInterface.v1_0.AccentOutlineBadgeElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(AccentOutlineBadgeElement.class, INSTANCE);
    }

    private AccentOutlineBadgeElementSerializer() { }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(AccentOutlineBadgeElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        if (value == null) {
            jgen.writeNull();
            return;
        }

        jgen.writeStartObject();
        serializeFields(value, jgen, provider);
        jgen.writeEndObject();
    }

    /**
     * Always writes both fields in a fixed order, text then onItemSelected, whatever their values.
     * The matching deserializer accepts them in either order.
     */
    public void serializeFields(AccentOutlineBadgeElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("text");
        SimpleSerializers.serializeString(value.getText(), jgen, provider);

        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, provider);

    }

}
