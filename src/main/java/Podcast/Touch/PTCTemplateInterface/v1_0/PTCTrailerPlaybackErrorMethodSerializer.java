/*
 * Writes a PTCTrailerPlaybackErrorMethod as a JSON object with four name-value pairs in a fixed
 * order: podcastId, queue, text and forced. A static block adds one shared instance to a Jackson
 * SimpleModule, so a mapper starts using it after register is called. serialize writes null or the
 * surrounding braces and leaves the pairs to serializeFields. serializeFields passes queue to the
 * queue serializer and the other three values to shared string and boolean helpers.
 */
package Podcast.Touch.PTCTemplateInterface.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class PTCTrailerPlaybackErrorMethodSerializer extends JsonSerializer<PTCTrailerPlaybackErrorMethod> {

    /**
     * Single shared instance. The constructor is private, so every use goes through this field or
     * through MODULE.
     */
    public static final PTCTrailerPlaybackErrorMethodSerializer INSTANCE = new PTCTrailerPlaybackErrorMethodSerializer();

    /**
     * Static fields initialize in textual order, so INSTANCE already exists when the static block
     * below adds it to this module.
     */
    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.PTCTrailerPlaybackErrorMethodSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(PTCTrailerPlaybackErrorMethod.class, INSTANCE);
    }

    private PTCTrailerPlaybackErrorMethodSerializer() {
    }

    /**
     * The module carries its serializer from class initialization onward, so registering it on any
     * number of mappers needs no other setup.
     */
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(PTCTrailerPlaybackErrorMethod value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Writes only the pairs, with no braces, so the generator must already be inside an open
     * object, as serialize arranges. Every field name is written even when its value is null, and
     * the value is left to the helper.
     */
    public void serializeFields(PTCTrailerPlaybackErrorMethod value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        jgen.writeFieldName("podcastId");
        SimpleSerializers.serializeString(value.getPodcastId(), jgen, provider);
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, provider);
        jgen.writeFieldName("text");
        SimpleSerializers.serializeString(value.getText(), jgen, provider);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), jgen, provider);
    }
}
