/*
 * Writes an EpisodeDescriptiveShovelerElement as a JSON object using a singleton serializer, also
 * offered as a SimpleModule that register adds to an ObjectMapper. serialize handles the null case
 * and the object braces. serializeFields writes the six fields under the same names the
 * deserializer reads, passing each value to the serializer for its type. No "__type" field is
 * written, and the deserializer accepts objects without one.
 */
package Podcast.Touch.GalleryTemplateInterface.v1_0;

import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElementsSerializer;

import ZalleDor.v1_0.MethodsSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class EpisodeDescriptiveShovelerElementSerializer extends JsonSerializer<EpisodeDescriptiveShovelerElement> {
    public static final EpisodeDescriptiveShovelerElementSerializer INSTANCE = new EpisodeDescriptiveShovelerElementSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeDescriptiveShovelerElementSerializer",
        new Version(1, 0, 0, null, null, null));

    static {
        // Runs after INSTANCE is assigned, because static initializers run in textual order, so
        // the module holds the singleton.
        MODULE.addSerializer(EpisodeDescriptiveShovelerElement.class, INSTANCE);
    }

    public static void register(final ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    private EpisodeDescriptiveShovelerElementSerializer() {

    }

    @Override
    public final void serialize(final EpisodeDescriptiveShovelerElement obj, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        // A null element becomes JSON null rather than an empty object.
        if (obj == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(obj, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes every field name even when a getter returns null, so the output always carries all
     * six keys, and null handling is left to each field serializer. It writes no braces, so
     * callers must wrap it in writeStartObject and writeEndObject, as serialize does.
     */
    public void serializeFields(final EpisodeDescriptiveShovelerElement obj, final JsonGenerator jgen, final SerializerProvider provider) throws IOException {
        jgen.writeFieldName("header");
        SimpleSerializers.serializeString(obj.getHeader(), jgen, provider);

        jgen.writeFieldName("id");
        SimpleSerializers.serializeString(obj.getId(), jgen, provider);

        jgen.writeFieldName("seeMore");
        EpisodeDescriptiveSeeMoreItemElementSerializer.INSTANCE.serialize(obj.getSeeMore(), jgen, provider);

        jgen.writeFieldName("items");
        EpisodeRowItemElementsSerializer.INSTANCE.serialize(obj.getItems(), jgen, provider);

        jgen.writeFieldName("onViewed");
        MethodsSerializer.INSTANCE.serialize(obj.getOnViewed(), jgen, provider);

        jgen.writeFieldName("onContentFirstViewed");
        MethodsSerializer.INSTANCE.serialize(obj.getOnContentFirstViewed(), jgen, provider);
    }
}
