package Podcast.FollowInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Class for serializing
 * {@code Podcast.FollowInterface.v1_0.FollowMetadataWriteElement}
 * 
 */
public class FollowMetadataWriteElementSerializer
    extends JsonSerializer<FollowMetadataWriteElement>
{
    public static final FollowMetadataWriteElementSerializer INSTANCE = new FollowMetadataWriteElementSerializer();
    /**
     * Separate module names let the serializer and deserializer modules register side by side on
     * one ObjectMapper.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.FollowInterface.v1_0.FollowMetadataWriteElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(FollowMetadataWriteElement.class, INSTANCE);
    }

    private FollowMetadataWriteElementSerializer() {
    }

    /**
     * Register this serializer on an ObjectMapper
     * 
     * @param objectMapper
     *     The ObjectMapper for which this module is registered.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    /**
     * Serializes an instance of {@code FollowMetadataWriteElement} with the given {@code JsonGenerator}.
     * 
     * @param jgen
     *     The {@code JsonGenerator} used to generate the JSON for this structure.
     * @param serializerProvider
     *     The {@code SerializerProvider} used for serialization.
     * @throws IOException
     *     Any exception that occurs during generation.
     */
    @Override
    public final void serialize(FollowMetadataWriteElement value, JsonGenerator jgen, SerializerProvider serializerProvider)
        throws IOException
    {
        if (value == null) {
            // A null element is written as JSON null, which the deserializer maps back to null.
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, serializerProvider);
            jgen.writeEndObject();
        }
    }

    /**
     * Serialize the fields of FollowMetadataWriteElement.
     * 
     * @param jgen
     *     The {@code JsonGenerator} used to generate the JSON for this structure.
     * @param serializerProvider
     *     The {@code SerializerProvider} used for serialization.
     * @throws IOException
     *     Any exception that occurs during generation.
     */
    public void serializeFields(FollowMetadataWriteElement value, JsonGenerator jgen, SerializerProvider serializerProvider)
        throws IOException
    {
        // Every field is always written, including nulls, and no "__type" tag is emitted. The
        // deserializer accepts untagged input, so a round trip works.
        jgen.writeFieldName("title");
        SimpleSerializers.serializeString(value.getTitle(), jgen, serializerProvider);
        jgen.writeFieldName("image");
        SimpleSerializers.serializeString(value.getImage(), jgen, serializerProvider);
        jgen.writeFieldName("podcastShowVariantId");
        SimpleSerializers.serializeString(value.getPodcastShowVariantId(), jgen, serializerProvider);
        jgen.writeFieldName("publisher");
        SimpleSerializers.serializeString(value.getPublisher(), jgen, serializerProvider);
        // The inherited id is written between publisher and description. Readers match fields by
        // name, so this order does not matter to them.
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), jgen, serializerProvider);
        jgen.writeFieldName("description");
        SimpleSerializers.serializeString(value.getDescription(), jgen, serializerProvider);
    }

}
