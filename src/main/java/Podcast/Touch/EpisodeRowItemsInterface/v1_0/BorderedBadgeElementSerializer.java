/*
 * Writes a BorderedBadgeElement as a JSON object with onItemSelected, written by
 * MethodsSerializer, and text, written as a string; these are the same names its deserializer
 * reads. serialize handles null and the braces, and serializeFields writes the pairs. A static
 * SimpleModule wraps the single instance for registration on an ObjectMapper. No type tag is
 * written.
 */
package Podcast.Touch.EpisodeRowItemsInterface.v1_0;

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

    public final static BorderedBadgeElementSerializer INSTANCE = (new BorderedBadgeElementSerializer());
    public final static SimpleModule MODULE;

    private BorderedBadgeElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(BorderedBadgeElement value, JsonGenerator jsonGenerator, SerializerProvider provider)
        throws IOException
    {
        // A null value is written as JSON null, so the reader gets a null element back.
        if (value == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            serializeFields(value, jsonGenerator, provider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Writes the name/value pairs only, so it must be called inside an object the caller has
     * opened. The order is fixed: onItemSelected, then text.
     */
    public void serializeFields(BorderedBadgeElement value, JsonGenerator jsonGenerator, SerializerProvider provider)
        throws IOException
    {
        jsonGenerator.writeFieldName("onItemSelected");
        // The method list is delegated to the shared MethodsSerializer instance instead of being
        // written inline.
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jsonGenerator, provider);
        jsonGenerator.writeFieldName("text");
        SimpleSerializers.serializeString(value.getText(), jsonGenerator, provider);
    }

    static {
        // The module is built after INSTANCE because static initializers run in textual order.
        MODULE = new SimpleModule("Podcast.Touch.EpisodeRowItemsInterface.v1_0.BorderedBadgeElementSerializer", new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(BorderedBadgeElement.class, INSTANCE);
    }

}
