package Podcast.Touch.CompactDetailTemplateInterface.v1_0;

import Podcast.Touch.WidgetsInterface.v1_0.VisualShovelerCompactElementSerializer;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Serializer for ShowVisualShovelerMethod.
 */
public class ShowVisualShovelerMethodSerializer
        extends JsonSerializer<ShowVisualShovelerMethod>
{
    /**
     * Singleton instance.
     */
    public static final ShowVisualShovelerMethodSerializer INSTANCE =
            new ShowVisualShovelerMethodSerializer();

    /**
     * Module containing this serializer.
     */
    public static final SimpleModule MODULE =
        new SimpleModule("Podcast.Touch.CompactDetailTemplateInterface.v1_0.ShowVisualShovelerMethodSerializer",
                new Version(1, 0, 0, null, null, null));

    static
    {
        MODULE.addSerializer(ShowVisualShovelerMethod.class, INSTANCE);
    }

    /**
     * Private constructor.
     */
    private ShowVisualShovelerMethodSerializer()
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
    public final void serialize(ShowVisualShovelerMethod value, JsonGenerator jg, SerializerProvider serializerProvider)
            throws IOException
    {
        // A null value is written as JSON null, never as an empty object.
        if (value != null)
        {
            jg.writeStartObject();
            // Split out so the field writing can be reused without the surrounding braces.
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
     * @param value ShowVisualShovelerMethod to serialize.
     * @param jg Generator to write to.
     * @param serializerProvider Contextual data.
     *
     * @throws IOException if an error occurs.
     */
    public void serializeFields(ShowVisualShovelerMethod value, JsonGenerator jg, SerializerProvider
            serializerProvider) throws IOException
    {
        // All three fields are always written, with nulls passed to the nested serializers. No
        // "__type" tag is emitted, so the deserializer takes its untagged path.
        jg.writeFieldName("visualShoveler");
        VisualShovelerCompactElementSerializer.INSTANCE.serialize(value.getVisualShoveler(), jg, serializerProvider);

        jg.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jg, serializerProvider);

        jg.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), jg, serializerProvider);

    }
}
