/*
 * Writes a SavesElement to JSON through Jackson, using a singleton that a mapper picks up when
 * MODULE is registered. serialize emits null or wraps serializeFields in braces. serializeFields
 * writes id, header, seeMoreText, onViewed and onContentFirstViewed in that order, the same names
 * SavesElementDeserializer reads. It writes no __type field, which that deserializer does not
 * require.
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

public class SavesElementSerializer
    extends JsonSerializer<SavesElement>
{
    private SavesElementSerializer()
    {
    }

    public static final SavesElementSerializer INSTANCE = new SavesElementSerializer();

    public static final SimpleModule MODULE = new SimpleModule(
        SavesElementSerializer.class.getCanonicalName(),
        new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(SavesElement.class, INSTANCE);
    }

    public static void register(ObjectMapper objectMapper)
    {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(
        SavesElement data,
        JsonGenerator jsonGen,
        SerializerProvider provider)
        throws IOException
    {
        // A null element becomes JSON null rather than an empty object, and
        // SavesElementDeserializer turns that back into null.
        if (data == null) {
            jsonGen.writeNull();
        } else {
            jsonGen.writeStartObject();

            serializeFields(data, jsonGen, provider);

            jsonGen.writeEndObject();
        }
    }

    /**
     * Writes pairs only, so a caller using this directly must open and close the enclosing object
     * itself. Each field name is written whatever its value.
     */
    public void serializeFields(
        SavesElement data,
        JsonGenerator jsonGen,
        SerializerProvider provider)
        throws IOException
    {
        jsonGen.writeFieldName("id");
        SimpleSerializers.serializeString(
            data.getId(), jsonGen, provider);

        jsonGen.writeFieldName("header");
        SimpleSerializers.serializeString(
            data.getHeader(), jsonGen, provider);

        jsonGen.writeFieldName("seeMoreText");
        SimpleSerializers.serializeString(
            data.getSeeMoreText(), jsonGen, provider);

        jsonGen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(
            data.getOnViewed(), jsonGen, provider);

        jsonGen.writeFieldName("onContentFirstViewed");
        MethodsSerializer.INSTANCE.serialize(
            data.getOnContentFirstViewed(), jsonGen, provider);
    }
}
