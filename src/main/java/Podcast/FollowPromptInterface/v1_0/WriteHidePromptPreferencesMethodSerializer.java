/*
 * Writes WriteHidePromptPreferencesMethod as a JSON object and offers a Jackson module, added with
 * register, that maps the class to INSTANCE. serialize handles a null value and writes the
 * object's braces. serializeFields writes only the name/value pairs and expects an object to be
 * open already. The field names match those WriteHidePromptPreferencesMethodDeserializer reads.
 */
package Podcast.FollowPromptInterface.v1_0;

import ZalleDor.v1_0.QueueSerializer;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class WriteHidePromptPreferencesMethodSerializer extends JsonSerializer<WriteHidePromptPreferencesMethod> {
    public static final WriteHidePromptPreferencesMethodSerializer INSTANCE = new WriteHidePromptPreferencesMethodSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.FollowPromptInterface.v1_0.WriteHidePromptPreferencesMethodSerializer", new Version(1, 0, 0, null, null, null));
    
    static {
        // As in the deserializer, static initializers run in textual order, so INSTANCE is built
        // before this line runs.
        MODULE.addSerializer(WriteHidePromptPreferencesMethod.class, INSTANCE);
    }
    
    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }
    
    private WriteHidePromptPreferencesMethodSerializer() {
    }
    
    @Override
    public final void serialize(WriteHidePromptPreferencesMethod value,
            JsonGenerator jgen, SerializerProvider provider) throws IOException {
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }
    
    public void serializeFields(WriteHidePromptPreferencesMethod value,
            JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // All four fields are written every time in this fixed order; a null value is passed to
        // the delegate serializer rather than the field being left out, and no "__type" field is
        // written.
        jgen.writeFieldName("podcastId");
        SimpleSerializers.serializeString(value.getPodcastId(), jgen, provider);
        jgen.writeFieldName("preference");
        HidePromptPreferenceElementSerializer.INSTANCE.serialize(value.getPreference(), jgen, provider);
        jgen.writeFieldName("queue");
        QueueSerializer.INSTANCE.serialize(value.getQueue(), jgen, provider);
        jgen.writeFieldName("forced");
        SimpleSerializers.serializeBoolean(value.isForced(), jgen, provider);
    }
}
