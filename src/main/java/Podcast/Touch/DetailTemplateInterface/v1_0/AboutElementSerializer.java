/*
 * Writes an AboutElement as a JSON object, using a singleton serializer that register() adds to an
 * ObjectMapper through its SimpleModule. serialize() handles null and the surrounding braces, and
 * serializeFields() writes the members, so they can also be emitted inside an object opened
 * elsewhere.
 */
package Podcast.Touch.DetailTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class AboutElementSerializer
    extends JsonSerializer<AboutElement>
{

    public static final AboutElementSerializer INSTANCE = new AboutElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.DetailTemplateInterface.v1_0.AboutElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(AboutElement.class, INSTANCE);
    }

    private AboutElementSerializer() {
        ;
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(AboutElement value, JsonGenerator g, SerializerProvider provider)
        throws IOException
    {
        if (value == null) {
            g.writeNull();
        } else {
            g.writeStartObject();
            serializeFields(value, g, provider);
            g.writeEndObject();
        }
    }

    /**
     * Both field names are written on every call, whatever the values, with onItemSelected before
     * description; what a null value becomes is left to the delegated serializers, and no "__type"
     * tag is written.
     */
    public void serializeFields(AboutElement value, JsonGenerator g, SerializerProvider provider)
        throws IOException
    {
        g.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), g, provider);
        g.writeFieldName("description");
        SimpleSerializers.serializeString(value.getDescription(), g, provider);
    }

}
