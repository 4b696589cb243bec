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
 * Serializer for UnborderedBadgeElement.
 */
public class UnborderedBadgeElementSerializer
        extends JsonSerializer<UnborderedBadgeElement>
{
    /**
     * Singleton instance.
     */
    public static final UnborderedBadgeElementSerializer INSTANCE =
            new UnborderedBadgeElementSerializer();

    /**
     * Module containing this serializer.
     */
    public static final SimpleModule MODULE =
        new SimpleModule("Podcast.Touch.CompactDetailTemplateInterface.v1_0.UnborderedBadgeElementSerializer",
                new Version(1, 0, 0, null, null, null));

    static
    {
        MODULE.addSerializer(UnborderedBadgeElement.class, INSTANCE);
    }

    /**
     * Private constructor.
     */
    private UnborderedBadgeElementSerializer()
    {
    }

    /**
     * Registers package module with the given object mapper.
     *
     * @param objectMapper Object mapper to register this module with.
     */
    public static void register(ObjectMapper objectMapper)
    {
        objectMapper.registerModule(MODULE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void serialize(UnborderedBadgeElement value, JsonGenerator jg, SerializerProvider serializerProvider)
            throws IOException
    {
        // Null is written as JSON null rather than an empty object.
        if (value != null)
        {
            jg.writeStartObject();
            serializeFields(value, jg, serializerProvider);
            jg.writeEndObject();
        }
        else
        {
            jg.writeNull();
        }
    }

    /**
     * Serializes fields of the concrete type.
     *
     * @param value UnborderedBadgeElement to serialize.
     * @param jg Generator to write to.
     * @param serializerProvider Contextual data.
     *
     * @throws IOException if an error occurs.
     */
    public void serializeFields(UnborderedBadgeElement value, JsonGenerator jg, SerializerProvider
            serializerProvider) throws IOException
    {
        // Both fields are always written, even when null. No type tag is emitted, which matches
        // the deserializer's untagged path.
        jg.writeFieldName("text");
        SimpleSerializers.serializeString(value.getText(), jg, serializerProvider);

        jg.writeFieldName("onItemSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnItemSelected(), jg, serializerProvider);

    }
}
