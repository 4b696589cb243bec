/*
 * Writes a MediaControlsElement as a JSON object by delegating each of its five control fields to
 * that field's serializer. serialize writes null or the surrounding braces, and serializeFields
 * emits the keys in between. The output uses the same key names that
 * MediaControlsElementDeserializer reads, and it carries no "__type" marker.
 */
package Podcast.MelviVo.v1_0;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

/**
 * Serializer for [Podcast.MelviVo.v1_0#MediaControlsElement].
 */
public class MediaControlsElementSerializer extends JsonSerializer<MediaControlsElement> {
    /**
     * One stateless instance is shared by every call, and MODULE binds it to the type.
     */
    public static final MediaControlsElementSerializer INSTANCE = new MediaControlsElementSerializer();
    public static final SimpleModule MODULE = new SimpleModule("Podcast.MelviVo.v1_0.MediaControlsElementSerializer", new Version(1, 0, 0, null, null, null));

    static {
        MODULE.addSerializer(MediaControlsElement.class, INSTANCE);
    }

    private MediaControlsElementSerializer() {
    }

    public static void register(ObjectMapper mapper) {
        mapper.registerModule(MODULE);
    }

    @Override
    public final void serialize(MediaControlsElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException {
        // Null input produces JSON null instead of an empty object, which keeps "no element"
        // distinct from "element with no controls".
        if (value == null) {
            jgen.writeNull();
        } else {
            jgen.writeStartObject();
            serializeFields(value, jgen, provider);
            jgen.writeEndObject();
        }
    }

    /**
     * Called between the braces that serialize writes. It writes all five keys unconditionally, so
     * null fields are still present as keys.
     */
    public void serializeFields(MediaControlsElement value, JsonGenerator jgen, SerializerProvider provider)
        throws IOException {
        // The order of the keys is fixed. The deserializer matches keys by name, so it does not
        // depend on this order.
        jgen.writeFieldName("rewind");
        RewindElementSerializer.INSTANCE.serialize(value.getRewind(), jgen, provider);
        jgen.writeFieldName("sleepTimer");
        SleepTimerElementSerializer.INSTANCE.serialize(value.getSleepTimer(), jgen, provider);
        jgen.writeFieldName("playPause");
        PlayPauseElementSerializer.INSTANCE.serialize(value.getPlayPause(), jgen, provider);
        jgen.writeFieldName("fastForward");
        FastForwardElementSerializer.INSTANCE.serialize(value.getFastForward(), jgen, provider);
        jgen.writeFieldName("playbackSpeed");
        PlaybackSpeedElementSerializer.INSTANCE.serialize(value.getPlaybackSpeed(), jgen, provider);
    }

}
