/*
 * Writes CompletedMetadataWriteElement as a JSON object for Jackson, emitting all ten properties,
 * including the inherited id, in a fixed order under the same names the deserializer reads. No
 * "__type" field is written, so reading the output back takes the deserializer's path without a
 * discriminator. A single INSTANCE is added to MODULE in the static block, and register installs
 * it on an ObjectMapper.
 */
package Podcast.CompletedInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class CompletedMetadataWriteElementSerializer
    extends JsonSerializer<CompletedMetadataWriteElement>
{

    public final static CompletedMetadataWriteElementSerializer INSTANCE = new CompletedMetadataWriteElementSerializer();
    public final static SimpleModule MODULE = new SimpleModule("Podcast.CompletedInterface.v1_0.CompletedMetadataWriteElementSerializer", new Version(1, 0, 0, null, null, null));

    private CompletedMetadataWriteElementSerializer() {
    }

    static {
        MODULE.addSerializer(CompletedMetadataWriteElement.class, INSTANCE);
    }

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(CompletedMetadataWriteElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        // A null element becomes JSON null instead of an object.
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Every property is written even when it is null; how a null is rendered is left to the
     * SimpleSerializers and StringsSerializer calls. Jackson's generator needs exactly one value
     * after each field name, so each name here is paired with one of those calls.
     */
    public void serializeFields(CompletedMetadataWriteElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException
    {
        jgen.writeFieldName("description");
        SimpleSerializers.serializeString(value.getDescription(), jgen, provider);
        jgen.writeFieldName("authors");
        StringsSerializer.INSTANCE.serialize(value.getAuthors(), jgen, provider);
        jgen.writeFieldName("podcastImage");
        SimpleSerializers.serializeString(value.getPodcastImage(), jgen, provider);
        jgen.writeFieldName("seasonNumber");
        SimpleSerializers.serializeInteger(value.getSeasonNumber(), jgen, provider);
        jgen.writeFieldName("image");
        SimpleSerializers.serializeString(value.getImage(), jgen, provider);
        jgen.writeFieldName("publishDate");
        SimpleSerializers.serializeString(value.getPublishDate(), jgen, provider);
        jgen.writeFieldName("podcastId");
        SimpleSerializers.serializeString(value.getPodcastId(), jgen, provider);
        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(value.getId(), jgen, provider);
        jgen.writeFieldName("podcastTitle");
        SimpleSerializers.serializeString(value.getPodcastTitle(), jgen, provider);
        jgen.writeFieldName("title");
        SimpleSerializers.serializeString(value.getTitle(), jgen, provider);
    }

}
