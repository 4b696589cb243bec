/*
 * Writes a RegularBarkerElement to JSON through Jackson, using a shared singleton that a mapper
 * picks up when the static MODULE is registered on it. serialize handles a null element and the
 * enclosing braces. serializeFields emits seven named fields in a fixed order, handing strings to
 * SimpleSerializers and the three method lists to MethodsSerializer.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class RegularBarkerElementSerializer
    extends JsonSerializer<RegularBarkerElement>
{
    private RegularBarkerElementSerializer()
    {
    }

    public static final RegularBarkerElementSerializer INSTANCE = new RegularBarkerElementSerializer();

    /**
     * The module is named after this class's canonical name. Static initialisers run top to
     * bottom, so INSTANCE and MODULE both exist when the static block below adds the singleton.
     */
    public static final SimpleModule MODULE = new SimpleModule(
        RegularBarkerElementSerializer.class.getCanonicalName(),
        new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(RegularBarkerElement.class, INSTANCE);
    }

    /**
     * Adds MODULE to the given mapper, so that mapper uses INSTANCE for RegularBarkerElement
     * values.
     */
    public static void register(ObjectMapper objectMapper)
    {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(
        RegularBarkerElement data,
        JsonGenerator jsonGen,
        SerializerProvider provider)
        throws IOException
    {
        if (data == null) {
            jsonGen.writeNull();
        } else {
            jsonGen.writeStartObject();

            serializeFields(data, jsonGen, provider);

            jsonGen.writeEndObject();
        }
    }

    /**
     * Writes name/value pairs only and no braces, so the generator must already be inside an open
     * object. Every field name is written whatever its value, in the order id,
     * backgroundImageLarge, onItemSelected, backgroundImageSmall, title, onViewed,
     * onContentFirstViewed.
     */
    public void serializeFields(
        RegularBarkerElement data,
        JsonGenerator jsonGen,
        SerializerProvider provider)
        throws IOException
    {
        jsonGen.writeFieldName("id");
        SimpleSerializers.serializeString(
            data.getId(), jsonGen, provider);

        jsonGen.writeFieldName("backgroundImageLarge");
        SimpleSerializers.serializeString(
            data.getBackgroundImageLarge(), jsonGen, provider);

        jsonGen.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(
            data.getOnItemSelected(), jsonGen, provider);

        jsonGen.writeFieldName("backgroundImageSmall");
        SimpleSerializers.serializeString(
            data.getBackgroundImageSmall(), jsonGen, provider);

        jsonGen.writeFieldName("title");
        SimpleSerializers.serializeString(
            data.getTitle(), jsonGen, provider);

        jsonGen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(
            data.getOnViewed(), jsonGen, provider);

        jsonGen.writeFieldName("onContentFirstViewed");
        MethodsSerializer.INSTANCE.serialize(
            data.getOnContentFirstViewed(), jsonGen, provider);
    }
}
