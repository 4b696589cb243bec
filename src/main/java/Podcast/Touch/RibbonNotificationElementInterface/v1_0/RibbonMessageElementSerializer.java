/*
 * Writes a RibbonMessageElement as a JSON object for Jackson: serialize handles null and the
 * braces, and serializeFields writes the members. INSTANCE is shared and registered with an
 * ObjectMapper through MODULE.
 */
package Podcast.Touch.RibbonNotificationElementInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RibbonMessageElementSerializer
    extends JsonSerializer<RibbonMessageElement>
{

    public final static RibbonMessageElementSerializer INSTANCE = new RibbonMessageElementSerializer();
    public final static SimpleModule MODULE;

    static {
        // Module named after this class with version 1.0.0, mapping RibbonMessageElement to
        // INSTANCE, which is already set because its declaration comes first.
        MODULE = new SimpleModule("Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonMessageElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(RibbonMessageElement.class, INSTANCE);
    }

    private RibbonMessageElementSerializer() {
    }

    public static void register(ObjectMapper om) {
        om.registerModule(MODULE);
    }

    public final void serialize(RibbonMessageElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null element is written as JSON null, not an empty object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(RibbonMessageElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // Both names are always written, textWithLinks before text, without a "__type" tag; an
        // unset value reaches its writer as null.
        jgen.writeFieldName("textWithLinks");
        TextWithLinksSerializer.INSTANCE.serialize(value.getTextWithLinks(), jgen, provider);
        jgen.writeFieldName("text");
        SimpleSerializers.serializeString(value.getText(), jgen, provider);
    }

}
