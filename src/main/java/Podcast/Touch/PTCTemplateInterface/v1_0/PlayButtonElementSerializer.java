package Podcast.Touch.PTCTemplateInterface.v1_0;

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
 * JSON Serializer for the {@link PlayButtonElement} class.
 */
public class PlayButtonElementSerializer extends JsonSerializer<PlayButtonElement>
{
    /**
     * PlayButtonElementSerializer instance.
     */
    public static final PlayButtonElementSerializer INSTANCE = new PlayButtonElementSerializer();

    /**
     * Module registering this serializer for {@link PlayButtonElement}.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.PlayButtonElementSerializer", new Version(
              1, 0, 0, null, null, null));

    static
    {
        // Runs once at class load so MODULE is complete before any caller can register it.
        MODULE.addSerializer(PlayButtonElement.class, INSTANCE);
    }

    // Singleton instance, use INSTANCE.
    private PlayButtonElementSerializer()
    {
        // No-op.
    }

    /**
     * Register this Serializer with the provided ObjectMapper.
     *
     * @param objectMapper Provided object mapper.
     */
    public static void register(ObjectMapper objectMapper)
    {
        // Without registering, the mapper will not use this serializer for PlayButtonElement.
        objectMapper.registerModule(MODULE);
    }

    /**
     * Serializes a {@link PlayButtonElement} object to JSON. Writes null for a null object, otherwise writes a JSON
     * object containing the fields written by serializeFields.
     *
     *
     * @param object the {@link PlayButtonElement} object to be serialized into JSON.
     * @param jGen the {@link JsonGenerator} responsible for writing the serialized JSON.
     * @param provider {@link SerializerProvider} to the object graph to serialize.
     * @throws IOException If a generator or I/O error occurs.
     */
    @Override
    public final void serialize(PlayButtonElement object, JsonGenerator jGen, SerializerProvider provider)
              throws IOException
    {
        // Check if the object to be serialized is null.
        if (null == object)
        {
            // A null element is written as JSON null, matching the null handling in the
            // deserializer.
            jGen.writeNull();
        }
        else
        {
            // Else the object is not null.
            jGen.writeStartObject();
            // The fields go between the braces written here; serializeFields itself writes no
            // braces, so it can be reused inside another object.
            serializeFields(object, jGen, provider);
            jGen.writeEndObject();
        }
    }

    /**
     * Serialize the fields in the {@link PlayButtonElement}-object to a JSON value.
     *
     *
     * @param object the {@link PlayButtonElement} object to be serialized into JSON.
     * @param jGen the {@link JsonGenerator} responsible for writing the serialized JSON.
     * @param provider {@link SerializerProvider} to the object graph to serialize.
     * @throws IOException If a generator or I/O error occurs.
     */
    public void serializeFields(PlayButtonElement object, JsonGenerator jGen, SerializerProvider provider) throws IOException
    {
        // Handle serialization of the mediaId instance variable.
        jGen.writeFieldName("mediaId");
        // Every field is written even when null, so the output always has all three keys in the
        // order mediaId, onItemSelected, text.
        SimpleSerializers.serializeString(object.getMediaId(), jGen, provider);
        // Handle serialization of the onItemSelected instance variable.
        jGen.writeFieldName("onItemSelected");
        // A null method list is handed to the list serializer as is.
        MethodsSerializer.INSTANCE.serialize(object.getOnItemSelected(), jGen, provider);
        // Handle serialization of the text instance variable.
        jGen.writeFieldName("text");
        SimpleSerializers.serializeString(object.getText(), jGen, provider);
    }
}
