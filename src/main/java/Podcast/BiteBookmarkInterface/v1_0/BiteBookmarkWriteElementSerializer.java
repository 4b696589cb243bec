/*
 * Writes a BiteBookmarkWriteElement as a JSON object. serialize handles null and writes the
 * surrounding braces. serializeFields emits five fields in a fixed order (podcastId,
 * progressMilliseconds, totalDurationMilliseconds, episodeId, id) and leaves each value to
 * SimpleSerializers. No "__type" field is written; BiteBookmarkWriteElementDeserializer reads
 * objects with or without one, in any field order.
 */
package Podcast.BiteBookmarkInterface.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class BiteBookmarkWriteElementSerializer extends JsonSerializer<BiteBookmarkWriteElement> {
    public static final BiteBookmarkWriteElementSerializer INSTANCE = new BiteBookmarkWriteElementSerializer();

    public static final SimpleModule MODULE = new SimpleModule(BiteBookmarkWriteElementSerializer.class.getName(), new Version(1, 0, 0, null, null, null));

    static {
        // Runs after INSTANCE is initialized above, so the module maps this type to a built
        // serializer.
        MODULE.addSerializer(BiteBookmarkWriteElement.class, INSTANCE);
    }

    private BiteBookmarkWriteElementSerializer() {}

    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(BiteBookmarkWriteElement object, JsonGenerator jgen, SerializerProvider ctxt) throws IOException {
        if (object == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(object, jgen, ctxt);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes only name/value pairs, so the caller must already have opened an object, as serialize
     * does. All five names are written on every call, whatever the getters return; how a null
     * value is written is up to SimpleSerializers.
     */
    public void serializeFields(BiteBookmarkWriteElement object, JsonGenerator jgen, SerializerProvider ctxt) throws IOException {
        jgen.writeFieldName("podcastId");
        String podcastId = object.getPodcastId();
        SimpleSerializers.serializeString(podcastId, jgen, ctxt);
        jgen.writeFieldName("progressMilliseconds");
        Long progressMilliseconds = object.getProgressMilliseconds();
        SimpleSerializers.serializeLong(progressMilliseconds, jgen, ctxt);
        jgen.writeFieldName("totalDurationMilliseconds");
        Long totalDurationMilliseconds = object.getTotalDurationMilliseconds();
        SimpleSerializers.serializeLong(totalDurationMilliseconds, jgen, ctxt);
        jgen.writeFieldName("episodeId");
        String episodeId = object.getEpisodeId();
        SimpleSerializers.serializeString(episodeId, jgen, ctxt);
        jgen.writeFieldName("id");
        String id = object.getId();
        SimpleSerializers.serializeString(id, jgen, ctxt);
    }
}
