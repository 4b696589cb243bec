/*
 * Writes a RibbonCloseButtonElement as a JSON object for Jackson, with serialize handling null and
 * the object braces and serializeFields writing the members. The shared INSTANCE is registered
 * with an ObjectMapper through MODULE.
 */
package Podcast.Touch.RibbonNotificationElementInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RibbonCloseButtonElementSerializer
    extends JsonSerializer<RibbonCloseButtonElement>
{

    /**
     * Declared before the static block, so MODULE receives a non-null serializer.
     */
    public final static RibbonCloseButtonElementSerializer INSTANCE = new RibbonCloseButtonElementSerializer();
    public final static SimpleModule MODULE;

    static {
        MODULE = new SimpleModule("Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonCloseButtonElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(RibbonCloseButtonElement.class, INSTANCE);
    }

    private RibbonCloseButtonElementSerializer() {
    }

    public static void register(ObjectMapper om) {
        om.registerModule(MODULE);
    }

    public final void serialize(RibbonCloseButtonElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null element becomes JSON null instead of an object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(RibbonCloseButtonElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // Every field name is written whatever its value, in the order onItemSelected, icon, text,
        // with no "__type" tag; unset values are passed as null to the helper that writes them.
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, provider);
        jgen.writeFieldName("icon");
        SimpleSerializers.serializeString(value.getIcon(), jgen, provider);
        jgen.writeFieldName("text");
        SimpleSerializers.serializeString(value.getText(), jgen, provider);
    }

}
