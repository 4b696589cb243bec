/*
 * Writes a ShowDownloadedEpisodesMethod as a JSON object with the keys "queue" and "forced", in
 * that order. serialize emits null for a null argument and otherwise wraps serializeFields in
 * object braces. The shared INSTANCE is registered in MODULE, and register adds that module to an
 * ObjectMapper.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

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
    
    /**
     * Comes before MODULE so the static block adds an initialized serializer.
     */
    public static final ShowDownloadedEpisodesMethodSerializer INSTANCE = new ShowDownloadedEpisodesMethodSerializer();
    public static final SimpleModule MODULE =
            new SimpleModule(
                    "Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ShowDownloadedEpisodesMethodSerializer",
                    new Version(1, 0, 0, null, null, null));
    
    static {
        MODULE.addSerializer(ShowDownloadedEpisodesMethod.class, INSTANCE);
    }
    
    private ShowDownloadedEpisodesMethodSerializer() {
        super();
    }
    
    public static void register(final ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    @Override
    public final void serialize(final ShowDownloadedEpisodesMethod immutableStruct,
                                final JsonGenerator jsonGenerator,
                                final SerializerProvider serializerProvider) throws IOException {
        if (immutableStruct == null) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            serializeFields(immutableStruct, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }
    
    /**
     * Writes bare key/value pairs into an object the caller has already opened, and the argument
     * must be non-null. Both keys are written on each call whatever their values.
     */
    public void serializeFields(final ShowDownloadedEpisodesMethod immutableStruct,
                                    final JsonGenerator jsonGenerator,
                                    final SerializerProvider serializerProvider) throws IOException {
        jsonGenerator.writeFieldName("queue");
        // The queue value is written by the shared Queue serializer.
        QueueSerializer.INSTANCE.serialize(immutableStruct.getQueue(), jsonGenerator, serializerProvider);
        jsonGenerator.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(immutableStruct.isForced(), jsonGenerator, serializerProvider);
    }
    
}
