/*
 * Writes a HeaderElement as a JSON object for Jackson, through MODULE on an ObjectMapper or direct
 * calls on INSTANCE; EpisodeDetailTemplateSerializer uses INSTANCE for its header member.
 * serialize handles null and the braces, and serializeFields writes the seven members under the
 * same names that HeaderElementDeserializer switches on.
 */
package Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0;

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
 * Serializer implementation for Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.HeaderElement.
 */
public class HeaderElementSerializer extends JsonSerializer<HeaderElement> {
    /**
     * Declared before the static block so it is not null when added to MODULE.
     */
    public static final HeaderElementSerializer INSTANCE = new HeaderElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule(
        "Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.HeaderElementSerializer",
        new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addSerializer(HeaderElement.class, INSTANCE);
    }

    private HeaderElementSerializer() {
    }

    /**
     * Register this type's serializer directly on the given object mapper.
     * 
     * @param objectMapper ObjectMapper on which to register this type.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(HeaderElement value,
        JsonGenerator jsonGenerator,
        SerializerProvider serializerProvider) throws IOException {
        // Null becomes JSON null; serializeFields calls getters on value and needs a non-null
        // object.
        if (value == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            serializeFields(value, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Serialize the fields of the given object.
     * 
     * @param value Object to serialize.
     * @param jsonGenerator Generator to which the fields should be written.
     * @param serializerProvider SerializerProvider used for serialization.
     */
    public void serializeFields(HeaderElement value, JsonGenerator
        jsonGenerator, SerializerProvider serializerProvider) throws IOException {
        // No "__type" member is written, so HeaderElementDeserializer takes its untyped path when
        // reading this output; every member name is written even for null values, in the fixed
        // order below.
        jsonGenerator.writeFieldName("secondaryText");
        SimpleSerializers.serializeString(value.getSecondaryText(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("label");
        SimpleSerializers.serializeString(value.getLabel(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("primaryText");
        SimpleSerializers.serializeString(value.getPrimaryText(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("totalDurationMilliseconds");
        SimpleSerializers.serializeLong(value.getTotalDurationMilliseconds(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("tertiaryText");
        SimpleSerializers.serializeString(value.getTertiaryText(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("image");
        SimpleSerializers.serializeString(value.getImage(), jsonGenerator, serializerProvider);
        // onSecondaryTextSelected goes through MethodsSerializer, the one member here not written
        // by SimpleSerializers.
        jsonGenerator.writeFieldName("onSecondaryTextSelected");
        MethodsSerializer.INSTANCE.serialize(value.getOnSecondaryTextSelected(), jsonGenerator, serializerProvider);
    }

}
