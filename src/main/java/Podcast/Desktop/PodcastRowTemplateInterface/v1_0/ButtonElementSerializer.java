/*
 * Writes a ButtonElement as a JSON object with "onItemSelected" and "text" fields, and offers a
 * shared instance plus a Jackson module that registers it for that class.
 */
package Podcast.Desktop.PodcastRowTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ButtonElementSerializer
    extends JsonSerializer<ButtonElement>
{

    public final static ButtonElementSerializer INSTANCE = new ButtonElementSerializer();
    public final static SimpleModule MODULE;

    private ButtonElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(ButtonElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // null becomes a JSON null, which ButtonElementDeserializer reads back as null.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            this.serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    public void serializeFields(ButtonElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // Both fields are written on every call, the list first and then the text, whatever their
        // values. The deserializer matches fields by name, so it does not rely on this order.
        jgen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jgen, provider);
        jgen.writeFieldName("text");
        SimpleSerializers.serializeString(value.getText(), jgen, provider);
    }

    static {
        // INSTANCE is set earlier in textual order, so the module receives a non-null serializer.
        MODULE = new SimpleModule("Podcast.Desktop.PodcastRowTemplateInterface.v1_0.ButtonElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(ButtonElement.class, INSTANCE);
    }

}
