/*
 * Writes a ShowPTCTrailerMethod as a JSON object and offers that serializer through a Jackson
 * module. serialize handles null and wraps serializeFields in the object's braces. serializeFields
 * emits queue, podcastId, forced and aboutElement in that order, handing each value to its own
 * serializer. No __type field is written, so ShowPTCTrailerMethodDeserializer reads this output
 * through its untagged path.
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

public class ShowPTCTrailerMethodSerializer extends JsonSerializer<ShowPTCTrailerMethod> {

    public static final ShowPTCTrailerMethodSerializer INSTANCE = new ShowPTCTrailerMethodSerializer();

    public static final SimpleModule MODULE = new SimpleModule("Podcast.Touch.PTCTemplateInterface.v1_0.ShowPTCTrailerMethodSerializer", new Version(1,0,0,null,null,null));

    private ShowPTCTrailerMethodSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(ShowPTCTrailerMethodSerializer.MODULE);
    }

    static {
        // Placed after INSTANCE and MODULE so that both are already set when it runs.
        ShowPTCTrailerMethodSerializer.MODULE.addSerializer(ShowPTCTrailerMethod.class, ShowPTCTrailerMethodSerializer.INSTANCE);
    }

    @Override
    public final void serialize(ShowPTCTrailerMethod obj, JsonGenerator jgen, SerializerProvider s) throws IOException {
        if(obj==null) {
            jgen.writeNull();
            return;
        }
        jgen.writeStartObject();
        // serializeFields writes no braces, so it can also be called between a caller's own
        // writeStartObject and writeEndObject.
        this.serializeFields(obj, jgen, s);
        jgen.writeEndObject();
    }

    public void serializeFields(ShowPTCTrailerMethod obj, JsonGenerator jgen, SerializerProvider s) throws IOException {
        // Each field name is written whatever its value. How a null value appears is left to the
        // serializer it is handed to.
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(obj.getQueue(), jgen, s);
        
        jgen.writeFieldName("podcastId");
        SimpleSerializers.serializeString(obj.getPodcastId(), jgen, s);
        
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(obj.isForced(), jgen, s);
        
        jgen.writeFieldName("aboutElement");
        AboutElementSerializer.INSTANCE.serialize(obj.getAboutElement(), jgen, s);
        
    }
}
