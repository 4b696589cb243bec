/*
 * Writes an UnborderedBadgeElement as a JSON object with a Jackson serializer exposed as the
 * singleton INSTANCE and as a SimpleModule that register installs. serialize writes null for a
 * null element and otherwise wraps serializeFields in start and end object markers.
 * serializeFields writes both "onItemSelected" and "text", passing the values to MethodsSerializer
 * and the string helper. No "__type" discriminator is written, which the matching deserializer
 * treats as optional.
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

public class UnborderedBadgeElementSerializer
    extends JsonSerializer<UnborderedBadgeElement>
{

    /**
     * Module mapping UnborderedBadgeElement to INSTANCE, named by package plus class name at
     * version 1.0.0.
     */
    public static final SimpleModule MODULE;
    public static final UnborderedBadgeElementSerializer INSTANCE;

    static {
        INSTANCE = new UnborderedBadgeElementSerializer();
        MODULE = new SimpleModule((new StringBuilder()).append("Podcast.Touch.EpisodeRowItemsInterface.v1_0.").append("UnborderedBadgeElementSerializer").toString(), new Version(1, 0, 0, null, null, null));
        MODULE.addSerializer(Podcast.Touch.EpisodeRowItemsInterface.v1_0.UnborderedBadgeElement.class, INSTANCE);
    }

    private UnborderedBadgeElementSerializer() {}

    public static void register(ObjectMapper objectmapper) {
        objectmapper.registerModule(MODULE);
    }

    /**
     * Declared final, so subclasses can change only serializeFields, not the null handling or the
     * object brackets.
     */
    public final void serialize(UnborderedBadgeElement unborderedbadgeelement, JsonGenerator jsongenerator, SerializerProvider serializerprovider)
        throws IOException
    {
        if (unborderedbadgeelement == null)
        {
            jsongenerator.writeNull();
        } else
        {
            jsongenerator.writeStartObject();
            serializeFields(unborderedbadgeelement, jsongenerator, serializerprovider);
            jsongenerator.writeEndObject();
        }
    }

    /**
     * Writes field pairs only, so the caller must already have opened an object; the order is
     * fixed as onItemSelected then text, and a null value is still handed to its serializer
     * instead of the key being left out.
     */
    public void serializeFields(UnborderedBadgeElement unborderedbadgeelement, JsonGenerator jsongenerator, SerializerProvider serializerprovider)
        throws IOException
    {
        jsongenerator.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(unborderedbadgeelement.getOnItemSelected(), jsongenerator, serializerprovider);
        jsongenerator.writeFieldName("text");
        SimpleSerializers.serializeString(unborderedbadgeelement.getText(), jsongenerator, serializerprovider);
    }

}
