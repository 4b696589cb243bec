/*
 * Writes a LocalEpisodeAlreadyPlayingClientState to JSON with Jackson as an object with the single
 * field alreadyPlaying, whose value is written by SimpleSerializers.serializeBoolean. No __type
 * tag is emitted, so the matching deserializer reads the output through its untagged path. A
 * shared INSTANCE and a module binding it to the type are provided for an ObjectMapper.
 */
package Podcast.MelviVo.v1_0;

import com.amazon.cloud9.jackson.SimpleSerializers;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class LocalEpisodeAlreadyPlayingClientStateSerializer
    extends JsonSerializer<LocalEpisodeAlreadyPlayingClientState>
{
    
    public final static LocalEpisodeAlreadyPlayingClientStateSerializer INSTANCE = new LocalEpisodeAlreadyPlayingClientStateSerializer();
    public final static SimpleModule MODULE = new SimpleModule(("Podcast.MelviVo.v1_0.LocalEpisodeAlreadyPlayingClientStateSerializer"), new Version(1, 0, 0, null, null, null));
    
    static {
        // INSTANCE was assigned just above, so the module never holds a null serializer.
        MODULE.addSerializer(LocalEpisodeAlreadyPlayingClientState.class, INSTANCE);
    }
    
    private LocalEpisodeAlreadyPlayingClientStateSerializer() {
    }
    
    /**
     * Adds the module, so the mapper uses INSTANCE for this type.
     */
    public static void register(ObjectMapper objectMapper) {
        objectMapper.registerModule(MODULE);
    }
    
    public final void serialize(LocalEpisodeAlreadyPlayingClientState value, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
        throws IOException
    {
        // A null state is written as JSON null, not as an empty object.
        if (null == value) {
            jsonGenerator.writeNull();
        } else {
            jsonGenerator.writeStartObject();
            serializeFields(value, jsonGenerator, serializerProvider);
            jsonGenerator.writeEndObject();
        }
    }
    
    public void serializeFields(LocalEpisodeAlreadyPlayingClientState value, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
        throws IOException
    {
        // The field is written even when the flag is null. What then appears is decided by
        // serializeBoolean.
        jsonGenerator.writeFieldName("alreadyPlaying");
        SimpleSerializers.serializeBoolean(value.isAlreadyPlaying(), jsonGenerator, serializerProvider);
    }
    
}
