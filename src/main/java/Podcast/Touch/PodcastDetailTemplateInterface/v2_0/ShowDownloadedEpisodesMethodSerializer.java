/*
 * Writes a ShowDownloadedEpisodesMethod as a JSON object holding its queue and forced values.
 * serialize writes JSON null for a null reference; otherwise it wraps serializeFields in start and
 * end object calls. The shared instance is placed in a module when the class loads and attached to
 * a mapper through register. The two keys match the names ShowDownloadedEpisodesMethodDeserializer
 * reads, and no "__type" key is written.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class ShowDownloadedEpisodesMethodSerializer extends JsonSerializer<ShowDownloadedEpisodesMethod> {

    public static final ShowDownloadedEpisodesMethodSerializer INSTANCE = new ShowDownloadedEpisodesMethodSerializer();

    /**
     * Initialised after INSTANCE in textual order, so the static block can add INSTANCE to it.
     */
    public static final SimpleModule MODULE = new SimpleModule(
            ShowDownloadedEpisodesMethodSerializer.class.getCanonicalName(),
            new Version(
                    1,
                    0,
                    0,
                    null,
                    null,
                    null));

    /**
     * Add ShowDownloadedEpisodesMethodSerializer to the module
     */
    static {
        ShowDownloadedEpisodesMethodSerializer.MODULE.addSerializer(
                ShowDownloadedEpisodesMethod.class,
                ShowDownloadedEpisodesMethodSerializer.INSTANCE);
    }

    /**
     * Use singleton instead of creating new static instance
     */
    private ShowDownloadedEpisodesMethodSerializer() {
        // Do nothing
    }

    /**
     * @param objectMapper the object mapper to set the modules to
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(ShowDownloadedEpisodesMethodSerializer.MODULE);
    }

    @Override
    public final void serialize(
            final ShowDownloadedEpisodesMethod object,
            final JsonGenerator jsonGenerator,
            final SerializerProvider serializerProvider)
            throws IOException {
        //
        // Check if the object is null - if so write an explicit
        // null token value
        //
        if (object == null) {
            // A null method is written as JSON null rather than as an object with no fields.
            jsonGenerator.writeNull();
        } else {
            //
            // Open a start object event
            //
            jsonGenerator.writeStartObject();
            serializeFields(object, jsonGenerator, serializerProvider);
            //
            // Finished serializing write the end object event
            //
            jsonGenerator.writeEndObject();
        }
    }

    /**
     * Requires a non-null object and a generator inside an open object. Both keys are always
     * written, queue first, though the deserializer accepts them in any order.
     */
    public void serializeFields(
            final ShowDownloadedEpisodesMethod object,
            final JsonGenerator jsonGenerator,
            final SerializerProvider serializerProvider)
            throws IOException {
        //
        // Field: queue
        //
        jsonGenerator.writeFieldName("queue");
        // QueueSerializer.INSTANCE produces the whole value stored under "queue".
        QueueSerializer.INSTANCE.serialize(
                object.getQueue(),
                jsonGenerator,
                serializerProvider);
        //
        // Field: forced
        //
        jsonGenerator.writeFieldName("forced");
        // forced is read through isForced and written by SimpleSerializers; on the way back this
        // key goes through SimpleDeserializers.deserializeBoolean into setForced.
        SimpleSerializers.serializeBoolean(
                object.isForced(),
                jsonGenerator,
                serializerProvider);
    }
}
